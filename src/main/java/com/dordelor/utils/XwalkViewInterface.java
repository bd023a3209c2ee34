/*
 * Counterpart bridge for pages running in an org.xwalk.core view, using that library's
 * JavascriptInterface annotation; submitHighscore likewise calls the GameWebview's
 * showInterstitialAd.
 */
package com.dordelor.utils;

import android.content.Context;

import org.xwalk.core.JavascriptInterface;

public class XwalkViewInterface {
    Context mContext;
    GameWebview mgw;
    String mID;


    XwalkViewInterface(Context c, String id, GameWebview gw) {
        mContext = c;
        mID = id;
        mgw = gw;
    }

    @JavascriptInterface
    public void submitHighscore(String name, String highscore) {
        mgw.showInterstitialAd();
    }
}
