/*
 * Wraps a Job array as a response object; getJobs replaces a stored null with an empty array
 * before returning it.
 */
package dranelio.services.common.response.objects;

import dranelio.services.common.response.objects.jobs.Job;

public class SharedJobs extends AbstractResponseObject {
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
