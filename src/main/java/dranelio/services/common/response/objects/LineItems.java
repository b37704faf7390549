/*
 * Holds a list of priced line items with a tax setting and debit transactions, and derives the
 * money figures from them. Each item is classed by its kind string: labor and materials form the
 * subtotal, fixed and percent discounts reduce it, fixed gratuity adds a tip, and only taxable
 * labor and materials, after their share of the discount, are taxed at the Tax rate. Every figure
 * is recomputed from the list on each call, so edits show at once.
 */
package dranelio.services.common.response.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineItems extends AbstractResponseObject {
    /**
     * The totals methods return zero for a null list and getLineItems replaces null with an empty
     * list; the per-kind getters and the add, remove and convert methods use the list as it is.
     */
    private List<LineItem> lineItems;
    private Tax tax = new Tax();
    private List<DebitTransaction> debitTransactions = new ArrayList<>();

    public LineItems() {
        lineItems = new ArrayList<>();
    }

    public LineItems(List<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public LineItem[] getLineItems() {
        if (lineItems == null) {
            lineItems = new ArrayList<>();
        }
        // Returns a new array on each call, so changing it does not change the stored list.
        return lineItems.toArray(new LineItem[0]);
    }

    public void setLineItems(LineItem[] lineItems) {
        // Arrays.asList gives a fixed-size list backed by the given array, so element changes
        // through either show in both.
        this.lineItems = Arrays.asList(lineItems);
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public void setLineItems(List<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public List<DebitTransaction> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(List<DebitTransaction> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    /**
     * Example: subtotal 100, tax 8, tip 5, fixed discount 10 and percent discount 0 give 103.
     */
    public double getTotalAmount() {
        double taxAmount = getTaxAmount();
        double subtotalAmount = getSubTotalAmount();
        double tipAmount = getTipAmount();
        double fixedDiscount = getFixedDiscountAmount();
        double percentDiscount = getPercentDiscountAmount();

        return subtotalAmount + taxAmount + tipAmount - fixedDiscount - percentDiscount;
    }

    public double getTaxAmount() {
        // When the Tax says not taxable the result is 0, whatever the items are.
        if (!tax.isTaxable()) {
            return 0d;
        }
        double taxableAmount = getTaxableAmount();
        // Multiplying by rate*100 and then dividing by 100 leaves taxableAmount times rate,
        // rounded to a whole number: 270 at rate 0.08 is 21.6, giving 22.
        return Math.round(taxableAmount * (tax.getTax().getRate() * 100.0) / 100.0);
    }

    public String getTaxDescription() {
        return tax.getTax().getName();
    }

    public double getTaxPercent() {
        // Gives the rate as a percent with up to three decimals: 0.0825 becomes 8250 after scaling
        // and rounding, then 8.25.
        return Math.round(tax.getTax().getRate() * 100000.0) / 1000.0;
    }

    public double getDebitAmount() {
        double debitAmount = 0d;
        for (DebitTransaction transaction : debitTransactions) {
            // Each transaction amount is divided by 100 before summing, so amounts of 1250 and 250
            // give 15.0.
            debitAmount += (transaction.getAmount() / 100.0);
        }
        return debitAmount;
    }

    /**
     * Gives the part of the fixed discount that falls on taxable items, in proportion to their
     * share of the subtotal: taxable 300, non-taxable 100 and a fixed discount of 40 give 40/400 =
     * 0.1, times 300 = 30.
     */
    private double getDiscountAsAppliedOnTaxableAmount() {
        double nonTaxableAmount = 0d;

        nonTaxableAmount += getNonTaxableLaborAmount();
        nonTaxableAmount += getNonTaxableMaterialAmount();

        double taxableAmount = 0d;

        taxableAmount += getTaxableLaborAmount();
        taxableAmount += getTaxableMaterialAmount();

        double subTotal = nonTaxableAmount + taxableAmount;

        // A subtotal of zero or less returns 0, which also keeps the division by the subtotal from
        // running.
        if (subTotal > 0) {
            double fixedDiscount = getFixedDiscountAmount();
            double fixedDiscountPercent = fixedDiscount / subTotal;

            return Math.round(fixedDiscountPercent * taxableAmount);
        }

        return 0.0d;
    }

    private double getTaxableAmount() {
        double taxableAmount = 0d;
        taxableAmount += getTaxableLaborAmount();
        taxableAmount += getTaxableMaterialAmount();

        // A percent discount takes priority: when one is present, the fixed discount is not taken
        // off the taxable amount. With taxable 300 and a 10 percent item, 30 is subtracted,
        // leaving 270.
        if (getPercentDiscountAmount() > 0.0d) {
            taxableAmount -= (getPercentDiscountPercentage() / 100.0) * taxableAmount;
        } else {
            taxableAmount -= getDiscountAsAppliedOnTaxableAmount();
        }

        return taxableAmount;
    }

    private double getNonTaxableMaterialAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double materialAmount = 0d;
        for (LineItem lineItem : lineItems) {
            // Each of these four sums counts only items whose kind matches exactly, case included,
            // and adds their amount; together they split labor and materials into taxable and
            // non-taxable parts.
            if ("materials".equals(lineItem.getKind()) && !lineItem.isTaxable()) {
                materialAmount += lineItem.getAmount();
            }
        }
        return materialAmount;
    }

    private double getNonTaxableLaborAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double laborAmount = 0d;
        for (LineItem lineItem : lineItems) {
            if ("labor".equals(lineItem.getKind()) && !lineItem.isTaxable()) {
                laborAmount += lineItem.getAmount();
            }
        }
        return laborAmount;
    }

    public double getTaxableLaborAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double laborAmount = 0d;
        for (LineItem lineItem : lineItems) {
            if ("labor".equals(lineItem.getKind()) && lineItem.isTaxable()) {
                laborAmount += lineItem.getAmount();
            }
        }
        return laborAmount;
    }

    public double getTaxableMaterialAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double materialAmount = 0d;
        for (LineItem lineItem : lineItems) {
            if ("materials".equals(lineItem.getKind()) && lineItem.isTaxable()) {
                materialAmount += lineItem.getAmount();
            }
        }
        return materialAmount;
    }

    public double getSubTotalAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double subTotalAmount = 0d;
        for (LineItem lineItem : lineItems) {
            // Any other kind, such as discounts, gratuity or tax, is left out of the subtotal.
            if ("materials".equals(lineItem.getKind()) || "labor".equals(lineItem.getKind())) {
                subTotalAmount += lineItem.getAmount();
            }
        }
        return subTotalAmount;
    }

    public double getFixedDiscountAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double fixedDiscountAmount = 0d;
        for (LineItem lineItem : lineItems) {
            if ("fixed discount".equals(lineItem.getKind())) {
                // Sums unit price, not amount, for each fixed discount item.
                fixedDiscountAmount += lineItem.getUnitPrice();
            }
        }
        return fixedDiscountAmount;
    }

    public double getPercentDiscountPercentage() {
        if (lineItems == null) {
            return 0.0d;
        }
        for (LineItem lineItem : lineItems) {
            // Only the first percent discount item is read here, while getPercentDiscountAmount
            // adds up every one.
            if ("percent discount".equals(lineItem.getKind())) {
                return lineItem.getUnitPrice();
            }
        }
        return 0.0d;
    }

    public double getPercentDiscountAmount() {
        if (lineItems == null) {
            return 0.0d;
        }
        double percentDiscountAmount = 0d;
        for (LineItem lineItem : lineItems) {
            if ("percent discount".equals(lineItem.getKind())) {
                double discountPercentage = lineItem.getUnitPrice() / 100.0;
                // Each percent item applies to the full subtotal, not to what remains after other
                // discounts: 10 and 5 percent on 200 give 20 + 10 = 30.
                percentDiscountAmount += (discountPercentage * getSubTotalAmount());
            }
        }
        // Rounds to two decimals, so 12.3456 becomes 12.35.
        return Math.round(percentDiscountAmount * 100.0) / 100.0;
    }

    public double getTipAmount() {
        double tipAmount = 0d;
        if (lineItems != null) {
            for (LineItem lineItem : lineItems) {
                // The tip adds each fixed gratuity item's amount and goes into the total without
                // being discounted or taxed.
                if ("fixed gratuity".equals(lineItem.getKind())) {
                    tipAmount += lineItem.getAmount();
                }
            }
        }
        return tipAmount;
    }

    public String getFirstLineItemName() {
        if (lineItems == null) {
            return "";
        }

        for (LineItem lineItem : lineItems) {
            // Returns the name of the first labor or materials item in list order, or the empty
            // string when there is none.
            if ("labor".equals(lineItem.getKind()) || "materials".equals(lineItem.getKind())) {
                return lineItem.getName();
            }
        }

        return "";
    }

    public List<LineItem> getLaborLineItems() {
        List<LineItem> laborLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if ("labor".equals(lineItem.getKind())) {
                laborLineItems.add(lineItem);
            }
        }
        return laborLineItems;
    }

    public List<LineItem> getMaterialLineItems() {
        List<LineItem> materialLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if ("materials".equals(lineItem.getKind())) {
                materialLineItems.add(lineItem);
            }
        }
        return materialLineItems;
    }

    public List<LineItem> getDiscountLineItems() {
        List<LineItem> discountLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if ("fixed discount".equals(lineItem.getKind()) || "percent discount".equals(lineItem.getKind())) {
                discountLineItems.add(lineItem);
            }
        }
        return discountLineItems;
    }

    public List<LineItem> getTaxLineItems() {
        List<LineItem> taxLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            // Items of kind tax are only listed here; getTaxAmount ignores them and works from the
            // Tax rate.
            if ("tax".equals(lineItem.getKind())) {
                taxLineItems.add(lineItem);
            }
        }
        return taxLineItems;
    }

    public List<LineItem> getFixedDiscountLineItems() {
        List<LineItem> fixedDiscountLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if ("fixed discount".equals(lineItem.getKind())) {
                fixedDiscountLineItems.add(lineItem);
            }
        }
        return fixedDiscountLineItems;
    }

    public List<LineItem> getPercentDiscountLineItems() {
        List<LineItem> percentDiscountLineItems = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if ("percent discount".equals(lineItem.getKind())) {
                percentDiscountLineItems.add(lineItem);
            }
        }
        return percentDiscountLineItems;
    }

    public void addLineItemToList(LineItem lineItem) {
        lineItems.add(lineItem);
    }

    public void removeLineItemFromList(LineItem lineItem) {
        lineItems.remove(lineItem);
    }

    public void convertLineItemsToCents() {
        for (LineItem lineItem : lineItems) {
            // Percent discount items keep their unit price, which is read as a percentage; every
            // other item has amount and unit price multiplied by 100. A second call multiplies
            // again.
            if (!"percent discount".equals(lineItem.getKind())) {
                lineItem.setAmount(lineItem.getAmount() * 100);
                lineItem.setUnitPrice(lineItem.getUnitPrice() * 100);
            }
        }
    }
}
