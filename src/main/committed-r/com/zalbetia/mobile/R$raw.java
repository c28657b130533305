/*
 * Holds one raw resource ID, truststore, with type byte 0x0a and entry 0.
 */
package com.zalbetia.mobile;

public final class R$raw {
  public static final int truststore=0x7f0a0000;
}
