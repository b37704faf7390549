/*
 * Holds one row of a job-or-estimate listing as a mutable bean: ids, people, addresses, start and
 * end times, status strings and money amounts kept as text. The is* predicates match the type
 * field and the work and payment status strings against the public constants, ignoring case, so
 * callers can branch on them instead of comparing strings. The start and end times feed hasPassed
 * and getDuration. equals and hashCode cover the same fixed subset of fields, so they stay
 * consistent only while that subset is edited in both together.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.CustomerContact;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.time.HCTime;

import java.io.Serializable;
import java.util.Arrays;

public class ListJobEstimateItem extends AbstractResponseObject implements Serializable {
	/**
	 * Values of type matched by isJob and isEstimate, ignoring case.
	 */
	public static final String JOB = "Job";
	public static final String ESTIMATE = "Estimate";

	/**
	 * Status values tested by the predicates below; isPaymentFailure, isInvoiced and
	 * isPartiallyPaid read paymentStatus, while the rest read workStatus, and both complete values
	 * map to isCompleted.
	 */
	public static final String STATUS_USER_PAYMENT_FAILURE = "user payment failure";
	public static final String STATUS_USER_PARTIAL_PAYMENT = "partial payment";
	public static final String STATUS_COMPLETE_UNRATED = "complete unrated";
	public static final String STATUS_SUBMITTED_FOR_SIGNOFF = "submitted for signoff";
	public static final String STATUS_CREATED_JOB_FROM_ESTIMATE = "created job from estimate";
	public static final String STATUS_OPEN = "open";
	public static final String STATUS_COMPLETE_RATED = "complete rated";
	public static final String STATUS_IN_PROGRESS = "in progress";
	public static final String STATUS_SCHEDULED = "scheduled";
	public static final String STATUS_NEEDS_SCHEDULING = "needs scheduling";
	public static final String ONLINE_BOOKING_SOURCE = "Online Booking";
	public static final String MARKETPLACE_SOURCE = "Marketplace";
	public static final String YELP_SOURCE = "Yelp";
	
	private int id;
	private String displayName;
	private String address;
	private ServiceAddress serviceAddress;
	private CustomerContact customerContact;
	private int serviceRequestCount;
	/**
	 * Start time, read and written through getWhen and setWhen rather than under its field name;
	 * null means no start, which hasPassed reads as not passed and getDuration as zero.
	 */
	private HCTime whenWithTimezone;
	public HCTime getWhen() {
		return whenWithTimezone;
	}

	public void setWhen(HCTime whenWithTimezone) {
		this.whenWithTimezone = whenWithTimezone;
	}

	/**
	 * End time, read and written through getEndTime and setEndTime; besides equals and hashCode,
	 * only getDuration reads it.
	 */
	private HCTime endTimeWithTimezone;
	public HCTime getEndTime() {
		return endTimeWithTimezone;
	}

	public void setEndTime(HCTime endTimeWithTimezone) {
		this.endTimeWithTimezone = endTimeWithTimezone;
	}

	/**
	 * Not null after construction; if setServicePros stores null, the next getServicePros call
	 * swaps in an empty array.
	 */
	private JobPro[] servicePros;
	private String workStatus;
	private String approvalStatus;
	private String presentableJobStatus;
	private String presentablePaymentStatus;
	private String paymentStatus;
	private int arrivalWindowMinutes;
	private int userId;
	private String serviceProName;
	private int serviceProId;
	private String customerName;
	private String userEmail;
	private String contactName;
	private String type;
	/**
	 * Amounts are stored as text; isPaid parses outstandingBalance as a float, so that field must
	 * hold a number before isPaid is called.
	 */
	private String outstandingBalance;
	private String totalAmount;
	private String sourceType;

	private boolean isStarted;
	private boolean isDranelioJob;
	private boolean ownedByPro;
	private int customerId;
	
	/**
	 * Sets the array and nested objects to non-null values so a new item can be read without null
	 * checks; the setters can still store null, and only getServicePros puts a default back.
	 */
	public ListJobEstimateItem() {
		servicePros = new JobPro[0];
		serviceAddress = new ServiceAddress();
		customerContact = new CustomerContact();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public ServiceAddress getServiceAddress(){
		return serviceAddress;
	}
	
	public void setServiceAddress(ServiceAddress serviceAddress){
		this.serviceAddress = serviceAddress;
	}

	public CustomerContact getCustomerContact() {
		return customerContact;
	}

	public void setCustomerContact(CustomerContact customerContact) {
		this.customerContact = customerContact;
	}

	public int getServiceRequestCount() {
		return serviceRequestCount;
	}

	public void setServiceRequestCount(int serviceRequestCount) {
		this.serviceRequestCount = serviceRequestCount;
	}
	
	/**
	 * equals and hashCode go through this getter, so comparing or hashing an item can replace a
	 * null array with an empty one, and an item with a null array matches one with an empty array.
	 */
	public JobPro[] getServicePros() {
		if (servicePros == null) {
			servicePros = new JobPro[0];
		}
		return servicePros;
	}

	public void setServicePros(JobPro[] servicePros) {
		this.servicePros = servicePros;
	}
	
	/**
	 * False when no start time is set; otherwise whatever HCTime.isInPast reports for the start,
	 * with the end time not consulted.
	 */
	public boolean hasPassed() {
		boolean isPast = false;
		if(whenWithTimezone!=null){
			isPast = whenWithTimezone.isInPast();			
		}
		return isPast;
	}	

	/**
	 * End minus start in the units of getTimeInMillis: for example, start 1,000 and end 3,601,000
	 * give 3,600,000. The result is zero when either time is missing and negative if the end comes
	 * before the start.
	 */
	public long getDuration() {
		long duration = 0;
		if((whenWithTimezone==null)||(endTimeWithTimezone==null)){
			duration =0;
		}
		else{
			duration = endTimeWithTimezone.getTimeInMillis() - whenWithTimezone.getTimeInMillis();
		}
		return duration;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}
	
	public String getApprovalStatus(){
		return approvalStatus;
	}
	
	public void setApprovalStatus(String approvalStatus){
		this.approvalStatus = approvalStatus;
	}
	
	public String getPresentableJobStatus(){
		return presentableJobStatus;
	}
	
	public void setPresentableJobStatus(String presentableJobStatus){
		this.presentableJobStatus = presentableJobStatus;
	}
	
	public String getPresentablePaymentStatus() {
		return presentablePaymentStatus;
	}

	public void setPresentablePaymentStatus(String presentablePaymentStatus) {
		this.presentablePaymentStatus = presentablePaymentStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public int getArrivalWindowMinutes() {
		return arrivalWindowMinutes;
	}

	public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
		this.arrivalWindowMinutes = arrivalWindowMinutes;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	
	public String getServiceProName() {
		return serviceProName;
	}

	public void setServiceProName(String serviceProName) {
		this.serviceProName = serviceProName;
	}
	
	public int getServiceProId() {
		return serviceProId;
	}

	public void setServiceProId(int serviceProId) {
		this.serviceProId = serviceProId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	
	public boolean isOwnedByPro() {
		return ownedByPro;
	}

	public void setOwnedByPro(boolean ownedByPro) {
		this.ownedByPro = ownedByPro;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(String outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Case-insensitive, so a type of "JOB" counts; a null type gives false here and in isEstimate,
	 * because equalsIgnoreCase returns false for null.
	 */
	public boolean isJob() {
		return JOB.equalsIgnoreCase(type);
	}
	
	public boolean isEstimate() {
		return ESTIMATE.equalsIgnoreCase(type);
	}
	
	public boolean isStarted() {
		return isStarted;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}
	public boolean isDranelioJob() {
		return isDranelioJob;
	}

	public void setDranelioJob(boolean isDranelioJob) {
		this.isDranelioJob = isDranelioJob;
	}
	/**
	 * Each status predicate compares one status string with a constant, ignoring case, and returns
	 * false when that string is null; here workStatus must read "needs scheduling".
	 */
	public boolean isUnscheduled() {
		return STATUS_NEEDS_SCHEDULING.equalsIgnoreCase(workStatus);
	}
	
	public boolean isScheduled() {
		return STATUS_SCHEDULED.equalsIgnoreCase(workStatus);
	}
	
	public boolean isPaymentFailure() {
		return STATUS_USER_PAYMENT_FAILURE.equalsIgnoreCase(paymentStatus);
	}


	public boolean isInProgress() {
		return STATUS_IN_PROGRESS.equalsIgnoreCase(workStatus);
	}

	public boolean isOpen() {
		return STATUS_OPEN.equalsIgnoreCase(workStatus);
	}
	
	/**
	 * Treats a payment status of "submitted for signoff" as invoiced; workStatus plays no part.
	 */
	public boolean isInvoiced() {
		return STATUS_SUBMITTED_FOR_SIGNOFF.equalsIgnoreCase(paymentStatus);
	}
	
	public boolean isCreatedJobFromEstimate() {
		return STATUS_CREATED_JOB_FROM_ESTIMATE.equalsIgnoreCase(workStatus);
	}
	
	/**
	 * True for either completion status, rated or unrated.
	 */
	public boolean isCompleted() {
		return STATUS_COMPLETE_RATED.equalsIgnoreCase(workStatus) || STATUS_COMPLETE_UNRATED.equalsIgnoreCase(workStatus);
	}
	
	/**
	 * Parses the balance on every call. Null makes Float.parseFloat throw NullPointerException,
	 * and non-numeric text throws NumberFormatException. "0.00" and "-0" both count as paid,
	 * because -0.0f == 0 holds, while "0.001" does not.
	 */
	public boolean isPaid() {
		return Float.parseFloat(outstandingBalance) == 0;
	}

	public boolean isPartiallyPaid() {
		return STATUS_USER_PARTIAL_PAYMENT.equalsIgnoreCase(paymentStatus);
	}
	
	/**
	 * Two items are equal only if the superclass equals agrees and every listed field matches;
	 * strings compare case-sensitively, unlike the is* predicates. approvalStatus, the presentable
	 * statuses, totalAmount, sourceType, customerId, serviceRequestCount, isStarted,
	 * serviceAddress and customerContact are not compared, so items that differ only in those are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// instanceof accepts subclasses as well and rejects null.
		if (!(other instanceof ListJobEstimateItem))
			return false;
		if (!super.equals(other))
			return false;
		ListJobEstimateItem that = (ListJobEstimateItem) other;
		if (this.getId() != that.getId())
			return false;
		if (this.getArrivalWindowMinutes() != that.getArrivalWindowMinutes())
			return false;
		if (this.getUserId() != that.getUserId())
			return false;
		if (this.getServiceProId() != that.getServiceProId())
			return false;
		if (this.isOwnedByPro() != that.isOwnedByPro())
			return false;
		if (this.isDranelioJob() != that.isDranelioJob())
			return false;
		if (this.getDisplayName() != null ? !this.getDisplayName()
				.equals(that.getDisplayName()) : that.getDisplayName() != null)
			return false;
		if (this.getAddress() != null ? !this.getAddress().equals(
				that.getAddress()) : that.getAddress() != null)
			return false;
		if (this.whenWithTimezone != null ? !this.whenWithTimezone
				.equals(that.whenWithTimezone) : that.whenWithTimezone != null)
			return false;
		if (this.endTimeWithTimezone != null ? !this.endTimeWithTimezone
				.equals(that.endTimeWithTimezone)
				: that.endTimeWithTimezone != null)
			return false;
		// Arrays.equals compares the pros element by element with their equals, so two distinct
		// arrays holding equal entries match.
		if (!Arrays.equals(this.getServicePros(), that.getServicePros()))
			return false;
		if (this.getWorkStatus() != null ? !this.getWorkStatus().equals(
				that.getWorkStatus()) : that.getWorkStatus() != null)
			return false;
		if (this.getPaymentStatus() != null ? !this.getPaymentStatus().equals(
				that.getPaymentStatus()) : that.getPaymentStatus() != null)
			return false;
		if (this.getServiceProName() != null ? !this.getServiceProName()
				.equals(that.getServiceProName())
				: that.getServiceProName() != null)
			return false;
		if (this.getCustomerName() != null ? !this.getCustomerName().equals(
				that.getCustomerName()) : that.getCustomerName() != null)
			return false;
		if (this.getUserEmail() != null ? !this.getUserEmail().equals(
				that.getUserEmail()) : that.getUserEmail() != null)
			return false;
		if (this.getContactName() != null ? !this.getContactName().equals(
				that.getContactName()) : that.getContactName() != null)
			return false;
		if (this.getType() != null ? !this.getType()
				.equals(that.getType())
				: that.getType() != null)
			return false;
		return this.getOutstandingBalance() != null ? this.getOutstandingBalance().equals(that.getOutstandingBalance())
				: that.getOutstandingBalance() == null;

	}

	/**
	 * Starts from the superclass hash and folds in the same fields that equals compares. Each step
	 * multiplies by 31 and adds the field's hash, using 0 for null and 1 or 0 for booleans. int
	 * overflow wraps, which does no harm to a hash.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + getId();
		result = 31 * result
				+ (getDisplayName() != null ? getDisplayName().hashCode() : 0);
		result = 31 * result
				+ (getAddress() != null ? getAddress().hashCode() : 0);
		result = 31 * result
				+ (whenWithTimezone != null ? whenWithTimezone.hashCode() : 0);
		result = 31
				* result
				+ (endTimeWithTimezone != null ? endTimeWithTimezone.hashCode()
						: 0);
		// getServicePros replaces null with an empty array before hashing, and Arrays.hashCode of
		// an empty array is 1, so a null array and an empty array hash alike, as equals requires.
		result = 31 * result
				+ (getServicePros() != null ? Arrays.hashCode(getServicePros())
						: 0);
		result = 31 * result
				+ (getWorkStatus() != null ? getWorkStatus().hashCode() : 0);
		result = 31 * result
				+ (getPaymentStatus() != null ? getPaymentStatus().hashCode()
						: 0);
		result = 31 * result + getArrivalWindowMinutes();
		result = 31 * result + getUserId();
		result = 31 * result
				+ (getServiceProName() != null ? getServiceProName().hashCode()
						: 0);
		result = 31 * result + getServiceProId();
		result = 31 * result
				+ (getCustomerName() != null ? getCustomerName().hashCode() : 0);
		result = 31 * result
				+ (getUserEmail() != null ? getUserEmail().hashCode() : 0);
		result = 31 * result
				+ (getContactName() != null ? getContactName().hashCode() : 0);
		result = 31 * result + (isOwnedByPro() ? 1 : 0);
		result = 31 * result + (getType() != null ? getType().hashCode() : 0);
		result = 31 * result + (isDranelioJob() ? 1 : 0);
		result = 31 * result + (getOutstandingBalance() != null ? getOutstandingBalance().hashCode() : 0);
		return result;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

}
