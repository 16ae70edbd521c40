/*
 * Stand-in server for the two weather services UpdateWeatherService asks (the WeatherProviders):
 * OpenWeatherMap (api.openweathermap.org/data/2.5/: "weather" current weather and "forecast/daily")
 * and YR / MET Norway (api.met.no/weatherapi/locationforecast/2.0/compact). Every answer is computed
 * from the requested latitude, longitude and the current time by the small climate model below
 * (season and time of day by latitude and longitude, moving cloud and rain bands), in each
 * service's JSON format. Unknown paths answer 404, a missing lat/lon 400.
 */
package watch.richface.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {

    private static final long HOUR = 3600_000L;
    private static HttpServer server;
    private static String baseUrl;

    /**
     * Starts the server once (127.0.0.1, free port), sets richface.weather.owm.url and
     * richface.weather.yr.url to its two APIs and returns its base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("weather stand-in cannot start", e);
            }
            server.createContext("/", WeatherServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("richface.weather.owm.url", baseUrl + "data/2.5/");
        System.setProperty("richface.weather.yr.url", baseUrl + "weatherapi/locationforecast/2.0/");
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = PlacesServer.query(exchange);
        if (!query.containsKey("lat") || !query.containsKey("lon")) {
            PlacesServer.send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        long now = System.currentTimeMillis();
        String units = query.getOrDefault("units", "standard");
        switch (path) {
            case "/data/2.5/weather":
                PlacesServer.send(exchange, 200, owmCurrent(lat, lon, now, units).toString());
                break;
            case "/data/2.5/forecast/daily":
                int cnt = Integer.parseInt(query.getOrDefault("cnt", "7"));
                PlacesServer.send(exchange, 200, owmDaily(lat, lon, now, units, cnt).toString());
                break;
            case "/weatherapi/locationforecast/2.0/compact":
                PlacesServer.send(exchange, 200, yr(lat, lon, now).toString());
                break;
            default:
                PlacesServer.send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        }
    }

    // ---------------------------------------------------------------- the model

    /** The weather at one place and moment. */
    static final class Sample {
        double temp;      // Celsius
        double cloud;     // percent
        double precip;    // mm per hour
        double wind;      // m/s
        double humidity;  // percent
        double pressure;  // hPa
        boolean day;
    }

    static Sample sample(double lat, double lon, long millis) {
        double days = millis / (24.0 * HOUR);
        double yearPhase = 2 * Math.PI * ((days % 365.2422) - 196) / 365.2422; // warmest mid-July in the north
        double solarHour = ((millis / (double) HOUR + lon / 15.0) % 24 + 24) % 24;
        double bands = Math.sin(lat * 0.9 + days * 0.83) * Math.cos(lon * 0.6 - days * 0.47)
                + 0.5 * Math.sin(days * 1.9 + lat + lon);
        Sample s = new Sample();
        s.cloud = clamp(50 + 40 * bands, 0, 100);
        s.temp = 27 - 0.0063 * lat * lat
                + 0.22 * lat * Math.cos(yearPhase)
                + 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24)
                - 3 * (s.cloud - 50) / 50;
        s.precip = s.cloud > 80 ? (s.cloud - 80) / 4 : 0;
        s.wind = 2 + 3 * Math.abs(Math.sin(days * 1.3 + lon));
        s.humidity = 40 + s.cloud / 2;
        s.pressure = 1013 - (s.cloud - 50) / 5;
        s.day = solarHour >= 6 && solarHour < 18;
        return s;
    }

    /** OpenWeatherMap condition id of a sample. */
    static int owmId(Sample s) {
        if (s.precip > 0) {
            if (s.temp <= 0) return s.precip < 1 ? 600 : s.precip < 3 ? 601 : 602;
            if (s.temp < 2) return 611;
            if (s.temp > 20 && s.precip > 3.5) return 201;
            return s.precip < 1 ? 500 : s.precip < 3 ? 501 : 502;
        }
        if (s.cloud >= 70 && s.wind < 2.5 && s.temp < 8) return 741;
        if (s.cloud < 15) return 800;
        if (s.cloud < 40) return 801;
        if (s.cloud < 70) return 802;
        return 804;
    }

    private static String owmIcon(int id, boolean day) {
        String icon = id >= 200 && id < 300 ? "11" : id >= 600 && id < 700 ? "13" : id >= 500 && id < 600 ? "10"
                : id == 741 ? "50" : id == 800 ? "01" : id == 801 ? "02" : id == 802 ? "03" : "04";
        return icon + (day ? "d" : "n");
    }

    /** YR symbol_code of a sample. */
    static String yrSymbol(Sample s) {
        String daySuffix = s.day ? "_day" : "_night";
        switch (owmId(s)) {
            case 600: return "lightsnow";
            case 601: return "snow";
            case 602: return "heavysnow";
            case 611: return "sleet";
            case 201: return "rainandthunder";
            case 500: return "lightrain";
            case 501: return "rain";
            case 502: return "heavyrain";
            case 741: return "fog";
            case 800: return "clearsky" + daySuffix;
            case 801: return "fair" + daySuffix;
            case 802: return "partlycloudy" + daySuffix;
            default: return "cloudy";
        }
    }

    // ---------------------------------------------------------------- OpenWeatherMap

    private static double owmTemp(double celsius, String units) {
        return round("metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 1.8 + 32 : celsius + 273.15);
    }

    private static JsonArray owmWeather(Sample s) {
        int id = owmId(s);
        JsonObject weather = new JsonObject();
        weather.addProperty("id", id);
        weather.addProperty("main", id < 300 ? "Thunderstorm" : id < 600 ? "Rain" : id < 700 ? "Snow" : id < 800 ? "Fog" : id == 800 ? "Clear" : "Clouds");
        weather.addProperty("description", id == 201 ? "thunderstorm with rain" : id == 500 ? "light rain" : id == 501 ? "moderate rain"
                : id == 502 ? "heavy intensity rain" : id == 600 ? "light snow" : id == 601 ? "snow" : id == 602 ? "heavy snow"
                : id == 611 ? "sleet" : id == 741 ? "fog" : id == 800 ? "clear sky" : id == 801 ? "few clouds"
                : id == 802 ? "scattered clouds" : "overcast clouds");
        weather.addProperty("icon", owmIcon(id, s.day));
        JsonArray array = new JsonArray();
        array.add(weather);
        return array;
    }

    static JsonObject owmCurrent(double lat, double lon, long now, String units) {
        Sample s = sample(lat, lon, now);
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);
        JsonObject main = new JsonObject();
        main.addProperty("temp", owmTemp(s.temp, units));
        main.addProperty("temp_min", owmTemp(s.temp - 1.5, units));
        main.addProperty("temp_max", owmTemp(s.temp + 1.5, units));
        main.addProperty("pressure", Math.round(s.pressure));
        main.addProperty("humidity", Math.round(s.humidity));
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", round(s.wind));
        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", Math.round(s.cloud));
        JsonObject body = new JsonObject();
        body.add("coord", coord);
        body.add("weather", owmWeather(s));
        body.add("main", main);
        body.add("wind", wind);
        body.add("clouds", clouds);
        body.addProperty("dt", now / 1000);
        body.addProperty("name", nearestCity(lat, lon));
        body.addProperty("cod", 200);
        return body;
    }

    /** cnt days from today, each at noon UTC of its day: min and max over the day's hours. */
    static JsonObject owmDaily(double lat, double lon, long now, String units, int cnt) {
        JsonArray list = new JsonArray();
        long dayStart = now - now % (24 * HOUR);
        for (int d = 0; d < cnt; d++) {
            long noon = dayStart + d * 24 * HOUR + 12 * HOUR;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                double t = sample(lat, lon, dayStart + d * 24 * HOUR + h * HOUR).temp;
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
            Sample s = sample(lat, lon, noon);
            JsonObject temp = new JsonObject();
            temp.addProperty("day", owmTemp(s.temp, units));
            temp.addProperty("min", owmTemp(min, units));
            temp.addProperty("max", owmTemp(max, units));
            JsonObject item = new JsonObject();
            item.addProperty("dt", noon / 1000);
            item.add("temp", temp);
            item.addProperty("pressure", round(s.pressure));
            item.addProperty("humidity", Math.round(s.humidity));
            item.add("weather", owmWeather(s));
            item.addProperty("speed", round(s.wind));
            item.addProperty("clouds", Math.round(s.cloud));
            list.add(item);
        }
        JsonObject city = new JsonObject();
        city.addProperty("name", nearestCity(lat, lon));
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);
        city.add("coord", coord);
        JsonObject body = new JsonObject();
        body.add("city", city);
        body.addProperty("cod", "200");
        body.addProperty("cnt", cnt);
        body.add("list", list);
        return body;
    }

    // ---------------------------------------------------------------- YR (MET Norway locationforecast)

    /** Hourly steps for 60 hours from the current hour, then 6-hourly up to 9 days. */
    static JsonObject yr(double lat, double lon, long now) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = now - now % HOUR;
        JsonArray timeseries = new JsonArray();
        for (long t = start; t < start + 9 * 24 * HOUR; t += t < start + 60 * HOUR ? HOUR : 6 * HOUR) {
            Sample s = sample(lat, lon, t);
            JsonObject details = new JsonObject();
            details.addProperty("air_pressure_at_sea_level", round(s.pressure));
            details.addProperty("air_temperature", round(s.temp));
            details.addProperty("cloud_area_fraction", round(s.cloud));
            details.addProperty("relative_humidity", round(s.humidity));
            details.addProperty("wind_speed", round(s.wind));
            JsonObject instant = new JsonObject();
            instant.add("details", details);
            JsonObject data = new JsonObject();
            data.add("instant", instant);
            if (t < start + 60 * HOUR) {
                data.add("next_1_hours", yrPeriod(lat, lon, t, 1, false));
            }
            data.add("next_6_hours", yrPeriod(lat, lon, t, 6, true));
            data.add("next_12_hours", yrPeriod(lat, lon, t, 12, false));
            JsonObject step = new JsonObject();
            step.addProperty("time", iso.format(new Date(t)));
            step.add("data", data);
            timeseries.add(step);
        }
        JsonObject units = new JsonObject();
        units.addProperty("air_temperature", "celsius");
        units.addProperty("air_pressure_at_sea_level", "hPa");
        units.addProperty("precipitation_amount", "mm");
        JsonObject meta = new JsonObject();
        meta.addProperty("updated_at", iso.format(new Date(start)));
        meta.add("units", units);
        JsonObject properties = new JsonObject();
        properties.add("meta", meta);
        properties.add("timeseries", timeseries);
        JsonArray coordinates = new JsonArray();
        coordinates.add(lon);
        coordinates.add(lat);
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", coordinates);
        JsonObject body = new JsonObject();
        body.addProperty("type", "Feature");
        body.add("geometry", geometry);
        body.add("properties", properties);
        return body;
    }

    /** A next_N_hours block: the symbol at the middle of the period, precipitation summed over it. */
    private static JsonObject yrPeriod(double lat, double lon, long t, int hours, boolean withTemps) {
        double precip = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int h = 0; h < hours; h++) {
            Sample s = sample(lat, lon, t + h * HOUR);
            precip += s.precip;
            min = Math.min(min, s.temp);
            max = Math.max(max, s.temp);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("symbol_code", yrSymbol(sample(lat, lon, t + hours * HOUR / 2)));
        JsonObject details = new JsonObject();
        details.addProperty("precipitation_amount", round(precip));
        if (withTemps) {
            details.addProperty("air_temperature_max", round(max));
            details.addProperty("air_temperature_min", round(min));
        }
        JsonObject period = new JsonObject();
        period.add("summary", summary);
        period.add("details", details);
        return period;
    }

    // ---------------------------------------------------------------- helpers

    /** The name of the places stand-in's city nearest to the point, or "" beyond about 50 km. */
    static String nearestCity(double lat, double lon) {
        String name = "";
        double best = 0.5;
        for (Object[] city : PlacesServer.CITIES) {
            double distance = Math.hypot((Double) city[2] - lat, ((Double) city[3] - lon) * Math.cos(Math.toRadians(lat)));
            if (distance < best) {
                best = distance;
                name = (String) city[0];
            }
        }
        return name;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
