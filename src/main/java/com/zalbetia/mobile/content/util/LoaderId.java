/*
 * Fixed loader IDs, which keep each loader within a screen distinct. The fixed values run from 1
 * to 26, well below the point where dynamically allocated IDs start.
 */
package com.zalbetia.mobile.content.util;

public interface LoaderId {
	int NOTIFICATIONS_SETTINGS_GROUP = 1;
	int FILTER_SET = 2;
	int CHANGE_FILTERS = 3;
	int RESET_FILTERS = 4;
	int FILTER_OPTIONS = 5;
	int MORE_FILTER_OPTIONS = 6;
	int UNIT_SEARCH = 7;
	int UNIT_SEARCH_MORE = 8;
	int NOTIFICATIONS_SETTINGS_ALERT_TYPES = 9;
	int NOTIFICATIONS_SETTINGS_WATCHES = 10;
	int NOTIFICATIONS_SETTINGS_CREATE_WATCH = 11;
	int SCORECARDS_LIST_LOADER = 12;
	int REORDER_SCORECARDS = 13;
	int CREATE_SCORECARD = 14;
	int RELOAD_SCORECARDS_LIST_LOADER = 15;
	int DEFAULT_SCORECARD_FILTER_SET = 16;
	int CHANGE_SCORECARD_FILTERS = 19;
	int SCORECARD_QUESTIONS = 20;
	int INITIAL_RANKER_LOADER = 21;
    int PAGINATION_RANKER_LOADER = 22; // This loader id should come after the INITIAL_RANKER_LOADER
	int PAGING_SPINNER_LOADER = 23;
	int RESPONSE_LIST_LOADER = 24;
	int MIGRATE_SCORECARD_LOADER =25;
	int GET_SCORECARD = 26;
	
	/**
	 * IDs handed out at runtime begin at 101. Any new fixed constant must stay below 101 or it may
	 * collide with a dynamically allocated ID.
	 */
	int FIRST_DYNAMICALLY_ALLOCATED_LOADER_ID = 101;
}
