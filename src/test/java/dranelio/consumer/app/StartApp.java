package dranelio.consumer.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dranelio.consumer.categories.CategoriesTest;
import standin.StandInUsers;

/**
 * The app's start (README: Start), not a test: starts the stand-in back-end, gives the device a
 * location, then runs the app as Android would — the Application from the manifest,
 * LauncherActivity, then each activity it starts in turn — printing each screen's activity and text and saving a PNG of it under target/start/.
 * With -Dstart.email and -Dstart.password, it then signs up from the tutorial as a new user would and
 * starts the app again, which now has a stored login. Surefire leaves it out of `mvn test`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int screen;

    @Test
    public void start() throws IOException {
        AppRun.startServer();
        // The device knows where it is (Austin, TX), as a phone with its location on would.
        CategoriesTest.locateDevice(30.2672, -97.7431);
        follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        String email = System.getProperty("start.email");
        if (email != null && !email.isEmpty()) {
            Activity tutorial = lastShown;
            tutorial.findViewById(dranelio.ui.R.id.sign_up_button).performClick();
            Activity signUp = AppRun.next(tutorial);
            show(signUp);
            AppRun.type(signUp, 0, email);
            AppRun.type(signUp, 1, System.getProperty("start.password", ""));
            signUp.findViewById(dranelio.ui.R.id.image_button).performClick();
            follow(signUp);
            System.out.println("== the app is started again, with the login stored ==");
            follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            System.out.println("== the stand-in holds for " + email + ": " + StandInUsers.state(email));
        }
    }

    private Activity lastShown;

    /** Shows the given activity, then each one it starts in turn. */
    private void follow(Activity activity) throws IOException {
        for (Activity next = activity; next != null; next = AppRun.next(next)) {
            show(next);
        }
    }

    private void show(Activity activity) throws IOException {
        lastShown = activity;
        AppRun.settle(1000);
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++screen) + ": " + activity.getClass().getName());
        for (String text : AppRun.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + screen + "-" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + file + ")");
        }
    }
}
