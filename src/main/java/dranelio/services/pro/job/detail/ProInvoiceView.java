/*
 * Shows an invoice string, or a message when fetching it failed.
 */
package dranelio.services.pro.job.detail;

public interface ProInvoiceView {
    void renderInvoice(String invoice);

    void renderFetchInvoiceFailure(String message);
}
