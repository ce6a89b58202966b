package app.model;

/**
 * Running aggregates. Every field starts at zero, so the values can be added to without null
 * checks.
 */
public class Totals
{
    public Double totalSales;
    public Double totalCost;
    public Double totalProfit;
    public Double totalTax;
    public Double minValue;
    public Double maxValue;
    public Double avgValue;
    public Double taxRate;
    public Double balance;
    public Integer countA;
    public Integer countB;
    public Integer countC;
    public Integer countD;

    public Totals ()
    {
        this.totalSales = 0.0;
        this.totalCost = 0.0;
        this.totalProfit = 0.0;
        this.totalTax = 0.0;
        this.minValue = 0.0;
        this.maxValue = 0.0;
        this.avgValue = 0.0;
        this.taxRate = 0.0;
        this.balance = 0.0;
        this.countA = 0;
        this.countB = 0;
        this.countC = 0;
        this.countD = 0;
    }

}
