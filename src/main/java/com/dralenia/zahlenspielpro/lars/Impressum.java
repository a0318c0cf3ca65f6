/*
 * Shows the imprint as a single padded TextView built in code and set as the whole content view.
 */
package com.dralenia.zahlenspielpro.lars;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Imprint screen: one text.
 */
public class Impressum extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // These padding values are raw pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.imprint_text);
        setContentView(text);
    }
}
