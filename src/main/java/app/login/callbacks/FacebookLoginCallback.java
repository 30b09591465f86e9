/*
 * Receives the outcome of the Facebook login flow for UserLogin_Checker. Cancel and error each
 * show a toast and log out of the SDK. Success starts an asynchronous Graph "me" request whose
 * reply is handled by FacebookGraphCallback, which reaches the activity through this callback.
 */
package app.login.callbacks;

import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.studio.fullscreen.videostatus.hindistatus.home.UserLogin_Checker;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final UserLogin_Checker activity;

    public FacebookLoginCallback(UserLogin_Checker activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showToast("Cancelled to login");
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // Passing loginResult lets the Graph callback read the access token later for the server
        // call.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,picture");
        parameters.putString("type", "large");
        request.setParameters(parameters);
        // executeAsync returns immediately; the rest of the login continues in
        // FacebookGraphCallback.onCompleted.
        request.executeAsync();

    }

    @Override
    public void onError(FacebookException e) {
        e.printStackTrace();
        activity.showToast("Failed to login");
        LoginManager.getInstance().logOut();
    }
}
