package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<Source> element type at runtime.
 */
final class Source$1 extends TypeToken<List<Source>> {
  }
