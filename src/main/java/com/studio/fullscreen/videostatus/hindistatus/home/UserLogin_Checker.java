/*
 * Shows a Facebook login panel when there is no valid access token, and loads saved profile fields
 * from private shared preferences. Login runs through one CallbackManager. onCreate registers
 * FacebookLoginCallback on it, but only when the panel is shown. The Facebook button starts a
 * login that asks for public_profile and email. The result comes back in onActivityResult, which
 * hands it to the same CallbackManager. Two underlined buttons open the terms and privacy screens.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.studio.fullscreen.videostatus.hindistatus.R;

import app.login.callbacks.FacebookLoginCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.Objects;

public class UserLogin_Checker extends AppCompatActivity {
    /**
     * Each field is read once in onCreate, and a missing key falls back to the default given in
     * its getString call.
     */
    public String userId, email, profilePic, firstName, lastName;
    public RelativeLayout loginpage;

    /**
     * Created with the activity, so the callback registered in onCreate and the result forwarded
     * in onActivityResult meet on the same object.
     */
    public CallbackManager callbackManager=CallbackManager.Factory.create();
    public SharedPreferences prefs;
    public Toast toast;

    /**
     * Keeps a single Toast: the first call creates it on the application context, and later calls
     * only swap its text. Quick repeated messages then update one toast instead of queueing
     * several.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any layout is inflated, lets ViewPump intercept
        // the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * The result goes to callbackManager before super, so the login callback registered in
     * onCreate gets it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Goes back, then finishes the activity; returning true reports the up action as handled.
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_checker);



        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The file name and keys must match wherever the profile was saved, or each field gets its
        // default.
        prefs = getApplicationContext().getSharedPreferences(
                "com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        userId = prefs.getString("u_id", "");
        firstName = prefs.getString("firstname", "");
        lastName = prefs.getString("lastname", "");
        email = prefs.getString("email", "");
        profilePic = prefs.getString("pic", "");


        // Show the login page when there is no access token or it has expired.
        loginpage= findViewById(R.id.loginpage);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken==null || accessToken.isExpired()) {
        loginpage.setVisibility(View.VISIBLE);
          // The callback is attached only in this branch, while the login panel is visible; with a
          // valid token nothing is registered on callbackManager here.
          LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        }else {
            loginpage.setVisibility(View.GONE);
        }

        Button termsOfUse = findViewById(R.id.tearmsofuse_button);
        Button privacyPolicy=findViewById(R.id.privacypolicy_button);
        // OR-ing with the current flags adds the underline without clearing flags already set on
        // each button.
        termsOfUse.setPaintFlags(termsOfUse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), TermsOfUse.class);
                startActivity(intent);
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.llFbButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login result returns through onActivityResult to callbackManager, and from
                // there to the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(UserLogin_Checker.this, Arrays.asList("public_profile","email"));
            }
        });

    }



}
