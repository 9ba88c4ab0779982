/*
 * Immutable entry for the radar layer picker: a display title, an id and one icon resource, all
 * fixed at construction.
 */
package com.studio.weather.forecast.model;

/**
 * One overlay of the radar map as listed in the layer picker.
 */
public class RadarLayer {
    private final String title;
    private final String id;
    private final int iconResId;

    public RadarLayer(String title, String id, int iconResId, int selectedIconResId) {
        this.title = title;
        this.id = id;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }
}
