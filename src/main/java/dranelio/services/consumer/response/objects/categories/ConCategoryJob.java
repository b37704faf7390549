package dranelio.services.consumer.response.objects.categories;

/**
 * A job of a category; kind is the section it is listed under.
 */
public class ConCategoryJob {
    private int id;
    private String name;
    private String kind;
    private boolean availableForMarketplace;
    private int availablePros;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public boolean isAvailableForMarketplace() {
        return availableForMarketplace;
    }

    public boolean hasAvailablePros() {
        return availablePros > 0;
    }
}
