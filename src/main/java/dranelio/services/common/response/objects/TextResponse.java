/*
 * A reply carrying one piece of text, exposed only through a getter.
 */
package dranelio.services.common.response.objects;

public class TextResponse extends AbstractResponseObject {
    private String text;

    public String getText() {
        return text;
    }
}
