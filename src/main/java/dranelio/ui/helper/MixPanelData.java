/*
 * A mutable pair of a tag and its data, both null until set, with setters that can replace either
 * value at any time.
 */
package dranelio.ui.helper;

/**
 * One property of a Mixpanel event.
 */
public class MixPanelData {
    private String tag;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
