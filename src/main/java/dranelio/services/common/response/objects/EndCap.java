package dranelio.services.common.response.objects;

/**
 * The row under the advertising banner; url is a path without "/api".
 */
public class EndCap {
    private String label;
    private String iconUrl;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
