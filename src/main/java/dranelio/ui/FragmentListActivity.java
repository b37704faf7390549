/*
 * Base screen that subclasses fill by adding fragments to fixed containers: a top activity layout,
 * a scrollable list, a bottom list, a centre layout and a pager. onCreate binds these containers
 * from the layout that getViewLayout returns, and onStart calls the subclass's drawActivity on the
 * first start or when the header fragment is gone. The add methods commit each fragment at once. A
 * shared activityIsAlive flag gates fragment adds, back handling, the child search in findFragment
 * and UI-thread runnables; it turns false in onSaveInstanceState and onDestroy and true again in
 * onStart.
 */
package dranelio.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.clans.fab.FloatingActionButton;

import dranelio.ui.helper.MixPanelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Create a view layout which stays static but can host multiple layouts and views.
 */

public abstract class FragmentListActivity extends AppCompatActivity {

    /**
     * Each container is null when the layout lacks its id; the remove methods and the centre and
     * pager add methods check for null.
     */
    public LinearLayout activityLayout;
    public LinearLayout fragmentList;
    private LinearLayout mainLayout;
    public LinearLayout bottomLinearLayout;
    public LinearLayout centerInScreenLayout;
    private NonSwipeableViewPager pager;
    private RelativeLayout spinner;
    /**
     * True from onCreate until the end of the first onStart, which forces one drawActivity per
     * creation.
     */
    private boolean createdNow;
    public ScrollView scrollView;

    /**
     * Height difference of the last keyboard opening that triggered a scroll; 0 while the keyboard
     * counts as closed.
     */
    private int scrolledToHeight = 0;
    /**
     * Checked before fragment transactions, so none is attempted after onSaveInstanceState or
     * onDestroy until the next onStart.
     */
    private boolean activityIsAlive = true;
    private FloatingActionButton floatingActionsButtonView;

    /**
     * Number of pixels by which the root view may exceed the content view before the difference
     * counts as an open keyboard.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;

    public static final String HEADER_TAG = "FragmentListActivityHeaderTag";

    /**
     * Distinct request codes, so a single permission-result callback can tell the requests apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 3;
    public static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 4;

    /**
     * Subclasses may return another layout, but it must contain the ids that onCreate looks up for
     * the methods they use.
     */
    public int getViewLayout() {

        return R.layout.activity_fragment_list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass gets an empty Bundle instead of savedInstanceState, so it has no saved
        // fragments to restore, and drawActivity builds the screen again.
        super.onCreate(new Bundle());

        setContentView(getViewLayout());

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        activityLayout = (LinearLayout) findViewById(R.id.activity_layout);
        fragmentList = (LinearLayout) findViewById(R.id.fragment_scrollable_list_layout);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_linear_layout);
        scrollView = (ScrollView) findViewById(R.id.fragment_scrollable_list);
        centerInScreenLayout = (LinearLayout) findViewById(R.id.center_in_screen_layout);
        spinner = (RelativeLayout) findViewById(R.id.spinner_layout);

        if (null != spinner) {
            spinner.setVisibility(View.GONE);
        }

