/*
 * Checks that a schedule window built from the server's `valid_for_days` gives one start per day,
 * each at midnight in the zone passed to `days`. The zone is chosen so that the current local time
 * there is late afternoon, when a start taken from the current clock time would not be at
 * midnight.
 */
package dranelio.services.consumer.bookinginfo;

import static org.junit.Assert.assertEquals;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.schedule.ProScheduleWindowResponse;
import dranelio.services.common.time.HCTime;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class ScheduleWindowByDayTest {

    /** The days a pro may be booked start at midnight in the pro's zone, though it is afternoon there now. */
    @Test
    public void eachDayStartsAtMidnightInTheAfternoon() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the whole-hour offset at which it is now 18:00, kept between -12 and +11. For
        // example, with utcHour 10: (18 - 10 + 36) % 24 - 12 = 8, giving "GMT+08:00". With utcHour
        // 0 the result is -6, which is 18:00 on the previous day. The +36 keeps the left operand
        // of % positive.
        String afternoon = String.format("GMT%+03d:00", (18 - utcHour + 36) % 24 - 12);
        ProScheduleWindowResponse schedule = ResponseDeserializer.getInstance().deserializeObject("{\"valid_for_days\":2}", ProScheduleWindowResponse.class);
        List<HCTime> days = new ScheduleWindowByDay(schedule).days(afternoon);
        assertEquals(2, days.size());
        for (HCTime day : days) {
            assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
        }
    }
}
