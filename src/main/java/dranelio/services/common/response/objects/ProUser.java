/*
 * The signed-in pro as Gson reads it. features holds enabled feature names that containFeature
 * checks, for example INTER_COMPANY_CHAT_FEATURE, and permissions starts non-null.
 */
package dranelio.services.common.response.objects;

/**
 * The signed-in pro. canAddJob is false once the trial is over and nothing is paid.
 */
public class ProUser extends AbstractResponseObject {
    /**
     * Feature name to pass to containFeature.
     */
    public static final String INTER_COMPANY_CHAT_FEATURE = "inter_company_chat";

    private String apiKey;
    private String email;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private boolean payingOrganization;
    private boolean canAddJob;
    private String[] features = new String[0];
    private ProPermissions permissions = new ProPermissions();

    public ProUser() {
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isPayingOrganization() {
        return payingOrganization;
    }

    /**
     * Gson maps the field, not this method, so the key read is can_add_job.
     */
    public boolean canAddJob() {
        return canAddJob;
    }

    /**
     * Exact, case-sensitive linear search: containFeature("inter_company_chat") is true only if
     * that exact string is in features.
     */
    public boolean containFeature(String feature) {
        // Needed because an explicit JSON null replaces the empty default array.
        if (features != null) {
            for (String f : features) {
                if (f != null && f.equals(feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ProPermissions getPermissions() {
        return permissions;
    }
}
