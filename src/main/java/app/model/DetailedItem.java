package app.model;

/**
 * Item with a unit price, a discount rate and an optional section.
 */
public class DetailedItem extends Item
{
    public GroupedItem section;
    public Double unitPrice;
    public Double discountRate;
    public String description;

    public DetailedItem (String name, GroupedItem group)
    {
        // Defaults are id 0, quantity 1 and zero prices and discount.
        this(0, name, 0.0, 0.0, 1, group, 0.0);
    }

    @Override
    public String toString ()  {

        // With a section, the result is "name section parent", e.g. "Pen Blue Office". The
        // section's parent must not be null.
        return this.name + (this.section == null? "": new StringBuilder ()
                .append (" ")
                .append (this.section.name)
                .append (" ")
                .append (this.section.parent.name)
                .toString ());

    }

    public DetailedItem (Integer id, String name, Double unitPrice, Double discountRate, Integer quantity, GroupedItem section, Double price)
    {
        this.id = id;
        this.name = name;
        this.unitPrice = unitPrice;
        this.discountRate = discountRate;
        this.quantity = quantity;
        this.section = section;
        this.price = price;
    }
}
