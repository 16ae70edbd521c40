package watch.richface.shared.weather.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;

/**
 * The current weather and the coming days, as sent in the WEATHER_DATA JSON. Temperatures are
 * stored in Celsius; unit names the unit getCurrentTemp answers in (a WeatherUnit name).
 */
public class CurrentWeatherData {
    public double temperature;
    public double tempMin;
    public double tempMax;
    public double humidity;
    public double pressure;
    public double windSpeed;
    /**
     * Only the exact name CELSIUS skips conversion. Any other value, "C" and null included, shows
     * Fahrenheit.
     */
    public String unit;
    public int symbol;
    public String city;
    public List<DayForecast> dayForecasts = new ArrayList<>();
    /**
     * When the weather was read, in milliseconds; null when unknown.
     */
    public Long updateTime;

    /**
     * Lets Gson build an instance, keeping the empty dayForecasts default when the JSON lacks that
     * key.
     */
    private CurrentWeatherData() {
    }

    public CurrentWeatherData(double temperature, double tempMin, double tempMax, double humidity,
                              double pressure, double windSpeed, String unit, int symbol, String city,
                              List<DayForecast> dayForecasts, Long updateTime) {
        this.temperature = temperature;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.unit = unit;
        this.symbol = symbol;
        this.city = city;
        // The list is kept as passed, not copied, and a null here replaces the empty default.
        this.dayForecasts = dayForecasts;
        this.updateTime = updateTime;
    }

    /**
     * The current temperature rounded to a whole degree, in Celsius when unit is CELSIUS and in
     * Fahrenheit otherwise, without a degree sign: 21.5 gives "22", or "71" in Fahrenheit.
     */
    public String getCurrentTemp() {
        double temp = WeatherUnit.CELSIUS.name().equals(unit) ? temperature : temperature * 1.8 + 32;
        // HALF_UP rounds halves away from zero, so -2.5 gives "-3". Only this value is converted;
        // tempMin and tempMax stay in Celsius.
        return String.valueOf(new BigDecimal(temp).setScale(0, RoundingMode.HALF_UP).intValue());
    }

    @Override
    public String toString() {
        return "CurrentWeatherData{" + "temperature=" + temperature + ", tempMin=" + tempMin + ", tempMax=" + tempMax + ", humidity=" + humidity + ", pressure=" + pressure + ", windSpeed=" + windSpeed + ", unit='" + unit + '\'' + ", symbol=" + symbol + ", city='" + city + '\'' + ", dayForecasts=" + dayForecasts + ", updateTime=" + updateTime + '}';
    }
}
