/*
 * Holds job figures for one status: a count and an amount for scheduled requests, a jobs count,
 * and two arrays of amount keys and amount values. The array getters replace a null field with an
 * empty array in place, and equals and hashCode read through those getters, so they perform that
 * replacement too. A null array and an empty one therefore compare and hash alike.
 */
package dranelio.services.common.response.objects;

import java.util.Arrays;

public class JobStats extends AbstractResponseObject {

    private String status;
    /**
     * Both arrays are stored and returned as the same reference, so a caller that changes an
     * element changes this object's state.
     */
    private String[] amountKeys = new String[0];
    private double[] amountValues = new double[0];
    private int scheduledRequestCount;
    private double scheduledRequestAmount;
    private int jobsCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getAmountKeys() {
        if (amountKeys == null) {
            amountKeys = new String[0];
        }
        return amountKeys;
    }

    public void setAmountKeys(String[] amountKeys) {
        this.amountKeys = amountKeys;
    }

    public double[] getAmountValues() {
        if (amountValues == null) {
            amountValues = new double[0];
        }
        return amountValues;
    }

    public void setAmountValues(double[] amountValues) {
        this.amountValues = amountValues;
    }

    public int getScheduledRequestCount() {
        return scheduledRequestCount;
    }

    public void setScheduledRequestCount(int scheduledRequestCount) {
        this.scheduledRequestCount = scheduledRequestCount;
    }

    public double getScheduledRequestAmount() {
        return scheduledRequestAmount;
    }

    public void setScheduledRequestAmount(double scheduledRequestAmount) {
        this.scheduledRequestAmount = scheduledRequestAmount;
    }

    public int getJobsCount() {
        return jobsCount;
    }

    public void setJobsCount(int jobsCount) {
        this.jobsCount = jobsCount;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobStats)) return false;

        JobStats jobStats = (JobStats) o;

        // The scalar fields are compared first; the arrays, compared element by element with
        // Arrays.equals, come last.
        if (getScheduledRequestCount() != jobStats.getScheduledRequestCount()) return false;
        if (Double.compare(jobStats.getScheduledRequestAmount(), getScheduledRequestAmount()) != 0)
            return false;
        if (getJobsCount() != jobStats.getJobsCount()) return false;
        if (getStatus() != null ? !getStatus().equals(jobStats.getStatus()) : jobStats.getStatus() != null)
            return false;
        if (!Arrays.equals(getAmountKeys(), jobStats.getAmountKeys())) return false;
        return Arrays.equals(getAmountValues(), jobStats.getAmountValues());

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = getStatus() != null ? getStatus().hashCode() : 0;
        // Arrays.hashCode hashes by content, matching Arrays.equals above; an empty array hashes
        // to 1.
        result = 31 * result + Arrays.hashCode(getAmountKeys());
        result = 31 * result + Arrays.hashCode(getAmountValues());
        result = 31 * result + getScheduledRequestCount();
        temp = Double.doubleToLongBits(getScheduledRequestAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getJobsCount();
        return result;
    }
}
