package dranelio.services.common.response.objects;

import dranelio.services.common.time.HCTime;

/**
 * One message of a conversation. When mimeType is an image type, body is the image URL.
 */
public class ChatMessage extends AbstractResponseObject {
    private int id;
    private String body;
    private String mimeType;
    private HCTime when;
    private String senderUuid;
    private String recipientUuid;
    private String readStatus;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getMimeType() {
        return mimeType;
    }

    public HCTime getWhen() {
        return when;
    }

    public String getSenderUuid() {
        return senderUuid;
    }

    public String getRecipientUuid() {
        return recipientUuid;
    }

    /**
     * "unread" until the recipient has read it.
     */
    public String getReadStatus() {
        return readStatus;
    }
}
