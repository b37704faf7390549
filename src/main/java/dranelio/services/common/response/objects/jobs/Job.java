/*
 * Holds one job as received from a service response: money amounts, contact and location strings,
 * card details, nested tasks, attachments, tags and the line-item pieces, with plain accessors.
 * The array getters replace a null field with an empty array and store it, so callers can iterate
 * without checks. Line items arrive as three separate fields (the raw list, the tax item and the
 * debit transactions). They reach the LineItems wrapper that getLineItems returns only after
 * populateLineItems copies them in. equals and hashCode extend the parent's versions with most
 * fields, leaving out tags, the network fields and the referral id.
 */
package dranelio.services.common.response.objects.jobs;

import com.google.gson.annotations.SerializedName;

import dranelio.services.common.response.objects.DebitTransaction;
import dranelio.services.common.response.objects.LineItem;
import dranelio.services.common.response.objects.LineItems;
import dranelio.services.common.response.objects.NetworkPro;
import dranelio.services.common.response.objects.Tag;
import dranelio.services.common.response.objects.Tax;

import java.util.Arrays;
import java.util.List;

public class Job extends ListJobEstimateItem
{
    /**
     * Public status strings kept with the job type; nothing in this class compares against them.
     */
    public static final String STATUS_CLAIMED = "claimed";
    public static final String STATUS_DENIED = "denied";
    public static final String STATUS_SHARED = "shared";

    private String longitude;
    private String latitude;
    private double additionalChargesAmount;
    private double customerPaidAmount;
    /**
     * SerializedName makes Gson read the JSON key "jobs" into this field, so a job's nested
     * entries appear as tasks. A null here, for example from setTasks(null), is turned back into
     * an empty array by getTasks.
     */
    @SuppressWarnings("CanBeFinal")
    @SerializedName("jobs")
    private Task[] tasks = new Task[0];
    private String mobileNumber;
    private String messagingUuid;
    private String paymentFailureMessage;
    private String note;
    private String serviceProAvatarUrl;
    private String invoiceNumber;
    private String cardLastFour;
    private String cardType;
    private String contactMobileNumber;
    /**
     * Whole-number value kept as delivered; this class does no unit conversion or rounding on it.
     */
    private int distanceAway;
    /**
     * Stored as delivered and never derived from or checked against the size of lineItems, so the
     * two can disagree.
     */
    private int lineItemsCount;
    private boolean dranelioPaymentEnabled;
    private boolean requiresCustomerSignoff;
    /**
     * Attachments and tags start as empty arrays and are normalised again by their getters if
     * later set to null.
     */
    private Attachment[] attachments = new Attachment[0];
    private Tag[] tags = new Tag[0];
    /**
     * The tax item, the debit transactions and the raw lineItems list are only inputs to
     * lineItemsWrapper. Their setters do not touch the wrapper, so a change stays invisible
     * through getLineItems until populateLineItems runs again.
     */
    private Tax taxLineItem = new Tax();
    /**
     * Starts as an empty wrapper and has no setter here; it is the object populateLineItems fills
     * and getLineItems returns.
     */
    private LineItems lineItemsWrapper = new LineItems();
    private List<DebitTransaction> debitTransactions;
    private List<LineItem> lineItems;
    private String messageFromPro;
    private NetworkPro networkPro;
    private String networkStatus;
    private String networkType;
    private String networkProName;
    private int serviceRequestReferralId;

    public double getAdditionalChargesAmount() {
        return additionalChargesAmount;
    }

    public void setAdditionalChargesAmount(double additionalChargesAmount) {
        this.additionalChargesAmount = additionalChargesAmount;
    }

    public String getContactMobileNumber() {
        return contactMobileNumber;
    }

    public void setContactMobileNumber(String contactMobileNumber) {
        this.contactMobileNumber = contactMobileNumber;
    }

    public double getCustomerPaidAmount() {
        return customerPaidAmount;
    }

    public void setCustomerPaidAmount(double customerPaidAmount) {
        this.customerPaidAmount = customerPaidAmount;
    }

    public int getDistanceAway() {
        return distanceAway;
    }

    public void setDistanceAway(int distanceAway) {
        this.distanceAway = distanceAway;
    }

    /**
     * Replaces a null array with an empty one and keeps it, so repeated calls return the same
     * instance. It also lets equals and hashCode treat null and empty as the same value.
     */
    public Task[] getTasks() {
        if (tasks == null) {
            tasks = new Task[0];
        }
        return tasks;
    }

    public void setTasks(Task[] tasks) {
        this.tasks = tasks;
    }

    public int getLineItemsCount() {
        return lineItemsCount;
    }

    public void setLineItemsCount(int lineItemsCount) {
        this.lineItemsCount = lineItemsCount;
    }

    @SuppressWarnings("unused")
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @SuppressWarnings("unused")
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMessagingUuid() {
        return messagingUuid;
    }

