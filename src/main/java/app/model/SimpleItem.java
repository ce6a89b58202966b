/*
 * Top-level item whose constructors fill the inherited Item fields.
 */
package app.model;

public class SimpleItem extends Item
{


    public SimpleItem (String name)
    {
       // Defaults are id 0, active 1, no children and stock 0.0.
       this (0, name, 1, 0, 0.0);
    }

    /**
     * Sets the same defaults as the name-only constructor, active 1, childCount 0 and stock 0.0,
     * but with a caller-given id.
     */
    public SimpleItem (Integer id, String name)
    {
        this.id = id;
        this.name = name;
        this.active = 1;
        this.childCount = 0;
        this.stockInHand = 0.0;

    }

    public SimpleItem (Integer id, String name,  Integer active, Integer childCount, Double stockInHand)
    {
        this.id = id;
        this.name = name;
        this.active = active;
        this.childCount = childCount;
        this.stockInHand = stockInHand;
    }
}
