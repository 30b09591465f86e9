/*
 * Receives the result of a Facebook login begun from UserLogin_Q. On success it requests the
 * user's Graph /me profile and passes the result to OtherScreenGraphCallback. On cancel or error
 * it shows a toast and logs out, so a later attempt begins clean.
 */
package d.l.a.a.a.login;

import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_Q;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

public class OtherScreenLoginCallback implements FacebookCallback<LoginResult> {

    public final UserLogin_Q screen;

    public OtherScreenLoginCallback(UserLogin_Q screen) {
        this.screen = screen;
    }

    @Override
    public void onCancel() {
        screen.showToast("Cancelled to login");
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // The graph callback is given this object, which reaches the screen, and the login result,
        // whose access token goes to the server with the profile.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new OtherScreenGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,picture");
        parameters.putString("type", "large");

        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
        screen.showToast("Failed to login");
        LoginManager.getInstance().logOut();
    }
}
