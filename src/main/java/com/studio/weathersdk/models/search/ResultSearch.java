/*
 * Public fields match the answer's keys, so a parser fills status and results directly.
 */
package com.studio.weathersdk.models.search;

import java.util.List;

/**
 * A geocoding answer (Google keys): status "OK" or "ZERO_RESULTS" and the places found.
 */
public class ResultSearch {
    public String status;
    public List<AddressComponent> results;
}
