/*
 * Holds the text of an opt-in prompt: title, message, input hint, cancel and commit action
 * strings, and the kind of input to ask for. Unlike the response classes beside it, it does not
 * extend AbstractResponseObject.
 */
package dranelio.services.common.response.objects;

import java.io.Serializable;

public class IntegrationPartnerAlertInfo implements Serializable {

    public enum InputType {PHONE, NUMBER, TEXT, CURRENCY}

    private String title;
    private String message;
    private String inputHint;
    /**
     * Kept as the raw string received; getInputType maps it to the enum on each call.
     */
    private String inputType;

    private String cancelAction;
    private String commitAction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    public InputType getInputType() {
        // Matching ignores case and a null matches nothing, so "Phone" gives PHONE while null,
        // "text" or any unknown value gives TEXT.
        if ("number".equalsIgnoreCase(inputType)) {
            return InputType.NUMBER;
        } else if ("phone".equalsIgnoreCase(inputType)) {
            return InputType.PHONE;
        } else if ("currency".equalsIgnoreCase(inputType)) {
            return InputType.CURRENCY;
        } else {
            return InputType.TEXT;
        }
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getCancelAction() {
        return cancelAction;
    }

    public void setCancelAction(String cancelAction) {
        this.cancelAction = cancelAction;
    }

    public String getCommitAction() {
        return commitAction;
    }

    public void setCommitAction(String commitAction) {
        this.commitAction = commitAction;
    }
}
