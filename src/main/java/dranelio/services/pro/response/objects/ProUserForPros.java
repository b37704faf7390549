/*
 * Response object carrying an array of ProUserForPro users; getUsers never returns null, storing
 * an empty array when none was set.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class ProUserForPros extends AbstractResponseObject
{

    private ProUserForPro[] users;

    public ProUserForPro[] getUsers()
    {
        if (users == null)
        {
            users = new ProUserForPro[0];
        }
        return users;
    }

    public void setUsers(ProUserForPro[] users)
    {
        this.users = users;
    }
}
