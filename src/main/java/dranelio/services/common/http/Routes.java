/*
 * Holds the relative request paths of the backend HTTP API, as string constants and small static
 * builders grouped by consumer, job, messaging, pro and rating features. Fixed endpoints are
 * public static final fields. Endpoints that embed an id, a user type, a code or query values are
 * static methods that splice the argument into the path by string concatenation and return a new
 * string. Every path begins with a slash and has no scheme or host, so the code that sends a
 * request must join it to a base address. Nothing here keeps state or needs calls in any order.
 */
package dranelio.services.common.http;

/**
 * Only static members are declared, so callers use the class without an instance; the builders
 * marked final cannot be hidden by a subclass, while the others can.
 */
public class Routes {

    // MARK: - Consumers

    public static final String CONSUMER_POST_SERVICE_ADDRESS = "/api/users/service_address";
    public static final String CONSUMER_POST_DELETE_SERVICE_ADDRESS = "/api/users/service_address/del";
    public static final String CONSUMER_PAYMENT_INFO = "/api/users/add_payment_account";
    public static final String CONSUMER_REGISTER_APP = "/api/users/client_app";
    public static final String CONSUMER_PERSONAL_INFO = "/api/users/personal_info";
    public static final String CONSUMER_BADGE_COUNT = "/api/users/badge_count";
    public static final String CONSUMER_NEW_USER_STAND_ALONE = "/api/users/create_stand_alone";
    public static final String CONSUMER_LOG_IN = "/api/users/log_in";
    /**
     * Unlike the other consumer paths, this one sits under /user/account rather than under /api.
     */
    public static final String CONSUMER_RESET_PASSWORD_EMAIL = "/user/account/send_reset_password_email";
    /**
     * This is the only constant that ends in a slash, so any segment appended to it lands right
     * after /api/users/.
     */
    public static final String CONSUMER_GET_USER_INFO = "/api/users/";
    public static final String CONSUMER_ADD_INTEGRATION_PARTNER = "/api/users/add_integration_partner";
    public static final String GET_PAYMENT_PROCESSORS = "/api/payment_processors_keys";

    // MARK: - Jobs
    public static final String CONSUMER_GET_UPCOMING_JOBS = "/api/requests/upcoming_timezone";
    public static final String CONSUMER_CANCEL_OPEN_JOB = "/api/requests/cancel";
    public static final String CONSUMER_GET_ALL_JOBS = "/api/requests";
    public static final String CONSUMER_GET_REQUEST_CURRENT = "/api/requests/current_timezone";
    /**
     * Booking, promo and sign-off routes use the singular /api/request prefix, while the job
     * listings above use /api/requests; these are separate path trees.
     */
    public static final String CONSUMER_BOOKING_INFO = "/api/request/booking_info";

    /**
     * This path takes no address; the logged-in variant further down appends a service address id
     * to /api/categories/service_address/.
     */
    public static final String CONSUMER_AVAILABLE_CATEGORIES_LOGGED_OUT = "/api/categories";

    public static final String CONSUMER_GET_CREDITS = "/api/users/credits";
    public static final String CONSUMER_CLAIM_CREDITS = "/api/users/credits/claim";

    public static final String CONSUMER_PROMO_CODE_DETAILS = "/api/promo_code/details";

    public static final String CONSUMER_REQUEST_JOB_NOW = "/api/request/book_immediate";
    public static final String CONSUMER_REQUEST_JOB_SCHEDULE = "/api/request/book_scheduled";
    public static final String CONSUMER_REQUEST_JOB_SCHEDULE_WITH_WINDOW = "/api/request/book_scheduled_with_window";

    /**
     * Consumer sign-off routes share the /api/request/checkout tree with the pro checkout routes.
     */
    public static final String CONSUMER_IS_SIGN_OFF_COMPLETE = "/api/request/checkout/user_signoff_is_complete";
    public static final String CONSUMER_APPROVE_SIGN_OFF = "/api/request/checkout/approve_signoff";

    // MARK: - Messaging

    public static final String SEND_FEEDBACK = "/api/feedback";

