package app.model;

/**
 * Base stock entry. toString returns the name, which list adapters display.
 */
public class Item
{
    public Integer id;
    public Integer quantity;
    public Integer stockLevel;
    public Double price;
    public String name;


    @Override
    public String toString ()  {

        return this.name;

    }
}
