package dranelio.services.consumer.response.objects.categories;

/**
 * A category of home service; assetId names its icons and banner.
 */
public class Category {
    private String name;
    private String assetId;
    private int availablePros;
    private ConCategoryJob[] conCategoryJobs = new ConCategoryJob[0];

    public String getName() {
        return name;
    }

    public String getAssetId() {
        return assetId;
    }

    public int getAvailablePros() {
        return availablePros;
    }

    public ConCategoryJob[] getConCategoryJobs() {
        return conCategoryJobs;
    }
}
