package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Carries the full List<ResponseFormStandardReportSectionAttribute> type to Gson at runtime.
 */
final class ResponseFormStandardReportSectionAttribute$1 extends TypeToken<List<ResponseFormStandardReportSectionAttribute>> {
  }
