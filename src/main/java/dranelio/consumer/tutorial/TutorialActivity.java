/*
 * Shows the tutorial screen. The layout is inflated once in onCreate, and the page indicator and
 * the two buttons are looked up and styled in the consumer button color each time the fragments
 * resume. It answers the TutorialInterface callbacks: it supplies five image fragments in a fixed
 * order, opens the sign-up or login screen on request, and reports each slide change to the
 * analytics reporting service. Back sends the whole task to the background instead of finishing
 * the activity.
 */
package dranelio.consumer.tutorial;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.tutorial.TutorialImageFragment;
import dranelio.common.tutorial.TutorialInterface;
import dranelio.consumer.R;
import dranelio.consumer.user.login.LoginActivity;
import dranelio.consumer.user.signup.SignUpActivity;

import java.util.List;
import java.util.Vector;

public class TutorialActivity extends FragmentActivity implements TutorialInterface {
    private CirclePageIndicator pagerIndicator;
    private Button logInButton;
    private Button signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tutorial);
    }

    @Override
    protected void onResumeFragments(){
        super.onResumeFragments();
        // Lookup and styling run here rather than in onCreate, so they repeat on every resume. The
        // ids must exist in activity_tutorial, or findViewById returns null and the setters below
        // throw.
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        logInButton = (Button) findViewById(R.id.log_in_button);
        signUpButton = (Button) findViewById(R.id.sign_up_button);

        //Set the text colors of all the elements we have; the background uses a custom drawable
        logInButton.setTextColor(getResources().getColor(R.color.consumer_button_background));

        // A pressed button shows the consumer button color, and an enabled button that is not
        // pressed shows white. States are matched in order, so a button that is both pressed and
        // enabled takes the first entry.
        ColorStateList signUpButtonTextColors = new ColorStateList (
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        getResources().getColor(R.color.consumer_button_background),
                        Color.WHITE
                });
        signUpButton.setTextColor(signUpButtonTextColors);
        signUpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_green_fill_selector));

        pagerIndicator.setFillColor(getResources().getColor(R.color.consumer_button_background));
    }

    /**
     * Passing true moves the task even when this activity is not its root. The activity is not
     * finished, so bringing the task back shows the tutorial again.
     */
    @Override
    public void onBackPressed() {
        //Make tutorial activity the equivalent of the home button
        moveTaskToBack(true);
    }

    @Override
    public List<Fragment> getTutorialImageFragments() {
        // Every call builds new fragment instances, so callers get a fresh list each time, ordered
        // tutorial1 through tutorial5.
        Fragment tutorial1Fragment = TutorialImageFragment.newInstance(R.drawable.tutorial1, 0);
        Fragment tutorial2Fragment = TutorialImageFragment.newInstance(R.drawable.tutorial2, 0);
        Fragment tutorial3Fragment = TutorialImageFragment.newInstance(R.drawable.tutorial3, 0);
        Fragment tutorial4Fragment = TutorialImageFragment.newInstance(R.drawable.tutorial4, 0);
        Fragment tutorial5Fragment = TutorialImageFragment.newInstance(R.drawable.tutorial5, 0);

        List<Fragment> tutorialImageFragments = new Vector<>();
        tutorialImageFragments.add(tutorial1Fragment);
        tutorialImageFragments.add(tutorial2Fragment);
        tutorialImageFragments.add(tutorial3Fragment);
        tutorialImageFragments.add(tutorial4Fragment);
        tutorialImageFragments.add(tutorial5Fragment);

        return tutorialImageFragments;
    }

    @Override
    public void signUp() {
        // The tutorial is not finished when sign-up starts, so backing out of sign-up returns
        // here; login below behaves the same way.
        Intent signUpActivity = new Intent(this, SignUpActivity.class);
        startActivity(signUpActivity);
    }

    @Override
    public void login() {
        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
    }

    /**
     * Capture when page indices are selected.
     *
     * @param index
     */
    @Override
    public void slidesTutorialSliderTo(int index) {
        // The analytics service is fetched from ServiceFactory on each slide change rather than
        // kept in a field, and the index is passed on unchanged.
        ServiceFactory.getAnalyticsReportingService(this).slidesTutorialSliderTo(index);
    }
}
