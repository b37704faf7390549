/*
 * Fragment that turns its own inflated toolbar into the host activity's support action bar and
 * hangs a navigation drawer on it. Its arguments choose between a logo and a text title. The
 * drawer's header shows the logged-in user's name and email, with entries for credits, support and
 * logout, plus two disabled rows for the app and OS versions. The host must be an
 * AppCompatActivity, and logout also casts it to FragmentListActivity. onCreateView fills every
 * field, so getToolbar and setTitle rely on it having run first.
 */
package dranelio.consumer.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.profile.SupportsActivity;
import dranelio.consumer.tutorial.TutorialActivity;
import dranelio.consumer.user.credits.CreditsActivity;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.OkAlert;

public class ConHeaderToolbarWithDrawerFragment extends Fragment {

    /**
     * Argument key for the title text used when the logo is off.
     */
    public static final String KEY_STRING_HEADER_TEXT = "keyStringHeaderText";
    private static final String KEY_BOOLEAN_USE_LOGO = "keyBooleanUseLogo";

    private View headerLayout;
    private Toolbar toolbar;
    private ImageView imageView;
    private ActionBar actionBar;
    private AppCompatActivity activity;
    private AccountHeader headerResult;
    private ProfileDrawerItem profileDrawerItem;
    private Drawer drawer;
    private ConsumerUser user;

    /**
     * A null headerText leaves the key unset, so setupHeaderText later reads null and sets a null
     * title.
     */
    public static ConHeaderToolbarWithDrawerFragment newInstance(boolean useLogo, String headerText) {
        ConHeaderToolbarWithDrawerFragment fragment = new ConHeaderToolbarWithDrawerFragment();
        Bundle bundle = new Bundle();
        if (headerText != null) {
            bundle.putString(KEY_STRING_HEADER_TEXT, headerText);
        }
        bundle.putBoolean(KEY_BOOLEAN_USE_LOGO, useLogo);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        headerLayout = inflater.inflate(R.layout.fragment_header_toolbar_layout, container, false);
        toolbar = (Toolbar) headerLayout.findViewById(R.id.toolbar);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        activity = ((AppCompatActivity) getActivity());
        // Must run before getSupportActionBar so that the action bar returned wraps this toolbar.
        activity.setSupportActionBar(toolbar);

        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Read once here; the drawer header uses this user's name and email.
        user = ServiceFactory.getConsumerUserService(activity).getConsumerUser();

        if (getArguments().getBoolean(KEY_BOOLEAN_USE_LOGO)) {
            setupHeaderLogo();
        } else {
            setupHeaderText();
        }

        setupDrawer();

        return headerLayout;
    }

    private void setupHeaderLogo() {

        actionBar.setLogo(R.drawable.header_logo_pro);
        // An empty title leaves the logo as the only header content.
        actionBar.setTitle("");
    }

    private void setupHeaderText() {

        String text = getArguments().getString(KEY_STRING_HEADER_TEXT);
        actionBar.setTitle(text);
    }

    private static final String ADMIN = "Admin";

    private void setupDrawer() {

        // Built from the "version" string resource, a space and the configured app version.
        String versionName = getResources().getString(R.string.version) + " " + EnvironmentConfig.getInstance().getAppVersion();
        String osVersion = "OS Version " + Build.VERSION.RELEASE;

        // Disabled items are shown in light gray and do not respond to clicks; they only display
        // information.
        SecondaryDrawerItem version = new SecondaryDrawerItem().withName(versionName).withDisabledTextColorRes(R.color.light_gray).withEnabled(false);
        SecondaryDrawerItem OSVersion = new SecondaryDrawerItem().withName(osVersion).withDisabledTextColorRes(R.color.light_gray).withEnabled(false);
        PrimaryDrawerItem creditsDrawerItem = new PrimaryDrawerItem().withName(R.string.credits_and_invite_codes).withTextColorRes(R.color.text_color).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                Intent intent = new Intent(activity, CreditsActivity.class);
                activity.startActivity(intent);
                // Returning true tells the drawer this listener handled the click.
                return true;
            }
        });
        PrimaryDrawerItem supportDrawerItem = new PrimaryDrawerItem().withName(R.string.support).withTextColorRes(R.color.text_color).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                Intent intent = new Intent(activity, SupportsActivity.class);
                activity.startActivity(intent);
                return true;
            }
        });

        PrimaryDrawerItem logoutDrawerItem = new PrimaryDrawerItem().withName(R.string.logout_title).withTextColorRes(R.color.text_color).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                // The user is logged out only after confirming in this dialog; cancelling leaves
                // everything as it was.
                OkAlert.showWithCancel(activity, activity.getString(R.string.logout_title), activity.getString(R.string.logout_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order: end the session, clear the bottom navigation's notification
                        // count, then start the tutorial screen.
                        ServiceFactory.getConsumerUserService(activity).logOut();
                        Intent intent = new Intent(activity, TutorialActivity.class);
                        BottomNavigationFragment.clearNotificationsCount((FragmentListActivity)activity);
                        // CLEAR_TOP with NEW_TASK removes any activities above an existing
                        // tutorial screen, so Back does not return to signed-in screens.
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });

                return true;
            }
        });

        // The selection list is off, so the header shows only the single user's lines, the first
        // being "First Last". The drawer below uses the toolbar for its toggle, and -1 means no
        // item starts selected.
        headerResult = new AccountHeaderBuilder()
                .withActivity(activity)
                .withHeaderBackground(R.drawable.flyout_background)
                .withSelectionFirstLine(user.getFirstName() + " " + user.getLastName())
                .withSelectionSecondLine(user.getEmail())
                .withSelectionListEnabled(false)
                .build();

        //create the drawer and remember the `Drawer` result object
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withSelectedItem(-1)
                .withDisplayBelowStatusBar(true)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withAccountHeader(headerResult)
                .addDrawerItems(creditsDrawerItem, supportDrawerItem, logoutDrawerItem, version, OSVersion)
                .build();
    }

    /**
     * Null until onCreateView has run.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Clears any logo so the title text replaces it; actionBar is only set once onCreateView has
     * run.
     */
    public void setTitle(String title) {
        actionBar.setLogo(null);
        actionBar.setTitle(title);
    }

}
