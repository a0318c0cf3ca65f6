/*
 * Starts the menu activity directly and checks that each of its seven main buttons shows its label
 * and is enabled.
 */
package com.dralenia.zahlenspielpro.lars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeuesMenuTest {
    @Test
    public void startShowsTheMenuButtons() {
        NeuesMenu menu = Robolectric.buildActivity(NeuesMenu.class).setup().get();
        int[] ids = {R.id.para_button, R.id.tutorial_button, R.id.settings_button, R.id.stats_button,
                R.id.rate_button, R.id.support_button, R.id.impressum_button};
        // Labels pair with ids by index, so both arrays must keep the same order and length. The
        // texts are the ones the default test locale resolves to.
        String[] labels = {"Play", "Tutorial", "Settings", "Statistics", "Rate", "Support", "Imprint"};
        for (int i = 0; i < ids.length; i++) {
            Button button = menu.findViewById(ids[i]);
            assertEquals(labels[i], button.getText().toString());
            assertTrue(button.isEnabled());
        }
    }
}
