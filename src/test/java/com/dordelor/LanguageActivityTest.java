/*
 * Tests the language picker. The grid lays out one flag per language, and only the saved language
 * shows its check mark. A tap moves the mark, and OK or Back stores the choice, sets
 * LanguageSelected and opens the game grid.
 */
package com.dordelor;

import android.view.View;
import android.widget.GridView;

import com.dordelor.activities.GridActivity;
import com.dordelor.activities.LanguageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageActivityTest extends AppTest {

    /**
     * Returns the index of the single child with a visible check, -1 if none and -2 if more than
     * one. This lets one assertEquals catch both a missing mark and a doubled one.
     */
    private static int checked(GridView grid) {
        int found = -1;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).findViewById(R.id.check).getVisibility() == View.VISIBLE)
                found = found == -1 ? i : -2;
        return found;
    }

    @Test
    public void savedFlagIsCheckedAndTapMovesTheCheckThenOkSavesIt() {
        prefs.edit().putString("SelectedLanguage", "tr").commit();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_lang);
        // All nine flags are laid out as children, so a child index equals the adapter position.
        assertEquals(9, grid.getChildCount());
        assertEquals(LanguageActivity.TR, checked(grid));
        // Rebinding the Turkish cell to English must hide its check, showing that getView resets
        // the mark on reused views.
        View reused = grid.getAdapter().getView(LanguageActivity.EN, grid.getChildAt(LanguageActivity.TR), grid);
        assertEquals(View.GONE, reused.findViewById(R.id.check).getVisibility());

        grid.performItemClick(grid.getChildAt(LanguageActivity.DE), LanguageActivity.DE, 0);
        assertEquals(LanguageActivity.DE, checked(grid));
        activity.findViewById(R.id.okbtn).performClick();
        assertTrue(prefs.getBoolean("LanguageSelected", false));
        assertEquals("de", prefs.getString("SelectedLanguage", null));
        assertEquals(GridActivity.class.getName(), started(activity));
    }

    @Test
    public void backWithoutATapKeepsTheSavedLanguageAndOpensTheGrid() {
        prefs.edit().putString("SelectedLanguage", "pl").commit();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Back without a tap stores the language already saved as the choice.
        activity.onBackPressed();
        assertTrue(prefs.getBoolean("LanguageSelected", false));
        assertEquals("pl", prefs.getString("SelectedLanguage", null));
        assertEquals(GridActivity.class.getName(), started(activity));
    }
}
