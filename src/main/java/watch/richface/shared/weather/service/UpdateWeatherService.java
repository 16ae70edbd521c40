/*
 * Fetches the current weather and a per-day forecast as a one-time WorkManager job, from MET
 * Norway (YR) or OpenWeatherMap depending on the chosen provider. startOneTime enqueues the job
 * with a fromPhone flag; doWork finds the location, calls the provider's request method, which
 * parses the JSON reply into a CurrentWeatherData in Celsius with icon indexes, then applies the
 * user's unit and city. With fromPhone set, the result goes as JSON to the other device and an
 * event is posted; otherwise it is stored in the shared ConfigData and recorded in JobTrigger. Any
 * failure ends the job without touching the stored weather.
 */
package watch.richface.shared.weather.service;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Request;
import okhttp3.Response;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.event.OnWeatherChangeEvent;
import watch.richface.shared.http.HttpUtil;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/**
 * One-time job that fetches the current weather and the coming days for the stored or last known
 * location from the chosen provider. On the phone the result is sent to the watch; on the watch it
 * goes straight into ConfigData. A failed request or a missing location keeps the last weather.
 */
public class UpdateWeatherService extends Worker {

    private static final String TAG = "UpdateWeatherService";
    /**
     * Input-data key written by startOneTime and read by doWork; a missing value reads as false,
     * the watch path.
     */
    private static final String KEY_FROM_PHONE = "fromPhone";
    private static final String OPEN_WEATHER_MAP_APP_ID = "YOUR_OPENWEATHERMAP_APP_ID";
    /**
     * Sent as the User-Agent header of every request made through requestJson, for both providers.
     */
    private static final String USER_AGENT = "RichFace-DigitalMonster/1.0";

    /**
     * Indexes into the weather icon arrays (R.array.weatherIconIds and weatherIconIdsSmall).
     */
    public static final int ICON_CLEAR_DAY = 0;
    public static final int ICON_CLEAR_NIGHT = 1;
    public static final int ICON_PARTLY_CLOUDY_DAY = 2;
    public static final int ICON_PARTLY_CLOUDY_NIGHT = 3;
    public static final int ICON_CLOUDY = 4;
    public static final int ICON_FOG = 5;
    public static final int ICON_LIGHT_RAIN = 6;
    public static final int ICON_RAIN = 7;
    public static final int ICON_HEAVY_RAIN = 8;
    public static final int ICON_RAIN_SHOWERS = 9;
    public static final int ICON_THUNDERSTORM = 10;
    public static final int ICON_SLEET = 11;
    public static final int ICON_LIGHT_SNOW = 12;
    public static final int ICON_SNOW = 13;
    public static final int ICON_HEAVY_SNOW = 14;
    public static final int ICON_UNKNOWN = 15;

    public UpdateWeatherService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        boolean fromPhone = getInputData().getBoolean(KEY_FROM_PHONE, false);

        Location location = LocationUtil.retrieveLocation(context);
        if (location == null) {
            Log.w(TAG, "doWork: no location known, the last weather stays.");
            // Result.failure ends this run without a retry; the weather is next refreshed when
            // another job is enqueued.
            return Result.failure();
        }

        WeatherProviders provider = WeatherConstants.getInstance().getProvider(context);
        CurrentWeatherData weatherData;
        try {
            // Only YR goes to MET Norway; any other provider, including a null one, falls through
            // to OpenWeatherMap.
            if (WeatherProviders.YR.equals(provider)) {
                weatherData = requestYr(location.getLatitude(), location.getLongitude());
            } else {
                weatherData = requestOpenWeatherMap(location.getLatitude(), location.getLongitude());
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "doWork: " + provider + " request failed, the last weather stays.", e);
            return Result.failure();
        }
        // Both providers fill unit with "C"; it is replaced with the user's WeatherUnit name,
        // which getCurrentTemp compares against CELSIUS, while the stored temperatures stay in
        // Celsius.
        weatherData.unit = WeatherConstants.getInstance().getUnit(context).name();
        if (WeatherLocation.CUSTOM.equals(WeatherConstants.getLocationType(context))) {
            // With a custom location the stored city name wins, and the provider's city is only
            // the default when none is stored (YR always gives an empty one).
            weatherData.city = PreferencesUtil.getPrefs(context, "SELECTED_CITY", weatherData.city);
        }
        Log.d(TAG, "doWork: " + weatherData);

