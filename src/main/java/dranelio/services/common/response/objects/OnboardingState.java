/*
 * Defines the string identifiers of onboarding steps as public constants; the class has no fields
 * or methods, so its Serializable marker carries no state.
 */
package dranelio.services.common.response.objects;

import java.io.Serializable;

public class OnboardingState implements Serializable {
    /**
     * Each value is a distinct lowercase string with underscores, and most equal the constant's
     * name in lowercase.
     */
    public static final String COMPANY_INFO = "company_info";
    public static final String COMPANY_LOCATION = "company_location";
    public static final String BUSINESS_SUMMARY = "business_summary";
    public static final String BUSINESS_HOURS = "business_hours";

    public static final String PRO_INFO = "pro_info";
    public static final String PAYMENT_SETUP = "payment_setup";
    public static final String SKIP_PAYMENT = "skip_payment";
    public static final String SKIP_IMPORT = "skip_import";
    public static final String SKIP_IMPORT_CONFIRMATION = "skip_import_confirmation";
    public static final String IMPORT_OPTIONS = "import_options";
    public static final String QBO_INITIAL = "qbo_initial";
    public static final String QBO_SUMMARY = "qbo_summary";
    public static final String QBD_IMPORT_OPTIONS = "qbd_import_options";
    public static final String IMPORT_CUSTOMER_CSV = "import_customer_csv";
    public static final String IMPORT_CUSTOMER_SUMMARY = "import_customer_summary";
    public static final String IMPORT_PRICE_CSV = "import_price_csv";
    public static final String IMPORT_PRICE_SUMMARY = "import_price_summary";
    /**
     * This value leaves the word import out, so it is "csv_mobile", not "import_csv_mobile".
     */
    public static final String IMPORT_CSV_MOBILE = "csv_mobile";
    public static final String QBD_QBO_HELP = "qbd_qbo_help";
    public static final String QBD_EXPORT_HELP = "qbd_export_help";
    /**
     * The value orders its words differently from the name: "import_mobile_contacts".
     */
    public static final String IMPORT_CONTACTS_MOBILE = "import_mobile_contacts";
    public static final String SUMMARY = "summary";
    public static final String INVOICE_PREVIEW = "invoice_preview";
    public static final String COMPLETE = "complete";
}
