package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps the List element type, which erasure would otherwise hide from Gson.
 */
final class ResponseFormActivitiesSectionAttribute$1 extends TypeToken<List<ResponseFormActivitiesSectionAttribute>> {
}
