/*
 * A Robolectric test that goes from the launcher to the tutorial, moves to its second page and
 * taps sign up. It then polls the Mixpanel library's SQLite database named "mixpanel" until the
 * events table holds both "launchesApp" and "slidesTutorialSlider". queued opens that file
 * read-only and joins every row's data column into one string for substring checks.
 */
package dranelio.common.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.app.LauncherActivity;

@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    /** The screens' events are queued by the served Mixpanel library, and the screens go on. */
    @Test
    public void screenEventsAreQueuedByMixpanel() {
        AppRun.startServer();
        Activity tutorial = AppRun.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        ((ViewPager) tutorial.findViewById(R.id.pager)).setCurrentItem(1);
        tutorial.findViewById(R.id.sign_up_button).performClick();
        Activity signUp = AppRun.next(tutorial);
        assertTrue(AppRun.texts(signUp).contains(signUp.getString(R.string.sign_up_header)));

        String events = "";
        File db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
        // Polls for up to 10 seconds, settling 200 ms on each pass; the database file may not
        // exist until the library first writes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(events.contains("launchesApp") && events.contains("slidesTutorialSlider")); ) {
            AppRun.settle(200);
            events = db.exists() ? queued(db) : "";
        }
        // On failure the message shows whatever events were found.
        assertTrue(events, events.contains("launchesApp") && events.contains("slidesTutorialSlider"));
    }

    private static String queued(File file) {
        StringBuilder events = new StringBuilder();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The cursor is closed by try-with-resources and the database in finally, even if reading
        // throws.
        try (Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
            while (cursor.moveToNext()) {
                events.append(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return events.toString();
    }
}
