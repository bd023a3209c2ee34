/*
 * Limits custom ads: adAvailable returns true at most once per CUSTOM_ADS_INTERVAL seconds, and
 * the static timestamp is shared by all instances.
 */
package com.dordelor.utils;

public class CustomAdManager {

    public boolean adAvailable() {
        long elapsedTime = System.currentTimeMillis();
        if (elapsedTime >= timeoutTime) {
            timeoutTime = elapsedTime + (Settings.CUSTOM_ADS_INTERVAL * 1000);
            return true;
        } else {
            return false;
        }
    }

    private static long timeoutTime;
}
