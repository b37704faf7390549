/*
 * Pros model: says whether a location is needed, then fetches pros by job ID, URL and point.
 */
package dranelio.services.consumer.prolist;

import dranelio.services.common.android.LatLngHC;
import dranelio.services.common.response.objects.ProsForJob;

public interface ProsForJobModel {
    boolean requiresLocation();

    ProsForJob getPros(int jobId, String prosForJobUrl, LatLngHC latLngHC);
}
