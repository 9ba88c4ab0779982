/*
 * Converts JSON array text into a typed list using one Gson instance shared by every call.
 */
package com.weather.sdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads a JSON array into a list of the given type; null or malformed text gives null.
 */
public class JsonListParser {
    private static final Gson gson = new Gson();

    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            // getParameterized builds the List<type> type at runtime; without it Gson would read
            // the elements as generic maps instead of type.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
