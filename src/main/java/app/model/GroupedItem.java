package app.model;

/**
 * Item nested under a SimpleItem category. DetailedItem.toString reads this category.
 */
public class GroupedItem extends Item
{
    public SimpleItem category;

    public GroupedItem (String name, SimpleItem category)
    {
        // Defaults are id 0, active 1, no children and stock 0.0.
        this (0, name, 1, category, 0, 0.0);
    }

    public GroupedItem (Integer id, String name, SimpleItem category)
    {
        this (id, name, 1, category, 0, 0.0);
    }

    public GroupedItem (Integer id, String name, Integer active, SimpleItem category, Integer childCount, Double stockInHand)
    {
        this.name = name;
        this.id = id;
        this.active = active;
        this.category = category;
        this.childCount = childCount;
        this.stockInHand = stockInHand;

    }
}
