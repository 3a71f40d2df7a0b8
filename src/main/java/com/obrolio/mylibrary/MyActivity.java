/*
 * Shows the main layout on top of the base activity's instance tracking, permission requests and
 * back-button wiring.
 */
package com.obrolio.mylibrary;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class MyActivity extends JBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
