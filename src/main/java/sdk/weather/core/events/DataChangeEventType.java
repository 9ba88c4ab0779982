/*
 * Kinds of change an AddressSelectedEvent announces: weather data, the address list, or a
 * selection.
 */
package sdk.weather.core.events;

public enum DataChangeEventType {
    WEATHER_DATA_CHANGED,
    ADDRESS_LIST_CHANGED,
    ADDRESS_SELECTED
}
