package app.model;

/**
 * Plain holder. The constructor takes title last, although it is declared third among the fields.
 */
public class Record
{
    public Integer code;
    public Integer index;
    public String title;
    public DetailedItem detail;
    public Integer count;
    public Double score;
    public Double ratio;

    public Record (Integer code, Integer index, DetailedItem detail, Integer count, Double score, Double ratio, String title)
    {
        this.code = code;
        this.index = index;
        this.detail = detail;
        this.count = count;
        this.score = score;
        this.ratio = ratio;
        this.title = title;
    }
}
