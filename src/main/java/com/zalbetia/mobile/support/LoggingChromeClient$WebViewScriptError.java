/*
 * Empty bus event announcing a script error on a WebView page.
 */
package com.zalbetia.mobile.support;

public class LoggingChromeClient$WebViewScriptError {}
