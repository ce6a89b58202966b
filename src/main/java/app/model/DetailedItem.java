package app.model;

/**
 * Item with a minimum stock value, a selling price, a barcode and an optional sub-category.
 */
public class DetailedItem extends Item
{
    public GroupedItem subCategory;
    public Double minStockValue;
    public Double sellingPrice;
    public String barcode;

    public DetailedItem (String name, GroupedItem subCategory)
    {
        // Defaults are id 0, active 1, and zero minimum stock, selling price and stock.
        this(0, name, 0.0, 0.0, 1, subCategory, 0.0);
    }

    @Override
    public String toString ()  {

        // With a sub-category, the result is "name sub-category category", e.g. "Pen Blue Office".
        // The sub-category's category must not be null.
        return this.name + (this.subCategory == null? "": new StringBuilder ()
                .append (" ")
                .append (this.subCategory.name)
                .append (" ")
                .append (this.subCategory.category.name)
                .toString ());

    }

    public DetailedItem (Integer id, String name, Double minStockValue, Double sellingPrice, Integer active, GroupedItem subCategory, Double stockInHand)
    {
        this.id = id;
        this.name = name;
        this.minStockValue = minStockValue;
        this.sellingPrice = sellingPrice;
        this.active = active;
        this.subCategory = subCategory;
        this.stockInHand = stockInHand;
    }
}
