/*
 * Checks how `JobDetailData` and `LineItems` turn dollar line items into invoice cents. Prices and
 * amounts become cents, percent discounts keep their percentage, and the tax amount is a whole
 * number of cents. A second test checks that a percent discount keeps its fractional cents.
 */
package dranelio.services.pro.job.detail;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import dranelio.services.common.response.deserialize.ResponseDeserializer;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.LineItems;
import dranelio.services.common.response.objects.jobs.Job;

import org.junit.Test;

public class JobDetailDataTest {

    @Test
    public void prepareJobForInvoiceGivesCents_keepsPercentDiscounts_andAWholeTax() {
        JobDetailData data = new JobDetailData();
        // Only the labor item is taxable. The discount is 10 percent, and the tax rate is 8.25
        // percent.
        data.setJob(ResponseDeserializer.getInstance().deserializeObject("{\"line_items\":["
                + "{\"kind\":\"labor\",\"taxable\":true,\"unit_price\":90.5,\"amount\":90.5},"
                + "{\"kind\":\"materials\",\"unit_price\":9.5,\"amount\":9.5},"
                + "{\"kind\":\"percent discount\",\"unit_price\":10,\"amount\":10}],"
                + "\"tax_line_item\":{\"taxable\":true,\"tax\":{\"name\":\"Sales\",\"rate\":0.0825}}}", Job.class));

        data.prepareJobForInvoice();
        LineItem[] items = data.getJob().getLineItems().getLineItems();
        // 90.5 dollars becomes 9050 cents, and 9.5 becomes 950.
        assertEquals(9050, items[0].getAmount(), 0);
        assertEquals(950, items[1].getUnitPrice(), 0);
        // A percent discount is not multiplied by 100: its 10 stays 10.
        assertEquals(10, items[2].getUnitPrice(), 0);
        assertEquals(10, items[2].getAmount(), 0);
        // taxable 9050 less 10 % = 8145; 8.25 % of it = 671.96, kept as 672
        assertEquals("672", new Gson().toJsonTree(data.getJob().getLineItems().getTax().getTax()).getAsJsonObject()
                .get("amount").toString());
    }

    @Test
    public void aPercentDiscountKeepsItsCents() {
        LineItems items = ResponseDeserializer.getInstance().deserializeObject("{\"line_items\":["
                + "{\"kind\":\"labor\",\"unit_price\":50.25,\"amount\":50.25},"
                + "{\"kind\":\"percent discount\",\"unit_price\":10,\"amount\":10}]}", LineItems.class);
        // Ten percent of 50.25 is 5.025. The method must give 5.03 within 0.0001, so the half cent
        // is rounded up rather than dropped.
        assertEquals(5.03, items.getPercentDiscountAmount(), 0.0001);
    }
}
