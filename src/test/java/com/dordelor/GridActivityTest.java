/*
 * Tests the game grid screen under Robolectric with fixed game lists and settings. Before each
 * test, NEW_GAMES, RECOMMENDED_GAMES, the saved played list and the ad and promo flags are reset.
 * Each test then builds a fresh GridActivity and checks what it shows, starts, saves or prompts.
 * Helpers build games with predictable ids and urls, click main-grid items below the header rows,
 * and wait for the new-app promo image to load. Outcomes are read from the intent the activity
 * started last, from Settings and from shared preferences.
 */
package com.dordelor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordelor.activities.GridActivity;
import com.dordelor.activities.LanguageActivity;
import com.dordelor.activities.WebviewActivity;
import com.dordelor.models.Game;
import com.dordelor.utils.AdManager;
import com.dordelor.utils.CustomAdManager;
import com.dordelor.utils.Settings;
import com.google.gson.Gson;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GridActivityTest extends AppTest {

    private static ArrayList<Game> games(String type, String... ids) {
        ArrayList<Game> games = new ArrayList<>();
        for (String id : ids) {
            Game game = new Game();
            game.id = id;
            game.type = type;
            game.url = "http://games.example/play?id=" + id;
            games.add(game);
        }
        return games;
    }

    private static GridActivity grid() {
        return Robolectric.buildActivity(GridActivity.class).setup().get();
    }

    /** Clicks item i of the main grid, as a tap on it does below the header rows. */
    private static void click(GridActivity activity, int i) {
        GridViewWithHeaderAndFooter grid = activity.findViewById(R.id.grid);
        // The header grid counts each header as a full row of cells, so item i sits at columns ×
        // headers + i. For example, with 3 columns and 1 header, item 2 is position 5.
        grid.performItemClick(null, grid.getNumColumns() * grid.getHeaderViewCount() + i, 0);
    }

    /**
     * Counts through the adapter rather than child views, so the result does not depend on which
     * cells were laid out.
     */
    private static int count(Activity activity, int grid) {
        return ((GridView) activity.findViewById(grid)).getAdapter().getCount();
    }

    @Before
    public void games() {
        // Ten new games, eight recommended and six played. The played ids are stored newest first,
        // as the pick test below relies on.
        Settings.NEW_GAMES = games("html5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        Settings.RECOMMENDED_GAMES = games("html5", "1", "2", "3", "4", "5", "6", "7", "8");
        prefs.edit().putString("PLAYED_GAMES", new Gson().toJson(games("html5", "9", "8", "7", "6", "5", "3"))).commit();
        // Grid ads and the new-app promo start off; tests that need them switch them on
        // themselves.
        Settings.SHOW_GRID_ADS = Settings.NEW_APP_GRID_ON = false;
        Settings.NEW_APP_CAN_CLOSE = true;
        Settings.CUSTOM_ADS_INTERVAL = 0;
    }

    @Test
    public void headerRowsAreCappedByOrientationAndHiddenWhenEmpty() {
        GridActivity portrait = grid();
        // The main grid holds all ten new games. The played row, from six, and the recommended
        // row, from eight, are cut to six in portrait and five in landscape.
        assertEquals(10, ((GridViewWithHeaderAndFooter) portrait.findViewById(R.id.grid)).getOriginalAdapter().getCount());
        assertEquals(6, count(portrait, R.id.grid_played));
        assertEquals(6, count(portrait, R.id.grid_recommended));

        // Qualifiers only affect activities built afterwards, which is why a second grid is built
        // here.
        RuntimeEnvironment.setQualifiers("+land");
        GridActivity landscape = grid();
        assertEquals(5, count(landscape, R.id.grid_played));
        assertEquals(5, count(landscape, R.id.grid_recommended));

        // With no played games and no recommended games, both sections are hidden as a whole
        // instead of showing empty rows.
        prefs.edit().putString("PLAYED_GAMES", "[]").commit();
        Settings.RECOMMENDED_GAMES.clear();
        GridActivity empty = grid();
        assertEquals(View.GONE, empty.findViewById(R.id.played).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recommended).getVisibility());
    }

    @Test
    public void pickedGameIsRecordedOnceInFrontCappedSavedAndOpenedWithTheLocale() {
        prefs.edit().putString("SelectedLanguage", "de").commit();
        GridActivity activity = grid();
        // Item 2 is game id 3. The saved language is added to its url as a locale parameter, and
        // the webview is opened.
        click(activity, 2);
        assertEquals("http://games.example/play?id=3&locale=de", Settings.LAST_PLAYED.url);
        assertEquals(WebviewActivity.class.getName(), started(activity));
        // Opening a game finishes the grid.
        assertTrue(activity.isFinishing());
        ((GridView) activity.findViewById(R.id.grid_played)).performItemClick(null, 0, 0);
        // Played position 0 is now game 3, so tapping it opens the same url again.
        assertEquals("http://games.example/play?id=3&locale=de", Settings.LAST_PLAYED.url);

        click(activity, 0);
        String saved = new Gson().toJson(Settings.PLAYED_GAMES);
        // The list in memory must match what was written to preferences.
        assertEquals(saved, prefs.getString("PLAYED_GAMES", null));
        // Trace: the list starts as 9,8,7,6,5,3. Picking 3 moves it to the front without a
        // duplicate, giving 3,9,8,7,6,5. Picking 1 adds it in front, and the cap of six drops 5,
        // giving 1,3,9,8,7,6.
        assertEquals("[\"1\",\"3\",\"9\",\"8\",\"7\",\"6\"]", new Gson().toJson(
                Settings.PLAYED_GAMES.stream().map(game -> game.id).toArray()));
    }

    @Test
    public void webGameOpensInTheBrowserAnotherTypeOrAClickPastTheListDoesNothing() {
        // A web game at position 0 opens its url as the intent's data. The apk game at position 1,
        // and position 5 past the two items, start nothing and leave the grid open.
        Settings.NEW_GAMES = games("web", "1");
        Settings.NEW_GAMES.addAll(games("apk", "2"));
        GridActivity activity = grid();
        click(activity, 0);
        assertEquals("http://games.example/play?id=1", started(activity));
        click(activity, 1);
        click(activity, 5);
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void headerButtonsOpenWhatTheyName() {
        prefs.edit().putString("SelectedLanguage", "de").commit();
        GridActivity activity = grid();
        ImageView flag = activity.findViewById(R.id.langbtn);
        // The flag button shows the drawable of the saved language.
        assertEquals(R.drawable.lang_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.logo).performClick();
        assertEquals(Settings.WEBSITE_URL, started(activity));
        activity.findViewById(R.id.sharebtn).performClick();
        assertEquals(Settings.FACEBOOK_PAGE, started(activity));
        activity.findViewById(R.id.btn_privacy).performClick();
        assertEquals(Settings.PRIVACY_URL, started(activity));
        activity.findViewById(R.id.ratebtn).performClick();
        assertEquals(Settings.APP_MARKET_URL, started(activity));
        // Rating from the header records the vote, just as the prompt's rate button does.
        assertTrue(prefs.getBoolean("Voted", false));
        flag.performClick();
        assertEquals(LanguageActivity.class.getName(), started(activity));
        // Opening the language screen finishes the grid.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptComesEveryFifthPlayUntilVoted() {
        // With 4 games played no prompt appears. With 10, a multiple of five, the rate prompt
        // shows.
        prefs.edit().putInt("GamesPlayed", 4).commit();
        grid();
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putInt("GamesPlayed", 10).commit();
        grid();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Later", ((TextView) prompt.findViewById(R.id.btn_later)).getText().toString());
        prompt.findViewById(R.id.btn_later).performClick();
        assertFalse(prompt.isShowing());
        // Later closes the prompt without storing a vote, so the prompt can come back.
        assertFalse(prefs.contains("Voted"));

        GridActivity activity = grid();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertTrue(prefs.getBoolean("Voted", false));
        assertEquals(Settings.APP_MARKET_URL, started(activity));
        // After the vote, the dialog record is cleared so the null check sees only what the next
        // grid shows.
        ShadowDialog.reset();
        grid();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Switches the promo on with its image served by the portal, builds the grid, and requires the
     * promo to be the only dialog shown. Its close button stays hidden until the image arrives.
     */
    private static GridActivity promo(boolean canClose) throws InterruptedException {
        Settings.NEW_APP_GRID_ON = true;
        Settings.NEW_APP_CAN_CLOSE = canClose;
        Settings.NEW_APP_IMAGE_URL = portal.url("/thumbs/new-app.png");
        Settings.NEW_APP_URL = "http://apps.example/new";
        GridActivity activity = grid();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        // Ion loads an ImageView's picture once it is drawn, as the screen would.
        for (int i = 0; i < 100 && dialog.findViewById(R.id.btn_accept).getVisibility() == View.GONE; i++) {
            // Draws into a 1×1 bitmap, then runs 100 ms of looper clock. This repeats until the
            // accept button shows, or for at most 100 rounds, about 5 s of real time.
            dialog.findViewById(R.id.ad).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void newAppPromoTakesThePlaceOfTheRatePromptAndShowsItsButtonsOnceLoaded() throws Exception {
        // Five games played would otherwise bring the rate prompt, so the single shown dialog
        // proves the promo took its place.
        prefs.edit().putInt("GamesPlayed", 5).commit();
        GridActivity activity = promo(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals("http://apps.example/new", started(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newAppPromoThatCannotCloseKeepsItsButtonsHiddenAndTheImageOpensTheApp() throws Exception {
        GridActivity activity = promo(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_accept).getVisibility());
        // A promo that cannot close keeps accept hidden and is not cancelable; only tapping the
        // image opens the app.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ad).performClick();
        assertEquals("http://apps.example/new", started(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridIsBuiltWithoutALoadedInterstitialAndAdsKeepTheirIntervals() throws Exception {
        Settings.SHOW_GRID_ADS = true;
        prefs.edit().putBoolean("Started", true).commit();
        // A stored Started flag with grid ads on still builds all ten items, even though no
        // interstitial has loaded.
        assertEquals(10, ((GridViewWithHeaderAndFooter) grid().findViewById(R.id.grid)).getOriginalAdapter().getCount());

        Settings.INTERSTITIAL_ADS_INTERVAL = 40;
        AdManager ads = new AdManager(app);
        ads.resetTimer();
        // With a 40 interval, a reset makes the next check true, and an immediate second check
        // false until the timer is reset again.
        assertTrue(ads.adAvailable());
        assertFalse(ads.adAvailable());
        ads.resetTimer();
        assertTrue(ads.adAvailable());
        ads.resetTimer();

        Settings.CUSTOM_ADS_INTERVAL = 1;
        CustomAdManager custom = new CustomAdManager();
        // With a one-second interval, a check right after a true one is false. After a real
        // second, with the interval at 0, it is true again.
        assertTrue(custom.adAvailable());
        assertFalse(custom.adAvailable());
        Thread.sleep(1000);
        Settings.CUSTOM_ADS_INTERVAL = 0;
        assertTrue(custom.adAvailable());
    }

    @Test
    public void backAsksInTheChosenLanguageNoKeepsTheGridYesFinishesIt() {
        prefs.edit().putString("SelectedLanguage", "de").commit();
        GridActivity activity = grid();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text follows the saved language, German here, rather than the device locale.
        assertEquals("Wirklich beenden?", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
        TextView no = dialog.findViewById(R.id.btn_close);
        assertEquals("Nein", no.getText().toString());
        // No closes the dialog and keeps the grid running; Yes, below, finishes it.
        no.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit);
        assertEquals("Ja", yes.getText().toString());
        yes.performClick();
        assertTrue(activity.isFinishing());
    }
}
