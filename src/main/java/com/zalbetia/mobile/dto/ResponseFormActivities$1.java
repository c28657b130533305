package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the List<ResponseFormActivities> element type, which is erased at runtime, for Gson.
 */
final class ResponseFormActivities$1 extends TypeToken<List<ResponseFormActivities>> {
}
