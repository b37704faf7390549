/*
 * Shows the completion screen for a finished job. showJobAndProInfo reads the current request from
 * the key-value store and passes its id, amount, display name, pro name and avatar URL to a
 * ServiceCompleteFragment. Both the toolbar home button and the back button open MyJobsActivity
 * with CLEAR_TOP, so leaving this screen always lands on the jobs list.
 */
package dranelio.consumer.job;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.ui.HeaderToolbarFragment;

public class ServiceCompleteActivity extends ConFragmentListActivity {

    /**
     * Key under which a ProJobRequestResponse must already be stored before this screen draws.
     */
    public static final String KEY_CURRENT_REQUEST = "keyCurrentRequest";
    private ServiceCompleteFragment serviceCompleteFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Keeps the soft keyboard hidden when the screen opens
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void drawActivity() {
        setupListenerToScrollViewOnKeyboardUp();
        removeAllViewsFromActivity();

        HeaderToolbarFragment headerToolbarFragment = HeaderToolbarFragment.newInstance(true, getResources().getString(R.string.service_complete));

        addFragmentToActivity(headerToolbarFragment, "FragmentListActivityHeaderTag");

        activityLayout = (LinearLayout) findViewById(R.id.activity_layout);
        // setElevation exists only from API 21, hence the version guard. Elevation 0 removes the
        // layout's shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            activityLayout.setElevation(0);
        }

        showJobAndProInfo();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(ServiceCompleteActivity.this, MyJobsActivity.class);
                // With CLEAR_TOP, an existing MyJobsActivity in the task is brought forward and
                // the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always goes to the jobs list instead of the
        // previous screen.
        Intent intent = new Intent(ServiceCompleteActivity.this, MyJobsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent);
    }

    private void showJobAndProInfo() {

        // If nothing is stored under the key, the next line dereferences null.
        ProJobRequestResponse onCompleteResponse = ServiceFactory.getKeyValueStore(this).getObject(KEY_CURRENT_REQUEST, ProJobRequestResponse.class);
        int id = onCompleteResponse.getId();
        double amount = onCompleteResponse.getAmount();
        String jobName = onCompleteResponse.getDisplayName();
        // The pro's name is first and last name joined by one space, for example "Ana" and "Ruiz"
        // give "Ana Ruiz".
        String proName = onCompleteResponse.getServicePro().getFirstName() + " " + onCompleteResponse.getServicePro().getLastName();
        String proImageUrl = onCompleteResponse.getServicePro().getAvatarUrl();


        removeAllViewsFromScrollableList();
        serviceCompleteFragment = ServiceCompleteFragment.newInstance(id, amount, jobName, proImageUrl, proName);
        addFragmentToScrollableList(serviceCompleteFragment);

    }


    @Override
    protected boolean enableRatingShowing() {
        // Returns false to switch off whatever the base class gates on this flag for this screen.
        return false;
    }
}
