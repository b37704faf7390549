package dranelio.services.common.response.objects;

/**
 * The pro shown on the booking info screen.
 */
public class Pro {
    private String firstName;
    private String lastName;
    private String company;
    private String companyAvatarUrl;
    private String companyPhoneNumber;
    private String avatarUrl;
    private String mobileNumber;
    private String messagingUuid;
    private String profile;
    private double rating;
    private ProForJobPermissions permissions = new ProForJobPermissions();

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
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

    public ProForJobPermissions getPermissions() {
        return permissions;
    }
}
