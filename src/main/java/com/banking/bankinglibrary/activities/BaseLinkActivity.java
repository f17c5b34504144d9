package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An entry point for links from outside the app: it shows no screen of its own.
 */
public abstract class BaseLinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
