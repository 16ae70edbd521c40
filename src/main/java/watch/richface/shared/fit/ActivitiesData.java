package watch.richface.shared.fit;

/**
 * Time spent in one activity type ("walking", "running" or "biking") in milliseconds.
 */
public class ActivitiesData {
    private String type;
    /**
     * Milliseconds held as a float. The totals cast each value to long when adding up durations.
     */
    private float value;

    public ActivitiesData(String type, float value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    /**
     * The totals use this to add up the same activity type across days.
     */
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ActivitiesData{" + "type='" + type + '\'' + ", value=" + value + '}';
    }
}
