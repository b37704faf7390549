/*
 * Serves as a thread's uncaught-exception handler: it prints the trace to standard output, reports
 * it to Crashlytics, then schedules the stored PendingIntent with AlarmManager and exits the
 * process so the app starts again.
 */
package dranelio.common.error;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.io.PrintStream;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private long RESTART_DELAY;

    private PendingIntent intent;

    public ExceptionHandler(Context context, PendingIntent intent) {
        this.context = context;
        this.intent= intent;
        // Milliseconds added to the current wall-clock time, so the alarm fires 1 ms after it is
        // set.
        RESTART_DELAY = 1;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        PrintStream logger = System.out;
        exception.printStackTrace(logger);
        Crashlytics.logException(exception);

        try {
            exitAndRestart();
        } catch (Error | Exception e) {
            // restart is attempted again in finally
        } finally {
            exitAndRestart();
        }
    }

    private void exitAndRestart() {
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, intent);
        // Exit status 2; the alarm set above is held by the system and still fires after the
        // process is gone.
        System.exit(2);
    }

}
