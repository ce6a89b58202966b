package app.model;

/**
 * Plain holder. The constructor takes remark last, although it is declared third among the fields.
 */
public class Record
{
    public Integer id;
    public Integer transType;
    public String remark;
    public DetailedItem item;
    public Integer transDate;
    public Double quantity;
    public Double price;

    public Record (Integer id, Integer transType, DetailedItem item, Integer transDate, Double quantity, Double price, String remark)
    {
        this.id = id;
        this.transType = transType;
        this.item = item;
        this.transDate = transDate;
        this.quantity = quantity;
        this.price = price;
        this.remark = remark;
    }
}
