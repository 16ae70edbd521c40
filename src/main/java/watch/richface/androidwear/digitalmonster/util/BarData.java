/*
 * Holds one bar's values for a chart: a y and an x value, two legend strings, and a formatted
 * value label.
 */
package watch.richface.androidwear.digitalmonster.util;

public class BarData {
    private String xLegend;
    private String yLegend;
    private String formattedValue;
    private float yValue;
    private float xValue;

    /**
     * The first argument is stored as yValue; only formattedValue can change after construction,
     * through setFormattedValue.
     */
    public BarData(float value, String formattedValue, float xValue, String xLegend, String yLegend) {
        this.yValue = value;
        this.formattedValue = formattedValue;
        this.xValue = xValue;
        this.xLegend = xLegend;
        this.yLegend = yLegend;
    }

    public float getyValue() {
        return yValue;
    }

    public float getxValue() {
        return xValue;
    }

    public String getxLegend() {
        return xLegend;
    }

    public String getyLegend() {
        return yLegend;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }
}
