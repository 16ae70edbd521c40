/*
 * Application subclass that adds no startup work. get casts an activity's application to this
 * type, so callers must belong to this app.
 */
package watch.richface.androidwear.digitalmonster.application;

import android.app.Activity;
import android.app.Application;

public class RichfacePhoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static RichfacePhoneApplication get(Activity activity) {
        return (RichfacePhoneApplication) activity.getApplication();
    }
}
