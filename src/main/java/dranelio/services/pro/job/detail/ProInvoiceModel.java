/*
 * Fetches a job's invoice as a string, sending a body of values.
 */
package dranelio.services.pro.job.detail;

import java.util.Map;

public interface ProInvoiceModel {
    String getInvoice(int jobId, Map<String, Object> body);
}
