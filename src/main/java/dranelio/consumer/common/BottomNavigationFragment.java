/*
 * Builds the app's bottom tab bar: Book and Messages always, Jobs only with full-schedule
 * permission and Account only with customers permission. Tapping a tab starts that tab's activity
 * and finishes the current one. The last tapped position is kept in the key-value store, so a new
 * bar can reselect it. The Messages badge first shows a count cached in the store, then a
 * background fetch refreshes that count and the badge.
 */
package dranelio.consumer.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.GetFactory;
import dranelio.consumer.R;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.messaging.ConMessagesPreviewActivity;
import dranelio.consumer.profile.ProfileActivity;
import dranelio.services.common.http.Routes;
import dranelio.services.common.response.objects.BadgeCount;
import dranelio.services.common.response.objects.ProPermissions;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetView;
import dranelio.services.common.store.KeyValueStore;
import dranelio.ui.FragmentListActivity;

import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class BottomNavigationFragment extends Fragment {

    /**
     * These are tab ids in the full four-tab order. The bar position differs once the jobs tab is
     * hidden; positionOf and goToActivity convert between the two.
     */
    public static int ACCOUNT = 3;
    public static int MESSAGES = 2;
    public static final int UP_COMING_JOBS = 1;
    public static final int BOOK_A_JOB = 0;
    /**
     * Passing this asks for the position stored in the key-value store instead of a fixed tab.
     */
    public static final int PREVIOUS_INDEX = -1;

    private static String SELECTED_INDEX = "selectedIndex";
    /**
     * Store key for the last selected bar position, shared by every bar instance.
     */
    private static final String PREVIOUS_SELECTED_INDEX = "bottomNavigationCurrentSelectedIndex";
    private GetPresenter<BadgeCount> badgeCountPresenter;
    private int inboxNotificationCount;
    private AHBottomNavigation bottomNavigation;
    private KeyValueStore keyValueStore;
    private View mainLayout;
    private ProPermissions permissions;
    private int previousSelectedIndex;
    /**
     * Store key for the cached unread-message count, which lets the badge appear before the fetch
     * returns.
     */
    private static final String INBOX_NOTIFICATION_COUNT = "inboxNotificationCount";

    public BottomNavigationFragment() {
    }

    /**
     * The argument is a tab id or PREVIOUS_INDEX.
     */
    public static BottomNavigationFragment newInstance(int selectedBottomNavigationItem) {
        BottomNavigationFragment fragment = new BottomNavigationFragment();
        Bundle args = new Bundle();
        args.putInt(SELECTED_INDEX, selectedBottomNavigationItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The permissions are read first, because the set of tabs and every position mapping
        // depend on them.
        permissions = ServiceFactory.getProUserService(getActivity()).getProUser().getPermissions();
        setupPresenter();

        BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
            @Override
            public void execute() {
                // An empty parameter map is sent to the badge count route.
                badgeCountPresenter.fetchObject(new HashMap<String, Object>());
            }
        });

        keyValueStore = ServiceFactory.getKeyValueStore(getActivity());
        // A tab id argument is stored as the remembered selection; -1 keeps whatever was stored
        // before.
        if (getArguments().getInt(SELECTED_INDEX) > -1) {
            keyValueStore.putInt(PREVIOUS_SELECTED_INDEX, getArguments().getInt(SELECTED_INDEX));
        }
        previousSelectedIndex = keyValueStore.getInt(PREVIOUS_SELECTED_INDEX);
        inboxNotificationCount = keyValueStore.getInt(INBOX_NOTIFICATION_COUNT);

        mainLayout = inflater.inflate(R.layout.fragment_bottom_navigation_bar, container, false);
        bottomNavigation = (AHBottomNavigation) mainLayout.findViewById(R.id.bottom_navigation);

        // All four icons are built the same way in light gray at action bar size; the bar's accent
        // and inactive colours are applied over them.
        Drawable searchIcon = MaterialDrawableBuilder.with(getActivity())
                .setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY)
                .setColor(getResources().getColor(R.color.light_gray))
                .setToActionbarSize()
                .build();

        Drawable messagesIcon = MaterialDrawableBuilder.with(getActivity())
                .setIcon(MaterialDrawableBuilder.IconValue.MESSAGE_OUTLINE)
                .setColor(getResources().getColor(R.color.light_gray))
                .setToActionbarSize()
                .build();

        Drawable jobsIcon = MaterialDrawableBuilder.with(getActivity())
                .setIcon(MaterialDrawableBuilder.IconValue.BRIEFCASE)
                .setColor(getResources().getColor(R.color.light_gray))
                .setToActionbarSize()
                .build();

        Drawable accountIcon = MaterialDrawableBuilder.with(getActivity())
                .setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_CIRCLE)
                .setColor(getResources().getColor(R.color.light_gray))
                .setToActionbarSize()
                .build();

        AHBottomNavigationItem bookAJobTab = new AHBottomNavigationItem("Book", searchIcon, getResources().getColor(R.color.white));
        AHBottomNavigationItem upComingJobsTab = new AHBottomNavigationItem("Jobs", jobsIcon, getResources().getColor(R.color.white));
        AHBottomNavigationItem messagesTabs = new AHBottomNavigationItem("Messages", messagesIcon, getResources().getColor(R.color.white));
        AHBottomNavigationItem accountTab = new AHBottomNavigationItem("Account", accountIcon, getResources().getColor(R.color.white));

        bottomNavigation.addItem(bookAJobTab);
        // Tabs are added only when permitted. A hidden jobs tab moves the later tabs one position
        // left, which positionOf and goToActivity allow for.
        if (permissions.isShowFullSchedule()) {
            bottomNavigation.addItem(upComingJobsTab);
        }
        bottomNavigation.addItem(messagesTabs);
        if (permissions.isShowCustomers()) {
            bottomNavigation.addItem(accountTab);
        }

        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#ffffff"));
        // The bar has a white background, the primary colour for the active tab and gray for the
        // others, and translation is turned off so it stays in place.
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.primary));
        bottomNavigation.setInactiveColor(Color.parseColor("#929292"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setColored(false);
        // -1 selects the stored position; any other argument is the tab to select.
        bottomNavigation.setCurrentItem(getArguments().getInt(SELECTED_INDEX) == PREVIOUS_INDEX ? previousSelectedIndex : positionOf(getArguments().getInt(SELECTED_INDEX)));

        bottomNavigation.setNotificationBackgroundColor(getResources().getColor(R.color.hc_red));
        // Only a positive cached count draws a badge, so zero leaves the tab bare.
        if (inboxNotificationCount > 0) {
            setInboxNotification(inboxNotificationCount);
        }

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // The bar position is stored before navigating, so the next bar built with
                // PREVIOUS_INDEX shows this tab.
                keyValueStore.putInt(PREVIOUS_SELECTED_INDEX, position);
                goToActivity(position);
                return true;
            }
        });

        // Position changes are ignored.
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override public void onPositionChange(int y) {
            }
        });
        return mainLayout;
    }

    /**
     * Turns a bar position back into a tab id. Without the jobs tab, positions from 1 upward shift
     * up by one, so 1 becomes Messages (2) and 2 becomes Account (3). Position 0 is always Book.
     */
    private void goToActivity(int position) {
        switch (position < UP_COMING_JOBS || permissions.isShowFullSchedule() ? position : position + 1) {
            case BOOK_A_JOB:
                goToBookAJob();
                break;
            case UP_COMING_JOBS:
                goToUpComingJob();
                break;
            case 2:
                goToMessages();
                break;
            case 3:
                goToAccount();
                break;
        }
    }

    /**
     * Each tab target is started with NEW_TASK and CLEAR_TOP and no transition animation, and then
     * the host finishes. Switching tabs therefore replaces the screen instead of stacking it.
     */
    private void goToBookAJob() {
        Intent myConsumerHomeIntent = new Intent(getActivity(), CategoriesActivity.class);
        myConsumerHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(myConsumerHomeIntent);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    private void goToUpComingJob() {
        Intent upComingJobsIntent = new Intent(getActivity(), MyJobsActivity.class);
        upComingJobsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(upComingJobsIntent);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    private void goToMessages() {
        Intent messagesActivity = new Intent(getActivity(), ConMessagesPreviewActivity.class);
        messagesActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(messagesActivity);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    private void goToAccount() {
        Intent myConsumerHomeIntent = new Intent(getActivity(), ProfileActivity.class);
        myConsumerHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(myConsumerHomeIntent);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    private void setupPresenter() {
        if (badgeCountPresenter == null) {
            // Created once per fragment and bound to the consumer badge count route.
            badgeCountPresenter = GetFactory.createPresenter(getActivity(), new GetView<BadgeCount>() {
                @Override
                public void fetchObjectSuccess(final BadgeCount badgeCount) {
                    // The result is used only while the activity exists, has window focus and is
                    // not finishing. Otherwise it is dropped, and the cached count is not updated
                    // either.
                    if (getActivity() != null && getActivity().hasWindowFocus() && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int messageCount = badgeCount.getMessages();
                                keyValueStore.putInt(INBOX_NOTIFICATION_COUNT, messageCount);
                                if (messageCount > 0) {
                                    setInboxNotification(messageCount);
                                } else {
                                    // An empty text takes down a badge drawn from the cached count.
                                    bottomNavigation.setNotification("", positionOf(MESSAGES));
                                }
                            }
                        });
                    }
                }
                // On failure, the badge keeps showing the cached count.
                @Override
                public void fetchObjectFailure(String error) {
                }
            }, Routes.CONSUMER_BADGE_COUNT, BadgeCount.class);
        }
    }

    private void setInboxNotification(int inboxNotificationCount){
        // The badge goes on the Messages tab, wherever the permitted tabs put it.
        bottomNavigation.setNotification(inboxNotificationCount+"", positionOf(MESSAGES));
    }

    /** The bar position of a tab: without the jobs tab, the later tabs sit one position left. */
    private int positionOf(int tab) {
        return tab > UP_COMING_JOBS && !permissions.isShowFullSchedule() ? tab - 1 : tab;
    }

    /**
     * Resets the cached count to zero, so the next bar built shows no badge; a bar already on
     * screen keeps its badge.
     */
    public static void clearNotificationsCount(FragmentListActivity activity) {
        ServiceFactory.getKeyValueStore(activity).putInt(INBOX_NOTIFICATION_COUNT, 0);
    }

}
