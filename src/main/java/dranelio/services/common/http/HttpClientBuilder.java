/*
 * Creates an Apache HttpClient whose requests give up after 30 seconds waiting to connect or 60
 * seconds waiting for data.
 */
package dranelio.services.common.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;

/**
 * Builds a fresh HttpClient for a single request; the caller shuts it down afterwards.
 */
public class HttpClientBuilder {
    private static final int CONNECT_TIMEOUT_MILLIS = 30 * 1000;
    private static final int SOCKET_TIMEOUT_MILLIS = 60 * 1000;

    public static HttpClient build() {
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT_MILLIS)
                .setSocketTimeout(SOCKET_TIMEOUT_MILLIS)
                .build();
        // The library builder is fully qualified because this class has the same simple name.
        return org.apache.http.impl.client.HttpClientBuilder.create()
                .setDefaultRequestConfig(requestConfig)
                .build();
    }
}
