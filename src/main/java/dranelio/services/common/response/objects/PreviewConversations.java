/*
 * Wraps a PreviewConversation array as a response object; getConversations turns a stored null
 * into an empty array, so readers never receive null.
 */
package dranelio.services.common.response.objects;

public class PreviewConversations extends AbstractResponseObject {
    private PreviewConversation[] conversations = new PreviewConversation[0];

    public PreviewConversation[] getConversations() {
        if (conversations == null) {
            conversations = new PreviewConversation[0];
        }
        return conversations;
    }

    public void setConversations(PreviewConversation[] conversations) {
        this.conversations = conversations;
    }
}
