package com.zalbetia.mapi.support;

/**
 * Notified by a Mapi when its session is created or replaced (login, workspace or language change).
 */
public interface SessionChangeListener {

  void onSessionChanged(ApiSession session);
}
