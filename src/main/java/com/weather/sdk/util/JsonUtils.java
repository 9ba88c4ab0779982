/*
 * Maps JSON text onto one object of the given class through a single Gson instance reused across
 * calls.
 */
package com.weather.sdk.util;

import com.google.gson.Gson;

/**
 * Gson reading for the answers of the back end. Null or malformed text gives null, never an
 * exception.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        // The broad catch also turns a type mismatch into null, so every caller has to check the
        // result for null.
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
