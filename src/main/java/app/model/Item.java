/*
 * Base fields shared by the item types; toString returns only the name.
 */
package app.model;

public class Item
{
    public Integer id;
    public Integer active;
    public Integer childCount;
    public Double stockInHand;
    public String name;


    @Override
    public String toString ()  {

        return this.name;

    }
}
