/*
 * Exercises the schedule-window picker: a day and an arrival window are chosen on two
 * NumberPickers, the window is booked, and the server's upcoming jobs are checked. Dates are
 * computed in the America/Chicago zone held in AUSTIN, so the expected day and UTC time agree with
 * the zone the availability data names. The first test reaches the picker through the booking
 * flow; the second builds its availability JSON by hand, deserializes it and starts the picker
 * directly with parcels, so overrides and windows are fully controlled. pick moves a picker and
 * then fires its listener, because NumberPicker.setValue does not notify it.
 */
package dranelio.consumer.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import dranelio.common.parcels.BookingInfoParcel;
import dranelio.common.parcels.ProForJobParcel;
import dranelio.consumer.R;
import dranelio.consumer.app.AppRun;
import dranelio.consumer.app.AppTestRunner;
import dranelio.consumer.bookinginfo.BookingInfoActionScheduleFragment;
import dranelio.consumer.categories.CategoriesTest;
import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.BookingInfo;
import dranelio.services.common.response.objects.ProForJob;

@RunWith(AppTestRunner.class)
public class ScheduleWindowTest {

    private static final ZoneId AUSTIN = ZoneId.of("America/Chicago");

    /** A later weekday's 1 pm window is booked; the stand-in holds its time and window, My Jobs opens. */
    @Test
    public void aTimeWindowIsBooked() {
        AppRun.startServer();
        AppRun.signUp();
        AppRun.completeProfile("78701");
        Activity bookingInfo = CategoriesTest.bookingInfo("Plumbing", "Install a water heater");
        bookingInfo.findViewById(R.id.booking_info_action_schedule_button).performClick();
        AppRun.settle(1000);
        Activity selector = AppRun.next(bookingInfo);
        NumberPicker days = selector.findViewById(R.id.date_picker);
        NumberPicker windows = selector.findViewById(R.id.time_window_Picker);
        // The day picker offers 14 days in this flow.
        assertEquals(14, days.getDisplayedValues().length);
        int day = 1;
        // Starts at tomorrow and skips Saturday and Sunday (values 6 and 7); e.g. if tomorrow is a
        // Saturday, day ends at 3, a Monday.
        while (LocalDate.now(AUSTIN).plusDays(day).getDayOfWeek().getValue() > 5) {
            day++;
        }
        // Picker index day stands for today plus day days, the same date the expected time is
        // built from below.
        pick(days, day);
        assertEquals(Arrays.asList("8:00 am - 10:00 am", "1:00 pm - 3:00 pm"), Arrays.asList(windows.getDisplayedValues()));
        // Index 1 is the 1:00 pm window.
        pick(windows, 1);
        AppRun.tap(selector, "Book");
        AppRun.settle(1000);
        assertEquals("Maria Lopez will arrive during the window you selected.", AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.next(selector) instanceof MyJobsActivity);
        // Expected time: 13:00 on the picked date in Chicago, moved to UTC and printed with a
        // literal Z, e.g. 13:00 at UTC-5 becomes 18:00:00Z.
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(ZonedDateTime.of(
                LocalDate.now(AUSTIN).plusDays(day), LocalTime.of(13, 0), AUSTIN).withZoneSameInstant(ZoneOffset.UTC));
        String upcoming = AppRun.call("/api/requests/upcoming_timezone", null);
        // The window from 1 pm to 3 pm spans 120 minutes, checked as arrival_window_minutes.
        assertTrue(upcoming, upcoming.contains("\"scheduled_jobs\":[{\"id\":") && upcoming.contains("\"status\":\"scheduled\"")
                && upcoming.contains("\"scheduled_time\":{\"time_utc\":\"" + time + "\"") && upcoming.contains("\"arrival_window_minutes\":120"));
    }