        // On the phone the JSON goes out as a message through the phone-side helper, the update
        // time is saved under the same key JobTrigger uses, and listeners are told through the
        // event bus.
        if (fromPhone) {
            DataMap dataMap = new DataMap();
            dataMap.putString("WEATHER_DATA", new Gson().toJson(weatherData));
            WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, CommonConstants.WEATHER_DATA_PATH);
            PreferencesUtil.savePrefs(context, "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
            EventBus.getDefault().post(new OnWeatherChangeEvent());
        } else {
            // On the watch the data goes straight into the shared ConfigData, and JobTrigger
            // records the time so isWeatherUpdateDue reports false until the interval passes.
            ConfigData.get().currentWeatherData = weatherData;
            JobTrigger.get().setLastWeatherUpdateTimeNow();
        }
        return Result.success();
    }

    /**
     * Unique work with REPLACE, so a new request replaces one still waiting.
     */
    public static void startOneTime(boolean fromPhone) {
        Log.d(TAG, "startOneTime() called with: fromPhone = [" + fromPhone + "]");
        Data data = new Data.Builder().putBoolean(KEY_FROM_PHONE, fromPhone).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateWeatherService.class)
                .addTag(TAG)
                .setInputData(data)
                .build();
        // The unique name is TAG, so at most one weather job is pending; the newer fromPhone flag
        // wins.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    //------------------------------------------------OpenWeatherMap----------------------------------------//
    private static CurrentWeatherData requestOpenWeatherMap(double latitude, double longitude) throws IOException {
        String baseUrl = System.getProperty("richface.weather.owm.url", "https://api.openweathermap.org/data/2.5/");
        // Locale.US keeps a dot as the decimal separator whatever the device locale; coordinates
        // are rounded to four decimals, and units=metric makes the reply Celsius, as the model
        // expects.
        String query = String.format(Locale.US, "lat=%.4f&lon=%.4f&units=metric&appid=%s", latitude, longitude, OPEN_WEATHER_MAP_APP_ID);
        JsonObject current = requestJson(baseUrl + "weather?" + query);
        // Six daily entries are asked for; entries for today are dropped below, so up to five
        // coming days remain.
        JsonObject daily = requestJson(baseUrl + "forecast/daily?cnt=6&" + query);

        JsonObject main = current.getAsJsonObject("main");
        JsonObject weather = current.getAsJsonArray("weather").get(0).getAsJsonObject();
        List<DayForecast> dayForecasts = new ArrayList<>();
        for (JsonElement element : daily.getAsJsonArray("list")) {
            JsonObject day = element.getAsJsonObject();
            // OpenWeatherMap times are in seconds, turned into milliseconds to match
            // System.currentTimeMillis.
            long timestamp = day.get("dt").getAsLong() * 1000L;
            if (isComingDay(timestamp)) {
                JsonObject temp = day.getAsJsonObject("temp");
                JsonObject dayWeather = day.getAsJsonArray("weather").get(0).getAsJsonObject();
                dayForecasts.add(new DayForecast(temp.get("max").getAsDouble(), temp.get("min").getAsDouble(),
                        getOpenWeatherMapIcon(dayWeather.get("id").getAsInt(), false), timestamp));
            }
        }
        // The current icon is a night icon when OpenWeatherMap's icon code ends in "n", for
        // example "01n" with id 800 gives ICON_CLEAR_NIGHT.
        return new CurrentWeatherData(
                main.get("temp").getAsDouble(),
                main.get("temp_min").getAsDouble(),
                main.get("temp_max").getAsDouble(),
                main.get("humidity").getAsDouble(),
                main.get("pressure").getAsDouble(),
                current.getAsJsonObject("wind").get("speed").getAsDouble(),
                "C",
                getOpenWeatherMapIcon(weather.get("id").getAsInt(), weather.get("icon").getAsString().endsWith("n")),
                current.has("name") ? current.get("name").getAsString() : "",
                dayForecasts,
                current.get("dt").getAsLong() * 1000L);
    }

    /**
     * Tests run in order, so the specific codes must come before the broad ranges: 613 gives
     * ICON_SLEET before the 600–699 snow range is reached, 602 gives ICON_HEAVY_SNOW, and an id
     * like 900 gives ICON_UNKNOWN.
     */
    private static int getOpenWeatherMapIcon(int id, boolean night) {
        if (id >= 200 && id < 300) return ICON_THUNDERSTORM;
        if (id >= 300 && id < 400 || id == 500) return ICON_LIGHT_RAIN;
        if (id == 501) return ICON_RAIN;
        if (id >= 502 && id <= 504) return ICON_HEAVY_RAIN;
        if (id == 511 || id >= 611 && id <= 616) return ICON_SLEET;
        if (id >= 520 && id < 600) return ICON_RAIN_SHOWERS;
        if (id == 600 || id == 620) return ICON_LIGHT_SNOW;
        if (id == 602 || id == 622) return ICON_HEAVY_SNOW;
        if (id >= 600 && id < 700) return ICON_SNOW;
        if (id >= 700 && id < 800) return ICON_FOG;
        if (id == 800) return night ? ICON_CLEAR_NIGHT : ICON_CLEAR_DAY;
        if (id == 801 || id == 802) return night ? ICON_PARTLY_CLOUDY_NIGHT : ICON_PARTLY_CLOUDY_DAY;
        if (id == 803 || id == 804) return ICON_CLOUDY;
        return ICON_UNKNOWN;
    }

    //------------------------------------------------YR (MET Norway)----------------------------------------//
    private static CurrentWeatherData requestYr(double latitude, double longitude) throws IOException {
        String baseUrl = System.getProperty("richface.weather.yr.url", "https://api.met.no/weatherapi/locationforecast/2.0/");
        JsonObject root = requestJson(baseUrl + String.format(Locale.US, "compact?lat=%.4f&lon=%.4f", latitude, longitude));
        JsonArray series = root.getAsJsonObject("properties").getAsJsonArray("timeseries");
        // The literal 'Z' plus the UTC zone parses the timestamps as UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The first time step is taken as the current weather.
        JsonObject now = series.get(0).getAsJsonObject().getAsJsonObject("data");
        JsonObject details = now.getAsJsonObject("instant").getAsJsonObject("details");
        // Starting extremes; if no step falls on today, the current temperature alone sets today's
        // minimum and maximum when the result is built.
        double todayMin = Double.MAX_VALUE;
        double todayMax = -Double.MAX_VALUE;
        List<DayForecast> dayForecasts = new ArrayList<>();
        long noonDistance = Long.MAX_VALUE;
        // Steps from today or earlier only widen today's range; later steps are grouped into days
        // keyed by local noon, which relies on the series being in time order, since a new day
        // starts whenever the noon differs from the last day's.
        for (JsonElement element : series) {
            JsonObject step = element.getAsJsonObject();
            long time;
            try {
                time = format.parse(step.get("time").getAsString()).getTime();
            } catch (ParseException e) {
                throw new IOException("YR: bad time " + step.get("time"), e);
            }
            JsonObject data = step.getAsJsonObject("data");
            double temp = data.getAsJsonObject("instant").getAsJsonObject("details").get("air_temperature").getAsDouble();
            if (!isComingDay(time)) {
                todayMin = Math.min(todayMin, temp);
                todayMax = Math.max(todayMax, temp);
                continue;
            }
            long noon = getNoon(time);
            DayForecast day = dayForecasts.isEmpty() ? null : dayForecasts.get(dayForecasts.size() - 1);
            if (day == null || day.timestamp != noon) {
                day = new DayForecast(temp, temp, ICON_UNKNOWN, noon);
                dayForecasts.add(day);
                // Each new day measures its own nearest-to-noon step from scratch.
                noonDistance = Long.MAX_VALUE;
            }
            day.max = Math.max(day.max, temp);
            day.min = Math.min(day.min, temp);
            // The day's icon is the one of the step nearest to its noon.
            String symbolCode = getYrSymbolCode(data);
            // Steps without a summary are skipped; on equal distance the earlier step keeps the
            // icon.
            if (symbolCode != null && Math.abs(time - noon) < noonDistance) {
                noonDistance = Math.abs(time - noon);
                day.symbolIcon = getYrIcon(symbolCode);
            }
        }
        double temperature = details.get("air_temperature").getAsDouble();
        String symbolCode = getYrSymbolCode(now);
        // updateTime is the time of the request, not of the first step, and the city is left empty
        // for doWork to fill.
        return new CurrentWeatherData(
                temperature,
                Math.min(todayMin, temperature),
                Math.max(todayMax, temperature),
                details.get("relative_humidity").getAsDouble(),
                details.get("air_pressure_at_sea_level").getAsDouble(),
                details.get("wind_speed").getAsDouble(),
                "C",
                symbolCode != null ? getYrIcon(symbolCode) : ICON_UNKNOWN,
                "",
                dayForecasts,
                System.currentTimeMillis());
    }

    /**
     * The shortest period's summary: next 1, 6 or 12 hours.
     */
    private static String getYrSymbolCode(JsonObject data) {
        // Returns the summary of the first period present, so a step with only next_6_hours still
        // gets an icon; null when none is present.
        for (String period : new String[]{"next_1_hours", "next_6_hours", "next_12_hours"}) {
            if (data.has(period)) {
                return data.getAsJsonObject(period).getAsJsonObject("summary").get("symbol_code").getAsString();
            }
        }
        return null;
    }

    private static int getYrIcon(String symbolCode) {
        boolean night = symbolCode.endsWith("_night");
        // Only "_night" selects night icons; a polartwilight code counts as day once its suffix is
        // stripped.
        String code = symbolCode.replaceAll("_(day|night|polartwilight)$", "");
        if (code.equals("clearsky")) return night ? ICON_CLEAR_NIGHT : ICON_CLEAR_DAY;
        if (code.equals("fair") || code.equals("partlycloudy")) return night ? ICON_PARTLY_CLOUDY_NIGHT : ICON_PARTLY_CLOUDY_DAY;
        if (code.equals("cloudy")) return ICON_CLOUDY;
        if (code.equals("fog")) return ICON_FOG;
        // Containment tests are ordered so combined codes resolve to one icon: "rainandthunder"
        // gives thunderstorm, "lightsleetshowers" gives sleet, and "lightrainshowers" gives
        // ICON_RAIN_SHOWERS because showers is tested before rain.
        if (code.contains("thunder")) return ICON_THUNDERSTORM;
        if (code.contains("sleet")) return ICON_SLEET;
        if (code.contains("snow")) return code.startsWith("light") ? ICON_LIGHT_SNOW : code.startsWith("heavy") ? ICON_HEAVY_SNOW : ICON_SNOW;
        if (code.contains("showers")) return ICON_RAIN_SHOWERS;
        if (code.contains("rain")) return code.startsWith("light") ? ICON_LIGHT_RAIN : code.startsWith("heavy") ? ICON_HEAVY_RAIN : ICON_RAIN;
        return ICON_UNKNOWN;
    }

    //------------------------------------------------Helpers----------------------------------------//
    private static JsonObject requestJson(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("User-Agent", USER_AGENT).build();
        try (Response response = HttpUtil.getClient().newCall(request).execute()) {
            // A non-2xx status becomes an IOException carrying the code and path only, not the
            // query string.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url().encodedPath());
            }
            // A reply that is not a JSON object throws a RuntimeException here, which doWork also
            // treats as a failed request.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * True for a time on a later day than today, on this device's calendar.
     */
    private static boolean isComingDay(long time) {
        // Comparing local noons compares calendar days: at 23:00 today, a step at 01:00 tomorrow
        // has the later noon and counts as coming.
        return getNoon(time) > getNoon(System.currentTimeMillis());
    }

    private static long getNoon(long time) {
        // Uses the device's default time zone, so days are split at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
