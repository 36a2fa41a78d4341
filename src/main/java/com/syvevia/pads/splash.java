package com.syvevia.pads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened after the splash ad: goes on to MainActivity.
 */
public class splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, MainActivity.class));
        // Finished so that Back from MainActivity does not come back to this empty screen.
        finish();
    }
}
