/*
 * Shared string constants for push messages. The KEY_ constants name fields in a message and the
 * TYPE_ constants hold short type codes. Keeping them in one place lets every sender and reader
 * use the same exact strings.
 */
package dranelio.services.common.service;

public class PushConstants {
	/*
	 * PUSH CONSTANTS
	 */

	public static final String KEY_MESSAGING_SENDER_ID = "sid";
	public static final String KEY_TYPE = "ty";
	public static final String KEY_MESSAGE = "message";
	public static final String MIXPANEL_MESSAGE = "mp_message";
	public static final String KEY_REQUEST_ID = "rid";

	/**
	 * These codes are compared as exact strings, so changing one means the sending side must
	 * change it too.
	 */
	public static final String TYPE_JOB_UPCOMING = "jup";
	public static final String TYPE_JOB_NEW = "jnw";
	public static final String TYPE_JOB_CLAIMED = "jcl";
	public static final String TYPE_JOB_CANCELLED_BY_CONSUMER = "jcc";
	public static final String TYPE_JOB_CANCELLED_BY_PRO = "jcp";
	public static final String TYPE_JOB_TIMED_OUT = "jto";
	public static final String TYPE_JOB_DECLINED = "jdn";
	public static final String TYPE_JOB_SIGNOFF = "jss";
	public static final String TYPE_JOB_COMPLETED = "jco";
	public static final String TYPE_JOB_SCHEDULED = "jsh";
	
    public static final String TYPE_MESSAGING = "msg";
}
