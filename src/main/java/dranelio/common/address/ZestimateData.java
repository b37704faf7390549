package dranelio.common.address;

/**
 * Property facts shown in the banner: the estimate (amount, or its high/low bounds) and the
 * house details, each as display text.
 */
public class ZestimateData {
    private String amount;
    private String highEstimate;
    private String lowEstimate;
    private String yearBuilt;
    private String bedrooms;
    private String bathrooms;
    private String houseSize;

    public String getAmount() {
        return amount;
    }

    public String getHighEstimate() {
        return highEstimate;
    }

    public String getLowEstimate() {
        return lowEstimate;
    }

    public String getYearBuilt() {
        return yearBuilt;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getHouseSize() {
        return houseSize;
    }
}
