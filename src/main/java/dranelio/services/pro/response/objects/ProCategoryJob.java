/*
 * Response object for one priced job: a total amount plus labor and materials amounts, a kind and
 * a name, and two integer ids where getId falls back to defaultJobId.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class ProCategoryJob extends AbstractResponseObject
{


    private double amount;
    private int id;
    private int defaultJobId;
    private String kind;
    private double labor_amount;
    private double materials_amount;
    private String name;

    public double getAmount()
    {
        return amount;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    /**
     * An id of 0 counts as unset. With id 0 and defaultJobId 42 this returns 42, with id 7 it
     * returns 7 whatever the default is, and if both are 0 the result is 0.
     */
    public int getId()
    {
        if (id == 0)
        {
            return defaultJobId;
        }
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Returns the raw default, unlike getId.
     */
    public int getDefaultJobId()
    {
        return defaultJobId;
    }

    public void setDefaultJobId(int defaultJobId)
    {
        this.defaultJobId = defaultJobId;
    }

    public String getKind()
    {
        return kind;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public double getLabor_amount()
    {
        return labor_amount;
    }

    public void setLabor_amount(double labor_amount)
    {
        this.labor_amount = labor_amount;
    }

    public double getMaterials_amount()
    {
        return materials_amount;
    }

    public void setMaterials_amount(double materials_amount)
    {
        this.materials_amount = materials_amount;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
