/*
 * Pairs a taxable flag, false by default, with a TaxRate that starts as a new instance.
 */
package dranelio.services.common.response.objects;

public class Tax extends AbstractResponseObject {
    private boolean taxable;
    private TaxRate tax = new TaxRate();

    public boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public TaxRate getTax() {
        return tax;
    }

    /**
     * Unlike the array wrappers, getTax restores no default, so setting null here makes getTax
     * return null.
     */
    public void setTax(TaxRate tax) {
        this.tax = tax;
    }
}
