/*
 * Holds card data as entered, without the errors slot of AbstractResponseObject. The constructor
 * sets every field once, and afterwards they are only read.
 */
package dranelio.services.common.response.objects;

/**
 * Card data as typed in, on its way to tokenization.
 */
public class CreditCardDetails {
    private String nameOnCard;
    /**
     * Strings keep leading zeros, for example an expMonth of "07" or a cvv of "012".
     */
    private String number;
    private String cardType;
    private String expMonth;
    private String expYear;
    private String cvv;
    private String zipForCard;

    /**
     * No checks are made, so nulls and blanks are stored as given.
     */
    public CreditCardDetails(String nameOnCard, String number, String cardType, String expMonth,
                             String expYear, String cvv, String zipForCard) {
        this.nameOnCard = nameOnCard;
        this.number = number;
        this.cardType = cardType;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvv = cvv;
        this.zipForCard = zipForCard;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getNumber() {
        return number;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getCvv() {
        return cvv;
    }

    public String getZipForCard() {
        return zipForCard;
    }
}
