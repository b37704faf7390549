/*
 * Lets UI-thread callers post without blocking. Each postParams or postObject call runs the inner
 * PostPresenterImpl on a pooled background thread. The view given to that presenter is a
 * PostViewUIWrapper, which moves each success or failure back onto the UI thread.
 */
package dranelio.common.service;

import dranelio.common.background.BackgroundRunner;
import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.service.PostModel;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostPresenterImpl;
import dranelio.services.common.service.PostView;
import dranelio.ui.FragmentListActivity;

import java.util.Map;

/**
 * The Post twin of {@link GetPresenterUIWrapper}: the service call runs in background and every
 * call to the {@link PostView} happens on the UI thread.
 */
public class PostPresenterUIWrapper<T extends AbstractResponseObject> implements PostPresenter<T> {

	private PostPresenter<T> postPresenter;

	public PostPresenterUIWrapper(FragmentListActivity fragmentListActivity, PostModel<T> postModel, PostView<T> postView) {
		// postView is reached only through this wrapper, so its callbacks never run on the
		// background thread.
		this.postPresenter = new PostPresenterImpl<T>(postModel, new PostViewUIWrapper<T>(postView, fragmentListActivity));
	}

	@Override
	public void postParams(final Map<String, Object> params) {
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				postPresenter.postParams(params);
			}
		});
	}

	@Override
	public void postObject(final Object object) {
		// Each call gets its own thread, so two posts may finish in either order.
		BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
			@Override
			public void execute() {
				postPresenter.postObject(object);
			}
		});
	}

	/**
	 * Delegates to the wrapped {@link PostView} on the UI thread, while the activity is alive.
	 */
	class PostViewUIWrapper<T> implements PostView<T> {

		private PostView<T> postView;
		private FragmentListActivity activity;

		public PostViewUIWrapper(PostView<T> postView, FragmentListActivity activity) {
			this.postView = postView;
			this.activity = activity;
		}

		@Override
		public void postObjectSuccess(final T object) {
			// With a null activity, the result is dropped without reaching postView.
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					@Override
					public void run() {
						postView.postObjectSuccess(object);
					}
				});
			}
		}

		@Override
		public void postObjectFailure(final String errorMessage) {
			if (activity != null) {
				activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
					@Override
					public void run() {
						postView.postObjectFailure(errorMessage);
					}
				});
			}
		}
	}
}
