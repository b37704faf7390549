/*
 * Supplies the tutorial pager with pages from a fragment list, using the list's size as the page
 * count and its order as the page order.
 */
package dranelio.common.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 
 * Tutorial fragment adaptor
 * 
 *
 */
public class TutorialAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference as given, so later changes to the caller's list affect the pager.
     */
    private final List<Fragment> tutorialImages;

    public TutorialAdapter(FragmentManager fragmentManager, List<Fragment> tutorialImages) {
        super(fragmentManager);
        this.tutorialImages = tutorialImages;
    }

    @Override
    public int getCount() {
        return tutorialImages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tutorialImages.get(position);
    }
}
