/*
 * Fields are public and named like the answer's JSON keys, so a parser can fill them directly.
 */
package com.studio.weathersdk.models;

/**
 * One place of a Nominatim search answer; Nominatim sends lat and lon as strings.
 */
public class PlacesOSM {
    public String display_name;
    public String lat;
    public String lon;
}
