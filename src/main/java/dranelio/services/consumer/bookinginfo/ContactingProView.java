/*
 * Callbacks after cancelling an open request: success, or failure with one message.
 */
package dranelio.services.consumer.bookinginfo;

public interface ContactingProView {
    void cancelJobSuccess();

    void cancelJobfailure(String message);
}
