/*
 * Shows the about screen by inflating activity_about in onCreate; it holds no state and handles no
 * input.
 */
package com.brasavia.esarrifmanso;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen, opened from the about area of MainActivity: the app's name and what it does.
 */
public class About_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
