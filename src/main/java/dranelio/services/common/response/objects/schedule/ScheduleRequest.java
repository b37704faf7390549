/*
 * Holds the inputs for a scheduling request: a single pro, lists of pros and job ids, a service
 * address id, a UTC time string and an arrival window length in minutes. It only stores values
 * through plain getters and setters and does no checking.
 */
package dranelio.services.common.response.objects.schedule;

public class ScheduleRequest {

	private int pro;
	/**
	 * Both arrays start empty rather than null, so reading them before any setter runs gives zero
	 * elements. A setter can still replace either one with null.
	 */
	private Integer[] pros = new Integer[0]; 
	private Integer[] jobs = new Integer[0];  
	private int serviceAddressId;
	private String timeUtc;
	private int arrivalWindowMinutes;
	
	public int getPro() {
		return pro;
	}
	public void setPro(int pro) {
		this.pro = pro;
	}
	public Integer[] getPros() {
		return pros;
	}
	public void setPros(Integer[] pros) {
		this.pros = pros;
	}
	public Integer[] getJobs() {
		return jobs;
	}
	public void setJobs(Integer[] jobs) {
		this.jobs = jobs;
	}
	public int getServiceAddressId() {
		return serviceAddressId;
	}
	public void setServiceAddressId(int serviceAddressId) {
		this.serviceAddressId = serviceAddressId;
	}
	public String getTimeUtc() {
		return timeUtc;
	}
	public void setTimeUtc(String timeUtc) {
		this.timeUtc = timeUtc;
	}
	public int getArrivalWindowMinutes() {
		return arrivalWindowMinutes;
	}
	public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
		this.arrivalWindowMinutes = arrivalWindowMinutes;
	}
	
	
}
