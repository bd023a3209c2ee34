/*
 * Object exposed to a WebView page's JavaScript; the page can call its @JavascriptInterface
 * methods, and a submitHighscore call makes the GameWebview show an interstitial ad.
 */
package com.dordelor.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebViewInterface {
    Context mContext;
    GameWebview mgw;
    String mID;


    WebViewInterface(Context c, String id, GameWebview gw) {
        mContext = c;
        mID = id;
        mgw = gw;
    }

    @JavascriptInterface
    public void submitHighscore(String name, String highscore) {
        mgw.showInterstitialAd();
    }
}
