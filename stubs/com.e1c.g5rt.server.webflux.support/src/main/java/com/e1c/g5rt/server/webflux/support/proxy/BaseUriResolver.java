/* Stand-in for the outside webflux support library: the base URI that the client used, honouring X-Forwarded-Proto/Host/Port. */
package com.e1c.g5rt.server.webflux.support.proxy;

import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;

@Component
public class BaseUriResolver {
    public String resolve(ServerHttpRequest request) {
        HttpHeaders headers = request.getHeaders();
        URI uri = request.getURI();
        String scheme = firstValue(headers, "X-Forwarded-Proto", uri.getScheme() == null ? "http" : uri.getScheme());
        String host = firstValue(headers, "X-Forwarded-Host", null);
        int port = uri.getPort();
        if (host == null) {
            // A request built in memory, as in tests, has a relative URI.
            host = uri.getHost() == null ? "localhost" : uri.getHost();
        } else {
            int colon = host.lastIndexOf(':');
            port = -1;
            if (colon > host.lastIndexOf(']')) {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
        }
        String forwardedPort = firstValue(headers, "X-Forwarded-Port", null);
        if (forwardedPort != null) {
            port = Integer.parseInt(forwardedPort);
        }
        boolean defaultPort = port == -1 || ("http".equalsIgnoreCase(scheme) && port == 80)
                || ("https".equalsIgnoreCase(scheme) && port == 443);
        String prefix = request.getPath().contextPath().value();
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + prefix;
    }

    private static String firstValue(HttpHeaders headers, String name, String fallback) {
        String value = headers.getFirst(name);
        if (value == null || value.isBlank()) {
            return fallback;
        }
        int comma = value.indexOf(',');
        return (comma < 0 ? value : value.substring(0, comma)).trim();
    }
}
