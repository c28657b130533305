/*
 * Holds the single mipmap resource ID, with type byte 0x03 and entry 0.
 */
package com.zalbetia.mobile;

public final class R$mipmap {
  public static final int ic_launcher=0x7f030000;
}
