/*
 * Groups a user's jobs into five ProJobRequestResponse arrays: active, scheduled, unscheduled,
 * submitted for signoff, and payment failed. Each array starts empty, each setter may store null,
 * and each getter replaces null with a new empty array when it is read. hasJobs reads the fields
 * directly and relies on isEmpty to treat null as empty. Its answer therefore does not depend on
 * whether any getter has run.
 */
package dranelio.services.common.response.objects;

public class UserUpcomingJobs extends AbstractResponseObject {
    private ProJobRequestResponse[] activeJobs = new ProJobRequestResponse[0];
    private ProJobRequestResponse[] scheduledJobs = new ProJobRequestResponse[0];
    private ProJobRequestResponse[] unscheduledJobs = new ProJobRequestResponse[0];
    private ProJobRequestResponse[] jobsSubmittedForSignoff = new ProJobRequestResponse[0];
    private ProJobRequestResponse[] paymentFailedJobs = new ProJobRequestResponse[0];

    public ProJobRequestResponse[] getActiveJobs() {
        if (activeJobs == null) {
            activeJobs = new ProJobRequestResponse[0];
        }
        return activeJobs;
    }

    public void setActiveJobs(ProJobRequestResponse[] activeJobs) {
        this.activeJobs = activeJobs;
    }

    public ProJobRequestResponse[] getScheduledJobs() {
        if (scheduledJobs == null) {
            scheduledJobs = new ProJobRequestResponse[0];
        }
        return scheduledJobs;
    }

    public void setScheduledJobs(ProJobRequestResponse[] scheduledJobs) {
        this.scheduledJobs = scheduledJobs;
    }

    public ProJobRequestResponse[] getUnscheduledJobs() {
        if (unscheduledJobs == null) {
            unscheduledJobs = new ProJobRequestResponse[0];
        }
        return unscheduledJobs;
    }

    public void setUnscheduledJobs(ProJobRequestResponse[] unscheduledJobs) {
        this.unscheduledJobs = unscheduledJobs;
    }

    public ProJobRequestResponse[] getJobsSubmittedForSignoff() {
        if(jobsSubmittedForSignoff == null) {
            jobsSubmittedForSignoff = new ProJobRequestResponse[0];
        }
        return jobsSubmittedForSignoff;
    }

    public void setJobsSubmittedForSignoff(final ProJobRequestResponse[] jobsSubmittedForSignoff) {
        this.jobsSubmittedForSignoff = jobsSubmittedForSignoff;
    }

    public ProJobRequestResponse[] getPaymentFailedJobs() {
        if(paymentFailedJobs == null) {
            paymentFailedJobs = new ProJobRequestResponse[0];
        }
        return paymentFailedJobs;
    }

    public void setPaymentFailedJobs(final ProJobRequestResponse[] paymentFailedJobs) {
        this.paymentFailedJobs = paymentFailedJobs;
    }

    /**
     * True when at least one of the five arrays holds an entry, and the OR chain stops at the
     * first non-empty array. For example, if only paymentFailedJobs has one entry, all five checks
     * run and the last one returns true.
     */
    public boolean hasJobs() {
        return !isEmpty(activeJobs) ||
                !isEmpty(scheduledJobs) ||
                !isEmpty(unscheduledJobs) ||
                !isEmpty(jobsSubmittedForSignoff) ||
                !isEmpty(paymentFailedJobs);
    }

    /**
     * Treats null and zero length the same way, which lets hasJobs skip the getters and leave the
     * fields as they are.
     */
    private boolean isEmpty(ProJobRequestResponse[] jobs) {
        if(jobs == null) {
            return true;
        }
        return jobs.length == 0;
    }

}
