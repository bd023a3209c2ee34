/*
 * Drives the app from its launcher activity inside Robolectric, the way a device would start it. A
 * local portal server serves the folder named by the portal property, and the settings URL is
 * pointed at it. The launcher activity is then built and its visible view tree printed. Next, the
 * main looper is advanced round by round, printing the loading bar, until the splash starts
 * another activity or 30 rounds pass. Finally it reports the fetched game counts, builds and
 * prints the next activity, and stops the server.
 */
package com.dordelor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordelor.utils.Settings;
import com.dordelor.views.RoundCornerProgressBarView;

import example.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: launches the manifest's launcher activity as Android does, under
 * Robolectric, with the portal stand-in serving the folder given as -Dportal (default
 * stubs/portal), runs through the splash into the next screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port. GAMES_LIST_URL must be set from url() before
        // launch, so that the splash fetches from this server.
        PortalServer portal = new PortalServer(Paths.get(System.getProperty("portal", "stubs/portal")), 0);
        Settings.GAMES_LIST_URL = portal.url("/lists/girls.json");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        RoundCornerProgressBarView bar = activity.findViewById(R.id.loading_bar);
        Intent next = null;
        // Each round sleeps 200 ms of real time so background fetches can finish, then runs one
        // second of looper clock for posted delays. Thirty rounds come to about 6 s of real time.
        for (int i = 0; i < 30 && next == null; i++) {
            Thread.sleep(200);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("  loading bar: " + (int) bar.getProgress() + " of " + (int) bar.getMax());
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("  settings fetched: " + Settings.NEW_GAMES.size() + " new games, "
                + Settings.RECOMMENDED_GAMES.size() + " recommended");
        // When nothing was started within the rounds, only the counts above are printed.
        if (next != null)
            start(next);
        portal.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The launch intent names its activity only by class name, so the class is loaded
        // reflectively. setup() then runs the activity through create, start, resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        show(activity.findViewById(android.R.id.content), "  ");
        return activity;
    }

    /** Prints each shown view that has an id, its text and, for a grid, how many items it holds. */
    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // The content frame is skipped, but its children are still walked at the same indent. Only
        // views printed here add a level of indent for their children.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = indent + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView)
                line += " \"" + ((TextView) view).getText() + "\"";
            if (view instanceof AdapterView)
                line += ": " + ((AdapterView<?>) view).getCount() + " items";
            System.out.println(line);
            indent += "  ";
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i), indent);
    }
}
