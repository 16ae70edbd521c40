package watch.richface.androidwear.digitalmonster.model;

/**
 * A drawing position: the offset from the watch centre in the 480 px layout, unscaled. Gson reads
 * it from the R.string.positions JSON, whose keys are the field names x and y.
 */
public class Position {

    /**
     * These field names are the JSON keys Gson matches, so renaming one drops that value.
     */
    private float x;
    private float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
