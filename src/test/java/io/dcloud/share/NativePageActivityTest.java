/*
 * Opens the native page, taps the first view of its layout, and expects the activity to finish
 * with result code 1000 and a "respond" string extra.
 */
package io.dcloud.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativePageActivityTest {

    @Test
    public void aTapReturnsResultCode1000WithRespond() {
        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class).setup().get();
        // The page's layout is the first child of the content frame, and the view tapped is that
        // layout's first child.
        ViewGroup content = page.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();

        assertTrue(page.isFinishing());
        assertEquals(1000, shadowOf(page).getResultCode());
        assertEquals("我是原生页面", shadowOf(page).getResultIntent().getStringExtra("respond"));
    }
}
