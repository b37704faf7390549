/*
 * Entry activity that sets up crash reporting and then routes the user. Crash reporting is on when
 * the environment name is "production". Logged-in users who finished the tutorial go to
 * categories; everyone else goes to the tutorial. It then starts Facebook app-event logging,
 * reports the launch to analytics in the background, and finishes itself.
 */
package dranelio.consumer.app;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.tutorial.TutorialActivity;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ConsumerUser;

import io.fabric.sdk.android.Fabric;

public class LauncherActivity extends ConFragmentListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Compares the environment name string, not config.isProduction as the application class
		// does.
		if ("production".equals(EnvironmentConfig.getInstance().getEnvironmentName())) {
			Fabric.with(this, new Crashlytics());
		} else {
			// no crash reporting outside of production
			Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(true).build()).build());
		}
	}

	@Override
	protected void drawActivity() {
		Intent intent;
        // Both conditions must hold; a logged-in user who has not finished the tutorial still goes
        // to TutorialActivity.
        if (ServiceFactory.getConsumerUserService(this).isUserLoggedIn() && ServiceFactory.getConsumerUserService(this).isTutorialComplete()) {
            intent = new Intent(this, CategoriesActivity.class);
            // This extra is set only on the route to categories.
            intent.putExtra("keyResetLaunchTimer", true);
        } else {
            intent = new Intent(this, TutorialActivity.class);
        }
		startActivity(intent);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                ConsumerUser consumerUser = ServiceFactory.getConsumerUserService(LauncherActivity.this).getConsumerUser();
                // Reads the consumer user off the calling thread and passes it to the analytics
                // launch report.
                ServiceFactory.getAnalyticsReportingService(LauncherActivity.this).launchedApp(consumerUser);
            }
        });

        // Finishing removes the launcher from the back stack, so pressing back from the next
        // screen does not return to it.
        finish();
	}
}
