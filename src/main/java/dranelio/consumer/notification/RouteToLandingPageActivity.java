/*
 * Landing activity opened from a tapped notification; it picks a destination and then finishes
 * itself. drawActivity reads the intent extras. A route extra, when present, wins and selects
 * messages preview, my jobs or categories. Otherwise the "ty" code chooses among categories, a
 * conversation, or a POST to /api/requests whose first result is stored in the key-value store
 * before job details or service completion opens. Every destination starts as a fresh task, and
 * resuming this activity cancels all of the app's notifications.
 */
package dranelio.consumer.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dranelio.common.error.FailureHandlerWrapper;
import dranelio.common.factory.ServiceFactory;
import dranelio.common.service.PostFactory;
import dranelio.consumer.categories.CategoriesActivity;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.consumer.job.JobDetailConsumerActivity;
import dranelio.consumer.job.MyJobsActivity;
import dranelio.consumer.job.ServiceCompleteActivity;
import dranelio.consumer.messaging.ConFullConversationActivity;
import dranelio.consumer.messaging.ConMessagesPreviewActivity;
import dranelio.services.common.response.objects.ProJobRequestResponse;
import dranelio.services.common.response.objects.ProJobRequestResponseArray;
import dranelio.services.common.service.PostPresenter;
import dranelio.services.common.service.PostView;

import java.util.HashMap;
import java.util.Map;

public class RouteToLandingPageActivity extends ConFragmentListActivity {

