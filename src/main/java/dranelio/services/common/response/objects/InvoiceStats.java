/*
 * Holds one status with its collected and uncollected amounts and invoice count, with equality and
 * hashing over all four fields.
 */
package dranelio.services.common.response.objects;

public class InvoiceStats extends AbstractResponseObject {

    private String status;
    private double collectedAmount;
    private double uncollectedAmount;
    private int invoicesCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public double getUncollectedAmount() {
        return uncollectedAmount;
    }

    public void setUncollectedAmount(double uncollectedAmount) {
        this.uncollectedAmount = uncollectedAmount;
    }

    public int getInvoicesCount() {
        return invoicesCount;
    }

    public void setInvoicesCount(int invoicesCount) {
        this.invoicesCount = invoicesCount;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance equal an InvoiceStats with the same field
        // values, and also returns false for null.
        if (!(o instanceof InvoiceStats)) return false;

        InvoiceStats that = (InvoiceStats) o;

        // Double.compare is used rather than ==, so two NaN amounts count as equal and 0.0 and
        // -0.0 do not, matching the bit-based hash below.
        if (Double.compare(that.getCollectedAmount(), getCollectedAmount()) != 0) return false;
        if (Double.compare(that.getUncollectedAmount(), getUncollectedAmount()) != 0) return false;
        if (getInvoicesCount() != that.getInvoicesCount()) return false;
        return getStatus() != null ? getStatus().equals(that.getStatus()) : that.getStatus() == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hash example: with status null, collected 0.0, uncollected 0.0 and count 2, every step
        // before the last stays 0 and the result is 2.
        result = getStatus() != null ? getStatus().hashCode() : 0;
        temp = Double.doubleToLongBits(getCollectedAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getUncollectedAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getInvoicesCount();
        return result;
    }
}