        floatingActionsButtonView = (FloatingActionButton) findViewById(R.id.fab_add_button);
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        createdNow = true;
    }

    /*
    * Draws the activity when it has just been created, or again when the header fragment
    * is no longer found after coming back to the foreground.
    */
    @Override
    protected void onStart() {
        super.onStart();
        activityIsAlive = true;

        // On later starts the screen is redrawn only if findFragment(HEADER_TAG) returns null;
        // while the header exists, the fragments already added are kept and none is added twice.
        if (createdNow || findFragment(HEADER_TAG) == null) {
            drawActivity();
        }

        if (hasFloatingActionButton()) {
            setUpFloatingActionButton();
        }

        // Cleared after the first start, so later starts rely on the header check alone.
        createdNow = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        // The activity is marked dead first, so runnables and fragment adds that arrive during
        // teardown are skipped.
        activityIsAlive = false;

        MixPanelUtils.pushAllQueuedEvents(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only the flag changes here, so fragment adds and hideSpinner are skipped from this point
        // until the next onStart.
        activityIsAlive = false;
    }


    public void setMainLayoutBackgroundColor(int color) {
        mainLayout.setBackgroundColor(color);
    }

    public void showSpinner() {
        // The spinner layout must exist here. Its touch listener consumes every touch, so the
        // views underneath can't be used while it is showing.
        spinner.setVisibility(View.VISIBLE);

        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void hideSpinner() {
        // The work is posted to the UI thread, so background callers can use this method; once the
        // activity is no longer alive, the spinner is left as it is.
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.GONE);
                spinner.setOnTouchListener(null);
            }
        });
    }

    /**
     * If the fragment is instance of a HeaderToolbarFragment then use our static HEADER_TAG
     * Allows us to call findHeaderFragment to automatically call findFragment(HEADER_TAG) which will return it
     */
    public void addFragmentToActivity(final Fragment fragment) {

        if (fragment instanceof HeaderToolbarFragment) {
            addFragmentToActivity(fragment, HEADER_TAG);
        } else {
            addFragmentToActivity(fragment, null);
        }
    }

    public void addFragmentToActivity(final Fragment fragment, final String tag) {
        if (isActivityAlive()) {
            // With a null or empty tag the fragment is added untagged, and findFragment cannot
            // locate it.
            if (null != tag && tag.length() != 0) {
                addFragmentToView(activityLayout.getId(), fragment, tag);
            } else {
                addFragmentToView(activityLayout.getId(), fragment);
            }
        }
    }

    public HeaderToolbarFragment findHeaderFragment() {
        // Throws ClassCastException if a fragment other than a HeaderToolbarFragment was added
        // under HEADER_TAG.
        return (HeaderToolbarFragment) findFragment(HEADER_TAG);
    }

    /**
     * Finds a fragment by tag in this activity; if none is found, searches the child fragment
     * managers of the activity's fragments and prefers a visible match over the first one found.
     */
    public Fragment findFragment(final String fragmentTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        // The child search goes only one level deep and runs only while the activity is alive.
        if (fragment == null && isActivityAlive()) {
            List<Fragment> fragmentsDoesParentContainer = new ArrayList<>();
            List<Fragment> allChildFragments = getSupportFragmentManager().getFragments();
            if (null != allChildFragments && !allChildFragments.isEmpty()) {
                for (Fragment childFragment: allChildFragments) {
                    if (null != childFragment) {
                        Fragment fragmentWithTag = childFragment.getChildFragmentManager().findFragmentByTag(fragmentTag);
                        if (null != fragmentWithTag) {
                            fragmentsDoesParentContainer.add(fragmentWithTag);
                        }
                    }
                }
            }
            if (fragmentsDoesParentContainer.size() > 0) {
                fragment = fragmentsDoesParentContainer.get(0);
            }
            // Each visible match overwrites the one before it, so among several visible matches
            // the last wins. With matches A (hidden) and B (visible) the result is B; with both
            // hidden it is A.
            for (Fragment doesParentFragmentContainer : fragmentsDoesParentContainer) {
                if (doesParentFragmentContainer.isVisible()) {
                    fragment = doesParentFragmentContainer;
                }
            }
        }
        return fragment;
    }

    public void addFragmentToPagerScrollableList(Fragment fragment) {
        // Looks only inside the pager's current child views; if none has that id, the fragment is
        // not added.
        LinearLayout pagerFragmentListLayout = (LinearLayout) pager.findViewById(R.id.fragment_scrollable_list_layout);
        if (null != pagerFragmentListLayout) {
            addFragmentToView(pagerFragmentListLayout.getId(), fragment);
        }
    }

    public void addFragmentToScrollableList(final Fragment fragment) {
        addFragmentToView(fragmentList.getId(), fragment);
    }

    public void addFragmentToScrollableList(final Fragment fragment, final String tag) {
        addFragmentToView(fragmentList.getId(), fragment, tag);
    }

    public void addFragmentToBottomList(final Fragment fragment) {
        if (null != fragment) {
            addFragmentToView(bottomLinearLayout.getId(), fragment);
        }
    }

    public void addFragmentToBottomList(final Fragment fragment, final String tag) {
        addFragmentToView(bottomLinearLayout.getId(), fragment, tag);
    }

    public void addFragmentToCenterLayout(final Fragment fragment) {
        if (null != fragment && null != centerInScreenLayout) {
            addFragmentToView(centerInScreenLayout.getId(), fragment);
        }
    }

    public void addFragmentToCenterLayout(final Fragment fragment, final String tag) {
        if (null != fragment && null != centerInScreenLayout) {
            addFragmentToView(centerInScreenLayout.getId(), fragment, tag);
        }
    }

    public void addFragmentToPager(final Fragment fragment) {
        if (null != fragment && null != pager) {
            addFragmentToView(pager.getId(), fragment);
        }
    }

    public void addFragmentToPager(final Fragment fragment, final String tag) {
        if (null != fragment && null != pager) {
            addFragmentToView(pager.getId(), fragment, tag);
        }
    }

    public void removeAllViewsFromActivity() {
        if (null != activityLayout) {
            // Only views are removed. The fragments stay registered with the fragment manager, so
            // findFragment still returns them, including the header that decides redraws in
            // onStart.
            activityLayout.removeAllViews();
        }
    }

    public void removeAllViewsFromScrollableList() {
        if (null != fragmentList) {
            fragmentList.removeAllViews();
        }
    }

    public void removeAllViewsFromBottomList() {
        if (null != bottomLinearLayout) {
            bottomLinearLayout.removeAllViews();
        }
    }

    public void removeAllViewsFromCenterLayout() {
        if (null != centerInScreenLayout) {
            centerInScreenLayout.removeAllViews();
        }
    }

    public void removeAllViewsFromPager() {
        if (null != pager) {
            pager.removeAllViews();
        }
    }

    public void removeAllViewsFromPagerScrollableList() {
        LinearLayout pagerFragmentListLayout;
        if (null != pager) {
            pagerFragmentListLayout = (LinearLayout) pager.findViewById(R.id.fragment_scrollable_list_layout);
            if (null != pagerFragmentListLayout) {
                pagerFragmentListLayout.removeAllViews();
            }
        }
    }

    public void setBackgroundColorForBottomList(int color) {
        bottomLinearLayout.setBackgroundColor(color);
    }

    /**
     * Subclasses return true to have onStart show and wire up the floating action button.
     */
    public boolean hasFloatingActionButton() {
        return false;
    }

    /**
     * Called from onStart to add the screen's fragments through the add methods.
     */
    protected abstract void drawActivity();

    @Override
    public void onBackPressed() {
        // Ignored once the activity is not alive. An IllegalStateException from the fragment
        // manager is caught, and the press is then dropped.
        if (isActivityAlive()) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes straight to super.onBackPressed, without the alive check or
        // the catch above.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusView = getCurrentFocus();
        // When nothing has focus there is no window token, so there is no keyboard to hide.
        if (null == currentFocusView) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void scrollToBottom() {
        if (null != scrollView) {
            // The scroll is posted so it runs after the pending layout pass, when the new height
            // is known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    public void setupListenerToScrollViewOnKeyboardUp() {
        // Each call registers another listener.
        final View activityRootView = findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A keyboard that resizes the content makes this difference grow. For
                        // example, 1920 minus 1100 gives 820, which is above 200 and not yet
                        // scrolled for, so the list scrolls and 820 is stored. Later layout passes
                        // at 820 do nothing, and once the difference drops below 200 the stored
                        // value resets to 0. A difference of exactly 200 changes nothing.
                        int heightDiff =
                                activityRootView.getRootView().getHeight() -
                                activityRootView.getHeight();
                        if (heightDiff > KEYBOARD_HEIGHT_THRESHOLD &&
                                heightDiff != scrolledToHeight) {
                            scrolledToHeight = heightDiff;
                            scrollToBottom();
                        } else if (heightDiff < KEYBOARD_HEIGHT_THRESHOLD) {
                            scrolledToHeight = 0;
                        }
                    }
                }
        );
    }

    public void runOnUiThreadIfActivityIsAlive(final Runnable runnable) {
        if (isActivityAlive()) {
            // Runs on the UI thread, or at once if already on it; skipped when the activity is not
            // alive.
            super.runOnUiThread(runnable);
        }
    }

    public void addFragmentToView(final int linearLayoutId, final Fragment fragment) {
        if (isActivityAlive()) {
            try {
                // The commit allows state loss and is executed at once, so the fragment's view is
                // in the container when this returns. If the fragment manager throws
                // IllegalStateException, the fragment is not added and the caller is not told.
                getSupportFragmentManager().beginTransaction().add(linearLayoutId, fragment).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e){
            }
        }
    }

    public void addFragmentToView(final int linearLayoutId, final Fragment fragment, final String tag) {
        if (isActivityAlive()) {
            try {
                getSupportFragmentManager().beginTransaction().add(linearLayoutId, fragment, tag).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e){
            }
        }
    }

    public boolean isActivityAlive() {
        return activityIsAlive;
    }

    protected boolean isPermissionGranted(int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted;
        // otherwise every entry must be PERMISSION_GRANTED.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void onFloatingActionButtonClicked() {}

    public void setUpFloatingActionButton() {
        // Requires the fab_add_button view; it becomes visible and clickable only here.
        floatingActionsButtonView.setColorNormalResId(R.color.floating_action_normal_green);
        floatingActionsButtonView.setColorPressedResId(R.color.floating_action_pressed_green);
        floatingActionsButtonView.setVisibility(View.VISIBLE);
        floatingActionsButtonView.setClickable(true);

        floatingActionsButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatingActionButtonClicked();
            }
        });
    }
}
