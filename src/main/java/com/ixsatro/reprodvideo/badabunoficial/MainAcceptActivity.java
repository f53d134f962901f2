package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;

//Accept terms on first app launch
public class MainAcceptActivity extends Activity {
    Button acceptButton, cancelButton;
    TextView titleView, descriptionView;
    OptionsStore preferences;
    FontLoader fontHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_accept);
        acceptButton = (Button) findViewById(R.id.btnAccept);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        titleView = (TextView) findViewById(R.id.id_title);
        descriptionView = (TextView) findViewById(R.id.id_description);
        // Holds the accepted flag, which is read below on every launch and written by both
        // buttons.
        preferences = new OptionsStore(this);
        fontHelper = new FontLoader(this);
        // All four views use one font asset; the path is relative to the assets folder.
        FontLoader.applyFont(this, titleView, "fonts/roboto-light.ttf");
        FontLoader.applyFont(this, descriptionView, "fonts/roboto-light.ttf");
        FontLoader.applyFont(this, acceptButton, "fonts/roboto-light.ttf");
        FontLoader.applyFont(this, cancelButton, "fonts/roboto-light.ttf");
        titleView.setText(getString(R.string.title_inital_terms));
        descriptionView.setText(getString(R.string.description_inital_terms));
        // If the terms were accepted before, go straight to MainActivity
        if (preferences.getLoadAccept()) {
            // This activity finishes so that back from MainActivity does not return here. The rest
            // of onCreate still runs, so both listeners are attached either way.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember that the terms were accepted
                preferences.setLoadAccept(true);
                Intent home = new Intent(MainAcceptActivity.this, MainActivity.class);
                // Start Activity
                startActivity(home);
                finish();
            }
        });
        // Cancel button (terms stay not accepted & this screen closes)
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored as false rather than left unchanged, so the terms are not
                // skipped on the next launch.
                preferences.setLoadAccept(false);
                finish();
            }
        });
    }
}
