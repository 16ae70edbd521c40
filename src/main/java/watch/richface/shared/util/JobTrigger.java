package watch.richface.shared.util;

import android.content.Context;

import watch.richface.shared.preference.PreferencesUtil;

/**
 * Records when weather and Google Fit data last arrived, so the watch face can tell whether an
 * update is due. The weather time is also kept in the LAST_WEATHER_UPDATE_TIME preference once a
 * Context is known through init.
 */
public class JobTrigger {
    public static final String KEY_LAST_WEATHER_UPDATE_TIME = "LAST_WEATHER_UPDATE_TIME";

    private static final JobTrigger instance = new JobTrigger();

    private Context context;
    /**
     * -1 means nothing has arrived yet, and isDue always treats that as due.
     */
    private long lastWeatherUpdateTime = -1L;
    private long lastGoogleFitUpdateTime = -1L;

    private JobTrigger() {
    }

    public static JobTrigger get() {
        return instance;
    }

    public void init(Context context) {
        // Uses the application context, since this singleton lives as long as the process.
        this.context = context.getApplicationContext();
        // The Google Fit time lives only in memory, so it is due again after every restart.
        lastWeatherUpdateTime = PreferencesUtil.getPrefs(this.context, KEY_LAST_WEATHER_UPDATE_TIME, -1L);
    }

    public void setLastWeatherUpdateTimeNow() {
        lastWeatherUpdateTime = System.currentTimeMillis();
        if (context != null) {
            PreferencesUtil.savePrefs(context, KEY_LAST_WEATHER_UPDATE_TIME, lastWeatherUpdateTime);
        }
    }

    public void setLastGoogleFitUpdateTimeNow() {
        lastGoogleFitUpdateTime = System.currentTimeMillis();
    }

    /**
     * True when no weather has arrived yet or the interval (seconds) has passed since it did.
     */
    public boolean isWeatherUpdateDue(long intervalSeconds) {
        return isDue(lastWeatherUpdateTime, intervalSeconds);
    }

    public boolean isGoogleFitUpdateDue(long intervalSeconds) {
        return isDue(lastGoogleFitUpdateTime, intervalSeconds);
    }

    private static boolean isDue(long lastTime, long intervalSeconds) {
        // 1800 s compare as 1,800,000 ms. A clock set back makes the difference negative and
        // delays the update.
        return lastTime < 0 || System.currentTimeMillis() - lastTime >= intervalSeconds * 1000L;
    }
}
