/*
 * Response object holding the ProCategory array; getCategories replaces a null field, including
 * the unset initial one, with an empty array and stores it.
 */
package dranelio.services.pro.response.objects;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class ProCategories extends AbstractResponseObject
{

    ProCategory[] categories;

    public ProCategory[] getCategories()
    {
        if (categories == null)
        {
            categories = new ProCategory[0];
        }
        return categories;
    }

    public void setCategories(ProCategory[] categories)
    {
        this.categories = categories;
    }


}
