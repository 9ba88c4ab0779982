/*
 * Carries a fixed SettingChangeType plus an optional value that stays null until setValue;
 * AppSettings posts it without one.
 */
package com.studio.weather.forecast.event;

public class SettingChangeEvent {
    public final SettingChangeType type;
    private Object value;

    public SettingChangeEvent(SettingChangeType type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final Object value) {
        this.value = value;
    }
}
