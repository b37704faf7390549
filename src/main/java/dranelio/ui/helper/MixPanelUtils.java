/*
 * Holds the event and property name strings for the Mixpanel analytics client, plus static helpers
 * that record events, attach profile details to the current user, and flush queued events. Each
 * helper does nothing unless the configured environment name is "production". Callers build
 * property pairs with createMixPanelData and pass them to logToMixPanel, which adds the app and OS
 * version before tracking. identifyUserOnMixpanel does its work on a BackgroundRunner, so it
 * returns before the profile is updated. Every helper fetches the client again through
 * MixpanelAPI.getInstance with the same TOKEN, so they all share whatever state the library keeps
 * for that token.
 */
package dranelio.ui.helper;

import android.content.Context;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dranelio.common.background.BackgroundRunner;
import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ProUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelUtils {

    /**
     * Public so other classes can read it; no method shown here refers to it.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Passed to every MixpanelAPI.getInstance call in this class, so all tracking, profile and
     * flush calls target the project this value selects.
     */
    public static final String TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static final String VIEW_TYPE = "view_type";

    /**
     * When one of these is passed as eventName to logToMixPanel, track records the string value,
     * not the constant name, so editing a value changes the event name sent from then on.
     */
    public static final String PRO_LOG_IN = "Pro User Logged In";
    public static final String PRO_SIGN_UP = "Pro User Signed Up";
    public static final String PRO_LOG_IN_VIEW = "Pro User Logged In View";
    public static final String PRO_SIGN_UP_VIEW = "Pro User Signed Up View";
    public static final String PRO_LOG_OUT = "Pro User Logged Out";

    public static final String PRO_INDUSTRY_SEARCH = "Industry Search";
    public static final String PRO_SELECTED_INDUSTRY = "Selected Industry";

    public static final String PRO_SET_UP_BUSINESS_NAME = "Tell Us About Your Business";
    public static final String PRO_SET_UP_BUSINESS_NAME_ERROR = "Tell Us About Your Business Error";

    public static final String CONSUMER_LOG_IN = "Consumer User Logged In";
    public static final String CONSUMER_SIGN_UP = "Consumer User Signed Up";
    public static final String CONSUMER_LOG_OUT = "Consumer User Logged Out";
    public static final String ADDING_JOB = "Adding New Job";
    public static final String ADDED_JOB = "Added New Job";
    public static final String ADDING_ESTIMATE = "Adding New Estimate";
    public static final String ADDED_ESTIMATE = "Added New Estimate";
    public static final String ADDING_INVOICE = "Adding New Invoice";
    public static final String ADDING_CUSTOMER = "Adding New Customer";
    public static final String ADDED_CUSTOMER = "Added New Customer";
    public static final String UPDATING_CUSTOMER = "Updating Customer";
    public static final String UPDATED_CUSTOMER = "Updated Customer";
    public static final String ADDING_EVENT = "Adding New Event";
    public static final String ADDED_EVENT = "Added New Event";
    public static final String STARTED_JOB = "Started Job";
    public static final String FINISHED_JOB = "Finished Job";
    public static final String STARTED_ESTIMATE = "Started Estimate";
    public static final String FINISHED_ESTIMATE = "Finished Estimate";

    public static final String VIEW_ESTIMATE_LIST = "Viewing Estimate List";
    public static final String VIEW_SEND_ESTIMATE = "Viewing Send Estimate";
    public static final String VIEW_ESTIMATE_PREVIEW = "Viewing Estimate Preview";
    public static final String VIEW_INVOICE_LIST = "Viewing Invoice List";
    public static final String SEND_ESTIMATE = "Estimate Email Sent";
    public static final String SEND_INVOICE = "Invoice Email Sent";

    public static final String VIEW_COMPANY_PROFILE = "Viewing Company Setup";
    public static final String VIEW_INVOICE = "Viewing Invoice";
    public static final String SEND_INVOICE_PREVIEW = "Invoice Email Preview";


    // Customer Center
    public static final String VIEW_CUSTOMER_MESSAGE = "Viewing Customer Center";
    public static final String VIEW_MESSAGE_CENTER = "Viewing Message Center";
    public static final String VIEW_EMPLOYEE_MESSAGE = "Viewing Employee Message";

    public static final String LANDING = "Landing";

    // payments
    public static final String VIEW_TIPPING = "Viewing Tipping";
    public static final String VIEW_BANK_INFO = "Viewing Bank Info Landing Screen";
    public static final String VIEW_PERSONAL_INFO = "Viewing Personal Info Setup";
    public static final String JOB_TIME_TRACKING_START = "Started Service Request Time Tracking";
    public static final String VIEW_PAYMENT_AMOUNT = "Viewing Payment Amount View";
    public static final String ENTER_UNIT_PRICE = "Entered Unit Price";
    public static final String SELECT_PAYMENT_TYPE = "Selected Payment Type";
    public static final String VIEW_PAYMENT_SELECTION = "Viewing Payment Selection";
    public static final String CONFIRM_PAYMENT_AMOUNT = "Confirmed Payment Amount View";
    public static final String PRO_PRINT = "Print";
    public static final String CLICKED_CALL_US = "Called Support from More";
    public static final String CLICKED_RATE_US = "Clicked Please Rate HCP";


    // import
    public static final String IMPORTING_CUSTOMERS = "Importing Customers From Contact";
    public static final String IMPORTING_CUSTOMER = "Importing Single Customer From Contact";

    // Invite code
    public static final String INVITE_CODE = "Invite Code";

    public static final String UPLOAD_COMPANY_LOGO = "Uploading Company Logo";
    public static final String VIEW_COMPANY_LOGO = "Viewing Company Logo";

    public static final String VIEW_DASHBOARD = "Viewing Dashboard";
    public static final String VIEW_CUSTOMER_LIST = "Viewing Customer List";
    public static final String VIEW_INDUSTRIES = "Viewing Enrolled Industries";

    public static final String VIEW_PRICE_LIST = "Viewing Price List";
    public static final String VIEW_PRICE_LIST_ITEM = "Viewing Price List Item Details";

    public static final String VIEW_TAX_RATE = "Viewing Tax Rates List";
    public static final String VIEW_TAGS = "Viewing Tags";

    public static final String VIEW_ATTACHMENTS = "Viewing Attachments";
    public static final String ADD_ATTACHMENT_FROM_JOB_DETAIL = "Add Attachment From Job Details";

    public static final String VIEW_SCHEDULE = "Viewing Schedule";

    /**
     * Also used by logToMixPanel as a property key; it is written after the caller's pairs, so a
     * caller pair tagged with this string is replaced by the configured app version.
     */
    public static final String APP_VERSION = "App Version";

    public static final String EDIT_LINE_ITEM = "Edit Line Item";
    public static final String VIEW_SERVICE_LINE_ITEM = "Viewing Service Line Item";

    public static final String UPDATE_TAGS_BULK = "Update Tags From Tags Edit";
    public static final String ADD_TAG = "Add Tag From Job Details";

    public static final String FINISHED_EDIT_LINE_ITEM = "Finish Edit Line Item";


    /**
     * Private because logToMixPanel always fills this key itself from the configured OS version.
     */
    private static final String ANDROID_VERSION = "Android Version";

    /**
     * Builds one JSON property object from the caller's pairs plus two version properties and
     * tracks it under eventName.
     */
    public static void logToMixPanel(Context context, List<MixPanelData> mixPanelDatas, String eventName) {
        if ("production".equals(EnvironmentConfig.getInstance().getEnvironmentName())){
            try {
                JSONObject props = new JSONObject();
                // A null list is allowed: the event is still tracked, carrying only the app and
                // Android version properties.
                if(mixPanelDatas != null){
                    for(MixPanelData data : mixPanelDatas) {
                        // JSONObject keeps one value per key, so if two pairs share a tag the
                        // later one in the list replaces the earlier.
                        props.put(data.getTag(), data.getData());
                    }
                }
                // These puts run after the loop so that the version values always win over any
                // caller pair using the same key.
                props.put(APP_VERSION, EnvironmentConfig.getInstance().getAppVersion());
                props.put(ANDROID_VERSION, EnvironmentConfig.getInstance().getOsVersion());
                MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, TOKEN);
                mixpanel.track(eventName, props);
            } catch (JSONException e) {
                Log.e("Dranelio Pro", "Unable to add properties to JSONObject", e);
            }
        }

    }

    /**
     * The tag becomes the property key and data its value when the result is passed to
     * logToMixPanel.
     */
    public static MixPanelData createMixPanelData(String tag, String data) {
        MixPanelData mixPanelData = new MixPanelData();
        mixPanelData.setTag(tag);
        mixPanelData.setData(data);
        return mixPanelData;
    }

    /**
     * Links the people profile to the client's distinct id, stores the push registration id and
     * sets the user's email and names, all on a background thread through BackgroundRunner.
     */
    public static void identifyUserOnMixpanel(Context context, ProUser response) {
        if ("production".equals(EnvironmentConfig.getInstance().getEnvironmentName())){
            // Copied into final locals so the anonymous callback below can read them.
            final ProUser proUser = response;
            final Context context1 = context;
            BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
                @Override
                public void execute() {
                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(context1, MixPanelUtils.TOKEN);
                    MixpanelAPI.People people = mixpanel.getPeople();
                    // Identifies the profile with the client's own distinct id, so profile updates
                    // go to the same identity that track uses for events.
                    people.identify(mixpanel.getDistinctId());

                    // Reads the registration id saved under the key "gcmRegistrationId" in the
                    // app's key value store and hands it to the profile for push delivery.
                    String gcmRegistrationId = ServiceFactory.getKeyValueStore(context1).get("gcmRegistrationId");
                    people.setPushRegistrationId(gcmRegistrationId);

                    try {
                        JSONObject props = new JSONObject();
                        // The $-prefixed keys are the service's reserved profile properties for
                        // email and names.
                        props.put("$email", proUser.getEmail());
                        props.put("$first_name", proUser.getFirstName());
                        props.put("$last_name", proUser.getLastName());
                        mixpanel.getPeople().set(props);
                    } catch (JSONException e) {
                        Log.e("Dranelio Pro", "Unable to set properties for user", e);
                    }
                }
            });
        }
    }

    /**
     * Flushing asks the client to send any queued events and profile updates now rather than on
     * its own schedule.
     */
    public static void pushAllQueuedEvents(Context context) {
        if ("production".equals(EnvironmentConfig.getInstance().getEnvironmentName())){
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, TOKEN);
            mixpanel.flush();
        }
    }
}
