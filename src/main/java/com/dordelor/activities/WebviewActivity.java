/*
 * Hosts the game stored in Settings.LAST_PLAYED inside a GameWebview, with an interstitial ad
 * shown first when enabled. onCreate counts the play and marks the game as started, then either
 * shows the ad or calls startGame directly. startGame may show the new-app dialog, then builds the
 * webview, whose page-finished callback hides the loading overlay. Lifecycle events are forwarded
 * to the webview. Back always leaves for GridActivity.
 */
package com.dordelor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dordelor.R;
import com.dordelor.app.GameApp;
import com.dordelor.utils.AdManager;
import com.dordelor.utils.CustomAdManager;
import com.dordelor.utils.GameWebview;
import com.dordelor.utils.Settings;
import com.dordelor.utils.Strings;
import com.dordelor.utils.WebViewCallbacks;

/**
 * Activity that plays one game in a webview.
 */
public class WebviewActivity extends Activity {

    /**
     * Stays null until startGame runs, for example while an interstitial is on screen. Every
     * lifecycle method checks for null before using it.
     */
    private GameWebview webview;
    /**
     * Overlay showing the game thumbnail. It is hidden once the page finishes loading.
     */
    private RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a recorded game there is nothing to load, so control returns to the splash,
        // which fetches the settings again. Every later use of LAST_PLAYED depends on this check.
        if (Settings.LAST_PLAYED == null) {
            Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            setContentView(R.layout.activity_webview);

            // Load loading screen with game image
            loading = findViewById(R.id.loading);
            ImageView thumb = loading.findViewById(R.id.thumb);
            // Any error while loading the thumbnail is ignored, so a bad image never stops the
            // game from opening.
            try {
                Ion.with(thumb).load(Settings.LAST_PLAYED.thumb);
            } catch (Exception e) {
            }

            // Set variables
            SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();

            // Set loading string
            TextView loadingTxt = findViewById(R.id.loading_txt);
            loadingTxt.setText(Strings.getString(this, "loading"));

            // Store game played status
            int gamesPlayed = settings.getInt("GamesPlayed", 0) + 1;
            editor.putInt("GamesPlayed", gamesPlayed).apply();

            // Store game started status
            editor.putBoolean("Started", true).apply();

            // If it is needed, show game ad
            if (Settings.SHOW_GAME_ADS) {
                final AdManager adManager = ((GameApp) getApplication()).getAdManager();
                // A missing manager and the absence of an ad both fall through to starting the
                // game immediately.
                if (adManager != null && adManager.adAvailable()) {
                    InterstitialAd ad = adManager.getAd();
                    if (ad.isLoaded()) {
                        // The listener is attached before show() so that closing the ad starts the
                        // game. Requesting a new interstitial prepares the next one.
                        ad.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed(){
                                // Proceed to the game or the desired view.
                                startGame();
                                adManager.requestNewInterstitial();
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            // The game is also started here, so it begins from either callback.
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Proceed to the game or the desired view.
                                startGame();
                                adManager.requestNewInterstitial();
                            }
                        });

                        ad.show();
                    } else {
                        startGame();
                    }
                } else {
                    startGame();
                }
            }
            else {
                startGame();
            }
        }
    }

    private void startGame() {

        // Get custom ads manager to show appropriate ad
        CustomAdManager customAdManager = ((GameApp)WebviewActivity.this.getApplication()).getCustomAdManager();

        // The dialog is shown before the webview is created, so the game loads behind it.
        if (Settings.NEW_APP_GAMES_ON && customAdManager.adAvailable()) {
            showNewAppAd();
        }

        // Create and setup web view
        RelativeLayout layout = findViewById(R.id.webview);
        // Page progress is not used. Only the finished event matters, because it removes the
        // loading overlay.
        WebViewCallbacks webviewCallbacks = new WebViewCallbacks() {
            @Override
            public void onPageFinished() {
                // Hide loading
                loading.setVisibility(RelativeLayout.GONE);
            }

            @Override
            public void onPageProgressChanged(int progress) {
                // Progress is not shown
            }
        };
        webview = new GameWebview(WebviewActivity.this, layout);
        // The game id and URL both come from the entry that was checked for null in onCreate.
        webview.loadUrl(Settings.LAST_PLAYED.id, Settings.LAST_PLAYED.url, webviewCallbacks);
    }

    @Override
    public void onPause() {
        if (webview != null) {
            webview.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webview != null) {
            webview.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Events that are not key-down go to the default handling.
        if (event.getAction()!=KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // The Back key is consumed here and routed to goBack, the same path as onBackPressed.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode,  event);
    }

    /**
     * Destroys the webview before leaving, so the game stops right away instead of waiting for
     * this activity's own destruction.
     */
    private void goBack() {
        if (webview != null) {
            webview.onDestroy();
        }
        Intent intent = new Intent(WebviewActivity.this, GridActivity.class);
        // The grid appears without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    // Show new app ad dialog
    private void showNewAppAd() {

        final Dialog dialog = new Dialog(this);
        final Activity activity = this;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Check if the dialog can be cancelled
        if (Settings.NEW_APP_CAN_CLOSE) {
            dialog.setCancelable(true);
        }
        else {
            dialog.setCancelable(false);
        }
        dialog.setContentView(R.layout.dialog_new_app);
        final ImageView adView = dialog.findViewById(R.id.ad);
        // Tapping the image opens NEW_APP_URL in an external viewer. The new-task flag is added
        // because the intent leaves this app.
        adView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.NEW_APP_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        // The image URL is decoded before loading. The callback runs on completion even when
        // loading fails (e is non-null), so the buttons still appear when closing is allowed.
        Ion.with(adView).load(Strings.urlDecode(Settings.NEW_APP_IMAGE_URL)).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception e, ImageView imageView) {
                // Check if the close button should be showed
                if (Settings.NEW_APP_CAN_CLOSE) {
                    Button btnClose = dialog.findViewById(R.id.btn_close);
                    btnClose.setVisibility(RelativeLayout.VISIBLE);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The accept button does the same as tapping the image: it opens NEW_APP_URL
                    // and dismisses the dialog.
                    Button btnAccept= dialog.findViewById(R.id.btn_accept);
                    btnAccept.setVisibility(RelativeLayout.VISIBLE);
                    btnAccept.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.NEW_APP_URL));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }
}
