package com.studio.fullscreen.videostatus.hindistatus.wasaver.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.studio.fullscreen.videostatus.hindistatus.R;

import e.a.a.a.f_2;

/**
 * Help screen that only shows the how-it-works layout, with its title set on the toolbar.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(f_2.a(newBase));
    }


    @Override
    public void onBackPressed() {
        BackPressHandler.onBackPressed();
        // finish() runs after the shared back handler, so the screen closes whatever that handler
        // does.
        finish();
    }

    @Override
    public boolean E() {
        onBackPressed();
        finish();
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        F(toolbar);
        if (A() != null) {
            A().m(true);
            A().n(true);
        }
        toolbar.setTitle("How it works");

    }

}
