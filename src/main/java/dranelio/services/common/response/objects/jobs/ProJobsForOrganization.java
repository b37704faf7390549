/*
 * Carries an organization's job and estimate rows plus its events, and merges them into one list
 * of view items through Util.mapProtocolEventToViewObject. Both arrays start empty, and their
 * getters restore an empty array in place of null.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.util.Util;

import java.util.List;

public class ProJobsForOrganization extends AbstractResponseObject{
	private ListJobEstimateItem[] requestsForOrganization;
	private Event[] events;

	private List<EventListItem> jobsAndEvents;

	public ProJobsForOrganization() {
		requestsForOrganization = new ListJobEstimateItem[0];
		events = new Event[0];
	}

	public ListJobEstimateItem[] getRequestsForOrganization() {
		if (requestsForOrganization == null) {
			requestsForOrganization = new ListJobEstimateItem[0];
		}
		return requestsForOrganization;
	}

	public void setRequestsForOrganization(ListJobEstimateItem[] requestsForOrganization) {
		this.requestsForOrganization = requestsForOrganization;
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

	/**
	 * Must run before getJobsAndEvents returns anything but null, and again after either array
	 * changes. It reads the fields directly, so a null stored by a setter reaches the mapper
	 * unchanged.
	 */
	public void buildEventListItem(){
		jobsAndEvents = Util.mapProtocolEventToViewObject(events, requestsForOrganization);
	}
}
