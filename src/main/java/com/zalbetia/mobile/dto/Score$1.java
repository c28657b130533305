package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<Score> type at runtime.
 */
final class Score$1 extends TypeToken<List<Score>> {
  }
