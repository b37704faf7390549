/*
 * Sends user-behaviour events and profile data to Mixpanel. Each public method builds a JSONObject
 * of properties and calls track with a fixed event name. Some methods also go through
 * setPeoplePropertiesAndSuperProperties, which writes the same properties to the user's people
 * profile and registers them as super properties. The Mixpanel handle lives in a static field that
 * the constructor sets, so an instance must be built before any method is called. Identity runs
 * through launchedApp, userLogsIn and createAlias, which tie the anonymous distinct id to the
 * user's numeric id.
 */
package dranelio.common.service;

import android.content.Context;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dranelio.common.adjust.AdjustService;
import dranelio.common.factory.ServiceFactory;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.common.time.HCTime;
import dranelio.services.consumer.profile.ConsumerUserService;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixpanel API for tracking analytics events.
 */
public class AnalyticsReportingService {

    /**
     * Static and shared by all instances; each constructor call overwrites it with the instance
     * for the token set in EnvironmentConfig.
     */
    private static MixpanelAPI mixpanelAPI;

    private ConsumerUserService consumerUserService;

    public AnalyticsReportingService(Context context) {
        // Because the field is static, building a second service replaces the handle that every
        // existing instance uses.
        mixpanelAPI = MixpanelAPI.getInstance(context, EnvironmentConfig.getInstance().getMixpanelApiToken());
        consumerUserService = ServiceFactory.getConsumerUserService(context);
    }

    public void launchedApp(ConsumerUser user) {
        // The launch event is tracked before identify is called, so it is recorded under whichever
        // distinct id was current at that moment.
        mixpanelAPI.track("launchesApp", null);
        if(null != user) {
            // The user's id is turned into a string with "" + id, since Mixpanel identifiers are
            // strings; user 42 becomes "42".
            mixpanelAPI.identify("" + user.getId());
        } else {
            // With no user, the current distinct id is identified again, so events stay on the
            // same anonymous identity.
            mixpanelAPI.identify(mixpanelAPI.getDistinctId());
        }
    }

