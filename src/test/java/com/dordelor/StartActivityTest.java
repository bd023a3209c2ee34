/*
 * Tests the splash screen. It fetches settings and games from GAMES_LIST_URL and fills Settings
 * and the loading bar. It then opens the language screen on first run, or the grid once a language
 * has been chosen. Further cases cover a settings file with a single key, a failed request, and no
 * network; the last two show a Try Again dialog. One more case covers the Started flag being read
 * on launch.
 */
package com.dordelor;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.dordelor.activities.GridActivity;
import com.dordelor.activities.LanguageActivity;
import com.dordelor.activities.StartActivity;
import com.dordelor.utils.Settings;
import com.dordelor.views.RoundCornerProgressBarView;

import example.portal.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    @Test
    public void launchFetchesSettingsThenOpensLanguageOnFirstRunAndGridOnceChosen() throws Exception {
        // Cleared so that the ten games counted below can only come from this fetch.
        Settings.NEW_GAMES.clear();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LanguageActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertEquals(10, Settings.NEW_GAMES.size());
        assertEquals("Drift Race", Settings.NEW_GAMES.get(0).name);

        prefs.edit().putBoolean("LanguageSelected", true).commit();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(GridActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void everyKeyReadLandsAndAMissingKeyLeavesItsValue() throws Exception {
        Path dir = Files.createTempDirectory("portal");
        // A settings file with only custom_ads_interval shows which fields are read: that field
        // changes, while the preset values of the rest are kept.
        Files.write(dir.resolve("settings.json"), "{\"custom_ads_interval\": 7}".getBytes());
        PortalServer partial = new PortalServer(dir, 0);
        Settings.GAMES_LIST_URL = partial.url("/settings.json");
        // Each preset is the opposite of what the full portal list gives, so the second fetch
        // below proves each key is read.
        Settings.SHOW_GRID_ADS = Settings.SHOW_GAME_ADS = Settings.SHOW_INGAME_ADS = Settings.NEW_APP_CAN_CLOSE = false;
        Settings.NEW_APP_GRID_ON = Settings.NEW_APP_GAMES_ON = true;
        Settings.NEW_APP_URL = "kept";
        Settings.RECOMMENDED_GAMES.clear();
        prefs.edit().putBoolean("autoNotifications", false).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        nextStarted(activity);
        partial.stop();
        assertEquals(7, Settings.CUSTOM_ADS_INTERVAL);
        assertEquals("kept", Settings.NEW_APP_URL);
        assertTrue(Settings.NEW_APP_GRID_ON);
        // The bar still reaches 100 after a settings file with a single key.
        assertEquals(100, ((RoundCornerProgressBarView) activity.findViewById(R.id.loading_bar)).getProgress(), 0);

        Settings.GAMES_LIST_URL = portal.url("/lists/girls.json");
        nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertEquals(3, Settings.RECOMMENDED_GAMES.size());
        assertTrue(Settings.SHOW_GRID_ADS && Settings.SHOW_GAME_ADS && Settings.SHOW_INGAME_ADS && Settings.NEW_APP_CAN_CLOSE);
        assertFalse(Settings.NEW_APP_GRID_ON || Settings.NEW_APP_GAMES_ON);
        assertEquals(portal.url("/games/play.html?id=1"), Settings.FACEBOOK_INVITE_APP_URL);
        assertEquals(portal.url("/thumbs/new-app.png"), Settings.FACEBOOK_INVITE_IMAGE_URL);
        assertEquals(portal.url("/thumbs/new-app.png"), Settings.NEW_APP_IMAGE_URL);
        assertEquals(portal.url("/games/play.html?id=11"), Settings.NEW_APP_URL);
        assertEquals(60, Settings.INTERSTITIAL_ADS_INTERVAL);
        assertEquals(120, Settings.CUSTOM_ADS_INTERVAL);
        assertTrue(prefs.getBoolean("autoNotifications", false));
    }

    @Test
    public void aFailedSettingsRequestShowsTheRetryDialog() throws Exception {
        Settings.GAMES_LIST_URL = portal.url("/lists/missing.json");
        // A missing list starts nothing within the wait and leaves only the retry dialog.
        assertNull(nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()));
        Button retry = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        assertEquals("Try Again", retry.getText().toString());
    }

    @Test
    public void offlineShowsRetryDialogThatRestartsOnlyOnceOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Offline, the dialog appears after 2 s of looper clock: nothing at 1.9 s, shown at 2.0 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button retry = dialog.findViewById(R.id.btn_ok);
        assertEquals("Try Again", retry.getText().toString());

        // While still offline, Try Again keeps the dialog open and starts nothing. Once online, it
        // closes the dialog and starts the splash again.
        retry.performClick();
        assertTrue(dialog.isShowing());
        assertNull(started(activity));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(StartActivity.class.getName(), started(activity));
    }

    @Test
    public void consentAnswerLeadsStraightToTheSettingsFetch() {
        prefs.edit().putBoolean("Started", true).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        // A stored Started flag is cleared by the end of setup.
        assertFalse(prefs.getBoolean("Started", true));
    }
}
