/*
 * Gives HttpApi implementations one shared factory for Apache HttpClient instances whose routes
 * come from the platform's default ProxySelector.
 */
package com.privirio.json.http;

import java.net.ProxySelector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public abstract class AbstractHttpApi implements HttpApi {

    /**
     * A client that goes through the JVM's proxy (http.proxyHost, http.proxyPort) when one is set.
     */
    public static DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        // The planner needs the client's own scheme registry, so the client is built first and
        // then given its planner.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }
}
