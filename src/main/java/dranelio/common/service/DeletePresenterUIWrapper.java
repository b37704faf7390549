package dranelio.common.service;

import dranelio.common.background.BackgroundRunner;
import dranelio.services.common.service.DeleteModel;
import dranelio.services.common.service.DeletePresenter;
import dranelio.services.common.service.DeletePresenterImpl;
import dranelio.services.common.service.DeleteView;
import dranelio.ui.FragmentListActivity;

/**
 * The Delete twin of {@link GetPresenterUIWrapper}: the service call runs in background and every
 * call to the {@link DeleteView} happens on the UI thread.
 */
public class DeletePresenterUIWrapper implements DeletePresenter {

	private DeletePresenter deletePresenter;

	public DeletePresenterUIWrapper(FragmentListActivity fragmentListActivity, DeleteModel deleteModel, DeleteView deleteView) {
		this.deletePresenter = new DeletePresenterImpl(deleteModel, new DeleteViewUIWrapper(deleteView, fragmentListActivity));
	}

	@Override
	public void deleteObject() {
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				deletePresenter.deleteObject();
			}
		});
	}

	/**
	 * Delegates to the wrapped {@link DeleteView} on the UI thread, while the activity is alive.
	 */
	class DeleteViewUIWrapper implements DeleteView {

		private DeleteView deleteView;
		private FragmentListActivity activity;

		public DeleteViewUIWrapper(DeleteView deleteView, FragmentListActivity activity) {
			this.deleteView = deleteView;
			this.activity = activity;
		}

		@Override
		public void deleteObjectSuccess() {
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					@Override
					public void run() {
						deleteView.deleteObjectSuccess();
					}
				});
			}
		}

		@Override
		public void deleteObjectFailure(final String errorMessage) {
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					@Override
					public void run() {
						deleteView.deleteObjectFailure(errorMessage);
					}
				});
			}
		}
	}
}
