/*
 * Shows the three blocking dialogs of the user eligibility view over a FragmentListActivity:
 * account required, profile incomplete and expired credit card. Each render method hands its work
 * to the activity's runOnUiThreadIfActivityIsAlive. There it builds an AlertDialog whose confirm
 * button opens the screen that deals with the problem and whose cancel button only closes the
 * dialog. Each screen it starts gets the activity's class in the "callingActivity" extra. Only the
 * profile screen is started for a result, with request code 10.
 */
package dranelio.consumer.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import dranelio.consumer.R;
import dranelio.consumer.profile.PaymentInfoActivity;
import dranelio.consumer.profile.ProfileActivity;
import dranelio.consumer.user.signup.SignUpActivity;
import dranelio.ui.FragmentListActivity;
import dranelio.ui.user.UserEligibilityView;

public class UserEligibilityViewImpl implements UserEligibilityView {

    /**
     * The one activity given to the constructor serves as dialog context, string source and origin
     * of every started screen for this object's whole life.
     */
    private FragmentListActivity activity;

    public UserEligibilityViewImpl(FragmentListActivity activity){
        this.activity = activity;
    }

    public void renderOnConfirmNotLoggedIn(){
        activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on each call, so repeated calls stack several dialogs
                // instead of reusing one.
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_account_required_title))
                        .setMessage(activity.getString(R.string.dialog_account_required_message))
                        .setPositiveButton(
                                activity.getString(R.string.dialog_account_required_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent signUpActivity = new Intent(activity, SignUpActivity.class);
                                        // Class is Serializable, so putExtra stores the activity's
                                        // runtime class, and the sign-up screen can read back
                                        // which activity class opened it.
                                        signUpActivity.putExtra("callingActivity", activity.getClass());
                                        // This is a plain startActivity, so no result comes back
                                        // to this activity from sign-up.
                                        activity.startActivity(signUpActivity);
                                    }
                                })
                        .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // The listener does nothing itself; AlertDialog dismisses the dialog
                            // after a button's listener runs, so cancel simply closes it.
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .create();
                // Touches outside do not cancel the dialog, so it closes only through one of its
                // buttons or the back key, which still cancels because the dialog stays
                // cancelable.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void renderOnConfirmMissingConsumerInfo(){
        activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_profile_incomplete_title))
                        .setMessage(activity.getString(R.string.dialog_profile_incomplete_message))
                        .setPositiveButton(
                                activity.getString(R.string.dialog_profile_incomplete_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent profileActivity = new Intent(activity, ProfileActivity.class);
                                        profileActivity.putExtra("callingActivity", activity.getClass());
                                        // Unlike the other two dialogs, this one starts its screen
                                        // for a result. The activity's onActivityResult then
                                        // receives request code 10 when the profile screen
                                        // finishes.
                                        activity.startActivityForResult(profileActivity, 10);
                                    }
                                })
                        .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    /**
     * Follows the same pattern as the two methods above, but confirm opens PaymentInfoActivity
     * with a plain startActivity, so no result is returned.
     */
    public void renderExpiredCreditCard(){
        activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_expired_credit_card_title))
                        .setMessage(activity.getString(R.string.dialog_expired_credit_card_message))
                        .setPositiveButton(
                                activity.getString(R.string.dialog_expired_credit_card_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent creditCardInfoActivity = new Intent(activity, PaymentInfoActivity.class);
                                        creditCardInfoActivity.putExtra("callingActivity", activity.getClass());
                                        activity.startActivity(creditCardInfoActivity);
                                    }
                                })
                        .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }
}
