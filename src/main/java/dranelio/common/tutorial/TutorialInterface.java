package dranelio.common.tutorial;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Implemented by the activity hosting {@link TutorialFragment}: the buttons, the page changes and
 * the pages themselves.
 */
public interface TutorialInterface {
    void login();

    void signUp();

    void slidesTutorialSliderTo(int index);

    List<Fragment> getTutorialImageFragments();
}
