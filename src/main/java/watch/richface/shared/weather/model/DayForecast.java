package watch.richface.shared.weather.model;

/**
 * One day of the forecast: temperatures in Celsius, an index into the weather icon arrays and
 * the day's time in milliseconds.
 */
public class DayForecast {
    /**
     * Mutable: the YR parser starts a day with one temperature as both max and min, then widens
     * them.
     */
    public double max;
    public double min;
    public int symbolIcon;
    public long timestamp;

    public DayForecast(double max, double min, int symbolIcon, long timestamp) {
        this.max = max;
        this.min = min;
        this.symbolIcon = symbolIcon;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "DayForecast{" + "max=" + max + ", min=" + min + ", symbolIcon=" + symbolIcon + ", timestamp=" + timestamp + '}';
    }
}