    /**
     * userType becomes the single path segment after /api/; for example "users" gives
     * /api/users/messaging/conversation_timezone, and a null argument is concatenated as the text
     * null.
     */
    public static final String FULL_CONVERSATION (String userType) {
        return "/api/" + userType + "/messaging/conversation_timezone";
    }
    public static final String MESSAGE_SEND (String userType) {
        return "/api/" + userType + "/messaging/send_timezone";
    }
    /**
     * String.valueOf writes jobId in decimal, so userType "pros" with jobId 42 yields
     * /api/pros/messaging/mark_read/42; a negative id keeps its minus sign.
     */
    public static final String MESSAGE_MARK_READ (String userType, int jobId) {
        return "/api/" + userType + "/messaging/mark_read/" + String.valueOf(jobId);
    }
    public static final String MESSAGE_MARK_ALL_AS_READ (String userType) {
        return "/api/" + userType + "/messaging/mark_all_as_read";
    }
    public static final String PREVIEW_CONVERSATIONS (String userType) {
        return "/api/" + userType + "/messaging/all_conversations_timezone";
    }
    /**
     * This uses the same userType segment as the messaging builders, but the path has no messaging
     * segment.
     */
    public static final String ENABLE_PUSH_NOTIFICATIONS (String userType) {
        return "/api/" + userType + "/enable_push_notifications";
    }


    // MARK: - Pros

    public static final String PRO_APPLY = "/api/pros/apply";
    public static final String PRO_LOG_IN = "/api/pros/log_in";
    public static final String PRO_SIGN_UP = "/api/pros/create";
    public static final String PRO_REGISTER_APP = "/api/pros/client_app";
    public static final String PRO_OPEN_JOBS = "/api/pros/open_jobs";
    public static final String PRO_AVAILABILITY = "/api/pros/availability";
    public static final String PRO_BADGE_COUNT = "/api/pros/badge_count";
    public static final String PRO_GEOFENCE_EVENT = "/api/pros/job_geofence_event";
    public static final String PRO_ADD_TO_MY_NETWORK = "/api/pros/network_pros/add";
    public static final String PRO_NETWORK_CLAIM_JOB = "/api/pros/network/claim_job";
    public static final String PRO_UPDATE_PROFILE = "/api/pros/update_profile";
    /**
     * proId 7 gives /api/pros/network/pro/7/sent_jobs; PRO_NETWORK_SENT_JOBS is the path without a
     * pro id.
     */
    public static final String GET_PRO_SHARED_JOBS (int proId) {
       return "/api/pros/network/pro/" + proId + "/sent_jobs";
    }
    public static final String PRO_NETWORK_SENT_JOBS = "/api/pros/network/sent_jobs";
    public static final String PRO_NETWORK_RECEIVED_JOBS = "/api/pros/network/received_jobs";
    public static final String PRO_NETWORK_LIST = "/api/pros/network_pros";
    /**
     * For the same id this returns the same string as PRO_CUSTOMER_DETAILS; for example, 12 gives
     * /api/pros/customers/12.
     */
    public static String PRO_UPDATE_PRO_CUSTOMER (int customerId) {
        return "/api/pros/customers/" + customerId;
    }
    /**
     * The query is appended after q= exactly as passed, so it must already be in the form the URL
     * needs; "smith" gives /api/pros/customers_search?q=smith.
     */
    public static String PRO_GET_PRO_CUSTOMERS_SEARCH (String query) {
        return "/api/pros/customers_search?q=" + query;
    }
    /**
     * page is a String, so any text is accepted and appended after page=; "2" gives
     * /api/pros/customers_per_page?page=2.
     */
    public static String PRO_GET_PRO_CUSTOMER_PER_PAGE (String page) {
        return "/api/pros/customers_per_page?page=" + page;
    }

