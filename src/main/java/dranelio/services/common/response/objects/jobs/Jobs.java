/*
 * Holds a job list response: the raw jobs and events arrays, a merged list of job and event view
 * items, and four status buckets. bucketizeJobs must run before the bucket getters or has-checks
 * report anything, because the buckets stay null until then. buildEventListItem rebuilds the
 * merged list from the raw arrays. After that, appendPastJobs and appendFutureJobs grow the list
 * at the front and at the back.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Jobs extends AbstractResponseObject implements Serializable
{
    @SuppressWarnings({"CanBeFinal", "unused"})
    private ListJobEstimateItem[] jobs = new ListJobEstimateItem[0];
    private Event[] events = new Event[0];
    private String distantFutureDate;
    private String distantPastDate;
    /**
     * Null until buildEventListItem or one of the append methods sets it.
     */
    private List<EventListItem> jobsAndEvents;

    /**
     * All four buckets are null until bucketizeJobs runs.
     */
    private List<ListJobEstimateItem> availableJobs;
    private List<ListJobEstimateItem> unscheduledJobs;
    private List<ListJobEstimateItem> submittedForSignOffJobs;
    private List<ListJobEstimateItem> paymentFailureJobs;

    public ListJobEstimateItem[] getJobs() {
        if (jobs == null) {
            jobs = new ListJobEstimateItem[0];
        }
        return jobs;
    }

    public void setJobs(ListJobEstimateItem[] jobs) {
        this.jobs = jobs;
    }

    public Event[] getEvents() {
        if (events == null) {
            events = new Event[0];
        }
        return events;
    }

    public void setEvents(Event[] events) {
        this.events = events;
    }

    public List<EventListItem> getJobsAndEvents() {
        return jobsAndEvents;
    }

    public String getDistantFutureDate() {
        return distantFutureDate;
    }

    public void setDistantFutureDate(@SuppressWarnings("SameParameterValue") String future) {
        this.distantFutureDate = future;
    }

    public String getDistantPastDate() {
        return distantPastDate;
    }

    public void setDistantPastDate(String distantPastDate) {
        this.distantPastDate = distantPastDate;
    }

    /**
     * Separate out the job list into 4 buckets - available, unscheduled, payment failure and submitted for sign off
     */
    public void bucketizeJobs() {
        // Each call starts from fresh lists, so running it twice does not duplicate entries.
        availableJobs = new ArrayList<ListJobEstimateItem>();
        unscheduledJobs = new ArrayList<ListJobEstimateItem>();
        submittedForSignOffJobs = new ArrayList<ListJobEstimateItem>();
        paymentFailureJobs = new ArrayList<ListJobEstimateItem>();

        // getJobs in the loop condition replaces a null array with an empty one, so this.jobs is
        // non-null before it is indexed. A null element in the array would still throw on the
        // first check.
        for (int i = 0; i < getJobs().length; i++) {
            ListJobEstimateItem job = this.jobs[i];
            // Checks run in order and the first match wins, so each job lands in at most one
            // bucket. An unscheduled job that is also open goes only to unscheduled, an open job
            // never reaches the payment-failure check, and a job matching none of the checks is
            // left out of every bucket.
            if (job.isUnscheduled()) {
                unscheduledJobs.add(job);
            }
            else {
                if (job.isOpen()) {
                    availableJobs.add(job);
                }
                else {
                    if (job.isPaymentFailure()) {
                        paymentFailureJobs.add(job);
                    }
                    else if (job.isInvoiced()) {
                        submittedForSignOffJobs.add(job);
                    }
                }
            }
        }
    }

    /**
     * Reads the field directly rather than through getJobs, so a null array is not replaced; null
     * and empty both give false.
     */
    public boolean hasJobs() {
        return !isEmpty(jobs);
    }

    private boolean isEmpty(ListJobEstimateItem[] jobList) {
        if (jobList == null) {
            return true;
        }
        else {
            return jobList.length == 0;
        }
    }

    public boolean hasEvents() {
        if(events == null) {
            return false;
        } else {
            return events.length != 0;
        }
    }

    /**
     * Returns a copy of all jobs as a list
     */
    public List<ListJobEstimateItem> getAllJobs() {
        // A new list on each call: adding or removing entries does not change the jobs array,
        // though the job objects themselves are shared.
        List<ListJobEstimateItem> all = new ArrayList<ListJobEstimateItem>();

        if(getJobs() != null) {
            all.addAll(Arrays.asList(getJobs()));
        }

        return all;
    }

    public boolean hasAvailableJobs() {
        return availableJobs != null && !availableJobs.isEmpty();
    }

    public boolean hasUnscheduledJobs() {
        return unscheduledJobs != null && !unscheduledJobs.isEmpty();
    }

    public boolean hasSubmittedForSignOffJobs() {
        return submittedForSignOffJobs != null && !submittedForSignOffJobs.isEmpty();
    }

    public boolean hasPaymentFailureJobs() {
        return paymentFailureJobs != null && !paymentFailureJobs.isEmpty();
    }

    /**
     * Returns null before bucketizeJobs has run; the has-methods above treat that as empty.
     */
    public List<ListJobEstimateItem> getAvailableJobs() {
        return availableJobs;
    }

    public List<ListJobEstimateItem> getUnscheduledJobs() {
        return unscheduledJobs;
    }

    public List<ListJobEstimateItem> getSubmittedForSignoffJobs() {
        return submittedForSignOffJobs;
    }

    public List<ListJobEstimateItem> getUserPaymentFailureJobs() {
        return paymentFailureJobs;
    }

    /**
     * New items go in front of the existing list: with [B] held, appendPastJobs([A]) yields [A,
     * B]. A null argument throws from addAll, and a null existing list counts as empty. The result
     * is a new list, so a list returned earlier by getJobsAndEvents is not modified.
     */
    public void appendPastJobs(List<EventListItem> jobs) {

        List<EventListItem> oldJobList = getJobsAndEvents();
        List<EventListItem> result = new ArrayList<EventListItem>();

        result.addAll(jobs);

        if(oldJobList != null) {
            result.addAll(oldJobList);
        }

        this.jobsAndEvents = new ArrayList<EventListItem>();
        this.jobsAndEvents = result;
    }

    /**
     * New items go after the existing ones: with [A, B] held, appendFutureJobs([C]) yields [A, B,
     * C].
     */
    public void appendFutureJobs(List<EventListItem> jobs) {
        List<EventListItem> oldJobList = getJobsAndEvents();
        List<EventListItem> result = new ArrayList<EventListItem>();

        if(oldJobList != null) {
            result.addAll(oldJobList);
        }

        result.addAll(jobs);
        this.jobsAndEvents = new ArrayList<EventListItem>();
        this.jobsAndEvents = result;
    }

    /**
     * Replaces the merged list entirely with the mapping of the raw events and jobs arrays,
     * dropping anything appended before. The fields are passed directly, so a null array reaches
     * the mapper without normalisation.
     */
    public void buildEventListItem() {
        jobsAndEvents = Util.mapProtocolEventToViewObject(events, jobs);
    }
}
