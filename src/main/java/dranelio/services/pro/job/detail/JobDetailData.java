/*
 * Wraps one Job for the detail screen and converts its line items to whole cents before invoicing.
 */
package dranelio.services.pro.job.detail;

import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.jobs.Job;

/**
 * This class holds job detail data.
 */

public class JobDetailData extends BaseDetailData {

    public final static String KEY_JOB_DETAIL_DATA = "key.job.detail.data";

    private Job job = null;

    public JobDetailData() {
        super();
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    /**
     * Requires a non-null job with line items. Populating runs before conversion so the new items
     * are scaled too, and the tax amount is cast to int, dropping any fraction. Each call
     * multiplies again, so calling it twice scales values by 10,000.
     */
    public void prepareJobForInvoice() {
        job.populateLineItems();
        convertLineItemToCents(job);
        job.getLineItems().getTax().getTax().setAmount((int) job.getLineItems().getTaxAmount());
    }

    private void convertLineItemToCents(Job job) {
        for (LineItem item : job.getLineItems().getLineItems()) {
            // Items of kind "percent discount" keep their values; any other item is multiplied by
            // 100, so 12.5 becomes 1250.
            if (!"percent discount".equals(item.getKind())) {
                item.setAmount(item.getAmount() * 100);
                item.setUnitPrice(item.getUnitPrice() * 100);
            }
        }
    }
}
