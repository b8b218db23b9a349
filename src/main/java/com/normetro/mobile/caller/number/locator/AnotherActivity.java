package com.normetro.mobile.caller.number.locator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class AnotherActivity extends AppCompatActivity {
    ImageView notificationImage;
    Button goButton,homeButton,shareButton;
    /**
     * Store target used when the intent has no extras at all; when extras exist, the lookup below
     * replaces it, even with null if the key is absent.
     */
    String packageName="com.example.callernameannouncer";
    String imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_ui);
        notificationImage = (ImageView) findViewById(R.id.notification);
        goButton = (Button) findViewById(R.id.letsgo);
        homeButton= (Button) findViewById(R.id.home);
        shareButton= (Button) findViewById(R.id.share);
        // If getExtras() returns null the first lookup throws and the catch swallows it, so
        // imageUrl stays null and packageName keeps its initial value.
        try {
            imageUrl = getIntent().getExtras().getString("image");
            packageName = getIntent().getExtras().getString("package_name");
        }catch (Exception e){

        }
        Picasso.with(getApplicationContext()).load(imageUrl).into(notificationImage);

        // Returning true consumes the touch, so the image gets no further click handling. The
        // store intent starts once per tap, when the finger is lifted.
        notificationImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
                    startActivity(intent);
                }
                return true;
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
                startActivity(intent);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AnotherActivity.this,HomePage.class);
                startActivity(intent);
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

@Override
    public void onBackPressed() {
    Intent intent=new Intent(this,HomePage.class);
    startActivity(intent);
    finish();
}
}
