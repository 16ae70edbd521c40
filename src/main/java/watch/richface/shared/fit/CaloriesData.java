/*
 * Holds one float of kcal. The Fit worker builds a new instance for each running sum of a day's
 * calorie points, and totals reuse the plain float.
 */
package watch.richface.shared.fit;

/**
 * Calories burned, in kcal.
 */
public class CaloriesData {
    private float calories;

    public CaloriesData(float calories) {
        this.calories = calories;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    @Override
    public String toString() {
        return "CaloriesData{" + "calories=" + calories + '}';
    }
}
