/*
 * Reply with one flag, available_now, which is false when the key is absent.
 */
package dranelio.services.common.response.objects;

public class ProAvailability extends AbstractResponseObject {
    private boolean availableNow;

    public boolean isAvailableNow() {
        return availableNow;
    }
}
