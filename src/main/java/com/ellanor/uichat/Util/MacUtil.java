/*
 * Looks only at the interface named wlan0 and formats its hardware address as colon-separated hex
 * pairs.
 */
package com.ellanor.uichat.Util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or "" when the device does not tell it.
 */
public class MacUtil {

    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // Returns at once when wlan0 has no address; no other interface is tried.
                if (mac == null || mac.length == 0) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte gives two lowercase hex digits: 0x0A becomes "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
