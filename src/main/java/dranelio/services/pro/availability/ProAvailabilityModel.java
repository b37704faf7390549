/*
 * Reads a pro's availability or switches it between scheduled-only and available-now.
 */
package dranelio.services.pro.availability;

import dranelio.services.common.response.objects.ProAvailability;

public interface ProAvailabilityModel {
    ProAvailability getAvailability();

    ProAvailability markAsScheduledOnly();

    ProAvailability markAsAvailableNow();
}
