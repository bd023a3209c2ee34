/*
 * Runs the splash screen: it animates a loading bar, settles ad consent, then fetches the remote
 * game list and feature flags before moving on. Control passes from onCreate to the consent
 * request, optionally through showForm, and then to initGame. initGame stores the fetched values
 * in static Settings fields and, after a delay, calls goToNextActivity. The fields delay, step and
 * stopLoading are shared between the progress animation and the loading path, so stopping the load
 * also stops the bar. If there is no connection or the fetch fails, a retry dialog restarts this
 * activity from the beginning.
 */
package com.dordelor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dordelor.R;
import com.dordelor.app.GameApp;
import com.dordelor.models.Game;
import com.dordelor.notifications.NotificationAlarm;
import com.dordelor.utils.Settings;
import com.dordelor.views.RoundCornerProgressBarView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Splash activity that decides when to leave for the language or grid screen.
 */
public class StartActivity extends Activity {

    /**
     * Milliseconds to wait after a successful fetch before navigating. delay / 1000 also sets how
     * many one-second progress steps run: 5000 gives five steps.
     */
    private int delay = 5000;
    /**
     * Reference to this activity for use inside anonymous listeners, where this means the
     * listener.
     */
    private Activity mActivity;
    /**
     * Set when loading has failed, so updateProgress stops scheduling further steps.
     */
    private Boolean stopLoading = false;
    /**
     * Count of progress steps taken so far. Each step is worth 20 on the bar.
     */
    private float step = 0;
    /**
     * Kept as a field so the form listener can call show() on it once loading finishes.
     */
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mActivity = this;

        // Set notification alarm
        NotificationAlarm alarm = new NotificationAlarm();
        // Registered each time this screen is created. What gets scheduled is defined in
        // NotificationAlarm.
        alarm.set(StartActivity.this);

        // Started before the consent request, so the bar keeps moving while consent and the
        // network fetch run.
        updateProgress();

