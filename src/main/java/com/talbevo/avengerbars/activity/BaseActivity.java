package com.talbevo.avengerbars.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, so each has a support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
