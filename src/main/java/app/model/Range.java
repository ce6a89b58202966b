/*
 * Holds one item's current stock, average cost price and last cost price, copied unchanged from
 * the constructor arguments.
 */
package app.model;

public class Range {

    public Double currentStock;
    public Double averageCostPrice;
    public Double lastCostPrice;

    /**
     * The itemId parameter is accepted but not stored.
     */
    public Range (Integer itemId, Double currentStock, Double averageCostPrice, Double lastCostPrice) {

        this.currentStock = currentStock;
        this.averageCostPrice = averageCostPrice;
        this.lastCostPrice = lastCostPrice;

    }

}
