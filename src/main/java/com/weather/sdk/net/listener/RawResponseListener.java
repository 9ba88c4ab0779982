/*
 * Receives either the answer text or an error message.
 */
package com.weather.sdk.net.listener;

/**
 * Receives the (decoded) answer text as it is.
 */
public interface RawResponseListener extends BaseListener {
    void onRawResponse(String result);

    void onRawError(String message);
}
