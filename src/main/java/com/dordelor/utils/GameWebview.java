/*
 * Shows a game page in either a Crosswalk XWalkView or the platform WebView, and passes load,
 * lifecycle and ad calls to whichever view was created. The constructor chooses the view and adds
 * it full-size to the given layout. loadUrl then sets the view up, hides it until loading
 * finishes, and registers a JavaScript bridge named android. Progress and completion reach the
 * caller through WebViewCallbacks. showInterstitialAd moves to the UI thread before it uses the
 * shared AdManager.
 */
package com.dordelor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.dordelor.app.GameApp;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * GameWebView hides the two different WebView implementations. If the new WebView code of Crosswalk
 * is available it will be used, if not the Android internal WebView is the fallback.
 */

public class GameWebview {

	Activity mActivity;
	/**
	 * Exactly one of these two views is non-null after construction, and every method checks
	 * mXWalkView first.
	 */
	XWalkView mXWalkView;
	WebView mWebView;
	
	public GameWebview(Activity activity, RelativeLayout rl) {
		mActivity = activity;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			int error_count = 0;
			// Crosswalk creation is tried up to three times. The platform WebView is created only
			// after the third failure.
			for(int i=0; i<3; i++) {
		        try {
					mXWalkView = new XWalkView(mActivity, mActivity);
					break;
		        } catch (Throwable t) {
		        	error_count++;
		        	if(error_count==3) {
		        		mWebView = new WebView(activity);
		        	}
		        }
			}
		}else{
			mWebView = new WebView(activity);
		}
		
		View view = mXWalkView;
		if(mXWalkView==null){
			if(mWebView==null){
				mWebView = new WebView(activity);
			}
			view = mWebView;
		}
		rl.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

    /*
     * load the given URL
     */
    public void loadUrl(String name, String url, WebViewCallbacks webViewCallbacks) {
        if (mXWalkView!=null) {
            initializeXWalkView(name, url, webViewCallbacks);
        } else {
            initializeWebView(name, url, webViewCallbacks);
        }
    }

    /*
     * Initialize the WebView Crosswalk.
     */
	@SuppressLint("SetJavaScriptEnabled")
	private void initializeXWalkView(final String name, final String url, final WebViewCallbacks webViewCallbacks) {

		// The view stays hidden until the resource client reports that the load has finished, so a
		// half-drawn page is not shown.
		mXWalkView.setVisibility(View.GONE);
		
		// Hide the scrollbar
		mXWalkView.setVerticalScrollBarEnabled(false);
		
		// Set the internal Resource Client
		mXWalkView.setResourceClient(new GameXWalkResourceClient(mXWalkView, webViewCallbacks));
		
		// Set the URL
		mXWalkView.load(url, null);
		
		// Set the JavaScript interface
		mXWalkView.addJavascriptInterface(new XwalkViewInterface(mActivity, name, this), "android");

		// Resumes timers and calls onShow, the same pair that onResume uses, so a view paused by
		// onPause runs again when a new URL is loaded.
		mXWalkView.resumeTimers();
        mXWalkView.onShow();
	}
	
    /**
     * Implement the super class to bring a better WebContentCallback
     */
    class GameXWalkResourceClient extends XWalkResourceClient {
        
        public GameXWalkResourceClient(XWalkView view, WebViewCallbacks webViewCallbacks) {
            super(view);
            this.webViewCallbacks = webViewCallbacks;
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
        	// Tells the caller first, then shows the view that initializeXWalkView hid.
        	webViewCallbacks.onPageFinished();
			view.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            // Progress is passed on unchanged as a percentage.
            webViewCallbacks.onPageProgressChanged(progressInPercent);
        }
        
        private final WebViewCallbacks webViewCallbacks;
    }
    
    /**
     * Expects mWebView to be non-null, which holds only when Crosswalk was not chosen; loadUrl
     * makes that choice.
     */
    public void initializeWebView(String name, String url, final WebViewCallbacks webViewCallbacks) {
        
		// Stays hidden until onPageFinished below makes it visible.
		mWebView.setVisibility(View.GONE);
		
		mWebView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				webViewCallbacks.onPageFinished();
				view.setVisibility(View.VISIBLE);
		    }
		});
		
		mWebView.setWebChromeClient(new WebChromeClient());
		
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDatabasePath(mWebView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// Below API 17 page script could reach every public method through the bridge, not only
		// the annotated ones, so the bridge is added from 17 on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			mWebView.addJavascriptInterface(new WebViewInterface(mActivity, name, this), "android");

		// The load starts after the client and settings are in place, so they apply to this page
		// and its finish event.
		mWebView.loadUrl(url);
		
	    // Cookie acceptance is set on the CookieManager singleton, so it applies to the whole
	    // process, not to one view.
	    CookieManager.getInstance().setAcceptCookie(true);
    }
    
    /**
     * Do the onPause, onResume and onDestroy for the WebView implementations
     */
	public void onPause() {
		// Crosswalk pauses its JavaScript timers and hides. The platform WebView's onPause needs
		// API 11, so older devices skip pausing.
		if (mXWalkView != null) {
            mXWalkView.pauseTimers();
            mXWalkView.onHide();
        } else if (mWebView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	mWebView.onPause();
        }
	}
	
	@SuppressLint("NewApi")
	public void onResume() {
        if (mXWalkView != null) {
            mXWalkView.resumeTimers();
            mXWalkView.onShow();
        } else if (mWebView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	mWebView.onResume();
        }
	}
	
	public void onDestroy() {
        if (mXWalkView != null) {
        	// Loading about:blank before destroying stops the running page first.
        	mXWalkView.load("about:blank", null);
            mXWalkView.onDestroy();
        }else if(mWebView!=null){
        	mWebView.loadUrl("about:blank");
        	mWebView.destroy();
        }
	}
	
	public void showInterstitialAd() {
		
		if (Settings.SHOW_INGAME_ADS) {
			
			// The AdManager and the interstitial are used on the UI thread, so this method can be
			// called from any thread, such as the JavaScript bridge.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					final AdManager adManager = ((GameApp)mActivity.getApplication()).getAdManager();
					// A true result from adAvailable starts a new interval, so further calls
					// within that interval do nothing.
					if (adManager != null && adManager.adAvailable()) {
						final InterstitialAd ad = adManager.getAd();
						if (ad.isLoaded()) {
					        // Whether the ad closes or fails, a new one is requested so that the
					        // next call has an ad loading.
					        ad.setAdListener(new AdListener() {
								public void onAdClosed() {
									adManager.requestNewInterstitial();
								}
								public void onAdFailedToLoad(int errorCode) {
									adManager.requestNewInterstitial();
								}
								public void onAdLoaded() {
								}
							});
							ad.show();
						}else{
							// adAvailable already used up the interval. Resetting it lets the next
							// call try again instead of waiting out an interval for an ad that was
							// never shown.
							adManager.resetTimer();
						}
					}
				}
			});
		}
	}
}
