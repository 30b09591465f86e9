// Stand-in for the Facebook SDK's AccessToken: the token of the one local account that
// LoginManager signs in (see LoginManager); it never expires and is dropped by logOut().
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /**
     * Always false in this stub; the real SDK checks the token's expiry time.
     */
    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return token;
    }
}
