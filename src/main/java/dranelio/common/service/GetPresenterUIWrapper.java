package dranelio.common.service;

import dranelio.common.background.BackgroundRunner;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.service.GetModel;
import dranelio.services.common.service.GetPresenter;
import dranelio.services.common.service.GetPresenterImpl;
import dranelio.services.common.service.GetView;
import dranelio.ui.FragmentListActivity;

import java.util.Map;

/**
 * An implementation of {@link GetPresenter} that wraps another implementation of
 * GetPresenter to handle the service call in background and then make everything 
 * related to the {@link GetView} passed to it to happen on the UI thread.
 */
public class GetPresenterUIWrapper<T extends AbstractResponseObject> implements GetPresenter<T> {
	
	private GetPresenter<T> getPresenter;

	public GetPresenterUIWrapper(FragmentListActivity fragmentListActivity, GetModel<T> getModel, GetView<T> getView) {
		// The wrapped presenter reports to a GetViewUIWrapper, so results produced on the
		// background thread reach the view through the activity rather than directly.
		this.getPresenter = new GetPresenterImpl<T>(getModel, new GetViewUIWrapper<T>(getView, fragmentListActivity));
	}

	@Override
	public void fetchObject(final Map<String, Object> params) {
		// The service call runs off the calling thread. The params map is read later on the
		// background thread, so callers should not change it after this call.
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				getPresenter.fetchObject(params);
			}
		});
	}

	@Override
	public void fetchObjectWithUnregisteredKey(final Map<String, Object> params) {
		// Same threading as fetchObject. Only the presenter method that is called differs.
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				getPresenter.fetchObjectWithUnregisteredKey(params);
			}
		});
	}
	
	/**
	 * A wrapper for a normal {@link GetView} that delegates all of its methods to the passed in {@link GetView} but makes sure
	 * the call to those methods happen on the UI thread.
	 *
	 */
	class GetViewUIWrapper<T> implements GetView<T> {
		
		private GetView<T> getView;
		private FragmentListActivity activity;

		public GetViewUIWrapper(GetView<T> getView, FragmentListActivity activity) {
			this.getView = getView;
			this.activity = activity;
		}

		@Override
		public void fetchObjectSuccess(final T object) {
			// Callbacks are posted through the activity. When the activity is null, success and
			// failure results are dropped without reaching the view.
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					
					@Override
					public void run() {
						getView.fetchObjectSuccess(object);
					}
				});
			}
		}

		@Override
		public void fetchObjectFailure(final String errorMessage) {
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					@Override
					public void run() {
						getView.fetchObjectFailure(errorMessage);
					}
				});
			}
		}

	}
	
}
