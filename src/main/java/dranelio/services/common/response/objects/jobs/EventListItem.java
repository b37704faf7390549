/*
 * Flat, mutable row for a schedule list. The int in type says whether it stands for a job, an
 * estimate, an event or a date. It holds display text, status flags, money amounts as strings, and
 * the same time, pro and multi-day fields as Event. Unlike Event, it neither extends
 * AbstractResponseObject nor implements Serializable, and it defines no equals or hashCode, so two
 * items compare by identity only. isPaid is the one derived value. Apart from getServicePros
 * turning a null array into an empty one, every other member just stores or returns its field.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.time.HCTime;

public class EventListItem {

    /**
     * Codes for the type field. setType accepts any int without checking it against these four.
     */
    public static final int TYPE_JOB = 0;
    public static final int TYPE_ESTIMATE = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_DATE = 3;

    private int type;
    private int id;
    private boolean isUnscheduled;
    private boolean isCompleted;
    private boolean isInProgress;
    private boolean isPaymentFailure;
    private boolean isCreatedJobFromEstimate;
    private boolean isInvoiced;
    /**
     * Kept as text. isPaid parses it as a float each time it is called.
     */
    private String outstandingBalance;
    private String displayName;
    private String customerName;
    private String address;
    /**
     * Stored as given, not derived from startTime and endTime; Event.getDuration does compute its
     * value that way.
     */
    private int duration;
    private HCTime startTime;
    private HCTime endTime;
    /**
     * Starts empty. A null passed to setServicePros is turned back into an empty array by the
     * getter.
     */
    private JobPro[] servicePros = new JobPro[0];
    private ServiceAddress serviceAddress;
    private boolean ownedByPro;
    private String serviceProName;
    /**
     * Single pro name and id held beside the servicePros array. Nothing here keeps them consistent
     * with that array.
     */
    private int serviceProId;
    private String approvalStatus;
    /**
     * Stored as given, with no range check; a negative or zero value passes through unchanged.
     */
    private int arrivalWindowMinutes;
    private boolean recurring;
    private int eventPositionInMultiDaysEvent;
    private long multiDaysDuration;
    private boolean multiDaysEvent;
    private HCTime multiDaysStartTime;
    private HCTime multiDaysEndTime;
    /**
     * Kept as text and never parsed in this class, unlike outstandingBalance.
     */
    private String totalAmount;
    private String sourceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isUnscheduled() {
        return isUnscheduled;
    }

    public void setIsUnscheduled(boolean isUnscheduled) {
        this.isUnscheduled = isUnscheduled;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
    }

    public boolean isPaymentFailure() {
        return isPaymentFailure;
    }

    public void setIsPaymentFailure(boolean isPaymentFailure) {
        this.isPaymentFailure = isPaymentFailure;
    }
    
    public String getOutstandingBalance() {
        return outstandingBalance;
    }

    /**
     * Any string is accepted here. A value that is not a number only fails later, when isPaid
     * parses it.
     */
    public void setOutstandingBalance(String outstandingBalance) {
        this.outstandingBalance = outstandingBalance;
    }

    public boolean isInvoiced() {
        return isInvoiced;
    }

    public void setIsInvoiced(boolean isInvoiced) {
        this.isInvoiced = isInvoiced;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getArrivalWindowMinutes() {
        return arrivalWindowMinutes;
    }

    public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
        this.arrivalWindowMinutes = arrivalWindowMinutes;
    }

    public boolean isCreatedJobFromEstimate() {
        return isCreatedJobFromEstimate;
    }

    public void setIsCreatedJobFromEstimate(boolean isCreatedJobFromEstimate) {
        this.isCreatedJobFromEstimate = isCreatedJobFromEstimate;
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

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public HCTime getStartTime() {
        return startTime;
    }

    public void setStartTime(HCTime startTime) {
        this.startTime = startTime;
    }

    public HCTime getEndTime() {
        return endTime;
    }

    public void setEndTime(HCTime endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the internal array, not a copy, so changes a caller makes to it show up in this
     * item.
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

    public boolean isOwnedByPro() {
        return ownedByPro;
    }

    public void setOwnedByPro(boolean ownedByPro) {
        this.ownedByPro = ownedByPro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null balance counts as paid. Otherwise the string must parse as a float: "0.00" gives 0
     * and is paid, "12.50" is not paid, and an empty or non-numeric string throws
     * NumberFormatException. "-0" parses to negative zero, which compares equal to 0, so it counts
     * as paid.
     */
    public boolean isPaid() {
        return outstandingBalance == null || Float.parseFloat(outstandingBalance) == 0;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public int getEventPositionInMultiDaysEvent() {
        return eventPositionInMultiDaysEvent;
    }

    /**
     * Takes any int. Event defines START, MIDDLE and END as position codes, but this class does
     * not check against them.
     */
    public void setEventPositionInMultiDaysEvent(int eventPositionInMultiDaysEvent) {
        this.eventPositionInMultiDaysEvent = eventPositionInMultiDaysEvent;
    }

    public long getMultiDaysDuration() {
        return multiDaysDuration;
    }

    /**
     * Stored independently of multiDaysStartTime and multiDaysEndTime. Setting one does not update
     * the others.
     */
    public void setMultiDaysDuration(long multiDaysDuration) {
        this.multiDaysDuration = multiDaysDuration;
    }

    public boolean isMultiDaysEvent() {
        return multiDaysEvent;
    }

    public void setMultiDaysEvent(boolean multiDaysEvent) {
        this.multiDaysEvent = multiDaysEvent;
    }

    public HCTime getMultiDaysStartTime() {
        return multiDaysStartTime;
    }

    public void setMultiDaysStartTime(HCTime multiDaysStartTime) {
        this.multiDaysStartTime = multiDaysStartTime;
    }

    public HCTime getMultiDaysEndTime() {
        return multiDaysEndTime;
    }

    public void setMultiDaysEndTime(HCTime multiDaysEndTime) {
        this.multiDaysEndTime = multiDaysEndTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * Free-form text stored as given. Nothing in this class reads or checks its value.
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
