package dranelio.services.common.response.objects;

/**
 * The pro's bank account for direct deposit, as sent to create_bank_account_details.
 */
public class BankAccountDetails {
    private String accountHolderName;
    private String routingNumber;
    private String accountNumber;

    public BankAccountDetails(String accountHolderName, String routingNumber, String accountNumber) {
        this.accountHolderName = accountHolderName;
        this.routingNumber = routingNumber;
        this.accountNumber = accountNumber;
    }
}
