/*
 * Response object for one category: an id string, a name, and two job arrays, jobs and
 * organizationalJobs, each read through a getter that turns null into a stored empty array.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class ProCategory extends AbstractResponseObject
{

    private String asset_id;
    private String name;
    /**
     * Both arrays start empty, so a fresh object with nothing set still yields zero-length arrays
     * rather than null.
     */
    private ProCategoryJob[] jobs = new ProCategoryJob[0];
    private ProCategoryJob[] organizationalJobs = new ProCategoryJob[0];

    public String getAsset_id()
    {
        return asset_id;
    }

    public void setAsset_id(String asset_id)
    {
        this.asset_id = asset_id;
    }

    public ProCategoryJob[] getJobs()
    {
        if (jobs == null)
        {
            jobs = new ProCategoryJob[0];
        }
        return jobs;
    }

    public void setJobs(ProCategoryJob[] jobs)
    {
        this.jobs = jobs;
    }

    /**
     * Same null handling as getJobs: a null passed to the setter is replaced on the next read.
     */
    public ProCategoryJob[] getOrganizationalJobs()
    {
        if (organizationalJobs == null)
        {
            organizationalJobs = new ProCategoryJob[0];
        }
        return organizationalJobs;
    }

    public void setOrganizationalJobs(ProCategoryJob[] organizationalJobs)
    {
        this.organizationalJobs = organizationalJobs;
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
