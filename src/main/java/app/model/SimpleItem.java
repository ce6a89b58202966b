package app.model;

public class SimpleItem extends Item
{


    public SimpleItem (String name)
    {
       // Defaults are id 0, quantity 1, stock level 0 and price 0.0.
       this (0, name, 1, 0, 0.0);
    }

    /**
     * Same defaults as the name-only constructor, but with a given id.
     */
    public SimpleItem (Integer id, String name)
    {
        this.id = id;
        this.name = name;
        this.quantity = 1;
        this.stockLevel = 0;
        this.price = 0.0;

    }

    public SimpleItem (Integer id, String name,  Integer quantity, Integer stockLevel, Double price)
    {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.stockLevel = stockLevel;
        this.price = price;
    }
}
