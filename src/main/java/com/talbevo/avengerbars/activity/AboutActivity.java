package com.talbevo.avengerbars.activity;

import android.os.Bundle;

import com.talbevo.avengerbars.R;

/**
 * Shows the app's name and what it does. Opened from MainActivity's menu.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
