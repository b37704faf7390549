/*
 * Holds one status with its estimate totals and count, with value equality and hashing over all
 * four fields so instances can be compared or used as hash keys.
 */
package dranelio.services.common.response.objects;

public class EstimateStats extends AbstractResponseObject {

    private String status;
    private double totalEstimateAmount;
    private double wonRequestAmount;
    private int estimatesCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTotalEstimateAmount() {
        return totalEstimateAmount;
    }

    public void setTotalEstimateAmount(double totalEstimateAmount) {
        this.totalEstimateAmount = totalEstimateAmount;
    }

    public double getWonRequestAmount() {
        return wonRequestAmount;
    }

    public void setWonRequestAmount(double wonRequestAmount) {
        this.wonRequestAmount = wonRequestAmount;
    }

    public int getEstimatesCount() {
        return estimatesCount;
    }

    public void setEstimatesCount(int estimatesCount) {
        this.estimatesCount = estimatesCount;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check means an instance of a subclass can compare equal to an
        // EstimateStats with the same values, and null returns false.
        if (!(o instanceof EstimateStats)) return false;

        EstimateStats that = (EstimateStats) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing below and keeps equals and hashCode consistent.
        if (Double.compare(that.getTotalEstimateAmount(), getTotalEstimateAmount()) != 0) return false;
        if (Double.compare(that.getWonRequestAmount(), getWonRequestAmount()) != 0) return false;
        if (getEstimatesCount() != that.getEstimatesCount()) return false;
        return getStatus() != null ? getStatus().equals(that.getStatus()) : that.getStatus() == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null status hashes as 0; each field then folds in as result times 31 plus its hash,
        // with each double reduced to an int by XOR of its high and low 32 bits.
        result = getStatus() != null ? getStatus().hashCode() : 0;
        temp = Double.doubleToLongBits(getTotalEstimateAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getWonRequestAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getEstimatesCount();
        return result;
    }
}
