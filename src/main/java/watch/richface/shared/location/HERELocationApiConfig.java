/*
 * Holds the app code appended to HERE place-search request URLs.
 */
package watch.richface.shared.location;

class HERELocationApiConfig {

    public final static String APP_CODE = "YOUR_HERE_APP_CODE";
}
