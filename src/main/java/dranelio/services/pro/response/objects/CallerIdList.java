/*
 * Response object wrapping an array of CallerId entries; the getter never returns null, because it
 * swaps a null array passed to the setter for an empty one.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class CallerIdList extends AbstractResponseObject
{
    private CallerId[] callerIdList = new CallerId[0];

    public CallerId[] getCallerIdList()
    {
        if (callerIdList == null)
        {
            callerIdList = new CallerId[0];
        }
        return callerIdList;
    }

    public void setCallerIdList(CallerId[] callerIdList)
    {
        this.callerIdList = callerIdList;
    }

}