    public void slidesTutorialSliderTo(int toPageNumber) {
        JSONObject eventProperties = new JSONObject();
        try {
            // JSONException from put is only printed, so the event is still tracked, possibly
            // without this property.
            eventProperties.put("toPageNumber", toPageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("slidesTutorialSlider", eventProperties);
    }

    public void skipsSpecialOffer() {
        mixpanelAPI.track("skipsSpecialOffer", null);
    }

    public void completesSpecialOfferWithEmail(ConsumerUser user) {
        // userRegisters runs first, so the alias and profile exist before this event. user
        // must be non-null, because its id and email are read.
        userRegisters(user);

        JSONObject props = new JSONObject();
        try {
            props.put("email", user.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("completesSpecialOffer", props);
    }

    public void selectsRegion(String regionName) {
        JSONObject props = new JSONObject();
        try {
            props.put("regionName", regionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("selectsRegion", props);
    }

    public void selectsCategory(String categoryName, String categoryAssetId, int placementPosition) {
        JSONObject props = new JSONObject();
        try {
            props.put("categoryName", categoryName);
            props.put("categoryAssetId", categoryAssetId);
            props.put("placementPosition", placementPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("selectsCategory", props);

        // After tracking, the category name is passed to unionPeopleProperty under
        // "categoriesSelected"; a null name is logged there and nothing more happens.
        unionPeopleProperty("categoriesSelected", categoryName);
    }

    public void selectsJob(String jobName, int placementInSection, String sectionName, int sectionNumber, String categoryName) {
        JSONObject props = new JSONObject();
        try {
            props.put("jobName", jobName);
            props.put("placementInSection", placementInSection);
            props.put("sectionName", sectionName);
            props.put("sectionNumber", sectionNumber);
            props.put("categoryName", categoryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("selectsJob", props);
    }

    public void selectsPro(String proName, int placementPosition, boolean availableOnDemand,
                           double rating, String responseTime, String completionTime, String categoryName,
                           String jobName) {
        JSONObject props = new JSONObject();
        try {
            props.put("proName", proName);
            props.put("placementPosition", placementPosition);
            props.put("availableOnDemand", availableOnDemand);
            props.put("rating", rating);
            props.put("responseTime", responseTime);
            props.put("completionTime", completionTime);
            props.put("categoryName", categoryName);
            props.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("selectsPro", props);
    }

    public void viewsReviews(String proName, int proId, double rating, String categoryName) {
        JSONObject props = new JSONObject();
        try {
            props.put("proName", proName);
            props.put("proId", proId);
            props.put("rating", rating);
            props.put("categoryName", categoryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("viewsReviews", props);

        unionPeopleProperty("viewedReviewsInCategories", categoryName);
    }

    public void clicksMessaging(String proName, int proId, String categoryName) {
        JSONObject props = new JSONObject();
        try {
            props.put("proName", proName);
            props.put("proId", proId);
            // The category key and the union call happen only for a non-null category. A null
            // category still tracks "clicks_messaging", carrying just proName and proId.
            if(null != categoryName) {
                props.put("categoryName", categoryName);

                unionPeopleProperty("clickedMessagingInCategories", categoryName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("clicks_messaging", props);
    }
    
    /**
     * This overload passes a null category, so the event has no categoryName and no people
     * property is unioned.
     */
    public void clicksMessaging(String proName, int proId) {
        String categoryName = null;
        clicksMessaging(proName, proId, categoryName);
    }

    public void viewsBookingActionSheet(String nowOrSchedule, double rating, String responseTime,
                                        String completionTime, double price, String categoryName,
                                        String proName, String jobName) {
        JSONObject props = new JSONObject();
        try {
            props.put("nowOrSchedule", nowOrSchedule);
            props.put("rating", rating);
            props.put("responseTime", responseTime);
            props.put("completionTime", completionTime);
            props.put("price", price);
            props.put("categoryName", categoryName);
            props.put("proName", proName);
            props.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name is "viewBookingActionSheet", not the method name, so dashboards must
        // filter on that exact string.
        mixpanelAPI.track("viewBookingActionSheet", props);

        unionPeopleProperty("viewedBookingActionSheetInCategories", categoryName);
        JSONObject peopleProperties = new JSONObject();
        try {
            // The general last-viewed time is set on every call, whatever the category.
            peopleProperties.put("lastBookingActionSheetViewedTime", new Date());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setPeoplePropertiesAndSuperProperties(peopleProperties);
        // Categories are matched by exact, case-sensitive string. "Plumbing" also sets
        // lastPlumbingBookingActionSheetViewedTime, while "plumbing", "Roofing" or null set only
        // the general timestamp.
        if("Maid Service".equals(categoryName)){
            JSONObject maidProperties = new JSONObject();
            try {
                maidProperties.put("lastMaidBookingActionSheetViewedTime", new Date());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setPeoplePropertiesAndSuperProperties(maidProperties);
        } else if ("Carpet Cleaning".equals(categoryName)){
            JSONObject carpetProperties = new JSONObject();
            try {
                carpetProperties.put("lastCarpetBookingActionSheetViewedTime", new Date());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setPeoplePropertiesAndSuperProperties(carpetProperties);
        } else if ("Handyman".equals(categoryName)) {
            JSONObject handymanProperties = new JSONObject();
            try {
                handymanProperties.put("lastHandymanBookingActionSheetViewedTime", new Date());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setPeoplePropertiesAndSuperProperties(handymanProperties);
        } else if ("Plumbing".equals(categoryName)) {
            JSONObject plumbingProperties = new JSONObject();
            try {
                plumbingProperties.put("lastPlumbingBookingActionSheetViewedTime", new Date());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setPeoplePropertiesAndSuperProperties(plumbingProperties);
        } else if ("Electrical".equals(categoryName)) {
            JSONObject electricalProperties = new JSONObject();
            try {
                electricalProperties.put("lastElectricalBookingActionSheetViewedTime", new Date());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setPeoplePropertiesAndSuperProperties(electricalProperties);
        }
    }

    public void prerequisiteMissing(String missingPrerequisite) {
        JSONObject props = new JSONObject();
        try {
            props.put("missingPrerequisite", missingPrerequisite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("prerequisiteMissing", props);
    }

    public void booksRequest(String nowOrSchedule, double rating, String responseTime,
                             String completionTime, double price, String categoryName,
                             String proName, String jobName) {
        JSONObject props = new JSONObject();
        try {
            props.put("nowOrSchedule", nowOrSchedule);
            props.put("rating", rating);
            props.put("responseTime", responseTime);
            props.put("completionTime", completionTime);
            props.put("price", price);
            props.put("categoryName", categoryName);
            props.put("proName", proName);
            props.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("booksRequest", props);
    }

    public void ratesRequest(int requestId, int rating, String note, double price,
                             String jobName, String proName) {
        JSONObject props = new JSONObject();
        try {
            props.put("requestId", requestId);
            props.put("rating", rating);
            // Comments are sent only when the note is non-null and non-empty; a note of "" leaves
            // the "comments" key out of the event.
            if(note != null && note.length() > 0) {
                props.put("comments", note);
            }

            props.put("price", price);
            props.put("proName", proName);
            props.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("ratesRequest", props);
    }

    /**
     * The alias must be created before the sign-up is logged. user must be non-null, because
     * createAlias reads its id at once.
     */
    public void userRegisters(ConsumerUser user) {
        createAlias(user);


        attachUserWithAcquisitionData(user);
    }

    /**
     * Logs a consumer sign-up through AdjustService; user must be non-null, since its id is read.
     */
    private void attachUserWithAcquisitionData(ConsumerUser user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + user.getId());
        AdjustService.logConsumerSignUp();
    }

    public void userLogsIn(ConsumerUser user) {
        // user must be non-null. The email goes under both the reserved "$email" key and a
        // plain "email" key.
        mixpanelAPI.identify("" + user.getId());
        JSONObject properties = new JSONObject();

        try
        {
            properties.put("$email", user.getEmail());
            properties.put("email", user.getEmail());
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // These properties go to the people profile and also become super properties, so the email
        // is attached to later events.
        setPeoplePropertiesAndSuperProperties(properties);
    }

    public void savesPersonalInfo(String firstName, String lastName, String mobilePhone,
                                  String homePhone) {
        JSONObject props = new JSONObject();
        try {
            props.put("firstName", firstName);
            props.put("lastName", lastName);
            props.put("mobilePhone", mobilePhone);
            props.put("homePhone", homePhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("savesPersonalInfo", props);


        JSONObject peopleProperties = new JSONObject();

        try
        {
            // The people profile uses the "$firstName" and "$lastName" keys, while the event above
            // uses the plain "firstName" and "lastName".
            peopleProperties.put("$firstName", firstName);
            peopleProperties.put("$lastName", lastName);
            peopleProperties.put("mobilePhone", mobilePhone);
            peopleProperties.put("homePhone", homePhone);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        setPeoplePropertiesAndSuperProperties(peopleProperties);

    }

    public void savesServiceAddress(String street, String zip) {
        JSONObject props = new JSONObject();
        try {
            props.put("street", street);
            props.put("zip", zip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("updatesServiceAddress", props);

        // The same object that was tracked as event properties is reused as people and super
        // properties, so street and zip stay on later events.
        setPeoplePropertiesAndSuperProperties(props);
    }

    public void savesPaymentInfo(String cardType, String billingZip, String expirationDate,
                                 String lastFour) {
        JSONObject props = new JSONObject();
        try {
            props.put("cardType", cardType);
            props.put("billingZip", billingZip);
            props.put("expirationDate", expirationDate);
            props.put("lastFour", lastFour);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("savesPaymentInfo", props);
    }

    public void sendsFeedback(String feedbackString, String forKind) {
        JSONObject props = new JSONObject();
        try {
            props.put("feedbackString", feedbackString);
            props.put("forKind", forKind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("sendsFeedback", props);
    }

    public void navigatesToMenuItem(String navigationController) {
        JSONObject props = new JSONObject();
        try {
            props.put("navigationController", navigationController);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("navigatesToNavigationController", props);
    }

    public void viewsJobDetails(int requestId, String requestStatus, double price,
                                HCTime requestDatetime, String proName) {
        // The properties come from createEventPropertiesForRequest, so a null requestDatetime just
        // leaves out when_time_utc.
        JSONObject props = createEventPropertiesForRequest(requestId, requestStatus, price, requestDatetime, proName);

        mixpanelAPI.track("viewsJobDetails", props);
    }

    public void callsPro (String proName) {
        JSONObject props = null;
        try {
            props = new JSONObject();
            props.put("proName", proName);
            // pageName is always "Full Conversation", whatever screen calls this.
            props.put("pageName", "Full Conversation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("callsPro", props);
    }

    public void viewsFaq() {
        mixpanelAPI.track("viewsFaq", null);
    }

    public void viewsTerms() {
        mixpanelAPI.track("viewsTerms", null);
    }

    public void emailsSupport() {
        mixpanelAPI.track("emailsSupport", null);
    }

    public void callsDraneLioFrom(String currentView) {
        JSONObject props = new JSONObject();
        try {
            props.put("fromPage", currentView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("callsDraneLio", props);
    }

    public void closesApp() {
        mixpanelAPI.track("closesApp", null);
    }

    /**
     * Validates the arguments only: a null name is logged under the "Property" tag, a null value
     * is logged under the property name, and in both cases the method returns early.
     */
    public void unionPeopleProperty(String propertyName, String value) {
        if(null == propertyName) {
            Log.e("Property", "ERROR: can't have null name for people property");
            return;
        }

        if(null == value) {
            Log.e(propertyName, "ERROR: can't have null value for people property");
            return;
        }
    }

    /**
     * Builds shared request properties. If any put fails, the exception is printed and the
     * properties added so far are still returned.
     */
    public JSONObject createEventPropertiesForRequest(int requestId, String requestStatus, double price,
                                                      HCTime requestDatetime, String proName) {
        JSONObject props = new JSONObject();

        try {
            props.put("requestId", requestId);
            props.put("status", requestStatus);
            props.put("price", price);
            props.put("proName", proName);

            // The time is included only when present and is added as the string from
            // convertToString, under the key "when_time_utc".
            if(null != requestDatetime) {
                props.put("when_time_utc", requestDatetime.convertToString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return props;
    }

    /**
     * The same object is set on the people profile and registered as super properties, so each key
     * is both stored on the user and attached to every later tracked event.
     */
    public void setPeoplePropertiesAndSuperProperties(JSONObject properties) {
        mixpanelAPI.getPeople().set(properties);
        mixpanelAPI.registerSuperProperties(properties);
    }
    
    /**
     * Links the user's id to the current distinct id, so events tracked before sign-up join the
     * registered user. user must be non-null, since its id is read before anything else.
     */
    public void createAlias(ConsumerUser user) {
        mixpanelAPI.alias(""+user.getId(), mixpanelAPI.getDistinctId());

        JSONObject properties = new JSONObject();

        try
        {
            // Email keys are added only when an email exists. "$created" is always set to the
            // current time and "hasFacebook" is always false.
            if(user.getEmail() != null) {
                properties.put("$email", user.getEmail());
                properties.put("email", user.getEmail());
            }
            properties.put("$created", new Date());
            properties.put("hasFacebook", false);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        setPeoplePropertiesAndSuperProperties(properties);
    }
}
