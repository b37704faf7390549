package dranelio.services.common.response.objects.jobs;

import java.util.List;

/**
 * A bookable job (task) of a pro, with its price in dollars.
 */
public class Task {
    private int id;
    private String name;
    private String description;
    private double amount;
    private List<Characteristic> characteristics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * May be null.
     */
    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }
}
