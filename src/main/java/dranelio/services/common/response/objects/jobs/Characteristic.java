package dranelio.services.common.response.objects.jobs;

/**
 * A line describing a task; a kind containing "inc" marks something included in the price.
 */
public class Characteristic {
    private String kind;
    private String description;

    public String getKind() {
        return kind;
    }

    public String getDescription() {
        return description;
    }
}
