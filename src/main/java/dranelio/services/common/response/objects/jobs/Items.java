/*
 * Same shape as Estimates: it holds a ListJobEstimateItem array, and its getter turns a stored
 * null into an empty array, so callers can iterate without a null check.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class Items extends AbstractResponseObject {

    private ListJobEstimateItem[] items = new ListJobEstimateItem[0];

    public ListJobEstimateItem[] getItems() {
        if (items == null) {
            items = new ListJobEstimateItem[0];
        }
        return items;
    }

    public void setItems(ListJobEstimateItem[] items) {
        this.items = items;
    }
}
