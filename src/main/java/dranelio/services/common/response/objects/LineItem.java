package dranelio.services.common.response.objects;

/**
 * One charge of a job. kind is "labor", "materials", "fixed discount", "percent discount",
 * "fixed gratuity" or "tax"; amounts are dollars (a percent discount's unit price is the percent).
 * An id of 0 means the item is not stored yet.
 */
public class LineItem {
    private int id;
    private String kind;
    private String name;
    private boolean taxable;
    private double quantity;
    private double unitPrice;
    private double amount;

    public LineItem() {
    }

    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
