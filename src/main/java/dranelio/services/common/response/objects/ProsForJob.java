/*
 * Wraps a ProForJob array; the getter turns a stored null into an empty array, so readers never
 * see null.
 */
package dranelio.services.common.response.objects;

public class ProsForJob extends AbstractResponseObject {
    private ProForJob[] prosForJobs = new ProForJob[0];

    public ProForJob[] getProsForJobs() {
        if (prosForJobs == null) {
            prosForJobs = new ProForJob[0];
        }
        return prosForJobs;
    }

    public void setProsForJobs(ProForJob[] prosForJobs) {
        this.prosForJobs = prosForJobs;
    }
}
