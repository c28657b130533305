package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the List element type, which erasure would otherwise hide from Gson.
 */
final class ResponseFormStandardReportSection$1 extends TypeToken<List<ResponseFormStandardReportSection>> {
}
