/*
 * Holds today's and yesterday's in and out quantities and amounts, stock in hand, and counts of
 * categories, sub-categories, items and low-stock items.
 */
package app.model;

public class Totals
{
    public Double todayInQty;
    public Double todayOutQty;
    public Double yesterdayInQty;
    public Double yesterdayOutQty;
    public Double todayInAmount;
    public Double todayOutAmount;
    public Double yesterdayInAmount;
    public Double yesterdayOutAmount;
    public Double stockInHand;
    public Integer noOfCategories;
    public Integer noOfSubCategories;
    public Integer noOfItems;
    public Integer lowStockCount;

    /**
     * Every field starts at zero, not null, so adding to any of them cannot fail on unboxing.
     */
    public Totals ()
    {
        this.todayInQty = 0.0;
        this.todayOutQty = 0.0;
        this.yesterdayInQty = 0.0;
        this.yesterdayOutQty = 0.0;
        this.todayInAmount = 0.0;
        this.todayOutAmount = 0.0;
        this.yesterdayInAmount = 0.0;
        this.yesterdayOutAmount = 0.0;
        this.stockInHand = 0.0;
        this.noOfCategories = 0;
        this.noOfSubCategories = 0;
        this.noOfItems = 0;
        this.lowStockCount = 0;
    }

}
