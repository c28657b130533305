/*
 * Declares getScreen for types that report a screen, plus String constants naming screens, grouped
 * by tab. As interface fields they are implicitly public, static and final. In places a value
 * differs from its constant's name.
 */
package com.zalbetia.mobile.model;

public interface Screen {
  String getScreen();

  String LOGIN = "login";
  String LOGIN_COMPANY = "loginCompany";
  String INVITATION = "inviteFriend";
  String DASHBOARD_LIST = "dashboardList";

  String SIDEBAR = "sidebar";

  // Responses Tab
  String RESPONSES_ACTION = "responsesAction";
  /**
   * The two case-management values differ only in whether the form has alerts.
   */
  String RESPONSES_CASE_MANAGEMENT = "responsesCaseManagementFormWithNoAlerts";
  String RESPONSES_CASE_MANAGEMENT_ALERT = "responsesCaseManagementFormWithAlerts";
  String RESPONSES_LIST = "responsesList";
  String RESPONSES_SOCIAL_MEDIA_RESPONSE = "responsesSocialMediaResponse";
  String RESPONSES_FORM = "responsesForm";
  String RESPONSES_FILTERS_LIST = "responsesFiltersList";

  // Scorecards Tab
  String SCORECARDS_LIST = "scorecardsList";
  String SCORECARDS_EDIT = "scorecardsEdit";
  String SCORECARDS_FILTERS_LIST = "scorecardsFiltersList";

  // Ranker Tab
  String RANKER_FILTERS_LIST = "rankerFiltersList";
  String RANKER_LIST = "rankerList";

  // Settings Tab
  String SETTINGS = "settings";
  String SETTINGS_NOTIFICATION = "settingsNotifications";
  String SETTINGS_NOTIFICATION_WATCH_EDIT = "settingsNotificationsWatch";
  String PRIVACY_POLICY = "privacyPolicy";
  String CONTACT_SUPPORT_MAIL = "contactSupportEmail";
}
