/*
 * Returns a new MockGCMManager on every call and ignores the context.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;

public class MockGCMManager$Provider
  implements GCMManager$Provider
{
  @Override
  public GCMManager getInstance(Context context)
  {
    return new MockGCMManager();
  }
}
