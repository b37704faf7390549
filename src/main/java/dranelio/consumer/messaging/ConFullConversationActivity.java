/*
 * Consumer variant of the full conversation screen: it uses header type -1 and the "users" URL
 * prefix, and opens images in ConFullscreenImageActivity.
 */
package dranelio.consumer.messaging;

import dranelio.common.messaging.FullConversationActivity;

public class ConFullConversationActivity extends FullConversationActivity {

    @Override
    protected int getHeaderType() {
        return -1;
    }

    @Override
    protected Class getFullscreenImageActivityClass() {
        return ConFullscreenImageActivity.class;
    }

    @Override
    protected String getUrlPrefix() {
        return "users";
    }

}
