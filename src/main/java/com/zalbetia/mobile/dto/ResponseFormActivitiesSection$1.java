package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the List<ResponseFormActivitiesSection> element type, which is erased at runtime, for
 * Gson.
 */
final class ResponseFormActivitiesSection$1 extends TypeToken<List<ResponseFormActivitiesSection>> {
}
