// Stand-in for the outside hosts the app calls: its weather back end (api.php, which relays Dark Sky
// forecasts, Google geocoding and ipfind.co IP location inside the PayloadCodec wrapping), ipfind.co
// (/me), the Nominatim place search (/search) and the country-code host (/pep/gcc). One base URL on
// 127.0.0.1 serves them all; every answer is computed from the request and the gazetteer file beside
// this class (backend/gazetteer.csv on the class path).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class WeatherBackendServer {

    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Place> places;

    private WeatherBackendServer(HttpServer server, List<Place> places) {
        this.server = server;
        this.places = places;
    }

    public static WeatherBackendServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            WeatherBackendServer backend = new WeatherBackendServer(httpServer, loadGazetteer());
            httpServer.createContext("/", backend::handle);
            httpServer.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        WeatherBackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.getBaseUrl());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Place caller = placeOfCaller(exchange);
            switch (exchange.getRequestURI().getPath()) {
                case "/api.php":
                    String answer = answerApi(query.get("param"), caller);
                    if (answer == null) {
                        send(exchange, 400, "text/plain", "bad param");
                    } else {
                        send(exchange, 200, "text/plain", encodeAnswer(answer));
                    }
                    break;
                case "/me":
                    send(exchange, 200, "application/json", ipLocation(caller).toString());
                    break;
                case "/search":
                    String limit = query.get("limit");
                    send(exchange, 200, "application/json",
                            osmSearch(query.get("q"), limit == null ? 10 : Integer.parseInt(limit)).toString());
                    break;
                case "/pep/gcc":
                    send(exchange, 200, "text/plain", caller.countryCode);
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** The IP-location place: picked from the caller's address, so one caller always gets one place. */
    private Place placeOfCaller(HttpExchange exchange) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        return places.get(Math.floorMod(ip.hashCode(), places.size()));
    }

    // ---------------------------------------------------------------- api.php: wire format

    /** Decodes "version=1&type=N&app_id=ID&request=INNER_URL" and answers it; null when it cannot. */
    private String answerApi(String param, Place caller) {
        String text = decodeParam(param);
        if (text == null || !text.contains("&request=")) {
            return null;
        }
        int cut = text.indexOf("&request=");
        Map<String, String> head = parseQuery(text.substring(0, cut));
        String inner = text.substring(cut + "&request=".length());
        String type = head.get("type");
        if ("8".equals(type) || "9".equals(type)) {
            // .../forecast/KEY/lat,lon[,time]?lang=xx
            String path = inner.contains("?") ? inner.substring(0, inner.indexOf('?')) : inner;
            String[] parts = path.substring(path.lastIndexOf('/') + 1).split(",");
            if (parts.length != ("8".equals(type) ? 2 : 3)) {
                return null;
            }
            double lat = Double.parseDouble(parts[0]);
            double lon = Double.parseDouble(parts[1]);
            long time = "8".equals(type) ? System.currentTimeMillis() / 1000L : Long.parseLong(parts[2]);
            return forecast(lat, lon, time, "8".equals(type)).toString();
        }
        if ("4".equals(type)) {
            Map<String, String> innerQuery = parseQuery(inner.contains("?") ? inner.substring(inner.indexOf('?') + 1) : "");
            if (innerQuery.containsKey("latlng")) {
                String[] point = innerQuery.get("latlng").split(",");
                // Reverse geocoding always gives exactly one result, the nearest gazetteer place
                // at any distance. Google's reverse geocoding returns several results, from the
                // most specific address to the country.
                return geocode(List.of(nearest(Double.parseDouble(point[0]), Double.parseDouble(point[1])))).toString();
            }
            return geocode(search(innerQuery.get("address"), 10)).toString();
        }
        if ("1".equals(type)) {
            return ipLocation(caller).toString();
        }
        return null;
    }

    /** Reverses PayloadCodec.encodePayload: drop 5 chars at each end and chars [10,15), Base64, gunzip. */
    private static String decodeParam(String param) {
        try {
            String s = param.substring(5, param.length() - 5);
            byte[] zipped = Base64.getMimeDecoder().decode(s.substring(0, 10) + s.substring(15));
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** What PayloadCodec.decodePayload reads: r5 + B[0:10] + r5 + B[10:] + r5, B = Base64(gzip(URL-encoded JSON)). */
    private static String encodeAnswer(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        }
        String b = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return random5() + b.substring(0, 10) + random5() + b.substring(10) + random5();
    }

    private static String random5() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- gazetteer

    private static final class Place {
        final String name;
        final String country;
        final String countryCode;
        final double lat;
        final double lon;
        final String timeZone;

        Place(String[] f) {
            name = f[0];
            country = f[1];
            countryCode = f[2];
            lat = Double.parseDouble(f[3]);
            lon = Double.parseDouble(f[4]);
            timeZone = f[5];
        }

        String fullName() {
            return name + ", " + country;
        }
    }

    private static List<Place> loadGazetteer() throws IOException {
        List<Place> list = new ArrayList<>();
        try (InputStream in = WeatherBackendServer.class.getResourceAsStream("gazetteer.csv")) {
            if (in == null) {
                throw new IOException("backend/gazetteer.csv is not on the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    list.add(new Place(line.split(",")));
                }
            }
        }
        return list;
    }

    /**
     * Places with a word of the name starting with the query ("york", "ho"); after a comma, the
     * country or its code must match too ("paris, fr"). A query without a comma also matches by country.
     */
    private List<Place> search(String query, int limit) {
        List<Place> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        String first = q.split(",", 2)[0].trim();
        String rest = q.contains(",") ? q.substring(q.indexOf(',') + 1).trim() : "";
        for (Place place : places) {
            String country = place.country.toLowerCase(Locale.ROOT);
            // Matching works only on gazetteer names by word prefix, plus country names when the
            // query has no comma. Google geocoding and Nominatim parse free-form addresses,
            // including streets.
            boolean byName = (" " + place.name.toLowerCase(Locale.ROOT)).contains(" " + first)
                    && (rest.isEmpty() || country.startsWith(rest) || place.countryCode.equalsIgnoreCase(rest));
            boolean byCountry = rest.isEmpty() && (" " + country).contains(" " + first);
            if (!first.isEmpty() && (byName || byCountry) && found.size() < limit) {
                found.add(place);
            }
        }
        return found;
    }

    private Place nearest(double lat, double lon) {
        Place best = places.get(0);
        for (Place place : places) {
            if (distanceKm(lat, lon, place.lat, place.lon) < distanceKm(lat, lon, best.lat, best.lon)) {
                best = place;
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** Google-geocoding shape. */
    private static JsonObject geocode(List<Place> found) {
        JsonArray results = new JsonArray();
        for (Place place : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.lat);
            location.addProperty("lng", place.lon);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            geometry.addProperty("location_type", "APPROXIMATE");
            JsonArray components = new JsonArray();
            components.add(component(place.name, place.name, "locality"));
            components.add(component(place.country, place.countryCode, "country"));
            JsonObject result = new JsonObject();
            result.add("address_components", components);
            result.addProperty("formatted_address", place.fullName());
            result.add("geometry", geometry);
            result.add("types", GSON.toJsonTree(new String[]{"locality", "political"}));
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        component.add("types", GSON.toJsonTree(new String[]{type, "political"}));
        return component;
    }

    /** Nominatim shape (lat, lon and the bounding box are strings there). */
    private JsonArray osmSearch(String query, int limit) {
        JsonArray array = new JsonArray();
        for (Place place : search(query, limit)) {
            int index = places.indexOf(place);
            JsonObject item = new JsonObject();
            // place_id and osm_id are made from the gazetteer index, so they are stable only for a
            // given gazetteer file; real Nominatim ids refer to OpenStreetMap objects.
            item.addProperty("place_id", 100000 + index);
            item.addProperty("osm_type", "node");
            item.addProperty("osm_id", 200000 + index);
            item.add("boundingbox", GSON.toJsonTree(new String[]{
                    String.valueOf(round(place.lat - 0.2, 4)), String.valueOf(round(place.lat + 0.2, 4)),
                    String.valueOf(round(place.lon - 0.2, 4)), String.valueOf(round(place.lon + 0.2, 4))}));
            item.addProperty("lat", String.valueOf(place.lat));
            item.addProperty("lon", String.valueOf(place.lon));
            item.addProperty("display_name", place.fullName());
            item.addProperty("class", "place");
            item.addProperty("type", "city");
            // class, type and importance are the same for every hit here. Nominatim reports each
            // object's own class and type and ranks hits by a varying importance.
            item.addProperty("importance", 0.8);
            array.add(item);
        }
        return array;
    }

    /** ipfind.co shape. */
    private static JsonObject ipLocation(Place place) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ip_address", "127.0.0.1");
        answer.addProperty("country", place.country);
        answer.addProperty("country_code", place.countryCode);
        answer.addProperty("city", place.name);
        answer.addProperty("latitude", place.lat);
        answer.addProperty("longitude", place.lon);
        answer.addProperty("timezone", place.timeZone);
        return answer;
    }

    // ---------------------------------------------------------------- forecast (Dark Sky shape, "us" units)

    /** Weather at one instant, computed from place and time only. */
    private static final class Sample {
        long time;
        double temperature;
        double apparentTemperature;
        double dewPoint;
        double humidity;
        double pressure;
        double windSpeed;
        double windBearing;
        double cloudCover;
        double precipProbability;
        double precipIntensity;
        String precipType;
        double visibility;
        double ozone;
        double uvIndex;
        boolean daylight;
        String icon;
    }

    /** A smooth field over time in [0,1] that differs from place to place. */
    private static double field(double lat, double lon, double hours, double seed) {
        return clamp(0.5 + 0.3 * Math.sin(hours / 37.0 + lat * 0.9 + seed)
                + 0.15 * Math.sin(hours / 83.0 + lon * 0.5 + seed * 2.1)
                + 0.05 * Math.sin(hours / 13.0 + (lat + lon) * 0.3 + seed * 3.7));
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static double round(double v, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(v * scale) / scale;
    }

    private static double declination(long time) {
        double dayOfYear = (time / 86400.0) % 365.25;
        return Math.toRadians(23.44) * Math.sin(2 * Math.PI * (dayOfYear - 80) / 365.25);
    }

    /**
     * Every value is a formula of place and time alone, so repeating a request gives identical
     * numbers. A real forecast changes as new data arrives.
     */
    private static Sample sample(double lat, double lon, long time) {
        Sample s = new Sample();
        s.time = time;
        double hours = time / 3600.0;
        double solarHour = ((hours + lon / 15.0) % 24 + 24) % 24;
        double dayOfYear = (time / 86400.0) % 365.25;
        double latRad = Math.toRadians(lat);
        double decl = declination(time);
        double sinElevation = Math.sin(latRad) * Math.sin(decl)
                + Math.cos(latRad) * Math.cos(decl) * Math.cos(Math.toRadians(15 * (solarHour - 12)));
        s.daylight = sinElevation > 0;

        s.cloudCover = field(lat, lon, hours, 1);
        s.precipProbability = clamp((s.cloudCover - 0.6) * 2.5);
        s.precipIntensity = 0.35 * s.precipProbability * s.precipProbability;
        s.windSpeed = 2 + 45 * Math.pow(field(lat, lon, hours, 2), 3);
        s.windBearing = Math.floor(field(lat, lon, hours, 5) * 720) % 360;
        s.humidity = clamp(0.35 + 0.55 * s.cloudCover + 0.1 * s.precipProbability);

        // Celsius: yearly mean by latitude, season (warmest mid-July in the north), day cycle, passing weather
        double mean = 28 - 0.006 * lat * lat;
        double season = 0.22 * Math.abs(lat) * Math.signum(lat) * Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.25);
        double day = 4.5 * Math.cos(2 * Math.PI * (solarHour - 15) / 24) * (1 - 0.5 * s.cloudCover);
        double celsius = mean + season + day - 3 * s.precipProbability + 6 * (field(lat, lon, hours, 3) - 0.5);
        s.temperature = celsius * 9 / 5 + 32;
        double gamma = Math.log(s.humidity) + 17.62 * celsius / (243.12 + celsius);
        s.dewPoint = 243.12 * gamma / (17.62 - gamma) * 9 / 5 + 32;
        if (s.temperature <= 50 && s.windSpeed > 3) {
            double v = Math.pow(s.windSpeed, 0.16);
            s.apparentTemperature = 35.74 + 0.6215 * s.temperature - 35.75 * v + 0.4275 * s.temperature * v;
        } else if (s.temperature >= 80) {
            s.apparentTemperature = 0.5 * (s.temperature + 61 + (s.temperature - 68) * 1.2 + s.humidity * 100 * 0.094);
        } else {
            s.apparentTemperature = s.temperature;
        }
        if (s.precipIntensity > 0) {
            s.precipType = s.temperature <= 32 ? "snow" : s.temperature <= 36 ? "sleet" : "rain";
        }
        s.pressure = 1030 - 30 * s.cloudCover + 6 * (field(lat, lon, hours, 4) - 0.5);
        s.ozone = 280 + 60 * field(lat, lon, hours, 4);
        boolean foggy = s.humidity > 0.85 && s.windSpeed < 6;
        s.visibility = Math.max(0.5, 10 - 8 * s.precipProbability - (foggy ? 7 : 0));
        s.uvIndex = Math.round(Math.max(0, sinElevation) * 11 * (1 - 0.75 * s.cloudCover));
        s.icon = icon(s.precipIntensity, s.precipType, s.windSpeed, s.visibility, s.cloudCover, s.daylight);
        return s;
    }

    private static String icon(double intensity, String precipType, double wind, double visibility, double cloud, boolean daylight) {
        if (intensity >= 0.02) {
            return precipType;
        }
        if (wind >= 25) {
            return "wind";
        }
        if (visibility < 3) {
            return "fog";
        }
        if (cloud >= 0.85) {
            return "cloudy";
        }
        if (cloud >= 0.35) {
            return daylight ? "partly-cloudy-day" : "partly-cloudy-night";
        }
        return daylight ? "clear-day" : "clear-night";
    }

    private static String summary(String icon, double intensity, double cloud) {
        String strength = intensity < 0.05 ? "Light " : intensity >= 0.2 ? "Heavy " : "";
        switch (icon) {
            case "rain":
                return strength + "Rain";
            case "snow":
                return strength + "Snow";
            case "sleet":
                return "Sleet";
            case "wind":
                return "Windy";
            case "fog":
                return "Foggy";
            case "cloudy":
                return "Overcast";
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return cloud >= 0.6 ? "Mostly Cloudy" : "Partly Cloudy";
            default:
                return "Clear";
        }
    }

    private static JsonObject point(Sample s) {
        JsonObject o = new JsonObject();
        o.addProperty("time", s.time);
        o.addProperty("summary", summary(s.icon, s.precipIntensity, s.cloudCover));
        o.addProperty("icon", s.icon);
        o.addProperty("precipIntensity", round(s.precipIntensity, 4));
        o.addProperty("precipProbability", round(s.precipProbability, 2));
        if (s.precipType != null) {
            o.addProperty("precipType", s.precipType);
        }
        o.addProperty("temperature", round(s.temperature, 2));
        o.addProperty("apparentTemperature", round(s.apparentTemperature, 2));
        o.addProperty("dewPoint", round(s.dewPoint, 2));
        o.addProperty("humidity", round(s.humidity, 2));
        o.addProperty("pressure", round(s.pressure, 1));
        o.addProperty("windSpeed", round(s.windSpeed, 2));
        o.addProperty("windBearing", (int) s.windBearing);
        o.addProperty("cloudCover", round(s.cloudCover, 2));
        o.addProperty("uvIndex", (int) s.uvIndex);
        o.addProperty("visibility", round(s.visibility, 2));
        o.addProperty("ozone", round(s.ozone, 1));
        return o;
    }

    /** One day from local midnight: 24 hourly samples summed up, plus sun and moon. */
    private static JsonObject day(double lat, double lon, long midnight, int offsetHours) {
        Sample min = null, max = null, appMin = null, appMax = null, wettest = null;
        double cloud = 0, humidity = 0, pressure = 0, wind = 0, dew = 0, visibility = 0, ozone = 0, intensity = 0, probability = 0, snow = 0, uv = 0;
        for (int h = 0; h < 24; h++) {
            Sample s = sample(lat, lon, midnight + h * 3600L);
            if (min == null || s.temperature < min.temperature) min = s;
            if (max == null || s.temperature > max.temperature) max = s;
            if (appMin == null || s.apparentTemperature < appMin.apparentTemperature) appMin = s;
            if (appMax == null || s.apparentTemperature > appMax.apparentTemperature) appMax = s;
            if (wettest == null || s.precipIntensity > wettest.precipIntensity) wettest = s;
            cloud += s.cloudCover / 24;
            humidity += s.humidity / 24;
            pressure += s.pressure / 24;
            wind += s.windSpeed / 24;
            dew += s.dewPoint / 24;
            visibility += s.visibility / 24;
            ozone += s.ozone / 24;
            intensity += s.precipIntensity / 24;
            probability = Math.max(probability, s.precipProbability);
            uv = Math.max(uv, s.uvIndex);
            if ("snow".equals(s.precipType)) {
                snow += s.precipIntensity * 10;
            }
        }
        // sunrise/sunset around solar noon of this local date
        long utcDate = midnight + offsetHours * 3600L;
        double noon = utcDate + (12 - lon / 15.0) * 3600;
        double decl = declination((long) noon);
        double latRad = Math.toRadians(lat);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(latRad) * Math.sin(decl)) / (Math.cos(latRad) * Math.cos(decl));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15 * 3600;
        String icon = icon(wettest.precipIntensity, wettest.precipType, wind, visibility, cloud, true);

        JsonObject o = new JsonObject();
        o.addProperty("time", midnight);
        o.addProperty("summary", summary(icon, wettest.precipIntensity, cloud));
        o.addProperty("icon", icon);
        o.addProperty("sunriseTime", (long) (noon - halfDay));
        o.addProperty("sunsetTime", (long) (noon + halfDay));
        o.addProperty("moonPhase", round((((noon - 947182440) / 86400 / 29.530588853) % 1 + 1) % 1, 2));
        o.addProperty("precipIntensity", round(intensity, 4));
        o.addProperty("precipIntensityMax", round(wettest.precipIntensity, 4));
        o.addProperty("precipIntensityMaxTime", wettest.time);
        o.addProperty("precipProbability", round(probability, 2));
        // precipAccumulation is always present here, 0 when no snow falls, and hourly points never
        // carry it. Dark Sky leaves the property out when no snowfall is expected.
        o.addProperty("precipAccumulation", round(snow, 2));
        if (wettest.precipType != null) {
            o.addProperty("precipType", wettest.precipType);
        }
        o.addProperty("temperatureMin", round(min.temperature, 2));
        o.addProperty("temperatureMinTime", min.time);
        o.addProperty("temperatureMax", round(max.temperature, 2));
        o.addProperty("temperatureMaxTime", max.time);
        o.addProperty("apparentTemperatureMin", round(appMin.apparentTemperature, 2));
        o.addProperty("apparentTemperatureMinTime", appMin.time);
        o.addProperty("apparentTemperatureMax", round(appMax.apparentTemperature, 2));
        o.addProperty("apparentTemperatureMaxTime", appMax.time);
        o.addProperty("dewPoint", round(dew, 2));
        o.addProperty("humidity", round(humidity, 2));
        o.addProperty("pressure", round(pressure, 1));
        o.addProperty("windSpeed", round(wind, 2));
        o.addProperty("windBearing", (int) sample(lat, lon, midnight + 12 * 3600L).windBearing);
        o.addProperty("cloudCover", round(cloud, 2));
        o.addProperty("uvIndex", (int) uv);
        o.addProperty("visibility", round(visibility, 2));
        o.addProperty("ozone", round(ozone, 1));
        return o;
    }

    /**
     * Type 8 (withAlerts): currently = now, 49 hours from this hour, 8 days from today, alerts.
     * Type 9: currently = the given time, the 24 hours of its local day, 8 days from that day.
     */
    private JsonObject forecast(double lat, double lon, long time, boolean withAlerts) {
        int offset = (int) Math.max(-12, Math.min(14, Math.round(lon / 15.0)));
        // The offset is the longitude divided by 15, rounded and clamped to [-12, 14], and the
        // zone is named in tz Etc style, where Etc/GMT-1 means UTC+1. Dark Sky reports the IANA
        // zone, such as Europe/Paris, and its current offset including daylight saving.
        String zone = offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
        long midnight = Math.floorDiv(time + offset * 3600L, 86400L) * 86400L - offset * 3600L;
        long firstHour = withAlerts ? Math.floorDiv(time, 3600L) * 3600L : midnight;

        JsonArray hours = new JsonArray();
        List<Sample> samples = new ArrayList<>();
        for (int h = 0; h < (withAlerts ? 49 : 24); h++) {
            Sample s = sample(lat, lon, firstHour + h * 3600L);
            samples.add(s);
            hours.add(point(s));
        }
        JsonArray days = new JsonArray();
        // Both request types get 8 days. A Dark Sky time-machine request returns only the
        // requested day in its daily block.
        for (int d = 0; d < 8; d++) {
            days.add(day(lat, lon, midnight + d * 86400L, offset));
        }
        Sample now = sample(lat, lon, time);

        JsonObject o = new JsonObject();
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lon);
        o.addProperty("timezone", zone);
        o.addProperty("offset", offset);
        o.add("currently", point(now));
        o.add("hourly", block(samples.get(0).icon, summary(samples.get(0).icon, samples.get(0).precipIntensity, samples.get(0).cloudCover), hours));
        String dayIcon = days.get(0).getAsJsonObject().get("icon").getAsString();
        o.add("daily", block(dayIcon, days.get(0).getAsJsonObject().get("summary").getAsString(), days));
        if (withAlerts) {
            JsonArray alerts = alerts(lat, lon, samples);
            if (alerts.size() > 0) {
                o.add("alerts", alerts);
            }
        }
        JsonObject flags = new JsonObject();
        flags.addProperty("units", "us");
        o.add("flags", flags);
        return o;
    }

    private static JsonObject block(String icon, String summary, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("summary", summary);
        o.addProperty("icon", icon);
        o.add("data", data);
        return o;
    }

    /** One alert per kind of severe weather in the coming hours, from its first to its last severe hour. */
    private JsonArray alerts(double lat, double lon, List<Sample> hours) {
        String[][] kinds = {
                {"High Wind Warning", "warning", "Winds up to %.0f mph"},
                {"Flood Watch", "watch", "Heavy rain up to %.2f in/h"},
                {"Winter Storm Warning", "warning", "Heavy snow up to %.2f in/h"},
                {"Excessive Heat Warning", "warning", "Temperatures up to %.0f F"},
                {"Wind Chill Warning", "warning", "Wind chill down to %.0f F"}};
        JsonArray alerts = new JsonArray();
        for (int k = 0; k < kinds.length; k++) {
            Sample first = null, last = null;
            double worst = 0;
            for (Sample s : hours) {
                double value = k == 0 ? s.windSpeed : k == 1 || k == 2 ? s.precipIntensity
                        : k == 3 ? s.temperature : s.apparentTemperature;
                boolean severe = k == 0 ? value >= 40
                        : k == 1 ? value >= 0.3 && "rain".equals(s.precipType)
                        : k == 2 ? value >= 0.3 && "snow".equals(s.precipType)
                        : k == 3 ? value >= 100 : value <= -20;
                if (severe) {
                    if (first == null) first = s;
                    last = s;
                    worst = k == 4 ? Math.min(worst, value) : Math.max(worst, value);
                }
            }
            if (first != null) {
                Place near = nearest(lat, lon);
                JsonObject alert = new JsonObject();
                alert.addProperty("title", kinds[k][0]);
                alert.add("regions", GSON.toJsonTree(new String[]{near.name}));
                alert.addProperty("severity", kinds[k][1]);
                alert.addProperty("time", first.time);
                alert.addProperty("expires", last.time + 3600);
                alert.addProperty("description", String.format(Locale.US, kinds[k][2], worst)
                        + " expected near " + near.fullName() + ".");
                // The uri points at this server's /alerts path, which handle answers with 404.
                // Dark Sky's uri links to detailed information about the alert.
                alert.addProperty("uri", getBaseUrl() + "alerts?lat=" + lat + "&lon=" + lon);
                alerts.add(alert);
            }
        }
        return alerts;
    }
}
