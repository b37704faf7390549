/*
 * Keeps the view's availability toggle in step with the model. Fetching shows available-now or
 * scheduled-only from the server's state. The two mark methods ask the model to switch and update
 * the view only when the reply has no errors. Error messages from any reply go to the view through
 * alertToFailure, which shows only the first one.
 */
package dranelio.services.pro.availability;

import dranelio.services.common.response.objects.ProAvailability;

public class ProAvailabilityPresenter {
    private ProAvailabilityView view;
    private ProAvailabilityModel model;

    public ProAvailabilityPresenter(ProAvailabilityView view, ProAvailabilityModel model) {
        this.view = view;
        this.model = model;
    }

    public void fetchAvailability() {
        ProAvailability proAvailability = model.getAvailability();
        // The state is chosen before errors are checked, so even a failed fetch sets one of the
        // two view states, and the error message follows.
        if (proAvailability.isAvailableNow()) {
            view.proIsAvailableNow();
        } else {
            view.proIsScheduledOnly();
        }
        alertToFailure(proAvailability);
    }

    public void markAsScheduledOnly() {
        ProAvailability availability = model.markAsScheduledOnly();
        if (availability.getErrors() == null) {
            view.proIsScheduledOnly();
        } else {
            alertToFailure(availability);
        }
    }

    public void markAsAvailableNow() {
        ProAvailability availability = model.markAsAvailableNow();
        if (availability.getErrors() == null) {
            view.proIsAvailableNow();
        } else {
            alertToFailure(availability);
            // A failed switch to available-now resets the view to scheduled-only, while a failed
            // switch to scheduled-only leaves the view as it was.
            view.proIsScheduledOnly();
        }
    }

    private void alertToFailure(ProAvailability availability) {
        // An error object whose string array is empty shows nothing to the view.
        if (availability.getErrors() != null && availability.getErrorsString().length > 0) {
            String errorMessage = availability.getErrorsString()[0];
            view.availabilityUpdateFailure(errorMessage);
        }
    }
}
