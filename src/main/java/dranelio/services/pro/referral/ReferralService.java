/*
 * Manages a single referral record kept in the key-value store under "REFERRAL_DETAILS".
 * persistReferralData builds the record from an incoming string map, and the query methods read it
 * back through getReferralData. Each mark method reads the record, sets one flag and writes the
 * whole record back. sendReferralDataToServer posts the referrer once a pro is logged in. A stored
 * record with no visible referrer, either missing or already claimed, reads back as a new empty
 * ReferralData, so every check then sees no referral.
 */
package dranelio.services.pro.referral;

import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.account.ProUserService;

import java.util.HashMap;
import java.util.Map;

public class ReferralService {
    private KeyValueStore keyValueStore;
    private RestClientWrapper restClientWrapper;
    private ProUserService proUserService;

    public ReferralService(KeyValueStore keyValueStore, RestClientWrapper restClientWrapper, ProUserService proUserService) {
        this.keyValueStore = keyValueStore;
        this.restClientWrapper = restClientWrapper;
        this.proUserService = proUserService;
    }

    public void persistReferralData(Map<String, String> applozicInformation) {
        // A map without "referred_by" leaves any stored record untouched. A map that has it
        // replaces the stored record, and the shown and claimed flags reset to false. Keys missing
        // from the map are stored as null.
        if(applozicInformation.get("referred_by") != null) {
            ReferralData referralData = new ReferralData();

            referralData.setReferredByProId(applozicInformation.get("referred_by"));
            referralData.setReferredByCompanyName(applozicInformation.get("referred_by_company"));
            referralData.setReferredByProAvatar(applozicInformation.get("referred_by_avatar"));
            referralData.setReferredByProName(applozicInformation.get("referred_by_name"));
            referralData.setReferredTo(applozicInformation.get("referred_to"));
            referralData.setReferredToNetworkProId(applozicInformation.get("referred_to_network_pro_id"));
            referralData.setReferredToEmail(applozicInformation.get("referred_to_email"));
            referralData.setReferredToPhoneNumber(applozicInformation.get("referred_to_phone_number"));
            referralData.setReferredServiceRequestId(applozicInformation.get("referred_service_request_id"));

            keyValueStore.putObject("REFERRAL_DETAILS", referralData);
        }
    }

    public ReferralData getReferralData() {
        ReferralData referralData = keyValueStore.getObject("REFERRAL_DETAILS", ReferralData.class);
        // Because a claimed record hides its referrer, it comes back here as a fresh empty record,
        // not as the stored one.
        if(referralData == null || referralData.getReferredByProId() == null) {
            return new ReferralData();
        }
        return referralData;
    }

    public boolean isReferredForApp() {
        ReferralData referralData = getReferralData();
        // For example, referred_by "p1" with no request id gives an app referral, so this is true
        // and isReferredForJob is false. Adding a request id reverses the two.
        return referralData.getReferredByProId() != null && referralData.getReferredServiceRequestId() == null;
    }

    public boolean isReferredForJob() {
        ReferralData referralData = getReferralData();
        return referralData.getReferredByProId() != null && referralData.getReferredServiceRequestId() != null;
    }

    public boolean shouldShowReferralIntro() {
        ReferralData referralData = getReferralData();
        // The record is read from the store twice here: once in this method and once inside
        // isReferredForApp.
        return isReferredForApp() && ! referralData.getReferralIntroShown();
    }

    public void markReferralIntroAsShown() {
        ReferralData referralData = getReferralData();
        // When no referral is visible, getReferralData returns a new empty record, so this writes
        // an empty record that has only this flag set.
        referralData.setReferralIntroShown(true);
        keyValueStore.putObject("REFERRAL_DETAILS", referralData);
    }

    public boolean shouldShowReferralGetStarted() {
        ReferralData referralData = getReferralData();
        return isReferredForApp() &&
                !referralData.getReferralGetStartedShown() &&
                !proUserService.getProUser().isPayingOrganization();
    }

    public void markReferralGetStartedAsShown() {
        ReferralData referralData = getReferralData();
        referralData.setReferralGetStartedShown(true);
        keyValueStore.putObject("REFERRAL_DETAILS", referralData);
    }

    public void markJobAsClaimed() {
        ReferralData referralData = getReferralData();
        // After this write, getReferredByProId returns null. From then on, isReferredForApp,
        // isReferredForJob and sendReferralDataToServer all see no referral.
        referralData.setReferralServiceRequestClaimed(true);
        keyValueStore.putObject("REFERRAL_DETAILS", referralData);
    }

    public void sendReferralDataToServer() {
        // Each getReferralData call here reads the record from the store again: one read for the
        // check and one for each parameter.
        if(proUserService.isProLoggedIn() && getReferralData().getReferredByProId() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("referred_by_pro_id", getReferralData().getReferredByProId());
            params.put("referred_to_network_pro_id", getReferralData().getReferredToNetworkProId());
            // The response is parsed as a ProUser.
            restClientWrapper.postParams("/api/pros/referred_by", params, ProUser.class);
        }
    }
}