    public void setMessagingUuid(String messagingUuid) {
        this.messagingUuid = messagingUuid;
    }

    /**
     * Same field as getDranelioPaymentEnabled; both accessors must keep returning the same value.
     */
    public boolean isDranelioPaymentEnabled() {
        return dranelioPaymentEnabled;
    }

    @SuppressWarnings("unused")
    public boolean getDranelioPaymentEnabled() {
        return dranelioPaymentEnabled;
    }

    public void setDranelioPaymentEnabled(boolean dranelioPaymentEnabled) {
        this.dranelioPaymentEnabled = dranelioPaymentEnabled;
    }

    public String getPaymentFailureMessage() {
        return paymentFailureMessage;
    }

    public void setPaymentFailureMessage(String paymentFailureMessage) {
        this.paymentFailureMessage = paymentFailureMessage;
    }

    /**
     * The accessors spell SignOff while the field is requiresCustomerSignoff; Gson maps by the
     * field name, not by these method names.
     */
    public boolean isRequiresCustomerSignOff() {
        return requiresCustomerSignoff;
    }

    public void setRequiresCustomerSignOff(boolean requiresCustomerSignOff) {
        this.requiresCustomerSignoff = requiresCustomerSignOff;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @SuppressWarnings("unused")
    public String getServiceProAvatarUrl() {
        return serviceProAvatarUrl;
    }

    public void setServiceProAvatarUrl(String serviceProAvatarUrl) {
        this.serviceProAvatarUrl = serviceProAvatarUrl;
    }

    public Attachment[] getAttachments() {
        if (attachments == null) {
            attachments = new Attachment[0];
        }
        return attachments;
    }

    public void setAttachments(Attachment[] attachments) {
        this.attachments = attachments;
    }

    public Tag[] getTags() {
        if (tags == null) {
            tags = new Tag[0];
        }
        return tags;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns the wrapper, not the list passed to setLineItems, so a new list shows up here only
     * after populateLineItems.
     */
    public LineItems getLineItems() {
        return lineItemsWrapper;
    }

    @SuppressWarnings("unused")
    public void setLineItems(List<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    @SuppressWarnings("unused")
    public void setTaxLineItem(Tax taxLineItem) {
        this.taxLineItem = taxLineItem;
    }

    @SuppressWarnings("unused")
    public void setDebitTransactions(List<DebitTransaction> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public String getMessageFromPro() {
        return messageFromPro;
    }

    public void setMessageFromPro(String messageFromPro) {
        this.messageFromPro = messageFromPro;
    }

    /**
     * Copies the current raw list, tax item and debit transactions into the wrapper in one step.
     * Call it after deserialization or after any of the three setters, otherwise getLineItems
     * reports the wrapper's earlier contents. Whatever the fields hold, null included, is handed
     * over as is.
     */
    public void populateLineItems() {
        lineItemsWrapper.setLineItems(lineItems);
        lineItemsWrapper.setTax(taxLineItem);
        lineItemsWrapper.setDebitTransactions(debitTransactions);
    }

    @SuppressWarnings({"RedundantIfStatement", "NonFinalFieldReferenceInEquals"})
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Job)) return false;
        if (!super.equals(o)) return false;
  
        Job job = (Job) o;
  
        // Double.compare is used rather than == so that two NaN amounts count as equal and 0.0
        // differs from -0.0. This matches the bit patterns hashCode works from.
        if (Double.compare(job.getAdditionalChargesAmount(), getAdditionalChargesAmount()) != 0) return false;
        if (Double.compare(job.getCustomerPaidAmount(), getCustomerPaidAmount()) != 0) return false;
        if (getDistanceAway() != job.getDistanceAway()) return false;
        if (getLineItemsCount() != job.getLineItemsCount()) return false;
        if (isDranelioPaymentEnabled() != job.isDranelioPaymentEnabled()) return false;
        if (requiresCustomerSignoff != job.requiresCustomerSignoff) return false;
        if (getContactMobileNumber() != null ? !getContactMobileNumber().equals(job.getContactMobileNumber()) : job.getContactMobileNumber() != null)
            return false;
        // getTasks and getAttachments normalise null to empty on both jobs, so a null array equals
        // an empty one; the calls also write the empty array into the fields.
        if (!Arrays.equals(getTasks(), job.getTasks())) return false;
        if (getLatitude() != null ? !getLatitude().equals(job.getLatitude()) : job.getLatitude() != null)
            return false;
        if (getLongitude() != null ? !getLongitude().equals(job.getLongitude()) : job.getLongitude() != null)
            return false;
        if (getMobileNumber() != null ? !getMobileNumber().equals(job.getMobileNumber()) : job.getMobileNumber() != null)
            return false;
        if (getMessagingUuid() != null ? !getMessagingUuid().equals(job.getMessagingUuid()) : job.getMessagingUuid() != null)
            return false;
        if (getPaymentFailureMessage() != null ? !getPaymentFailureMessage().equals(job.getPaymentFailureMessage()) : job.getPaymentFailureMessage() != null)
            return false;
        if (getCardType() != null ? !getCardType().equals(job.getCardType()) : job.getCardType() != null)
            return false;
        if (getCardLastFour() != null ? !getCardLastFour().equals(job.getCardLastFour()) : job.getCardLastFour() != null)
            return false;
        if (getInvoiceNumber() != null ? !getInvoiceNumber().equals(job.getInvoiceNumber()) : job.getInvoiceNumber() != null)
            return false;
        if (getNote() != null ? !getNote().equals(job.getNote()) : job.getNote() != null) return false;
        if (getServiceProAvatarUrl() != null ? !getServiceProAvatarUrl().equals(job.getServiceProAvatarUrl()) : job.getServiceProAvatarUrl() != null)
            return false;
        if (!Arrays.equals(getAttachments(), job.getAttachments())) return false;
        // getLineItems returns lineItemsWrapper, so the wrapper's contents decide this check.
        if (getLineItems() != null ? !getLineItems().equals(job.getLineItems()) : job.getLineItems() != null)
            return false;
        if (taxLineItem != null ? !taxLineItem.equals(job.taxLineItem) : job.taxLineItem != null)
            return false;
        if (debitTransactions != null ? !debitTransactions.equals(job.debitTransactions) : job.debitTransactions != null)
            return false;
        if (lineItemsWrapper != null ? !lineItemsWrapper.equals(job.lineItemsWrapper) : job.lineItemsWrapper != null)
            return false;
        return getMessageFromPro() != null ? getMessageFromPro().equals(job.getMessageFromPro()) : job.getMessageFromPro() == null;
  
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash and mixes in each value with the multiply-by-31 step.
        // Every value mixed in is one that equals also compares, so equal jobs produce equal
        // hashes.
        int result = super.hashCode();
        long temp;
        // A double is hashed by its 64-bit pattern folded into 32 bits. For 1.0 the bits are
        // 0x3FF0000000000000; temp ^ (temp >>> 32) gives 0x3FF000003FF00000, and the int cast
        // keeps 0x3FF00000.
        temp = Double.doubleToLongBits(getAdditionalChargesAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getContactMobileNumber() != null ? getContactMobileNumber().hashCode() : 0);
        temp = Double.doubleToLongBits(getCustomerPaidAmount());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getDistanceAway();
        result = 31 * result + Arrays.hashCode(getTasks());
        result = 31 * result + getLineItemsCount();
        result = 31 * result + (getLatitude() != null ? getLatitude().hashCode() : 0);
        result = 31 * result + (getLongitude() != null ? getLongitude().hashCode() : 0);
        result = 31 * result + (getMobileNumber() != null ? getMobileNumber().hashCode() : 0);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getMessagingUuid() != null ? getMessagingUuid().hashCode() : 0);
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (isDranelioPaymentEnabled() ? 1 : 0);
        result = 31 * result + (getPaymentFailureMessage() != null ? getPaymentFailureMessage().hashCode() : 0);
        result = 31 * result + (getCardType() != null ? getCardType().hashCode() : 0);
        result = 31 * result + (requiresCustomerSignoff ? 1 : 0);
        result = 31 * result + (getCardLastFour() != null ? getCardLastFour().hashCode() : 0);
        result = 31 * result + (getInvoiceNumber() != null ? getInvoiceNumber().hashCode() : 0);
        result = 31 * result + (getNote() != null ? getNote().hashCode() : 0);
        result = 31 * result + (getServiceProAvatarUrl() != null ? getServiceProAvatarUrl().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(getAttachments());
        result = 31 * result + (getLineItems() != null ? getLineItems().hashCode() : 0);
        result = 31 * result + (taxLineItem != null ? taxLineItem.hashCode() : 0);
        result = 31 * result + (debitTransactions != null ? debitTransactions.hashCode() : 0);
        result = 31 * result + (lineItemsWrapper != null ? lineItemsWrapper.hashCode() : 0);
        result = 31 * result + (getMessageFromPro() != null ? getMessageFromPro().hashCode() : 0);
        return result;
    }

    /**
     * The network fields and the referral id are outside equals and hashCode, so two jobs that
     * differ only in these fields are equal.
     */
    public NetworkPro getNetworkPro() {
        return networkPro;
    }

    public void setNetworkPro(NetworkPro networkPro) {
        this.networkPro = networkPro;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkProName() {
        return networkProName;
    }

    public void setNetworkProName(String networkProName) {
        this.networkProName = networkProName;
    }

    public int getServiceRequestReferralId() {
        return serviceRequestReferralId;
    }

    public void setServiceRequestReferralId(int serviceRequestReferralId) {
        this.serviceRequestReferralId = serviceRequestReferralId;
    }
}
