/*
 * Holds everything an add-or-edit job form collects: customer, service address, start and end
 * dates, arrival window, line items with tax, assigned pros, tags, sharing target and estimate,
 * invoice or event flags. Most members are plain accessors, but line items are created lazily by
 * whichever of getLineItems or setTax runs first, so that first call fixes the tax entry.
 * setServiceAddress re-zones only the dates already stored, so dates should be set before the
 * address. hasUnsavedData decides whether the form may be dismissed.
 */
package dranelio.services.pro.job.add;

import dranelio.services.common.response.objects.AbstractResponseObject;
import dranelio.services.common.response.objects.LineItems;
import dranelio.services.common.response.objects.NetworkPro;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.response.objects.Tag;
import dranelio.services.common.response.objects.Tax;
import dranelio.services.common.response.objects.TaxRate;
import dranelio.services.common.response.objects.jobs.Job;
import dranelio.services.common.response.objects.jobs.JobPro;
import dranelio.services.pro.job.update.DateAndTimePickerData;
import dranelio.services.pro.response.objects.ProUserForPro;

import java.util.TimeZone;

public class AddOrEditJobData extends AbstractResponseObject {

    public final static String KEY_ADD_JOB_DATA = "key.add.job.data";

    
    private LineItems lineItems;

    private ProUserForPro user;

    private ServiceAddress serviceAddress;

    private JobPro[] servicePros;

    /**
     * Starts as an empty array so the getter is non-null until a caller passes null to the setter.
     */
    private Integer[] dispatchToProIds = new Integer[0];

    private String serviceAddressString;
    private DateAndTimePickerData startDate;
    private DateAndTimePickerData endDate;
    /**
     * Defaults to 0 minutes until set.
     */
    private int arrivalWindowMinutes;
    private boolean setArrivalWindowAsDefault;
    private String messageFromPro;

    /**
     * Empty by default, like dispatchToProIds, so callers can iterate without a null check unless
     * null is set explicitly.
     */
    private Tag[] tags = new Tag[0];

    private boolean forEstimate;
    private boolean forInvoice;
    private boolean forEvent;


    private NetworkPro shareWith;


    /**
     * This field and the ones below it are only stored and returned here; no method in this class
     * reads them.
     */
    private int originalProId;
    private Job originalJob;
    private boolean isUpdating;
    private boolean isLineItemsChanged;
    private boolean isJobChanged;
    private int requestId;


    private String tenant;


    //Set Tax Rate
    public void setTax(String name, double taxRate) {
        // Acts only while no line items exist; once getLineItems or setLineItems has supplied
        // them, the name and rate passed here are ignored. For example, setTax("State", 8.25) on a
        // fresh object stores rate 8.25 with that name and marks the tax taxable.
        if (lineItems == null) {
            lineItems = new LineItems();
            Tax tax = new Tax();
            TaxRate rate = new TaxRate();
            // A rate of 0 or below still attaches a Tax, but with a blank TaxRate and taxable left
            // unset.
            if (taxRate > 0) {
                tax.setTaxable(true);
                rate.setRate(taxRate);
                rate.setName(name);
            }
            tax.setTax(rate);
            lineItems.setTax(tax);
        }
    }

    public int getArrivalWindowMinutes() {
        return arrivalWindowMinutes;
    }

