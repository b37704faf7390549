package dranelio.services.common.response.objects;

/**
 * The messages of an error reply {"errors":["msg", ...]}.
 */
public class Errors {
    private String[] errors;

    public Errors() {
    }

    public String[] getErrors() {
        return errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }
}
