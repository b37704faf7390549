/*
 * Callbacks for availability: which mode now holds, or an update failure.
 */
package dranelio.services.pro.availability;

public interface ProAvailabilityView {
    void proIsAvailableNow();

    void proIsScheduledOnly();

    void availabilityUpdateFailure(String message);
}
