package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the List<Response> element type, which is erased at runtime, for Gson.
 */
final class Response$1 extends TypeToken<List<Response>> {
}
