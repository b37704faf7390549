/*
 * Carries promo code details: the code, an amount held as a String, a list of messages, and two
 * flags for an invite code and for mandatory registration.
 */
package dranelio.services.common.response.objects;

public class PromoCodeDetails extends AbstractResponseObject {
    private String promoCode;
    private String[] messages = new String[0];
    private String amount;
    private boolean isInviteCode;
    private boolean isRegistrationMandatory;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * A null stored through setMessages is replaced by a new empty array on the next read, so
     * callers can loop over the result without a null check.
     */
    public String[] getMessages() {
        if (messages == null) {
            messages = new String[0];
        }
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public boolean isRegistrationMandatory() {
        return isRegistrationMandatory;
    }

    /**
     * The field keeps its is prefix while the parameter drops it, so the plain assignment needs no
     * this qualifier.
     */
    public void setRegistrationMandatory(boolean registrationMandatory) {
        isRegistrationMandatory = registrationMandatory;
    }

    public boolean isInviteCode() {
        return isInviteCode;
    }

    public void setInviteCode(boolean inviteCode) {
        isInviteCode = inviteCode;
    }
}
