/*
 * Shows the sign-up screen: a header with a back button above a list holding one
 * StandAloneSignupFragment, which carries the whole form and its requests. The window asks for the
 * soft keyboard on every resume, and back just finishes this activity.
 */
package dranelio.consumer.user.signup;

import android.view.WindowManager;

import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.ui.HeaderToolbarFragment;

public class SignUpActivity extends ConFragmentListActivity {

    @Override
    protected void drawActivity() {
        removeAllViewsFromActivity();
        Boolean showBackButton = true;
        addFragmentToActivity(HeaderToolbarFragment.newInstance(showBackButton, getResources().getString(R.string.sign_up_header)), "FragmentListActivityHeaderTag");

        removeAllViewsFromScrollableList();
        addFragmentToScrollableList(new StandAloneSignupFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
