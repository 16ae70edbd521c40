/*
 * Holds one float of metres. The Fit worker creates a new instance for each running sum of a day's
 * distance points, instead of calling the setter.
 */
package watch.richface.shared.fit;

/**
 * Distance in metres.
 */
public class DistanceData {
    private float distance;

    public DistanceData(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "DistanceData{" + "distance=" + distance + '}';
    }
}
