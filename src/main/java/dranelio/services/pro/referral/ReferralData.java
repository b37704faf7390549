/*
 * Holds one referral: the pro who referred, with their company, name and avatar, the person
 * referred to, an optional service request id, and three flags recording what has been shown or
 * claimed. ReferralService builds it from a string map, keeps it in the key-value store, and reads
 * the flags back. getReferredByProId returns null once the request is claimed. ReferralService
 * treats a null referrer as no referral, so claiming hides the whole record from its checks.
 */
package dranelio.services.pro.referral;

public class ReferralData {

    /**
     * This is the raw referrer id. It is read only through getReferredByProId, which masks it
     * after a claim.
     */
    private String referredByProId;
    private String referredByCompanyName;
    private String referredByProName;
    private String referredByProAvatar;
    private String referredTo;
    private String referredToNetworkProId;
    private String referredToEmail;
    private String referredToPhoneNumber;
    /**
     * In ReferralService, whether this id is present decides between a referral to the app (null)
     * and a referral to a job (set).
     */
    private String referredServiceRequestId;

    /**
     * All three flags start false on a new record, but the setters take Boolean, so null can also
     * be stored.
     */
    private Boolean referralIntroShown = false;
    private Boolean referralGetStartedShown = false;
    private Boolean referralServiceRequestClaimed = false;

    public String getReferredByProId() {
        // Once claimed, this returns null even though the field still holds the id.
        if(referralServiceRequestClaimed) return null;
        return referredByProId;
    }

    public void setReferredByProId(String referred_by_proId) {
        this.referredByProId = referred_by_proId;
    }

    public String getReferredByProName() {
        return referredByProName;
    }

    public void setReferredByProName(String referred_by_name) {
        this.referredByProName = referred_by_name;
    }

    public String getReferredByCompanyName() {
        return referredByCompanyName;
    }

    public void setReferredByCompanyName(String referred_by_company) {
        this.referredByCompanyName = referred_by_company;
    }

    public Boolean getReferralIntroShown() {
        return referralIntroShown;
    }

    public void setReferralIntroShown(Boolean referralIntroShown) {
        this.referralIntroShown = referralIntroShown;
    }

    public Boolean getReferralGetStartedShown() {
        return referralGetStartedShown;
    }

    public void setReferralGetStartedShown(Boolean referralGetStartedShown) {
        this.referralGetStartedShown = referralGetStartedShown;
    }

    /**
     * Unlike getReferredByProId, this returns the stored value with no masking.
     */
    public Boolean getReferralServiceRequestClaimed() {
        return referralServiceRequestClaimed;
    }

    public void setReferralServiceRequestClaimed(Boolean referralServiceRequestClaimed) {
        this.referralServiceRequestClaimed = referralServiceRequestClaimed;
    }

    public String getReferredByProAvatar() {
        return referredByProAvatar;
    }

    public void setReferredByProAvatar(String referred_by_avatar) {
        this.referredByProAvatar = referred_by_avatar;
    }

    public String getReferredTo() {
        return referredTo;
    }

    public void setReferredTo(String referred_to) {
        this.referredTo = referred_to;
    }

    public String getReferredToNetworkProId() {
        return referredToNetworkProId;
    }

    public void setReferredToNetworkProId(String referredToNetworkProId) {
        this.referredToNetworkProId = referredToNetworkProId;
    }

    public String getReferredToEmail() {
        return referredToEmail;
    }

    public void setReferredToEmail(String referredToEmail) {
        this.referredToEmail = referredToEmail;
    }

    public String getReferredToPhoneNumber() {
        return referredToPhoneNumber;
    }

    public void setReferredToPhoneNumber(String referredToPhoneNumber) {
        this.referredToPhoneNumber = referredToPhoneNumber;
    }

    public String getReferredServiceRequestId() {
        return referredServiceRequestId;
    }

    public void setReferredServiceRequestId(String referredServiceRequestId) {
        this.referredServiceRequestId = referredServiceRequestId;
    }
}
