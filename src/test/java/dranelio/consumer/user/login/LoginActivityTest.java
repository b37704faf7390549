package dranelio.consumer.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.ui.R;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRightPasswordLogsInAndRegistersTheApp() {
        String email = loggedOutUser();
        Activity login = logIn(email, AppRun.PASSWORD);
        assertEquals(CategoriesActivity.class, AppRun.next(login).getClass());
        assertTrue(ServiceFactory.getConsumerUserService(login).isUserLoggedIn());
        // one device from the sign-up, one from this log-in
        assertEquals(2, AppRun.held(email).getAsJsonArray("devices").size());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        Activity login = logIn(loggedOutUser(), "wrong-password");
        assertEquals("Wrong password.", shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ServiceFactory.getConsumerUserService(login).isUserLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheResetAndNamesTheAddress() {
        String email = loggedOutUser();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.type(login, 0, "ann@");
        AppRun.click(login, "Forgot password?");
        TextInputLayout emailRow = (TextInputLayout) AppRun.views(login, TextInputLayout.class).get(0);
        assertEquals("Please enter valid Email", emailRow.getError().toString());
        assertNull(AppRun.alert());

        AppRun.type(login, 0, email);
        AppRun.click(login, "Forgot password?");
        AlertDialog alert = AppRun.alert();
        assertEquals("Password reset instructions were sent to " + email, shadowOf(alert).getMessage().toString());
        assertEquals(1, AppRun.held(email).get("password_resets").getAsInt());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertTrue(login.isFinishing());
    }

    private static String loggedOutUser() {
        AppRun.startServer();
        String email = AppRun.signUp();
        ServiceFactory.getConsumerUserService(RuntimeEnvironment.getApplication()).logOut();
        return email;
    }

    private static Activity logIn(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.type(login, 0, email);
        AppRun.type(login, 1, password);
        login.findViewById(R.id.image_button).performClick();
        return login;
    }
}
