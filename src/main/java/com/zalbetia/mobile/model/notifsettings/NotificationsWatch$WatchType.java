/*
 * NotificationsWatch parcels these constants by ordinal, so their order matters.
 */
package com.zalbetia.mobile.model.notifsettings;

public enum NotificationsWatch$WatchType
   {
      WATCH, ADD_WATCH
   }
