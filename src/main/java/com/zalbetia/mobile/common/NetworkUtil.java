/*
 * Static network helpers with no shared state. They validate URLs, query and switch Wi-Fi through
 * WifiManager, build a query string from a map, find the device's IPv4 address, and detect SSL
 * handshake failures anywhere in an exception's cause chain.
 */
package com.zalbetia.mobile.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.common.annotations.VisibleForTesting;
import com.zalbetia.mobile.log.MLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.HttpUrl;

public class NetworkUtil {

    public static boolean isValidURL(String url) {
        try {
            new URI(url);
            return HttpUrl.parse(url) != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public static boolean isWifiEnabled(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    @SuppressLint("MissingPermission")
    @VisibleForTesting
    public static void enableWifi(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    @SuppressLint("MissingPermission")
    @VisibleForTesting
    public static void disableWifi(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    @VisibleForTesting
    public static void toggleWifi(Context context){
        if (!isWifiEnabled(context)) {
            enableWifi(context);
        } else {
            disableWifi(context);
        }
    }

    /**
     * Keys and values are appended exactly as given, in the map's iteration order. For example,
     * {a=1, b=2} in that order gives "?a=1&b=2", while a null or empty map gives "".
     */
    public static String getQueryStringParams(Map<String, String> params){
        int index = 0;
        StringBuilder queryStringBuilder;
        if (params != null && !params.isEmpty()) {
            queryStringBuilder = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                queryStringBuilder.append((index == 0 ? "?" : "&")).append(param.getKey()).append("=").append(param.getValue());
                index++;
            }
            return queryStringBuilder.toString();
        }
        return "";
    }

    // Returns the first non-loopback IPv4 address of the device, or "" if none is found
    public static String getDeviceIPAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Interfaces and their addresses are checked in enumeration order, so the
                    // first match wins, whatever kind of interface it belongs to.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged and the empty string is returned. This includes the
            // NullPointerException raised when getNetworkInterfaces finds no interfaces and
            // returns null.
            MLog.e(ex, "Unable to retrieve IP");
        }
        return ip;
    }


    /**
     * Walks the cause chain recursively. The result is true if the throwable or any of its causes
     * is an SSLHandshakeException, such as an IOException wrapping one, and reaching a null cause
     * ends the walk with false.
     */
    public static boolean isCertificatePinningException(Throwable throwable) {
        return throwable != null && (throwable instanceof SSLHandshakeException || isCertificatePinningException(throwable.getCause()));
    }
}
