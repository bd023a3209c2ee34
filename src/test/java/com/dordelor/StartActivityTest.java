package com.dordelor;

import com.dordelor.activities.GridActivity;
import com.dordelor.activities.LanguageActivity;
import com.dordelor.activities.StartActivity;
import com.dordelor.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartActivityTest extends AppTest {

    @Test
    public void launchFetchesSettingsThenOpensLanguageOnFirstRunAndGridOnceChosen() throws Exception {
        Settings.NEW_GAMES.clear();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LanguageActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertEquals(10, Settings.NEW_GAMES.size());
        assertEquals("Drift Race", Settings.NEW_GAMES.get(0).name);

        prefs.edit().putBoolean("LanguageSelected", true).commit();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(GridActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
