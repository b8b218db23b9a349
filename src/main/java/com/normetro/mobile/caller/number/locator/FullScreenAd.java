/*
 * Reads the static HomePage.fullScreenAdCategory and fullScreenAdLink when it is created, so those
 * fields must be set before the activity starts. Later changes to the link reach only the install
 * click, which reads the link again.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The in-house full-screen ad: the app that HomePage.fullScreenAdCategory and fullScreenAdLink
 * name once the charts have loaded, with an install button and a close button. With no app
 * loaded there is nothing to show, and it finishes at once.
 */
public class FullScreenAd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check comes before setContentView, so with no link the activity finishes without
        // ever inflating its layout.
        if (HomePage.fullScreenAdLink == null) {
            finish();
            return;
        }
        setContentView(R.layout.full_screen_ad);
        ((TextView) findViewById(R.id.ad_category)).setText(HomePage.fullScreenAdCategory);
        ((TextView) findViewById(R.id.ad_link)).setText(HomePage.fullScreenAdLink);
        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                        "market://details?id=%1$s", HomePage.fullScreenAdLink))));
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
