package dranelio.services.pro.job.detail;

import java.util.Map;

public class ProInvoicePresenter {
    private ProInvoiceView view;
    private ProInvoiceModel model;

    public ProInvoicePresenter(ProInvoiceView view, ProInvoiceModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Runs synchronously. The same response string goes to both the invoice render and the error
     * render.
     */
    public void fetchInvoice(int jobId, Map<String, Object> params) {

        String response = model.getInvoice(jobId, params);

        renderInvoice(response);
        renderErrors(response);
    }

    private void renderInvoice(String invoice) {
        view.renderInvoice(invoice);
    }

    private void renderErrors(String response) {
        // A null response skips the failure callback.
        if(response != null) {
            view.renderFetchJobsFailure(response);
        }
    }

}
