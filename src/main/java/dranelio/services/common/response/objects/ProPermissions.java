/*
 * Holds a set of show flags and can flags, each with a default set at construction and a plain
 * getter and setter. equals compares all seventeen flags, including showPriceOnSharedJob, which is
 * declared at the bottom. hashCode folds only sixteen of them and leaves showPriceOnSharedJob out.
 * The two stay consistent, because equal objects agree on every flag that goes into the hash.
 */
package dranelio.services.common.response.objects;

public class ProPermissions extends AbstractResponseObject {

    /**
     * Every show flag defaults to true except showTimeTracking, so a new instance starts with
     * eight of the nine show flags on.
     */
    private boolean showCustomers = true;
    private boolean showInstantCardCheckout = true;
    private boolean showCompanySetup = true;
    private boolean showHowToVideos = true;
    private boolean showSupport = true;
    private boolean showOnDemandSwitch = true;
    private boolean showTimeTracking = false;
    private boolean showFutureJobs = true;
    private boolean showFullSchedule = true;

    /**
     * The first four can flags default to true, and the last three (gratuity, reporting and
     * company schedule) default to false. A caller that sets only some flags keeps these defaults
     * for the rest.
     */
    private boolean canDeleteJob = true;
    private boolean canChatWithCustomers = true;
    private boolean canCallAndTextWithCustomers = true;
    private boolean canAddUpdateDeleteJobsAndCustomers = true;
    private boolean canAcceptGratuity = false;
    private boolean canAccessReporting = false;
    private boolean canSeeCompanySchedule = false;

    public boolean isShowCustomers() {
        return showCustomers;
    }

    public void setShowCustomers(boolean showCustomers) {
        this.showCustomers = showCustomers;
    }

    public boolean isShowInstantCardCheckout() {
        return showInstantCardCheckout;
    }

    public void setShowInstantCardCheckout(boolean showInstantCardCheckout) {
        this.showInstantCardCheckout = showInstantCardCheckout;
    }

    public boolean isShowCompanySetup() {
        return showCompanySetup;
    }

    public void setShowCompanySetup(boolean showCompanySetup) {
        this.showCompanySetup = showCompanySetup;
    }

    public boolean isShowHowToVideos() {
        return showHowToVideos;
    }

    public void setShowHowToVideos(boolean showHowToVideos) {
        this.showHowToVideos = showHowToVideos;
    }

    public boolean isShowSupport() {
        return showSupport;
    }

    public void setShowSupport(boolean showSupport) {
        this.showSupport = showSupport;
    }

    public boolean isShowOnDemandSwitch() {
        return showOnDemandSwitch;
    }

    public void setShowOnDemandSwitch(boolean showOnDemandSwitch) {
        this.showOnDemandSwitch = showOnDemandSwitch;
    }

    public boolean isShowTimeTracking() {
        return showTimeTracking;
    }

    public void setShowTimeTracking(boolean showTimeTracking) {
        this.showTimeTracking = showTimeTracking;
    }

    public boolean isShowFutureJobs() {
        return showFutureJobs;
    }

    public void setShowFutureJobs(boolean showFutureJobs) {
        this.showFutureJobs = showFutureJobs;
    }

    public boolean isShowFullSchedule() {
        return showFullSchedule;
    }

    public void setShowFullSchedule(boolean showFullSchedule) {
        this.showFullSchedule = showFullSchedule;
    }

    public boolean isCanDeleteJob() {
        return canDeleteJob;
    }

    public void setCanDeleteJob(boolean canDeleteJob) {
        this.canDeleteJob = canDeleteJob;
    }

    public boolean isCanChatWithCustomers() {
        return canChatWithCustomers;
    }

    public void setCanChatWithCustomers(boolean canChatWithCustomers) {
        this.canChatWithCustomers = canChatWithCustomers;
    }

    public boolean isCanCallAndTextWithCustomers() {
        return canCallAndTextWithCustomers;
    }

    public void setCanCallAndTextWithCustomers(boolean canCallAndTextWithCustomers) {
        this.canCallAndTextWithCustomers = canCallAndTextWithCustomers;
    }

    public boolean isCanAddUpdateDeleteJobsAndCustomers() {
        return canAddUpdateDeleteJobsAndCustomers;
    }

    public void setCanAddUpdateDeleteJobsAndCustomers(boolean canAddUpdateDeleteJobsAndCustomers) {
        this.canAddUpdateDeleteJobsAndCustomers = canAddUpdateDeleteJobsAndCustomers;
    }

    public boolean isCanAcceptGratuity() {
        return canAcceptGratuity;
    }

    public void setCanAcceptGratuity(boolean canAcceptGratuity) {
        this.canAcceptGratuity = canAcceptGratuity;
    }

