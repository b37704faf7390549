/*
 * Wraps a Tag array; the getter turns a stored null into an empty array.
 */
package dranelio.services.common.response.objects;

public class Tags extends AbstractResponseObject {
    private Tag[] tags = new Tag[0];

    public Tag[] getTags() {
        if (tags == null) {
            tags = new Tag[0];
        }
        return tags;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }
}
