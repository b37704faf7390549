package dranelio.services.common.response.objects;

/**
 * Root of every response object. errors stays null on success; an error reply
 * {"errors":["msg", ...]} sets it (see ResponseDeserializer).
 */
public abstract class AbstractResponseObject {
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    /**
     * The error messages, or null when there are none.
     */
    public String[] getErrorsString() {
        return errors == null ? null : errors.getErrors();
    }
}
