/*
 * Drives the credits screen: a header, a row for entering a credit code, and the available-credits
 * fragment. drawActivity rebuilds these views, creates the ConsumerCreditsPresenter once, and
 * starts fetching the user's credits inside BackgroundRunner.doInBackground. The save action
 * validates the code, shows the spinner and asks the presenter to claim the code in the
 * background. The presenter answers through the ConsumerCreditsView callbacks. Each callback moves
 * to the UI thread through runOnUiThreadIfActivityIsAlive and then either updates the total or
 * shows the first error in an alert.
 */
package dranelio.consumer.user.credits;

import android.view.Menu;
import android.view.MenuItem;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.error.FailureAlert;
import dranelio.common.factory.ServiceFactory;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.services.consumer.user.credits.ConsumerCreditsPresenter;
import dranelio.services.consumer.user.credits.ConsumerCreditsView;
import dranelio.ui.FormRowFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;

public class CreditsActivity extends ConFragmentListActivity implements ConsumerCreditsView {
	private ConsumerCreditsPresenter presenter;

    private FormRowFragment creditCodeFragment;
    /**
     * Both fragment fields are replaced on every drawActivity, so the callbacks reach the
     * fragments currently on screen.
     */
    private AvailableCreditsFragment availableCredits;
	
	@Override
	protected void drawActivity() {
        String headerName = getResources().getString(R.string.credits);
        // The header area and the list are cleared before they are refilled, so a redraw does not
        // add a second header or second rows.
        removeAllViewsFromActivity();
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false, headerName), "FragmentListActivityHeaderTag");
        removeAllViewsFromScrollableList();

        addFragmentToScrollableList(SubHeaderFragment.newInstance(""));
        creditCodeFragment = FormRowFragment.newInstance(getString(R.string.credits_hint), 1);
        addFragmentToScrollableList(creditCodeFragment);

        // The fragment starts with its spinner on and no amount; fetchUserCreditsSuccess replaces
        // both.
        availableCredits = AvailableCreditsFragment.newInstance(true);
        addFragmentToScrollableList(availableCredits);

        // The presenter must exist before the background task reads the field. setupPresenter
        // keeps the first instance across redraws.
        setupPresenter();
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
                presenter.fetchUserCredits();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//When we hit the back button
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		//When we hit the save checkmark button
		} else if (item.getItemId() == R.id.save) {
			// If validation fails, nothing is sent and no spinner is shown, yet the menu item
			// still counts as handled.
			if(validate()){
				showSpinner();
				BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
					@Override
					public void execute() {
						// getInput is read on the background thread after this handler has
						// returned, so it sees the row's text at that moment.
						presenter.claimCreditWithCode(creditCodeFragment.getInput());
					}
				});
			}
            return true;
        } else {
        	return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.header_save_action_menu, menu);
        return true;
    }
	
	/**
	 * Field Validation
	 */
	private boolean validate(){
		// A claim is sent only when the code row passes validateForLength with a minimum of 1.
		return creditCodeFragment.validateForLength("Credit Code", 1);
	}

    @Override
    public void claimCodeSuccess(final Double totalCredits) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                // Clearing the code after a successful claim means another tap on save fails
                // validation instead of resending the same code.
                creditCodeFragment.setInput("");
                availableCredits.updateAvailableCredits(totalCredits);
            }
        });
    }

    @Override
    public void claimCodeFailure(final String[] errors) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
                // Only the first error is shown, so errors must hold at least one entry.
                FailureAlert.show(CreditsActivity.this, "Error", errors[0]);
            }
        });
    }

    @Override
    public void fetchUserCreditsSuccess(final Double totalCredits) {
		runOnUiThreadIfActivityIsAlive(new Runnable() {
			@Override
			public void run() {
				// hideSpinner is not called here because the activity spinner is shown only for
				// claims; updateAvailableCredits hides the fragment's own spinner.
				availableCredits.updateAvailableCredits(totalCredits);
			}
		});
    }

    @Override
    public void fetchUserCreditsFailure(final String[] errors) {
        runOnUiThreadIfActivityIsAlive(new Runnable() {
            @Override
            public void run() {
                FailureAlert.show(CreditsActivity.this, "Error", errors[0]);
            }
        });
    }

	private void setupPresenter(){
		// The null check makes repeated drawActivity calls reuse the same presenter and its
		// service.
		if(presenter == null){
			presenter = new ConsumerCreditsPresenter(ServiceFactory.getConsumerCreditsService(this), this);
		}
	}
}
