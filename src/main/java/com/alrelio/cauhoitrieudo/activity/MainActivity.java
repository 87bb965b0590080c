/*
 * Home screen; it inherits BaseActivity's question counter and ad loading, and its play handler
 * starts the game screen.
 */
package com.alrelio.cauhoitrieudo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrelio.cauhoitrieudo.R;

/**
 * Home screen: its play button opens the game screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Public with a single View parameter, the form an XML click handler needs; it starts
     * PlayGameActivity with no extras and leaves this screen open under it.
     */
    public void play(View v) {
        startActivity(new Intent(MainActivity.this, PlayGameActivity.class));
    }
}
