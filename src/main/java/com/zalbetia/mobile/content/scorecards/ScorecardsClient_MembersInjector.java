/*
 * Dagger member injector for ScorecardsClient: it holds a provider for the session helper and, on
 * each injection, assigns the provider's value to the client's mSessionHelper field.
 */
package com.zalbetia.mobile.content.scorecards;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScorecardsClient_MembersInjector
    implements MembersInjector<ScorecardsClient> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  public ScorecardsClient_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // the first injection.
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  public static MembersInjector<ScorecardsClient> create(
       Provider<ISessionHelper> sessionHelperProvider) {  
      return new ScorecardsClient_MembersInjector(sessionHelperProvider);
  }

  @Override
  public void injectMembers(ScorecardsClient instance) {
    // Rejects a null target before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = sessionHelperProvider.get();
  }
  
  /**
   * Injects only this one field, and unlike injectMembers it does not check the instance for null.
   */
  public static void injectMSessionHelper(
      ScorecardsClient instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }
}