    public static final String PRO_CALLER_ID_LIST = "/api/pros/caller_id_list";
    public static final String PRO_TIME_CARD_ENTRIES = "/api/pros/time_card/entries";
    public static final String PRO_CLOCKED_IN = "/api/pros/clocked_in";
    public static final String PRO_CLOCKED_OUT = "/api/pros/clocked_out";
    public static final String PRO_TIME_CARD_CURRENT_STATE = "/api/pros/time_card/current_state";
    public static final String PRO_NEED_ACTION_JOBS = "/api/pros/require_attention_job_list";
    public static final String PRO_JOBS_FOR_GEOFENCE = "/api/pros/list_in_progress_requests";
    /**
     * Each payment kind has its own checkout endpoint under /api/request/checkout, and none of
     * them embeds a request id in the path.
     */
    public static final String PRO_SUBMIT_FOR_SIGN_OFF = "/api/request/checkout/submit_for_signoff";
    public static final String PRO_IS_CHECKOUT_COMPLETE = "/api/request/checkout/is_complete_with_amount";
    public static final String PRO_CHECKOUT_CARD = "/api/request/checkout/card_with_amount";
    public static final String PRO_CHECKOUT_CASH = "/api/request/checkout/cash_with_amount";
    public static final String PRO_CHECKOUT_CHECK = "/api/request/checkout/check_with_amount";
    public static final String PRO_CHECKOUT_OTHER_PAYMENT_KIND = "/api/request/checkout/other_payment_kind_with_amount";
    public static final String PRO_CHECKOUT_EXISTING_CARD = "/api/request/checkout/existing_card_with_amount";
    public static final String PRO_INSTANT_CREDIT_CARD_CHECKOUT = "/api/request/checkout/instant_credit_card_payment";
    public static final String PRO_SEND_ESTIMATE = "/api/estimates/send_to_customer";
    public static final String PRO_UNSCHEDULED_ESTIMATES = "/api/pros/unscheduled_estimates";
    public static final String PRO_SCHEDULED_ESTIMATES = "/api/pros/scheduled_estimates";
    public static final String PRO_NEXT_JOB = "/api/pros/next_job";
    public static final String PRO_CONVERT_JOB_TO_ESTIMATE = "/api/estimates/convert_to_job";
    /**
     * This path uses the singular /api/pro prefix, not /api/pros.
     */
    public static final String PRO_TASKS_LIST = "/api/pro/tasks";
    /**
     * Job sign-off routes sit under /api/job and estimate sign-off under /api/estimate, both
     * singular and outside /api/pros.
     */
    public static final String PRO_SIGN_OFF_PRE_WORK = "/api/job/signoff/prework";
    public static final String PRO_SIGN_OFF_POST_WORK = "/api/job/signoff/postwork";
    public static final String PRO_SIGN_OFF_APPROVE_ESTIMATE = "/api/estimate/signoff/approve_estimate";
    public static final String PRO_ESTIMATES = "/api/pros/estimates";
    public static final String PRO_ADD_ESTIMATE = "/api/pros/estimates/add_with_tax";
    public static final String PRO_CURRENT_JOBS = "/api/pros/list_current_requests";
    public static final String PRO_INVOICES = "/api/pros/invoices";
    public static final String PRO_TERMS_AND_CONDITIONS = "/api/pros/terms_and_conditions";

    /**
     * This path sits under /service_pro/account, outside /api, parallel to the consumer reset
     * route under /user/account.
     */
    public static final String PRO_RESET_PASSWORD = "/service_pro/account/send_reset_password_email";

    // dashboard

    public static final String PRO_DASHBOARD_STATS = "/api/pros/dashboard/stats";

    public static final String PRO_GET_CUSTOMER_TAGS = "/api/pros/customer_tags";

    public static final String PRO_UPDATE_COMPANY_GRATUITY = "/api/pros/gratuity";

    // profile tab
    public static final String PRO_UPDATE_COMPANY_LOGO = "/api/pros/update_business_logo";

    // ======================  Onboarding Start =================================
    public static final String PRO_ONBOARDING_FINISH_CONTACTS_IMPORT = "/api/onboarding/finish_contacts_import";
    public static final String PRO_ONBOARDING_UPDATE_COMPANY_INFO = "/api/onboarding/update_company_info";
    // ======================  Onboarding End =================================

    // ================= Onboarding Job Creation Flow Section Start ===============================
    public static final String PRO_GET_ALL_INDUSTRIES = "/api/pros/all_industries";
    /**
     * The create path uses the singular customer, while the listing path below uses customers.
     */
    public static final String PRO_CREATE_PRO_CUSTOMER = "/api/pros/customer";
    public static final String PRO_GET_PRO_CUSTOMER = "/api/pros/customers";
    public static final String PRO_GET_DISPATCHABLE_PROS = "/api/pros/dispatchable_pros";
    public static final String PRO_UPDATE_LOCATION = "/api/pros/update_location";
    /**
     * This is the bare /api/pros prefix, with no further segment.
     */
    public static final String PRO_GET_PRO_USER = "/api/pros";
    public static final String PRO_GET_PRO_CATEGORIES = "/api/pros/capabilities";
    public static final String PRO_GET_AVAILABLE_TAGS = "/api/pros/available_tags";
    // ======================= Onboarding Job Creation Flow Section End ===================================

    // ======================= Bank account details ================

