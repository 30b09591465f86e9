/*
 * Shows a fixed help screen built from a layout, with a toolbar whose up arrow closes the screen
 * the same way the back key does.
 */
package com.studio.fullscreen.videostatus.hindistatus.wasaver.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.studio.fullscreen.videostatus.hindistatus.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class HelpActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before any view is inflated, so that ViewPump's inflation
        // hooks apply to this screen's layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling, so the screen closes whatever that does.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same back handling, so both exits behave alike; returning
        // true tells the toolbar the event was handled.
        onBackPressed();
        finish();
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The title is set on the toolbar after it becomes the action bar.
        toolbar.setTitle("How it works");

    }

}
