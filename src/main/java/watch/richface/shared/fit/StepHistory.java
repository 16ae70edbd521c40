/*
 * Holds a day's step count. The Fit worker replaces it with a new instance each time it adds
 * another step data point of that day.
 */
package watch.richface.shared.fit;

public class StepHistory {
    private int stepsCount;

    public StepHistory(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    @Override
    public String toString() {
        return "StepHistory{" + "stepsCount=" + stepsCount + '}';
    }
}
