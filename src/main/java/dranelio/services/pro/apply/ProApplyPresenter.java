/*
 * Handles a submitted pro application by passing the form fields to the model and telling the view
 * whether it worked. The model, view and store come in through setters, and all three must be set
 * before applySubmitted runs, or it fails on a null field. On success it records an
 * applicationSubmitted flag in the store before notifying the view.
 */
package dranelio.services.pro.apply;

import dranelio.services.common.store.KeyValueStore;

public class ProApplyPresenter {
    private ProApplyModel proApplyModel;
    protected ProApplyView proApplyView;
    private KeyValueStore kvStore;


    public void setProApplyModel(ProApplyModel proApplyModel) {
        this.proApplyModel = proApplyModel;
    }

    public void setProApplyView(ProApplyView proApplyView) {
        this.proApplyView = proApplyView;
    }

    public void setKeyValueStore(KeyValueStore store) {
        this.kvStore = store;
    }

    public void applySubmitted(String first, String last,
                               String email, String phone, String categories, String zip) {

        boolean success = proApplyModel.apply(first, last, email, phone, categories, zip);

        if (success) {
            // The flag is written before applySuccess, so anything the view does on success can
            // already read it.
            kvStore.put("applicationSubmitted", "true");
            proApplyView.applySuccess();
        } else {
            // Every false from the model gives this same fixed message; no server detail reaches
            // the view.
            proApplyView.applyFailure("Application failed!");
        }
    }

    public ProApplyView getProApplyView() {
        return proApplyView;
    }

    public ProApplyModel getProApplyModel() {
        return proApplyModel;
    }

    public KeyValueStore getKeyValueStore() {
        return kvStore;
    }
}
