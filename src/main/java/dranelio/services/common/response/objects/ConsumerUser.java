/*
 * Account data Gson builds from a user reply, with snake_case keys mapped onto camelCase fields
 * (mobile_number fills mobileNumber). Reads go through getters. Only cardUri and stripeToken have
 * setters, and they have no getters. The completeness booleans default to false when a key is
 * missing.
 */
package dranelio.services.common.response.objects;

/**
 * The signed-in home-owner: contact data, service addresses, the card on file (display data only)
 * and the completeness flags the back-end works out. cardUri and stripeToken are only sent.
 */
public class ConsumerUser extends AbstractResponseObject {
    private int id;
    private String email;
    private String apiKey;
    private String firstName;
    private String lastName;
    private String mobileNumber;
    private String homeNumber;
    /**
     * Starts as an empty array, so a reply without service_addresses gives an empty list; an
     * explicit JSON null still replaces it with null.
     */
    private ServiceAddress[] serviceAddresses = new ServiceAddress[0];
    private String nameOnCard;
    private String expMonth;
    private String expYear;
    /**
     * Only the last four digits are held here; the full card number is not part of this object.
     */
    private String lastFour;
    private String zipForCard;
    private String cardType;
    private String expirationDate;
    private String cardUri;
    private String stripeToken;
    /**
     * Like the other flags, this defaults to false when its key is missing, so an absent flag
     * reads as incomplete.
     */
    private boolean userInfoComplete;
    private boolean personalInfoComplete;
    private boolean serviceAddressComplete;
    private boolean paymentInfoComplete;
    /**
     * False when the key is absent, so a missing flag reads as not expired.
     */
    private boolean creditCardExpired;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public ServiceAddress[] getServiceAddresses() {
        return serviceAddresses;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getZipForCard() {
        return zipForCard;
    }

    public String getCardType() {
        return cardType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * With no getter, the value only matters when Gson serializes this object, since Gson reads
     * fields directly.
     */
    public void setCardUri(String cardUri) {
        this.cardUri = cardUri;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public boolean isUserInfoComplete() {
        return userInfoComplete;
    }

    public boolean isPersonalInfoComplete() {
        return personalInfoComplete;
    }

    public boolean isServiceAddressComplete() {
        return serviceAddressComplete;
    }

    public boolean isPaymentInfoComplete() {
        return paymentInfoComplete;
    }

    public boolean isCreditCardExpired() {
        return creditCardExpired;
    }
}
