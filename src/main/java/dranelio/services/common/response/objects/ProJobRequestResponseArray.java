/*
 * Wraps a ProJobRequestResponse array as a response object. The array starts empty, the setter may
 * store null, and the getter replaces null with a new empty array before returning it.
 */
package dranelio.services.common.response.objects;

public class ProJobRequestResponseArray extends AbstractResponseObject {
    private ProJobRequestResponse[] proJobRequestResponses = new ProJobRequestResponse[0];

    public ProJobRequestResponse[] getProJobRequestResponses() {
        if (proJobRequestResponses == null) {
            proJobRequestResponses = new ProJobRequestResponse[0];
        }
        return proJobRequestResponses;
    }

    public void setProJobRequestResponses(ProJobRequestResponse[] proJobRequestResponses) {
        this.proJobRequestResponses = proJobRequestResponses;
    }

}
