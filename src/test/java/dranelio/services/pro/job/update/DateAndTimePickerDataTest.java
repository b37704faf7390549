/*
 * Walks one `DateAndTimePickerData` through its setters. A null calendar becomes the current time,
 * `switchPeriod` moves the hour by twelve either way, and `updateWithDate` takes the day from a
 * `Date` while keeping the picker's own hour and minute.
 */
package dranelio.services.pro.job.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateAndTimePickerDataTest {

    @Test
    public void noCalendarMeansNow_switchPeriodFlipsAmPm_updateWithDateKeepsTheClockTime() {
        DateAndTimePickerData data = new DateAndTimePickerData();
        // Taken before the call, so a calendar set to "now" must be at or after it.
        long before = System.currentTimeMillis();
        data.setCalendar(null);
        assertTrue(data.getCalendar().getTimeInMillis() >= before);

        data.updateYear(2027);
        data.updateMonth(Calendar.MARCH);
        data.updateDayOfMonth(4);
        data.updateHourOfDay(9);
        data.updateMinute(30);
        data.switchPeriod();
        // 9 in the morning becomes 21 after one switch, and the second switch brings it back.
        assertEquals(21, data.getCalendar().get(Calendar.HOUR_OF_DAY));
        data.switchPeriod();
        assertEquals(9, data.getCalendar().get(Calendar.HOUR_OF_DAY));

        data.updateWithDate(new GregorianCalendar(2028, Calendar.JULY, 20, 17, 45).getTime());
        Calendar c = data.getCalendar();
        // `Calendar.MONTH` counts from zero, so July reads 6. The 17:45 of the given date is
        // ignored, and the picker's 9:30 is kept.
        assertEquals("2028-6-20 9:30", c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-"
                + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
    }
}
