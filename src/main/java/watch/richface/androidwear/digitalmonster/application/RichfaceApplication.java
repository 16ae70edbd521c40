package watch.richface.androidwear.digitalmonster.application;

import android.content.Context;

/**
 * The application of the manifest. It extends RichfacePhoneApplication, so its get(Activity) finds
 * this one application, and keeps the application context for code that has none at hand (the
 * fonts of WatchModel).
 */
public class RichfaceApplication extends RichfacePhoneApplication {

    /**
     * Null until onCreate runs. It lives for the whole process.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not the application itself, is what getAppContext hands out.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
