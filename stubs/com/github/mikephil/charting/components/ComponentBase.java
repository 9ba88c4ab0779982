// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3, JitPack only, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In dp, as the library takes it. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * Returns unclamped dp, while the library clamps to 6–24 dp and returns pixels.
     */
    public float getTextSize() {
        return textSize;
    }
}
