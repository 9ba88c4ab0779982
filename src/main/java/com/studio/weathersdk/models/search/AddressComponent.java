/*
 * Nested classes follow the JSON nesting: result.geometry.location gives lat and lng as numbers,
 * and each part lists its types.
 */
package com.studio.weathersdk.models.search;

import java.util.List;

/**
 * One place of a geocoding answer (Google keys): its full name, its position and its parts (the
 * part typed "country" names the country).
 */
public class AddressComponent {
    public String formatted_address;
    public Geometry geometry;
    public List<Part> address_components;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

    public static class Part {
        public String long_name;
        public String short_name;
        /**
         * A part can carry several types, and the country part is the one whose list contains
         * "country".
         */
        public List<String> types;
    }
}
