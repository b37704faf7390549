/*
 * Checks where LauncherActivity sends the app at start. With the back-end running and no login
 * stored, it starts TutorialActivity. Once AppRun.signUp has stored a login, it starts
 * CategoriesActivity. The assertions read only the intent the launcher asked for.
 */
package dranelio.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.tutorial.TutorialActivity;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartLandsOnTheTutorial() {
        AppRun.startServer();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // getNextStartedActivity hands back the intent the launcher's setup asked for. The target
        // activity is not run by it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The tutorial is also built from that intent, so a tutorial that cannot set up fails this
        // test too.
        Robolectric.buildActivity(TutorialActivity.class, next).setup();
    }

    @Test
    public void startWithAStoredLoginLandsOnTheCategories() {
        AppRun.startServer();
        AppRun.signUp();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
    }
}
