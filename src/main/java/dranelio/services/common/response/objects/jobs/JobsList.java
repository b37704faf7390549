/*
 * Wraps a response that carries an array of full Job objects; getJobs turns a null array into an
 * empty one and keeps it.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class JobsList extends AbstractResponseObject
{
    @SuppressWarnings("CanBeFinal")
    private Job[] jobs = new Job[0];

    public Job[] getJobs() {
        if (jobs == null) {
            jobs = new Job[0];
        }
        return jobs;
    }

    public void setJobs(Job[] jobs) {
        this.jobs = jobs;
    }
}