    public static final String PRO_CREATE_BANK_ACCOUNT_DETAILS = "/api/account/payouts/create_bank_account_details";
    public static final String PRO_GET_BANK_ACCOUNT_DETAILS = "/api/account/payouts/bank_account_details";

    // ======================== Pricelist ======================

    public static final String PRO_GET_PRICE_LIST = "/api/pros/price_list";
    /**
     * PRO_DELETE_SERVICE builds on this same path by appending a service id.
     */
    public static final String PRO_CREATE_UPDATE_SERVICE = "/api/pros/price_list/service";

    //=========== My Company section =======================================
    public static final String PRO_REFERRED_BY = "/api/pros/referred_by";
    public static final String PRO_GET_ORGANIZATION_SERVICES = "/api/pros/get_services";
    public static final String PRO_IMPORT_CUSTOMERS = "/api/pros/import_customers";
    public static final String PRO_NETWORK_SUPER_PRO_LIST = "/api/pros/network/super_pros_near_me";
    public static final String PRO_GET_PREVIEW_CONVERSATIONS_BETWEEN_PROS = "/api/pros/messaging/all_conversations_timezone_with_pro";

    // MARK: - Unit Pricing
    public static final String PRO_CREATE_TAX = "/api/pros/tax";

    //=========== Calendar Events ============================
    public static final String PRO_ADD_OR_EDIT_EVENT = "/api/pros/event/create_or_update";

    /**
     * taxId 5 gives /api/pros/tax/5, which is the PRO_CREATE_TAX path plus the id; a long id is
     * written out in full decimal.
     */
    public static final String PRO_UPDATE_TAX (long taxId) {
        return "/api/pros/tax/" + taxId;
    }

    public static final String PRO_DELETE_SERVICE (long serviceId) {
        return "/api/pros/price_list/service/" + serviceId;
    }

    public static final String PRO_GENERATE_PRICELIST (int pricelistId) {
        return "/api/pros/generate_pricelist/" + pricelistId;
    }

    /**
     * The id sits in the middle, before /delete: eventId 9 gives /api/pros/event/9/delete.
     */
    public static final String PRO_DELETE_EVENT (long eventId) {
        return "/api/pros/event/" + eventId + "/delete";
    }

    /**
     * Most request-scoped builders use the singular /api/request/{id}/ prefix; requestId 31 here
     * gives /api/request/31/invoice/preview_pdf.
     */
    public static final String PRO_INVOICE_PDF (long requestId) {
        return "/api/request/" + requestId + "/invoice/preview_pdf";
    }

    public static final String PRO_INVOICE_OPTIONS (long requestId) {
        return "/api/request/" + requestId + "/invoice/options";
    }

    public static final String PRO_START_TIME_TRACKING (long requestId) {
        return "/api/request/" + requestId + "/start_time_tracking";
    }
    public static final String PRO_GET_SIGN_OFFS (long requestId) {
        return "/api/request/" + requestId + "/signoffs";
    }

    public static final String PRO_ADD_JOB = "/api/pros/requests/add_with_tax";
    public static final String PRO_UPDATE_JOB = "/api/pros/requests/update_with_tax";

    public static final String PRO_CANCEL_JOB = "/api/request/cancel";

    public static final String PRO_CLAIM_REQUEST = "/api/request/claim";
    public static final String PRO_COMPLETE_REQUEST = "/api/request/complete_request";

    /**
     * This one uses /api/pros/request/{id}/detail rather than the /api/request prefix, so 31 gives
     * /api/pros/request/31/detail.
     */
    public static final String PRO_JOB_DETAILS (long requestId) {
        return "/api/pros/request/" + requestId + "/detail";
    }

    /**
     * The referral code is inserted as a path segment as given, so a null code becomes the text
     * null.
     */
    public static final String PRO_REFERRAL_JOB_DETAILS (String referralCode) {
        return "/api/pros/request/referral/" + referralCode + "/detail";
    }

    // MARK: Customers
    public static final String PRO_CUSTOMER_JOB_HISTORY (int customerId) {
        // customerId 12 gives /api/pros/customers/12/request_history.
        return "/api/pros/customers/" + customerId + "/request_history";
    }

    /**
     * This produces the same string as PRO_UPDATE_PRO_CUSTOMER for the same id.
     */
    public static final String PRO_CUSTOMER_DETAILS (int customerId) {
        return "/api/pros/customers/" + customerId;
    }

