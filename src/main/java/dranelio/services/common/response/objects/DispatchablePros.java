/*
 * Carries three arrays of pros for a dispatch response, each starting as an empty array; the two
 * NetworkPro getters guard against a null passed to their setters, while the ProForJob getter
 * returns its field as it is.
 */
package dranelio.services.common.response.objects;

import java.io.Serializable;

public class DispatchablePros extends AbstractResponseObject implements Serializable {

    private ProForJob[] dispatchablePros = new ProForJob[0];
    private NetworkPro[] networkPros = new NetworkPro[0];
    private NetworkPro[] superPros = new NetworkPro[0];

    public ProForJob[] getDispatchablePros() {
        return dispatchablePros;
    }

    public void setDispatchablePros(ProForJob[] dispatchablePros) {
        this.dispatchablePros = dispatchablePros;
    }

    public NetworkPro[] getNetworkPros() {
        // A null field yields a fresh empty array on each call without storing it, so the field
        // itself stays null.
        if (networkPros == null) {
            return new NetworkPro[0];
        }
        return networkPros;
    }

    public void setNetworkPros(NetworkPro[] networkPros) {
        this.networkPros = networkPros;
    }

    public NetworkPro[] getSuperPros() {
        if (superPros == null) {
            return new NetworkPro[0];
        }
        return superPros;
    }

    public void setSuperPros(NetworkPro[] superPros) {
        this.superPros = superPros;
    }
}