        // Check user consent for ads
        final String publisherId = "pub-0000000000000000";
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {publisherId};
        // Each path in this listener ends in either showForm or initGame, so the game data is
        // loaded whether or not consent could be determined.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(mActivity).isRequestLocationInEeaOrUnknown()) {
                    // A form is needed only when consent is unknown and the user is in the EEA or
                    // their location is unknown. In every other case the saved status is used and
                    // loading continues.
                    showForm();
                } else {
                    initGame();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                initGame();
            }
        });

    }

    /**
     * Loads the consent form and shows it once it is ready. Closing the form or hitting an error
     * both continue to initGame, so the choice the user makes never blocks startup.
     */
    private void showForm() {

        URL privacyUrl = null;
        try {
            // If the URL fails to parse, privacyUrl stays null and is passed to the builder as it
            // is.
            privacyUrl = new URL("https://publisher.example/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Both ad options are offered, so the user can pick personalized or non-personalized ads.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        initGame();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        initGame();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading runs asynchronously. form.show() is called only from onConsentFormLoaded, after
        // this call has returned.
        form.load();

    }

    /**
     * Resets the Started flag, then either fetches the remote configuration or, when offline,
     * shows the retry dialog after two seconds.
     */
    private void initGame() {

        // Store started status
        final SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
        // Reset here on every launch. WebviewActivity sets it to true when a game is opened.
        editor.putBoolean("Started", false).apply();

        // Check for connection
        if(isInternetOn()) {

            // Skips the cache so the latest remote configuration is always fetched. Waits up to 10
            // seconds; on timeout json is null and the catch below runs.
            Ion.with(StartActivity.this)
                    .load(Settings.GAMES_LIST_URL)
                    .noCache()
                    .setTimeout(10000)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception ex, JsonObject json) {
                            // Each key is optional. When a key is absent, the matching Settings
                            // field keeps its current value.
                            try {
                                // Set new games variable
                                if (json.has("new_games")) {
                                    // The TypeToken keeps the generic element type Game, which a
                                    // plain ArrayList.class would lose through erasure.
                                    Settings.NEW_GAMES = new Gson().fromJson(json.getAsJsonArray("new_games"), new TypeToken<ArrayList<Game>>() {
                                    }.getType());
                                }
                                // Set recommended games variable
                                if (json.has("recommended_games")) {
                                    Settings.RECOMMENDED_GAMES = new Gson().fromJson(json.getAsJsonArray("recommended_games"), new TypeToken<ArrayList<Game>>() {
                                    }.getType());
                                }
                                // Set show grid ads variable
                                if (json.has("show_grid_ads")) {
                                    Settings.SHOW_GRID_ADS = json.get("show_grid_ads").getAsBoolean();
                                }
                                // Set show game ads variable
                                if (json.has("show_game_ads")) {
                                    Settings.SHOW_GAME_ADS = json.get("show_game_ads").getAsBoolean();
                                }
                                // Set show inner game ads variable
                                if (json.has("show_ingame_ads")) {
                                    Settings.SHOW_INGAME_ADS = json.get("show_ingame_ads").getAsBoolean();
                                }
                                // Set facebook invite url variable
                                if (json.has("fb_invite_url")) {
                                    Settings.FACEBOOK_INVITE_APP_URL = json.get("fb_invite_url").getAsString();
                                }
                                // Set facebook invite image variable
                                if (json.has("fb_invite_img")) {
                                    Settings.FACEBOOK_INVITE_IMAGE_URL = json.get("fb_invite_img").getAsString();
                                }
                                // Set interstitial ads interval variable
                                if (json.has("intersitital_ads_interval")) {
                                    Settings.INTERSTITIAL_ADS_INTERVAL = json.get("intersitital_ads_interval").getAsInt();
                                }
                                // Set custom ads interval variable
                                if (json.has("custom_ads_interval")) {
                                    Settings.CUSTOM_ADS_INTERVAL = json.get("custom_ads_interval").getAsInt();
                                }
                                // Store auto-notifications setting
                                if (json.has("auto_notifications")) {
                                    // Unlike the other keys, this value is saved in
                                    // SharedPreferences rather than a static field.
                                    editor.putBoolean("autoNotifications", json.get("auto_notifications").getAsBoolean()).apply();
                                }
                                // Set new app grid ads status variable
                                if (json.has("new_app_grid_on")) {
                                    Settings.NEW_APP_GRID_ON = json.get("new_app_grid_on").getAsBoolean();
                                }
                                // Set new app games ads status variable
                                if (json.has("new_app_game_on")) {
                                    Settings.NEW_APP_GAMES_ON = json.get("new_app_game_on").getAsBoolean();
                                }
                                // Set if new app ads can be close by user variable
                                if (json.has("new_app_can_close")) {
                                    Settings.NEW_APP_CAN_CLOSE = json.get("new_app_can_close").getAsBoolean();
                                }
                                // Set new app image variable
                                if (json.has("new_app_img")) {
                                    Settings.NEW_APP_IMAGE_URL = json.get("new_app_img").getAsString();
                                }
                                // Set new app url variable
                                if (json.has("new_app_url")) {
                                    Settings.NEW_APP_URL = json.get("new_app_url").getAsString();
                                }
                                // If showing ads create the instance of the adManager
                                if (Settings.SHOW_GRID_ADS || Settings.SHOW_GAME_ADS || Settings.SHOW_INGAME_ADS) {
                                    ((GameApp) getApplication()).getAdManager();
                                }
                                // Go to the next activity
                                Handler handler = new Handler();
                                // Once any needed ad manager has been created, navigation is
                                // delayed by the full delay after the response arrives, so the
                                // splash stays at least five seconds past the fetch.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToNextActivity();
                                    }
                                }, delay);
                            }
                            catch (Exception e) {
                                // A failed request (json is null) or a key of another type: the
                                // retry dialog, as when offline.
                                noConnectionDialog();
                                // updateProgress checks this flag only when it is entered, so a
                                // step already queued still runs once before the bar stops.
                                stopLoading = true;
                            }
                        }
                    });
        }
        else {
            // A fixed two-second wait lets the splash show briefly before the offline dialog
            // appears.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noConnectionDialog();
                    stopLoading = true;
                }
            }, 2000);
        }
    }

    // Update progress bar
    private void updateProgress() {
        // The bar advances one step per second. Trace: step becomes 1, and after 1 s the bar shows
        // 20; since 1 < 5 it recurses. At step 5 the bar shows 100 and 5 < 5 is false, so the
        // chain ends after about five seconds.
        if(!stopLoading) {
            step++;
            final RoundCornerProgressBarView roundCornerProgressBarView = findViewById(R.id.loading_bar);
            // No further step is scheduled once the bar already reports its maximum.
            if (roundCornerProgressBarView.getProgress() < roundCornerProgressBarView.getMax()){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view is captured as final so the delayed runnable can reach it.
                        roundCornerProgressBarView.setProgress(step * 20);
                        if (step < (delay / 1000)) {
                            updateProgress();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Goes to the grid if a language was chosen before, otherwise to language selection. In both
     * cases this activity is finished, so Back does not return to the splash.
     */
    public void goToNextActivity() {
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean languageSelected = settings.getBoolean("LanguageSelected", false);
        if (languageSelected) {
            Intent intent = new Intent(StartActivity.this, GridActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(StartActivity.this, LanguageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when there is an active network that reports itself connected. If there is
     * no active network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isInternetOn() {

        // check of internet is present
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) { // check internet is present or not
            return true;
        }
        else {
            // there is no internet connection
            return false;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed until a connection exists. While the device is still
     * offline, tapping the button does nothing and the dialog stays open.
     */
    private void noConnectionDialog() {

        final Dialog dialog = new Dialog(this);
        final Activity activity = this;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_connection);

        final TextView messageView = dialog.findViewById(R.id.message);
        String message = "This app needs internet to run properly.";
        messageView.setText(message);
        Button btn = dialog.findViewById(R.id.btn_ok);
        btn.setText("Try Again");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online, this opens a fresh StartActivity and finishes this one, so consent,
                // the fetch and the progress bar all run again from the start.
                if (isInternetOn()) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }
}
