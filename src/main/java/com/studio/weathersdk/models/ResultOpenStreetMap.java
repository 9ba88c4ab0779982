/*
 * Wraps the places in one object; the list stays null until it is filled.
 */
package com.studio.weathersdk.models;

import java.util.ArrayList;

/**
 * The places of a Nominatim search.
 */
public class ResultOpenStreetMap {
    public ArrayList<PlacesOSM> placesOSMArrayList;

    public ResultOpenStreetMap() {
    }
}
