// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the signed-in local
// account's fields (id, first_name, last_name, email; names and e-mail from the system
// properties facebook.firstName, facebook.lastName, facebook.email, an empty e-mail leaving that
// field out as for an account without one), later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Makes no network call and ignores the fields set through setParameters, unlike the real SDK,
     * which asks the Graph API for them.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                me.put("id", accessToken.userId);
                me.put("first_name", System.getProperty("facebook.firstName", "Test"));
                me.put("last_name", System.getProperty("facebook.lastName", "User"));
                String email = System.getProperty("facebook.email", "test.user@example.com");
                if (!email.isEmpty()) {
                    me.put("email", email);
                }
            } catch (JSONException e) {
                throw new FacebookException(e.toString());
            }
            // The response's error is always null, so callers never see a failed request.
            callback.onCompleted(me, new GraphResponse(okConnection(), null));
        });
    }

    private static HttpURLConnection okConnection() {
        try {
            return new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                @Override
                public int getResponseCode() throws IOException {
                    return HTTP_OK;
                }

                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        } catch (MalformedURLException e) {
            throw new FacebookException(e.toString());
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
