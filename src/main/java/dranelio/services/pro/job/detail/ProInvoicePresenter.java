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
     * Runs synchronously. The response string goes to the invoice render, and the model's
     * "Failure" answer to the error render instead.
     */
    public void fetchInvoice(int jobId, Map<String, Object> params) {

        String response = model.getInvoice(jobId, params);

        renderInvoice(response);
        renderErrors(response);
    }

    private void renderInvoice(String invoice) {
        if(!"Failure".equals(invoice)) {
            view.renderInvoice(invoice);
        }
    }

    private void renderErrors(String response) {
        if("Failure".equals(response)) {
            view.renderFetchInvoiceFailure(response);
        }
    }

}
