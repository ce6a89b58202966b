package app.model;

/**
 * Item nested under a SimpleItem parent. DetailedItem.toString reads this parent.
 */
public class GroupedItem extends Item
{
    public SimpleItem parent;

    public GroupedItem (String name, SimpleItem parent)
    {
        // Defaults are id 0, quantity 1, stock level 0 and price 0.0.
        this (0, name, 1, parent, 0, 0.0);
    }

    public GroupedItem (Integer id, String name, SimpleItem parent)
    {
        this (id, name, 1, parent, 0, 0.0);
    }

    public GroupedItem (Integer id, String name, Integer quantity, SimpleItem parent, Integer stockLevel, Double price)
    {
        this.name = name;
        this.id = id;
        this.quantity = quantity;
        this.parent = parent;
        this.stockLevel = stockLevel;
        this.price = price;

    }
}
