/*
 * One place entry as Gson maps it from a search reply. It holds identifiers, display text, a float
 * position list, and inner classes for timezone, centroid and country.
 */
package watch.richface.shared.location;

import java.util.ArrayList;
import java.util.List;

public class Place {

    public String woeid;
    public String name;
    public String title;
    public String vicinity;
    public List<Float> position = new ArrayList<>();
    public TimeZone timezone;
    public LonLat centroid;
    public Country country;

    /**
     * Prints only woeid, name, timezone and centroid; title, vicinity, position and country are
     * left out.
     */
    @Override
    public String toString() {
        return "Place{" +
                "woeid='" + woeid + '\'' +
                ", name='" + name + '\'' +
                ", timezone='" + timezone + '\'' +
                ", centroid=" + centroid +
                '}';
    }

    public class TimeZone {
        public String content;
    }

    public class LonLat {
        public double latitude;
        public double longitude;

        @Override
        public String toString() {
            return "LonLat{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    '}';
        }
    }

    /**
     * toString returns content as is, so it is null when content was never set.
     */
    public class Country {
        public String content;
        @Override
        public String toString() {
            return content;
        }
    }
}
