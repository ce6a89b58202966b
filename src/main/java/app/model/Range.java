package app.model;

public class Range {

    public Double minimum;
    public Double maximum;
    public Double average;

    /**
     * The index parameter is accepted but not stored.
     */
    public Range (Integer index, Double minimum, Double maximum, Double average) {

        this.minimum = minimum;
        this.maximum = maximum;
        this.average = average;

    }

}
