/*
 * Shows one line item's name, quantity, unit price and amount. newInstance packs the parcel and
 * flags into the arguments, onCreateView only inflates the layout, and onStart fills the views, so
 * they are refilled from the arguments each time the fragment starts. When pricing may not be
 * seen, the price layout and the amount are collapsed.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranelio.common.parcels.LineItemParcel;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.util.DecimalFormatUtil;
import dranelio.ui.helper.Utils;

public class LineItemPreviewFragment extends DraneLioFragment {
    public static final String LINE_ITEMS_KEY = "lineItemsKey";
    public static final String CAN_SEE_PRICING = "canSeePricing";

    private TextView descriptionText;
    private TextView quantityText;
    private TextView priceText;
    private TextView amountText;
    private LinearLayout lineItemPriceLayout;
    private TextView quantityTimesUnitPriceText;

    private static final String HAS_ARROW = "hasArrow";

    /**
     * The parcel must wrap a line item, because onStart calls getLineItem and uses the result
     * without a null check.
     */
    public static LineItemPreviewFragment newInstance(LineItemParcel lineItemsParcel, boolean hasArrow, boolean canSeePricing) {
        LineItemPreviewFragment lineItemPreviewFragment = new LineItemPreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(LINE_ITEMS_KEY, lineItemsParcel);
        arguments.putBoolean(HAS_ARROW, hasArrow);
        arguments.putBoolean(CAN_SEE_PRICING, canSeePricing);
        lineItemPreviewFragment.setArguments(arguments);
        return lineItemPreviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_line_item_preview, container, false);
    }

    /**
     * getView is non-null here because onCreateView has already returned the inflated layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        LineItemParcel lineItemParcel = getArguments().getParcelable(LINE_ITEMS_KEY);
        LineItem lineItem = lineItemParcel.getLineItem();
        descriptionText = ((TextView) getView().findViewById(R.id.line_item_description));
        descriptionText.setText(lineItem.getName());

        quantityText = (TextView) getView().findViewById(R.id.line_item_quantity);
        quantityText.setText(DecimalFormatUtil.getDecimalFormatWithoutTrailingZeroInstance().format(lineItem.getQuantity())); // format is needed as quantity can be a decimal

        priceText = (TextView) getView().findViewById(R.id.line_item_price);
        // Unit price and amount are divided by 100 before they are formatted, so the stored values
        // are a hundred times the displayed figures. The price uses the plain decimal format,
        // while the amount goes through Utils.amountDisplayString.
        priceText.setText(DecimalFormatUtil.getDecimalFormatInstance().format(lineItem.getUnitPrice() / 100));

        amountText = (TextView) getView().findViewById(R.id.line_item_amount);
        amountText.setText(Utils.amountDisplayString(lineItem.getAmount() / 100));

        // A missing flag reads as false, so pricing is hidden by default.
        boolean canSeePricing = getArguments().getBoolean(CAN_SEE_PRICING);

        lineItemPriceLayout = (LinearLayout) getView().findViewById(R.id.line_item_price_layout);

        if (!canSeePricing) { // hide the unit price and the total amount
            lineItemPriceLayout.setVisibility(View.GONE);
            amountText.setVisibility(View.GONE);
        }
    }
}