    /**
     * A date's override beats the weekday's windows; today's past windows are gone, and "Not Available"
     * disables Book; without a service address the days are the device's; back in the app the picked day keeps its windows.
     */
    @Test
    public void overridesAndPastWindows() {
        AppRun.startServer();
        AppRun.signUp();
        // Window template: %d is the start in minutes after midnight, and each window lasts 60
        // minutes.
        String window = "{\"is_available\":true,\"start_time_minutes_from_midnight\":%d,\"arrival_window_minutes\":60}";
        StringBuilder daily = new StringBuilder();
        // Every weekday gets one window at minute 0, shown as 12:00 am - 1:00 am.
        for (String name : new String[]{"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"}) {
            daily.append(daily.length() == 0 ? "" : ",").append("{\"day_name\":\"").append(name).append("\",\"schedule_windows\":[")
                    .append(String.format(window, 0)).append("]}");
        }
        // Tomorrow's midnight in Chicago, in UTC, is the override date; its window starts at
        // minute 600, shown as 10:00 am.
        String tomorrow = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(
                LocalDate.now(AUSTIN).plusDays(1).atStartOfDay(AUSTIN).withZoneSameInstant(ZoneOffset.UTC));
        BookingInfo info = ResponseDeserializer.getInstance().deserializeObject("{\"pro\":{\"id\":11,\"rating\":4.5},"
                + "\"job\":{\"id\":101,\"amount\":95},\"complete_schedule_availability\":{\"valid_for_days\":3,\"daily_availabilities\":["
                + daily + "],\"date_specific_availability_overrides\":[{\"override_date\":{\"time_utc\":\"" + tomorrow
                + "\",\"time_zone\":\"America/Chicago\"},\"schedule_windows\":[" + String.format(window, 600) + "]}]}}", BookingInfo.class);
        ProForJob pro = ResponseDeserializer.getInstance().deserializeObject("{\"id\":11,\"tasks\":[{\"id\":101}]}", ProForJob.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleWindowSelectorActivity.class)
                .putExtra(BookingInfoActionScheduleFragment.KEY_BOOKING_INFO, new BookingInfoParcel(info))
                .putExtra(BookingInfoActionScheduleFragment.KEY_PRO_FOR_JOB, new ProForJobParcel(pro));
        // Built before completeProfile, so this picker has no service address, and it shows the 3
        // days of valid_for_days.
        NumberPicker noAddress = Robolectric.buildActivity(ScheduleWindowSelectorActivity.class, intent).setup().get().findViewById(R.id.date_picker);
        assertEquals(3, noAddress.getDisplayedValues().length);
        AppRun.completeProfile("78701");
        ActivityController<ScheduleWindowSelectorActivity> shown = Robolectric.buildActivity(ScheduleWindowSelectorActivity.class, intent).setup();
        Activity selector = shown.get();
        NumberPicker days = selector.findViewById(R.id.date_picker);
        NumberPicker windows = selector.findViewById(R.id.time_window_Picker);
        // Today's only window, at midnight, is already past, so today shows "Not Available" and
        // Book is disabled.
        assertEquals(Arrays.asList("Not Available"), Arrays.asList(windows.getDisplayedValues()));
        assertFalse(selector.findViewById(R.id.button).isEnabled());
        pick(days, 1);
        assertEquals(Arrays.asList("10:00 am - 11:00 am"), Arrays.asList(windows.getDisplayedValues()));
        // Cycling the activity must keep the picked day's windows rather than go back to today's.
        shown.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("10:00 am - 11:00 am"), Arrays.asList(windows.getDisplayedValues()));
        pick(days, 2);
        // Day 2 has no override, so it shows the weekday window at minute 0.
        assertEquals(Arrays.asList("12:00 am - 1:00 am"), Arrays.asList(windows.getDisplayedValues()));
    }

    /** Scrolls a picker to a value, as a person does. */
    private static void pick(NumberPicker picker, int value) {
        // The previous value is handed to the listener, as a real scroll would.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        AppRun.settle(100);
    }
}