    // MARK: - Job Details (From the Job page)
    public static final String PRO_UPDATE_NOTES(int requestId) {
        // This builder takes an int id, while the invoice and time-tracking builders take long;
        // both are written as plain decimal.
        return "/api/request/" + requestId + "/notes";
    }

    public static final String PRO_UPDATE_SELECTED_ATTACHMENTS(int requestId) {
        return "/api/request/" + requestId + "/update_selected_attachments";
    }

    public static final String PRO_ADD_ATTACHMENT(int requestId) {
        return "/api/request/" + requestId + "/add_attachment";
    }

    /**
     * The path names only the request; no attachment id is part of it.
     */
    public static final String PRO_DELETE_ATTACHMENT(int requestId) {
        return "/api/request/" + requestId + "/delete_attachment";
    }

    public static final String PRO_ADD_CUSTOMER_ATTACHMENT(int customerId) {
        // Customer attachments sit under /api/customers, outside /api/pros; customer 3 gives
        // /api/customers/3/attachments.
        return "/api/customers/" + customerId + "/attachments" ;
    }

    public static final String PRO_DELETE_CUSTOMER_ATTACHMENT(int customerId, int attachmentId) {
        // customerId 3 with attachmentId 9 gives /api/customers/3/attachments/9, which extends the
        // add-attachment path by one segment.
        return "/api/customers/" + customerId + "/attachments/"+ attachmentId ;
    }

    public static final String PRO_ADD_TAG(int requestId) {
        return "/api/request/" + requestId + "/add_request_tag";
    }

    public static final String PRO_DELETE_TAG(int requestId) {
        return "/api/request/" + requestId + "/delete_request_tag";
    }

    public static final String PRO_UPDATE_TAGS(int requestId) {
        return "/api/request/" + requestId + "/update_request_tags";
    }

    /**
     * For the same id this returns the same string as CONSUMER_GET_LINE_ITEMS_FOR_REQUEST.
     */
    public static String PRO_LINE_ITEMS(int requestId) {
        return "/api/request/" + requestId + "/line_items";
    }

    /**
     * The path differs from PRO_LINE_ITEMS only in the _with_tax suffix: 31 gives
     * /api/request/31/line_items_with_tax.
     */
    public static String PRO_LINE_ITEMS_UNIT_PRICING(int requestId) {
        return "/api/request/" + requestId + "/line_items_with_tax";
    }

    public static String PRO_ORGANIZATION_JOBS_FOR_RANGE (long startDate, long endDate, boolean showUnassignedJobs) {
        // Both dates are written in decimal and the boolean as true or false, and
        // showUnassignedJobs is sent as for_pro; (100, 200, true) gives
        // /api/pros/organization_requests_for_time_range?start_date=100&end_date=200&for_pro=true.
        return "/api/pros/organization_requests_for_time_range?start_date=" + startDate + "&end_date=" + endDate + "&for_pro=" + showUnassignedJobs;
    }

    // MARK: - Ratings
    public static final String CONSUMER_GET_REQUEST (int requestId) {
        // This uses the plural /api/requests, unlike the request-scoped builders above; 31 gives
        // /api/requests/31.
        return "/api/requests/" + requestId;
    }

    public static final String CONSUMER_RATINGS_WITH_COMMENTS (int proId) {
        // proId 7 gives /api/pros/7/ratings_with_comments; CONSUMER_RATINGS drops the
        // _with_comments suffix.
        return "/api/pros/" + proId + "/ratings_with_comments";
    }

    public static final String CONSUMER_RATINGS (int proId) {
        return "/api/pros/" + proId + "/ratings";
    }

    public static final String CONSUMER_POST_ADD_RATING(int requestId) {
        // This builder posts under the singular /api/request prefix, unlike CONSUMER_GET_REQUEST.
        return "/api/request/" + requestId + "/add_rating";
    }

    /**
     * serviceAddressId 4 gives /api/categories/service_address/4, which extends the logged-out
     * categories path.
     */
    public static final String CONSUMER_AVAILABLE_CATEGORIES_LOGGED_IN(int serviceAddressId) {
        return "/api/categories/service_address/" + serviceAddressId;
    }

    /**
     * For the same id this returns the same string as PRO_LINE_ITEMS.
     */
    public final static String CONSUMER_GET_LINE_ITEMS_FOR_REQUEST(int requestId) {
        return "/api/request/" + requestId + "/line_items";
    }


}
