/*
 * Either the key text on success or an error message.
 */
package com.weather.sdk.net.listener;

/**
 * Result of a request whose answer is stored as the API key.
 */
public interface ApiKeyListener extends BaseListener {
    void onApiKeyReceived(String apiKey);

    void onApiKeyError(String message);
}
