package com.dordelor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dordelor.utils.Settings;

import example.portal.PortalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric with the portal stand-in serving stubs/portal. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static PortalServer portal;
    protected Application app;
    protected SharedPreferences prefs;

    @BeforeClass
    public static void startPortal() throws IOException {
        portal = new PortalServer(Paths.get("stubs/portal"), 0);
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void pointAtPortal() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        Settings.GAMES_LIST_URL = portal.url("/lists/girls.json");
    }

    /** The class of the activity that the given one started last, or else the address it opened. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** Runs the main looper, in half seconds of its clock, until the activity starts another one. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