    public boolean isCanAccessReporting() {
        return canAccessReporting;
    }

    public void setCanAccessReporting(boolean canAccessReporting) {
        this.canAccessReporting = canAccessReporting;
    }

    public boolean isCanSeeCompanySchedule() {
        return canSeeCompanySchedule;
    }

    public void setCanSeeCompanySchedule(boolean canSeeCompanySchedule) {
        this.canSeeCompanySchedule = canSeeCompanySchedule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, unlike ProForJobPermissions, which requires the
        // exact same class.
        if (!(o instanceof ProPermissions)) return false;

        ProPermissions that = (ProPermissions) o;

        // Compares through the getters rather than the fields. Every getter in this class returns
        // its field unchanged, so the result matches a direct field comparison.
        if (this.isShowCustomers() != that.isShowCustomers()) return false;
        if (this.isShowInstantCardCheckout() != that.isShowInstantCardCheckout()) return false;
        if (this.isShowCompanySetup() != that.isShowCompanySetup()) return false;
        if (this.isShowHowToVideos() != that.isShowHowToVideos()) return false;
        if (this.isShowSupport() != that.isShowSupport()) return false;
        if (this.isShowOnDemandSwitch() != that.isShowOnDemandSwitch()) return false;
        if (this.isShowTimeTracking() != that.isShowTimeTracking()) return false;
        if (this.isShowFutureJobs() != that.isShowFutureJobs()) return false;
        if (this.isShowFullSchedule() != that.isShowFullSchedule()) return false;
        if (this.isCanDeleteJob() != that.isCanDeleteJob()) return false;
        // showPriceOnSharedJob counts for equality here although hashCode leaves it out. Two
        // objects that differ only in this flag are unequal but share a hash code, which the
        // equals and hashCode contract allows.
        if (this.isShowPriceOnSharedJob() != that.isShowPriceOnSharedJob()) return false;
        if (this.isCanChatWithCustomers() != that.isCanChatWithCustomers()) return false;
        if (this.isCanCallAndTextWithCustomers() != that.isCanCallAndTextWithCustomers()) return false;
        if (this.isCanAddUpdateDeleteJobsAndCustomers() != that.isCanAddUpdateDeleteJobsAndCustomers()) return false;
        if (this.isCanAcceptGratuity() != that.isCanAcceptGratuity()) return false;
        if (this.isCanAccessReporting() != that.isCanAccessReporting()) return false;
        return this.isCanSeeCompanySchedule() == that.isCanSeeCompanySchedule();
    }

    @Override
    public int hashCode() {
        // Folds the sixteen flags in declaration order as 31 * result + bit. For example,
        // showCustomers true and showInstantCardCheckout false gives 31 after the second step.
        // Over sixteen steps the value can pass the int range and wrap, which changes only the
        // number, not its consistency with equals.
        int result = (this.isShowCustomers() ? 1 : 0);
        result = 31 * result + (isShowInstantCardCheckout() ? 1 : 0);
        result = 31 * result + (isShowCompanySetup() ? 1 : 0);
        result = 31 * result + (isShowHowToVideos() ? 1 : 0);
        result = 31 * result + (isShowSupport() ? 1 : 0);
        result = 31 * result + (isShowOnDemandSwitch() ? 1 : 0);
        result = 31 * result + (isShowTimeTracking() ? 1 : 0);
        result = 31 * result + (isShowFutureJobs() ? 1 : 0);
        result = 31 * result + (isShowFullSchedule() ? 1 : 0);
        result = 31 * result + (isCanDeleteJob() ? 1 : 0);
        result = 31 * result + (isCanChatWithCustomers() ? 1 : 0);
        // Reads the field directly where the other steps call the getter. The value is the same,
        // because that getter returns the field unchanged.
        result = 31 * result + (canCallAndTextWithCustomers ? 1 : 0);
        result = 31 * result + (isCanAddUpdateDeleteJobsAndCustomers() ? 1 : 0);
        result = 31 * result + (isCanAcceptGratuity() ? 1 : 0);
        result = 31 * result + (isCanAccessReporting() ? 1 : 0);
        result = 31 * result + (isCanSeeCompanySchedule() ? 1 : 0);
        return result;
    }

    /**
     * Declared after the methods with no initializer, so it starts false. When a flag is added,
     * equals and hashCode above must be extended by hand, because neither picks up new fields on
     * its own.
     */
    private boolean showPriceOnSharedJob;

    public boolean isShowPriceOnSharedJob() {
        return showPriceOnSharedJob;
    }

    public void setShowPriceOnSharedJob(boolean showPriceOnSharedJob) {
        this.showPriceOnSharedJob = showPriceOnSharedJob;
    }

}
