// Stand-in for the Facebook SDK's GraphResponse: the stand-in GraphRequest's answer, with a
// connection that reports HTTP 200 and no error.
package com.facebook;

import java.net.HttpURLConnection;

public class GraphResponse {
    private final HttpURLConnection connection;
    private final FacebookRequestError error;

    GraphResponse(HttpURLConnection connection, FacebookRequestError error) {
        this.connection = connection;
        this.error = error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
