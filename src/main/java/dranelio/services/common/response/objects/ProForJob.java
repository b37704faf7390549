/*
 * A pro as nested in job replies, such as ProJobRequestResponse.servicePro, and the base of Pro.
 * It does not extend AbstractResponseObject, so it carries no errors of its own. Gson fills it
 * from snake_case keys, and any missing primitive stays 0 or false.
 */
package dranelio.services.common.response.objects;

import dranelio.services.common.response.objects.jobs.Task;

/**
 * A pro who does a job, with the price of each task and whether the pro is available now.
 */
public class ProForJob {
    private int id;
    private String firstName;
    private String lastName;
    /**
     * fullName comes from its own key and is not derived from firstName and lastName.
     */
    private String fullName;
    private String company;
    private String companyAvatarUrl;
    private String companyPhoneNumber;
    private String avatarUrl;
    private String bannerImageUrl;
    private String mobileNumber;
    private String messagingUuid;
    private String profile;
    /**
     * rating and numberOfRatings both stay 0 when their keys are missing.
     */
    private double rating;
    private int numberOfRatings;
    /**
     * Read from the available key, separate from ProAvailability's available_now.
     */
    private boolean available;
    /**
     * responseTime and jobCompletionTime are kept as sent; nothing here parses them.
     */
    private String responseTime;
    private String jobCompletionTime;
    /**
     * Minutes away.
     */
    private int distanceAway;
    /**
     * This field has no initializer, unlike permissions, which is why getTasks returns null when
     * the tasks key is missing.
     */
    private Task[] tasks;
    private IntegrationPartner optionalIntegrationPartner;
    /**
     * Initialized so getPermissions is non-null when permissions is omitted, but an explicit JSON
     * null still overwrites it.
     */
    private ProForJobPermissions permissions = new ProForJobPermissions();

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyAvatarUrl() {
        return companyAvatarUrl;
    }

    public String getCompanyPhoneNumber() {
        return companyPhoneNumber;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMessagingUuid() {
        return messagingUuid;
    }

    public String getProfile() {
        return profile;
    }

    public double getRating() {
        return rating;
    }

    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public String getJobCompletionTime() {
        return jobCompletionTime;
    }

    public int getDistanceAway() {
        return distanceAway;
    }

    /**
     * May be null.
     */
    public Task[] getTasks() {
        return tasks;
    }

    /**
     * Null unless the pro works through an integration partner.
     */
    public IntegrationPartner getOptionalIntegrationPartner() {
        return optionalIntegrationPartner;
    }

    public ProForJobPermissions getPermissions() {
        return permissions;
    }
}
