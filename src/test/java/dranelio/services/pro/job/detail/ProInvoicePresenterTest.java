package dranelio.services.pro.job.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.pro.ProStandIn;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

public class ProInvoicePresenterTest {
    private String invoice;
    private String failure;

    @After
    public void tearDown() {
        EnvironmentConfig.reset();
    }

    @Test
    public void previewsTheInvoiceOfAJob_anUnknownJobFails() throws Exception {
        ProStandIn.config();
        // A new booking gives a request that belongs to pro 14, so the pro's key may fetch its
        // invoice.
        int request = ProStandIn.book(14, 102, "80202");
        ProInvoicePresenter presenter = new ProInvoicePresenter(new ProInvoiceView() {
            public void renderInvoice(String i) { invoice = i; }
            public void renderFetchInvoiceFailure(String message) { failure = message; }
        }, new ProInvoiceService(new RemoteRestClient(), ProStandIn.logIn("kim@pro.example", 14).get("apiKey")));

        presenter.fetchInvoice(request, new HashMap<String, Object>());
        // The invoice text is passed as the assertion message, so a failure prints what was
        // rendered.
        assertTrue(invoice, invoice.contains("Invoice for request " + request));
        assertNull(failure);

        // Clearing the invoice lets the next assertion prove that the failed fetch rendered
        // nothing.
        invoice = null;
        presenter.fetchInvoice(999999, new HashMap<String, Object>());
        assertNull(invoice);
        // The failure callback gets a fixed message, not the server's text.
        assertEquals("Failure", failure);
    }
}
