package dranelio.ui;

/**
 * Implemented by an activity hosting the signature pad: gives the agreement HTML for the total
 * including the tip.
 */
public interface TipAmountUpdatedListener {
    String getUpdatedAgreementString(double totalAmountWithTip);
}
