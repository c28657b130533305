package com.zalbetia.mobile.dto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Used by Gson to handle a list of CommentSection objects 
 *
 */
final class CommentSectionListTypeToken extends TypeToken<List<CommentSection>> { }
