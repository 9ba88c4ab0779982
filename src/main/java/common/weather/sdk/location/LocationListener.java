/*
 * Callback pair ending a current-location lookup with an address id or an exception.
 */
package common.weather.sdk.location;

/**
 * Result of a current-location lookup: the id of the current-location address, or the error.
 */
public interface LocationListener {
    void onAddressLoaded(long addressId);

    void onLoadError(Exception e);
}