  /**
   * Request codes for the three activities started for a result; onActivityResult maps each one
   * back to a route string.
   */
  private static final int JOB_DETAILS_REQUEST_CODE = 3;
  private static final int MESSAGING_REQUEST_CODE = 1;
  private static final int SERVICE_COMPLETE_REQUEST_CODE = 2;
  /**
   * Created lazily by whichever job lookup runs first and reused afterwards, keeping the view it
   * was built with.
   */
  private PostPresenter<ProJobRequestResponseArray> presenterJobRequest;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Cancels every notification this app has posted, not only the one that was tapped.
    clearNotifications();
  }

  @Override
  protected void drawActivity() {
    // The extras are those GcmIntentService copied from the push, plus any route that
    // onActivityResult wrote into this intent.
    Bundle extras = getIntent().getExtras();
    String notificationType = extras.getString("ty");
    String route = extras.getString(ConRoutes.KEY_ROUTE);

    // A route takes priority over the type code, and an unrecognised route falls through to the
    // categories screen just like the categories route.
    if (route != null) {
      if (route.equalsIgnoreCase(ConRoutes.ROUTE_MESSAGES)) {
        handleMessagingRoute();
        return;
      } else if (route.equalsIgnoreCase(ConRoutes.ROUTE_CATEGORIES)) {
        handleDefaultPushType();
        return;
      } else if (route.equalsIgnoreCase((ConRoutes.ROUTE_MYJOBS))) {
        handleMyJobsRoute();
        return;
      } else {
        handleDefaultPushType();
      }
    } else {
      // Type codes are compared ignoring case; a null or unknown code goes to categories, and the
      // job lookups below read the "rid" extra.
      if ("jcp".equalsIgnoreCase(notificationType)) {
        handleDefaultPushType();
      } else if ("jcl".equalsIgnoreCase(notificationType)) {
        routeToJobDetail(extras);
      } else if ("jco".equalsIgnoreCase(notificationType)) {
        handleJobCompletedPushType(extras);
      } else if ("jdn".equalsIgnoreCase(notificationType)) {
        handleDefaultPushType();
      } else if ("jsh".equalsIgnoreCase(notificationType)) {
        routeToJobDetail(extras);
      } else if ("jto".equalsIgnoreCase(notificationType)) {
        handleDefaultPushType();
      } else if ("jup".equalsIgnoreCase(notificationType)) {
        routeToJobDetail(extras);
      } else if ("jss".equalsIgnoreCase(notificationType)) {
        routeToJobDetail(extras);
      } else if ("msg".equalsIgnoreCase(notificationType)) {
        handleMessagingPushType(extras);
      } else {
         handleDefaultPushType();
      }
    }
  }

  private void handleMessagingRoute() {
    Intent intent = new Intent(this, ConMessagesPreviewActivity.class);

    // These three flags start the target as the root of a new, cleared task, so back does not
    // return to this router.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(intent);
    finish();
  }

  private void handleMyJobsRoute() {
    Intent intent = new Intent(this, MyJobsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(intent);
    finish();
  }

  /**
   * Opens the conversation with the participant named by the "sid" extra; a missing "sid" is
   * passed on as null.
   */
  private void handleMessagingPushType(Bundle extras) {
    Intent messagingIntent = new Intent(this, ConFullConversationActivity.class);
    String theirParticipantId = extras.getString("sid");

    messagingIntent.putExtra("messaging.their.participant.id",
        theirParticipantId);
    // Turn paywall off for safety. If paywall is present, it will be hit after participant loads
    messagingIntent
        .putExtra("messaging.has.paywall", false);
    messagingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    messagingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    messagingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // MESSAGING_REQUEST_CODE lets onActivityResult translate a result from this screen into the
    // messages route.
    startActivityForResult(messagingIntent, MESSAGING_REQUEST_CODE);
    finish();
  }

  /**
   * Fallback destination for most type codes, for the categories route and for any unknown route.
   */
  private void handleDefaultPushType() {
    Intent defaultIntent = new Intent(this, CategoriesActivity.class);
    defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    defaultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(defaultIntent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Writes the route that matches the request code into this activity's own intent, so a later
    // drawActivity takes the route branch. For example, request code 2 sets the categories route,
    // and codes other than 1, 2 and 3 change nothing.
    switch (requestCode) {
      case MESSAGING_REQUEST_CODE:
        getIntent().putExtra(ConRoutes.KEY_ROUTE, ConRoutes.ROUTE_MESSAGES);
        break;
      case SERVICE_COMPLETE_REQUEST_CODE:
        getIntent().putExtra(ConRoutes.KEY_ROUTE, ConRoutes.ROUTE_CATEGORIES);
        break;
      case JOB_DETAILS_REQUEST_CODE:
        getIntent().putExtra(ConRoutes.KEY_ROUTE, ConRoutes.ROUTE_MYJOBS);
        break;
    }
  }

  /**
   * Posts {"requests": [{"id": rid}]} to /api/requests. When the reply holds at least one job
   * response, it stores the first under "keyCurrentRequest" and opens ServiceCompleteActivity. A
   * null or empty reply leaves this activity on screen, and a failure is only logged.
   */
  private void handleJobCompletedPushType(Bundle extras) {
    final PostView<ProJobRequestResponseArray> postView = new PostView<ProJobRequestResponseArray>() {
      @Override
      public void postObjectSuccess(ProJobRequestResponseArray proJobRequestResponseArray) {
        if (proJobRequestResponseArray != null
            && proJobRequestResponseArray.getProJobRequestResponses() != null
            && proJobRequestResponseArray.getProJobRequestResponses().length > 0) {
          ProJobRequestResponse response = proJobRequestResponseArray
              .getProJobRequestResponses()[0];

          Intent intent = new Intent(RouteToLandingPageActivity.this,
              ServiceCompleteActivity.class);
          // The response is handed over through the key-value store, not as an intent extra.
          ServiceFactory.getKeyValueStore(RouteToLandingPageActivity.this).putObject(
              "keyCurrentRequest", response);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityForResult(intent, SERVICE_COMPLETE_REQUEST_CODE);
          finish();
        }
      }

      @Override
      public void postObjectFailure(String errorMessage) {
        FailureHandlerWrapper.logErrorMessage(
            "RouteToLandingPageActivity.fetchObjectFailure ",
            errorMessage);
      }
    };
    // The presenter is built only when none exists; an existing one keeps the view it was created
    // with, even if routeToJobDetail created it.
    if (presenterJobRequest == null) {
      presenterJobRequest = PostFactory.createPresenterWithUIWrapper(this,
          postView, "/api/requests", ProJobRequestResponseArray.class,
          "pro_job_request_responses");
    }
    // The body is one map with id set to the "rid" extra, wrapped in a one-element array under
    // "requests"; a missing "rid" sends a null id.
    Map<String, Object> params = new HashMap();
    params.put("id", extras.getString("rid"));
    Map[] paramsArray = {params};
    Map<String, Object> requestsMap = new HashMap<String, Object>();
    requestsMap.put("requests", paramsArray);

    presenterJobRequest.postParams(requestsMap);
  }

  /**
   * Same lookup and request body as handleJobCompletedPushType, except that the first response is
   * stored under "keyJobDetail" and JobDetailConsumerActivity opens under
   * JOB_DETAILS_REQUEST_CODE.
   */
  private void routeToJobDetail(Bundle extras) {
    final PostView<ProJobRequestResponseArray> postView = new PostView<ProJobRequestResponseArray>() {
      @Override
      public void postObjectSuccess(ProJobRequestResponseArray proJobRequestResponseArray) {
        if (proJobRequestResponseArray != null
            && proJobRequestResponseArray.getProJobRequestResponses() != null
            && proJobRequestResponseArray.getProJobRequestResponses().length > 0) {
          ProJobRequestResponse response = proJobRequestResponseArray
              .getProJobRequestResponses()[0];

          Intent intent = new Intent(RouteToLandingPageActivity.this,
              JobDetailConsumerActivity.class);
          ServiceFactory.getKeyValueStore(RouteToLandingPageActivity.this).putObject(
              "keyJobDetail", response);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityForResult(intent, JOB_DETAILS_REQUEST_CODE);
          finish();
        }
      }

      @Override
      public void postObjectFailure(String errorMessage) {
        FailureHandlerWrapper.logErrorMessage(
            "RouteToLandingPageActivity.fetchObjectFailure ",
            errorMessage);
      }
    };
    // Shares the single presenter field with handleJobCompletedPushType, so only the first of the
    // two lookups to run decides which view gets the replies.
    if (presenterJobRequest == null) {
      presenterJobRequest = PostFactory.createPresenterWithUIWrapper(this,
          postView, "/api/requests", ProJobRequestResponseArray
              .class, "pro_job_request_responses");
    }
    Map<String, Object> params = new HashMap();
    params.put("id", extras.getString("rid"));
    Map[] paramsArray = {params};
    Map<String, Object> requestsMap = new HashMap<String, Object>();
    requestsMap.put("requests", paramsArray);

    presenterJobRequest.postParams(requestsMap);
  }

  private void clearNotifications() {
    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context
        .NOTIFICATION_SERVICE);
    mNotifyMgr.cancelAll();
  }

}
