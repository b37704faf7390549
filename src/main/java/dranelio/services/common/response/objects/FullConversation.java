/*
 * Holds one conversation as the caller sees it: the other participant's names, id, mobile number,
 * display name, participant UUID and avatar URL, a flag for whether calling them is allowed, and
 * the message list. It is a plain holder with no checks or equality of its own; each setter stores
 * the value as given, and each getter returns it unchanged.
 */
package dranelio.services.common.response.objects;

import java.util.List;

public class FullConversation extends AbstractResponseObject {

    private String theirFirstName;
    private String theirLastName;
    /**
     * Being an int, the id reads 0 until it is set.
     */
    private int theirDranelioId;
    private String theirMobileNumber;
    private String theirDisplayName;
    private String theirParticipantUuid;
    private String theirAvatarUrl;

    /**
     * Defaults to false, so calling is off unless the setter turns it on.
     */
    private boolean canCallParticipant;

    /**
     * Has no default, so getMessages returns null until setMessages is called; the setter keeps
     * the caller's list itself, so later changes to that list show here.
     */
    private List<ChatMessage> messages;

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

    public int getTheirDranelioId() {
        return theirDranelioId;
    }

    public void setTheirDranelioId(int theirDranelioId) {
        this.theirDranelioId = theirDranelioId;
    }

    public String getTheirMobileNumber() {
        return theirMobileNumber;
    }

    public void setTheirMobileNumber(String theirMobileNumber) {
        this.theirMobileNumber = theirMobileNumber;
    }

    public String getTheirDisplayName() {
        return theirDisplayName;
    }

    public void setTheirDisplayName(String theirDisplayName) {
        this.theirDisplayName = theirDisplayName;
    }

    public String getTheirAvatarUrl() {
        return theirAvatarUrl;
    }

    public void setTheirAvatarUrl(String theirAvatarUrl) {
        this.theirAvatarUrl = theirAvatarUrl;
    }

    public String getTheirParticipantUuid() {
        return theirParticipantUuid;
    }

    public void setTheirParticipantUuid(String theirParticipantUuid) {
        this.theirParticipantUuid = theirParticipantUuid;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public boolean isCanCallParticipant() {
        return canCallParticipant;
    }

    public void setCanCallParticipant(boolean canCallParticipant) {
        this.canCallParticipant = canCallParticipant;
    }
}
