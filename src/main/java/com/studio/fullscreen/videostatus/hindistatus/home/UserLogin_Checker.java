package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.internal.c_2;
import com.facebook.login.r;
import com.studio.fullscreen.videostatus.hindistatus.R;

import app.login.callbacks.FacebookLoginCallback;

import d.f.a_2;
import d.f.f_2;

import java.util.Arrays;
import java.util.Objects;

public class UserLogin_Checker extends AppCompatActivity {
    public String userId, email, profilePic, firstName, lastName;
    public RelativeLayout loginpage;

    public f_2 callbackManager=new c_2();
    public SharedPreferences prefs;
    public Toast toast;

    /**
     * Keeps one Toast and swaps its text, so quick calls replace the message on screen instead of
     * queueing. It uses the application context so the Toast does not hold this activity.
     */
    public void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(e.a.a.a.f_2.a(newBase));
    }


    /**
     * The result goes to callbackManager before super, so the login callback registered in
     * onCreate gets it. The cast holds only while the field keeps the c_2 it starts with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((c_2) callbackManager).a(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Runs back handling, then finishes this activity, and returns true.
     */
    @Override
    public boolean E() {
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_checker);



        F( (Toolbar) findViewById(R.id.toolbar));

        if (A() != null) {
            Objects.requireNonNull(A()).m(true);
            A().n(true);
        }
        // A missing key gives an empty string, so these fields are never null after onCreate.
        prefs = getApplicationContext().getSharedPreferences(
                "com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        userId = prefs.getString("u_id", "");
        firstName = prefs.getString("firstname", "");
        lastName = prefs.getString("lastname", "");
        email = prefs.getString("email", "");
        profilePic = prefs.getString("pic", "");


        // Show the login page when there is no access token or it has expired.
        loginpage= findViewById(R.id.loginpage);
        a_2 accessToken = a_2.c();
        if(accessToken==null || accessToken.f()) {
        loginpage.setVisibility(View.VISIBLE);
          // The login callback is registered only on this branch. With a valid token, nothing is
          // registered on callbackManager here.
          r.a().g(callbackManager, new FacebookLoginCallback(this));
        }else {
            loginpage.setVisibility(View.GONE);
        }

        Button Tearmsofuse = findViewById(R.id.tearmsofuse_button);
        Button privacypolicy=findViewById(R.id.privacypolicy_button);
        // OR-ing in the underline flag keeps the button's existing paint flags.
        Tearmsofuse.setPaintFlags(Tearmsofuse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacypolicy.setPaintFlags(privacypolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        Tearmsofuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is started from this activity, so the application context here only
                // supplies the package for the target class.
                Intent intent= new Intent(getApplicationContext(), TermsOfUse.class);
                startActivity(intent);
            }
        });

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        ((LinearLayout) findViewById(R.id.llFbButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for exactly these two permissions. The outcome arrives through
                // onActivityResult.
                r.a().d(UserLogin_Checker.this, Arrays.asList("public_profile","email"));
            }
        });

    }



}
