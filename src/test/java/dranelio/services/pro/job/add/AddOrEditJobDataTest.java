/*
 * Pins the rules of `AddOrEditJobData` without a server. A job is addable once it has a user.
 * Unsaved data means a user, a line item or a changed start date. The tax from `setTax` reaches
 * the line items only if they are created by that call. Setting a service address moves the picked
 * dates into the address's time zone while keeping their wall-clock time.
 */
package dranelio.services.pro.job.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.response.objects.Tax;
import dranelio.services.common.time.HCTime;
import dranelio.services.pro.job.update.DateAndTimePickerData;
import dranelio.services.pro.response.objects.ProUserForPro;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class AddOrEditJobDataTest {

    /**
     * A picker flagged as changed, with no time set, is enough for the unsaved-data rules.
     */
    private static DateAndTimePickerData changedDate() {
        DateAndTimePickerData date = new DateAndTimePickerData();
        date.setChanged(true);
        return date;
    }

    @Test
    public void addableOnlyWithAUser_unsavedDataIsALineItemAUserOrAChangedStart() {
        AddOrEditJobData data = new AddOrEditJobData();
        assertFalse(data.isJobAddable());
        data.setEndDate(changedDate());
        // A changed end date alone does not count as unsaved.
        assertFalse(data.hasUnsavedData());
        data.setStartDate(changedDate());
        assertTrue(data.hasUnsavedData());

        AddOrEditJobData withItem = new AddOrEditJobData();
        withItem.getLineItems().addLineItemToList(new LineItem());
        assertTrue(withItem.hasUnsavedData());

        AddOrEditJobData withUser = new AddOrEditJobData();
        withUser.setUser(new ProUserForPro());
        assertTrue(withUser.isJobAddable());
        assertTrue(withUser.hasUnsavedData());
    }

    @Test
    public void setTaxSeedsOnlyNewLineItems_andOnlyAPositiveRateIsTaxable() {
        AddOrEditJobData taxed = new AddOrEditJobData();
        taxed.setTax("Sales", 0.0825);
        // The second `setTax` does not replace the first, since the line items already exist.
        taxed.setTax("Other", 0.1);
        Tax tax = taxed.getLineItems().getTax();
        assertTrue(tax.isTaxable());
        assertEquals("Sales", tax.getTax().getName());
        assertEquals(0.0825, tax.getTax().getRate(), 0);

        AddOrEditJobData untaxed = new AddOrEditJobData();
        // A zero rate leaves the tax not taxable and without a name.
        untaxed.setTax("Sales", 0);
        assertFalse(untaxed.getLineItems().getTax().isTaxable());
        assertNull(untaxed.getLineItems().getTax().getTax().getName());

        AddOrEditJobData readFirst = new AddOrEditJobData();
        // Reading the line items first creates them, so the `setTax` call after it does not reach
        // them.
        readFirst.getLineItems();
        readFirst.setTax("Sales", 0.0825);
        assertFalse(readFirst.getLineItems().getTax().isTaxable());
    }

    @Test
    public void serviceAddressMovesTheDatesToItsZoneKeepingTheClockTime() {
        HCTime nine = new HCTime();
        nine.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
        nine.set(2027, Calendar.JANUARY, 5, 9, 0, 0);
        DateAndTimePickerData start = new DateAndTimePickerData();
        start.setCalendar(nine);
        AddOrEditJobData data = new AddOrEditJobData();
        data.setStartDate(start);

        // In January Chicago is UTC-6 and Denver is UTC-7. Keeping 9:00 therefore moves the
        // instant one hour later rather than showing 8:00.
        data.setServiceAddress(ResponseDeserializer.getInstance().deserializeObject("{\"time_zone\":\"America/Denver\"}",
                ServiceAddress.class));
        assertEquals("America/Denver", start.getCalendar().getTimeZone().getID());
        assertEquals(9, start.getCalendar().get(Calendar.HOUR_OF_DAY));
        assertEquals(5, start.getCalendar().get(Calendar.DAY_OF_MONTH));
    }
}
