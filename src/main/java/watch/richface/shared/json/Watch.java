package watch.richface.shared.json;

/**
 * One watch face of the list that the app server's /json.php answers.
 */
public class Watch {
    /**
     * No setters: JSON parsing fills these by name, so each must match its key.
     */
    private String name;
    private String imageUrl;
    private String gpUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGpUrl() {
        return gpUrl;
    }
}
