/*
 * Holds the app id appended to Yahoo query URLs in LocationUtil.
 */
package watch.richface.shared.location;

public class YahooWeatherApiConfig {

    public final static String APP_ID = "YOUR_YAHOO_APP_ID";

}
