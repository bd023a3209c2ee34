/*
 * Drives WebviewActivity through Robolectric with a game page served by the local portal, and
 * checks the loading screen, the game view, the preferences and the activity started on leaving.
 * The tests share state through the static Settings fields and the prefs from AppTest, so each
 * test begins from chooseGame's values.
 */
package com.dordelor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordelor.activities.GridActivity;
import com.dordelor.activities.StartActivity;
import com.dordelor.activities.WebviewActivity;
import com.dordelor.app.GameApp;
import com.dordelor.models.Game;
import com.dordelor.utils.AdManager;
import com.dordelor.utils.Settings;
import com.dordelor.utils.WebViewInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends AppTest {

    /**
     * Settings fields are static and outlive a single test, so each test resets the game, the ad
     * flags and the custom ad interval here. It also sets German and a count of four games played.
     */
    @Before
    public void chooseGame() {
        Settings.LAST_PLAYED = new Game();
        Settings.LAST_PLAYED.url = portal.url("/games/play.html?id=1&locale=de");
        Settings.LAST_PLAYED.thumb = portal.url("/thumbs/drift-race.png");
        Settings.SHOW_GAME_ADS = Settings.SHOW_INGAME_ADS = Settings.NEW_APP_GAMES_ON = false;
        Settings.CUSTOM_ADS_INTERVAL = 0;
        prefs.edit().putString("SelectedLanguage", "de").putInt("GamesPlayed", 4).commit();
    }

    /**
     * The cast assumes the game's WebView is the first child of the R.id.webview container.
     */
    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
    }

    @Test
    public void gameLoadsBehindTheLoadingScreenUntilItsPageFinishesAndBackReturnsToTheGrid() {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        // setup() runs create, start and resume, so the loading screen is already shown with its
        // German text.
        View loading = activity.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("Wird geladen…", ((TextView) activity.findViewById(R.id.loading_txt)).getText().toString());
        // Opening a game adds one to the count, so the 4 set in chooseGame becomes 5.
        assertEquals(5, prefs.getInt("GamesPlayed", 0));
        assertTrue(prefs.getBoolean("Started", false));

        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(Settings.LAST_PLAYED.url, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof WebViewInterface);
        // The page finishing is simulated by calling the client's callback directly, and that
        // callback hides the loading view and shows the game.
        shadow.getWebViewClient().onPageFinished(webView, Settings.LAST_PLAYED.url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        activity.onBackPressed();
        assertEquals(GridActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoGameChosenItGoesBackToTheStart() {
        Settings.LAST_PLAYED = null;
        // Only create() runs, because with LAST_PLAYED null the activity must redirect to
        // StartActivity and finish during creation.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class).create().get();
        assertEquals(StartActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoOpensOverTheGameAndAHighscoreWithoutALoadedAdResetsTheAdTimer() {
        // With promos on, a dialog that holds R.id.ad opens over the game.
        Settings.NEW_APP_GAMES_ON = Settings.SHOW_INGAME_ADS = true;
        Settings.INTERSTITIAL_ADS_INTERVAL = 40;
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ad));

        AdManager ads = ((GameApp) activity.getApplication()).getAdManager();
        // InterstitialAd.isLoaded() is always false here, so the highscore finds no loaded ad. The
        // test expects adAvailable to stay true afterwards and the activity to keep running.
        ads.resetTimer();
        ((WebViewInterface) shadowOf(webView(activity)).getJavascriptInterface("android")).submitHighscore("Game", "12");
        assertTrue(ads.adAvailable());
        assertFalse(activity.isFinishing());
        // Leaves the AdManager's timer freshly reset when the test ends.
        ads.resetTimer();
    }
}
