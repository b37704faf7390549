/*
 * Holds one conversation preview as a mutable bean: details of the other participant, a snippet
 * with its HCTime, and a read status. Each value has its own plain getter and setter. None of the
 * accessors check or change their values, so whatever a caller sets is exactly what later readers
 * get back. It extends AbstractResponseObject and is Serializable.
 */
package dranelio.services.common.response.objects;

import dranelio.services.common.time.HCTime;

import java.io.Serializable;

/**
 * Only snippet has a non-null default. The other strings and snippetWhen start as null, and
 * theirDranelioId starts at 0, so callers must handle values that were never set.
 */
public class PreviewConversation extends AbstractResponseObject implements Serializable {
    private String theirFirstName;
    private String theirLastName;
    private String theirDisplayName;
    /**
     * Being an int, this has no unset state of its own, so a preview whose id was never set reads
     * back as 0, the same as one deliberately set to 0.
     */
    private int theirDranelioId;
    private String theirAdditionalInfo;
    private String theirParticipantUuid;
    private String theirAvatarUrl;
    private HCTime snippetWhen;
    private String snippet = "";
    private String readStatus;

    public String getTheirFirstName() {
        return theirFirstName;
    }

    public void setTheirFirstName(String theirFirstName) {
        this.theirFirstName = theirFirstName;
    }

    public String getTheirLastName() {
        return theirLastName;
    }

    public void setTheirLastName(String theirLastName) {
        this.theirLastName = theirLastName;
    }

    public String getTheirDisplayName() {
        return theirDisplayName;
    }

    public void setTheirDisplayName(String theirDisplayName) {
        this.theirDisplayName = theirDisplayName;
    }

    public int getTheirDranelioId() {
        return theirDranelioId;
    }

    public void setTheirDranelioId(int theirDranelioId) {
        this.theirDranelioId = theirDranelioId;
    }

    public String getTheirAdditionalInfo() {
        return theirAdditionalInfo;
    }

    public void setTheirAdditionalInfo(String theirAdditionalInfo) {
        this.theirAdditionalInfo = theirAdditionalInfo;
    }

    public String getTheirParticipantUuid() {
        return theirParticipantUuid;
    }

    public void setTheirParticipantUuid(String theirParticipantUuid) {
        this.theirParticipantUuid = theirParticipantUuid;
    }

    public String getTheirAvatarUrl() {
        return theirAvatarUrl;
    }

    public void setTheirAvatarUrl(String theirAvatarUrl) {
        this.theirAvatarUrl = theirAvatarUrl;
    }

    public HCTime getSnippetWhen() {
        return snippetWhen;
    }

    /**
     * Stores the reference as given rather than a copy, so the getter returns the very HCTime
     * object that was passed in.
     */
    public void setSnippetWhen(HCTime snippetWhen) {
        this.snippetWhen = snippetWhen;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Passing null here replaces the empty-string default, and getSnippet then returns null,
     * because nothing restores the default.
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
