/*
 * String constants, implicitly public static final as interface fields, used as message keys and
 * input type values, and usable unqualified by any implementing class. The same names with the
 * same values also appear in IServerApiConstants; the copies are independent, so editing a value
 * here leaves the other as it was, and a class implementing both interfaces cannot use a shared
 * name unqualified because Java treats that reference as ambiguous.
 */
package com.zalbetia.mobile.dto;

public interface IDtoConstants {
    /**
     * Keys are case-sensitive and mix snake_case such as unit_id with camelCase such as
     * displayName, so each must be used exactly as written.
     */
    final static String TOPIC = "topic";
    final static String ALERT = "alert";
    final static String SCORE = "score";
    final static String REPLY = "reply";
    final static String SOURCE = "source";
    final static String READ = "read";
    final static String DATE_TIME = "datetime";
    final static String COMMENTS_SUMMARY = "comments_summary";
    final static String ACTION = "action";
    final static String ID = "id";
    final static String EMAIL = "email";
    final static String DESTINATION = "destination";
    final static String CONTENT = "content";
    final static String UNIT_ID = "unit_id";
    final static String UNIT_NAME = "unit_name";
    final static String FULL_NAME = "full_name";
    final static String DISPLAY_NAME = "displayName";
    final static String OPTIONS = "options";
    final static String ALERT_ASSIGNED_TO_PROMPT = "alert_assignedToPrompt";
    final static String PROMPT = "prompt";
    final static String ACTION_OPTIONS = "actionOptions";
    final static String ACTION_TITLE = "actionTitle";
    final static String MM_IN_PROGRESS = "mm_inProgress";
    final static String MM_PARTIAL_DATA = "mm_partial_data";
    final static String MM_NEXT_ID = "mm_next_id";
    final static String RESPONSE = "response";
    final static String RESPONSE_ACTION = "responseAction";
    /**
     * Upper-case input type values compared as exact strings, so "Email" would not match
     * INPUT_TYPE_EMAIL.
     */
    final static String INPUT_TYPE_EMAIL = "EMAIL";
    final static String INPUT_TYPE_MONETARY_CENT = "MONETARY_CENT";
    final static String INPUT_TYPE_INTEGER = "INTEGER";
    final static String INPUT_TYPE_TEXT = "TEXT";
    final static String INPUT_TYPE_TEXTAREA = "TEXTAREA";
    final static String INPUT_TYPE_DROPDOWN = "DROPDOWN";
    final static String INPUT_TYPE_DATE = "DATE";
    final static String INPUT_TYPE_DATETIME = "DATETIME";
    final static String INPUT_TYPE_CHECKBOXES = "CHECKBOXES";
    final static String INPUT_TYPE_RADIO = "RADIO";
    final static String COMPANY_NAME = "companyName";
    final static String IS_SOCIAL_MEDIA_ENABLED = "isSocialMediaEnabled";
    final static String MODULE_DATA = "moduleData";
    final static String DATE_FIELD_NAME = "dateFieldName";
    final static String SCORE_FIELD_NAME = "scoreFieldName";
    final static String HAS_MAIN_SCORE = "hasMainScore";
}
