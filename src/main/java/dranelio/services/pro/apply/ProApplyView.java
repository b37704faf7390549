/*
 * Callbacks after applying as a pro: success, or failure with a message.
 */
package dranelio.services.pro.apply;

public interface ProApplyView {
    void applySuccess();

    void applyFailure(String message);
}
