/*
 * Checks the demo MainActivity's layout: beside the banner, whose id is 528, sits a wrapper
 * holding a red view, and the wrapper is placed directly above the banner.
 */
package com.example.miaddemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDemoTest {

    @Test
    public void theRedViewStandsAboveTheBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(528);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View red = null;
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // Any root child other than the banner is treated as the wrapper, and its first child as
        // the red view; with several such children the last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) != banner) {
                red = ((ViewGroup) root.getChildAt(i)).getChildAt(0);
            }
        }
        assertEquals(Color.RED, ((ColorDrawable) red.getBackground()).getColor());
        assertEquals(528, ((RelativeLayout.LayoutParams) ((View) red.getParent()).getLayoutParams()).getRule(RelativeLayout.ABOVE));
        assertTrue(red.getHeight() > 0);
        assertEquals(banner.getTop(), ((View) red.getParent()).getBottom());
    }
}
