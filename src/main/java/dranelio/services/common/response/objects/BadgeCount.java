/*
 * Reply holding the unread message count, which is 0 when the key is absent.
 */
package dranelio.services.common.response.objects;

/**
 * Unread message count.
 */
public class BadgeCount extends AbstractResponseObject {
    private int messages;

    public int getMessages() {
        return messages;
    }
}
