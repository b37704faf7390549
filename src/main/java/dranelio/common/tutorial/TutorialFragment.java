/*
 * Shows the tutorial as a swipeable pager with a circle page indicator and log-in and sign-up
 * buttons. The page fragments come from the host activity when it implements TutorialInterface;
 * otherwise the pager is empty. Button clicks and page changes are forwarded to that host through
 * the same instanceof check, and are dropped when the host does not implement it.
 */
package dranelio.common.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import dranelio.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        initializePaging(rootView);
        return rootView;
    }

    private void initializePaging(final View rootView) {
        TutorialAdapter mPagerAdapter = new TutorialAdapter(getChildFragmentManager(), getTutorialImageFragments());
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive, so nearby tutorial images
        // are not rebuilt while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);

        setUpCirclePageIndicator(rootView, pager);

        ((Button)rootView.findViewById(R.id.log_in_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        ((Button)rootView.findViewById(R.id.sign_up_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    private void login() {
        if (getActivity() instanceof TutorialInterface) {
            ((TutorialInterface) getActivity()).login();
        }
    }

    private void signUp() {
        if (getActivity() instanceof TutorialInterface) {
            ((TutorialInterface) getActivity()).signUp();
        }
    }

    private void slidesTutorialSliderTo(int currentIndex) {
        if (getActivity() instanceof TutorialInterface) {
            ((TutorialInterface) getActivity()).slidesTutorialSliderTo(currentIndex);
        }
    }

    private List<Fragment> getTutorialImageFragments() {
        if (getActivity() instanceof TutorialInterface) {
            return ((TutorialInterface) getActivity()).getTutorialImageFragments();
        }
        // A host without TutorialInterface gets an empty list, which gives the adapter a count of
        // zero instead of a null list.
        return new ArrayList<Fragment>();
    }

    private void setUpCirclePageIndicator(View rootView, final ViewPager pager) {
            CirclePageIndicator mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.page_indicator);

            // setViewPager links the indicator to the pager, so page changes are heard through the
            // indicator's listener below.
            mIndicator.setViewPager(pager);
            final float density = getResources().getDisplayMetrics().density;
            mIndicator.setSnap(true);
            // 5 is in density-independent units, converted to pixels; for example, at density 2.0
            // the radius is 10 pixels.
            mIndicator.setRadius(5 * density);
            mIndicator.setFillColor(getResources().getColor(R.color.primary));

            mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Reports the pager's current item to the host so it can track which slide is
                    // showing.
                    slidesTutorialSliderTo(pager.getCurrentItem());
                }
            });
    }
}
