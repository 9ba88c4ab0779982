package com.studio.weather.forecast.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class WeatherDownloader {

    /**
     * The given URL with its host replaced by the base URL in the system property
     * "weather.backend.url" (base + path, e.g. base + "pep/gcc"), or unchanged when it is not set.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty("weather.backend.url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        String path = URI.create(url).getRawPath();
        return (base.endsWith("/") ? base : base + "/") + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Performs a GET and returns the body, or null if any step throws. Errors are printed, not
     * rethrown.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        InputStream queryResult = null;
        String result = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // This throws for error status codes, so such responses return null rather than an
            // error body.
            queryResult = connection.getInputStream();
            result = readStream(queryResult);
            Log.d("response", result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released whenever it was opened, the stream when it was obtained.
            if (connection != null) {
                try {
                    connection.disconnect();
                    if (queryResult != null)
                        queryResult.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads the stream to its end. Line breaks are dropped, so "a\nb" comes back as "ab".
     */
    private String readStream(InputStream inputStream) throws IOException {
        // Build a long string that contains the data
        StringBuilder result = new StringBuilder(inputStream.available());
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(inputStream));
            String inputString;
            while ((inputString = reader.readLine()) != null) {
                result.append(inputString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body cut short is no result; fetch returns null for it.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }
}