    public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
        this.arrivalWindowMinutes = arrivalWindowMinutes;
    }

    public boolean getSetArrivalWindowAsDefault() {
        return setArrivalWindowAsDefault;
    }

    public void setSetArrivalWindowAsDefault(boolean setArrivalWindowAsDefault) {
        this.setArrivalWindowAsDefault = setArrivalWindowAsDefault;
    }


    public ProUserForPro getUser() {
        return user;
    }

    public void setUser(ProUserForPro user) {
        this.user = user;
    }


    public boolean isForEstimate() {
        return forEstimate;
    }

    public void setForEstimate(boolean forEstimate) {
        this.forEstimate = forEstimate;
    }

    public boolean isForInvoice() {
        return forInvoice;
    }

    public void setForInvoice(boolean forInvoice) {
        this.forInvoice = forInvoice;
    }


    /**
     * Never returns null: if nothing was set, or null was set, it builds empty LineItems holding a
     * Tax with a blank TaxRate, which also makes any later setTax call a no-op.
     */
    public LineItems getLineItems() {
        if (lineItems == null) {
            lineItems = new LineItems();
            Tax tax = new Tax();
            tax.setTax(new TaxRate());
            lineItems.setTax(tax);
        }
        return lineItems;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }


    /**
     * Only the customer is required; address, dates and line items are not checked.
     */
    public boolean isJobAddable() {

        //need user

        return user != null;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    /**
     * The time zone is applied only to start and end dates already held; dates set afterwards keep
     * their own zone. An address with no time zone leaves both dates untouched, and Java's
     * TimeZone.getTimeZone falls back to GMT for an unrecognised ID.
     */
    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
        if (this.serviceAddress != null && this.serviceAddress.getTimeZone() != null) {
            if (startDate != null && startDate.getCalendar() != null) {
                startDate.getCalendar().setTimeZonePreservingLocalTime(TimeZone.getTimeZone(this.serviceAddress.getTimeZone()));
            }
            if (endDate != null && endDate.getCalendar() != null) {
                endDate.getCalendar().setTimeZonePreservingLocalTime(TimeZone.getTimeZone(this.serviceAddress.getTimeZone()));
            }
        }
    }


    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public Integer[] getDispatchToProIds() {
        return dispatchToProIds;
    }
    /**
     * Passing null replaces the empty default, after which the getter returns null.
     */
    public void setDispatchToProIds(Integer[] dispatchToProIds) {
        this.dispatchToProIds = dispatchToProIds;
    }

    public int getOriginalProId() {
        return originalProId;
    }

    public void setOriginalProId(int originalProId) {
        this.originalProId = originalProId;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean isUpdating) {
        this.isUpdating = isUpdating;
    }

    public boolean isLineItemsChanged() {
        return isLineItemsChanged;
    }

    public void setLineItemsChanged(boolean isLineItemsChanged) {
        this.isLineItemsChanged = isLineItemsChanged;
    }

    public boolean isJobChanged() {
        return isJobChanged;
    }

    public void setJobChanged(boolean isJobChanged) {
        this.isJobChanged = isJobChanged;
    }

    public DateAndTimePickerData getStartDate() {
        return startDate;
    }

    public void setStartDate(DateAndTimePickerData dateStarts) {
        this.startDate = dateStarts;
    }

    public DateAndTimePickerData getEndDate() {
        return endDate;
    }

    public void setEndDate(DateAndTimePickerData endDate) {
        this.endDate = endDate;
    }

    public String getServiceAddressString() {
        return serviceAddressString;
    }

    public void setServiceAddressString(String serviceAddressString) {
        this.serviceAddressString = serviceAddressString;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public Job getOriginalJob() {
        return originalJob;
    }

    public void setOriginalJob(Job originalJob) {
        this.originalJob = originalJob;
    }

    // all input to this dialog is considered unsaved data
    // so call this to check whether or not it's okay to dismiss
    public boolean hasUnsavedData() {
        // Reads the field directly rather than getLineItems, so the check never creates default
        // line items. A single line item, a chosen customer or a changed start date each count as
        // unsaved. Address, tags, message and end date do not.
        if(lineItems != null && lineItems.getLineItems() != null && lineItems.getLineItems().length > 0) {
            return true;
        }

        if(user != null) {
            return true;
        }

        // Only the start date's changed flag is consulted; an edited end date alone returns false.
        return startDate != null && startDate.isChanged();
    }

    public boolean isForEvent() {
        return forEvent;
    }

    public void setForEvent(boolean forEvent) {
        this.forEvent = forEvent;
    }

    public JobPro[] getServicePros() {
        return servicePros;
    }

    public void setServicePros(JobPro[] servicePros) {
        this.servicePros = servicePros;
    }

    public String getMessageFromPro() {
        return messageFromPro;
    }

    public void setMessageFromPro(String messageFromPro) {
        this.messageFromPro = messageFromPro;
    }

    public Tag[] getTags() {
        return tags;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public NetworkPro getShareWith() {
        return shareWith;
    }

    public void setShareWith(NetworkPro shareWith) {
        this.shareWith = shareWith;
    }
}
