/*
 * Consumer variant of the fullscreen image screen that adds nothing to its base class.
 */
package dranelio.consumer.messaging;

import dranelio.common.messaging.FullscreenImageActivity;

public class ConFullscreenImageActivity extends FullscreenImageActivity {
}
