/*
 * Loads and paces AdMob interstitial ads. The constructor creates the ad and starts a first load.
 * requestNewInterstitial chooses a personalized or non-personalized request from the stored
 * consent status. Callers check adAvailable before showing an ad, and resetTimer lets the next
 * check pass at once.
 */
package com.dordelor.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    @SuppressWarnings("static-access")
    public AdManager(Context context) {
    	mContext = context;
        // The ad and the timer are static, so every instance shares them, and each new instance
        // replaces the ad held by earlier ones.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Settings.ADMOB_INTERSTITIAL_ID);
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {

    	ConsentStatus status = ConsentInformation.getInstance(mContext).getConsentStatus();
    	// Any status other than PERSONALIZED, including an unknown one, falls through to the
    	// non-personalized request.
    	if(status.equals(ConsentStatus.PERSONALIZED)) {
    		requestNewPersonalizedInterstitial();
    	}else {
    		requestNewNonPersonalizedInterstitial();
    	}
    }
    
    public void requestNewPersonalizedInterstitial() {
    	
   		AdRequest adRequest = new AdRequest.Builder()
   				.build();

        interstitialAd.loadAd(adRequest);
    }
    
    public void requestNewNonPersonalizedInterstitial() {
    	
   		// "npa" = "1" asks AdMob for non-personalized ads
   		Bundle extras = new Bundle();
   		extras.putString("npa", "1");

   		AdRequest adRequest = new AdRequest.Builder()
   				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
   				.build();

        interstitialAd.loadAd(adRequest);
    }
    
    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public boolean adAvailable() {
        long elapsedTime = System.currentTimeMillis();
        // With the interval at 40, a true result at time t blocks further true results until t +
        // 40000 ms. The first call returns true because timeoutTime starts at 0.
        if (elapsedTime >= timeoutTime) {
            timeoutTime = elapsedTime + (Settings.INTERSTITIAL_ADS_INTERVAL * 1000);
            return true;
        } else {
            return false;
        }
    }

    public void resetTimer() {
        timeoutTime = 0;
    }

    private static InterstitialAd interstitialAd;
    private static long timeoutTime;
    private Context mContext;
}
