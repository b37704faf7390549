/*
 * Shows a pay wall screen whose whole layout is chosen by the caller: newInstance stores a layout
 * resource id in the arguments, and onCreateView inflates exactly that id.
 */
package dranelio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PayWallFragment extends DraneLioFragment {
    private static final String LAYOUT = "layout";
    /**
     * These are the layouts callers pass to newInstance; any other layout id is inflated the same
     * way.
     */
    public static final int PLAN_SELECTION_LAYOUT = R.layout.paywall_plan_selection_layout;
    public static final int PAY_LAYOUT = R.layout.paywall_pay_layout;

    public static PayWallFragment newInstance(int layout) {
        PayWallFragment payWallFragment = new PayWallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT, layout);
        payWallFragment.setArguments(bundle);
        return payWallFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }

}
