package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Used by Gson to handle a list of Alert objects 
 *
 */
final class AlertListTypeToken extends TypeToken<List<Alert>> { }
