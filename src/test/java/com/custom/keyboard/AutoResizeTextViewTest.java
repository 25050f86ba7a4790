/*
 * Checks on the main screen's native ad title that AutoResizeTextView shrinks a title too long to
 * fit, and that a short title gets back the layout's 18sp size. NATIVE graphics mode provides real
 * text measurement.
 */
package com.custom.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    @Test
    public void aLongTitleShrinksAndAShortOneKeepsTheLayoutSize() {
        Device.setKeyboard(true, true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Lets the pending layout run so the title has a size; with zero width, resizing is
        // skipped.
        ShadowLooper.idleMainLooper();
        AutoResizeTextView title = main.findViewById(R.id.native_ad_title);
        float layoutSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics());
        assertTrue(title.getWidth() > 0);

        title.setText("A native ad title far too long to fit in two lines of this narrow view at the size the layout gives");
        float shrunk = title.getTextSize();
        assertTrue(shrunk < layoutSize);

        // The short title returns to the full size because each resize starts again from the size
        // captured when the view was constructed.
        title.setText("Ad");
        assertEquals(layoutSize, title.getTextSize(), 0.01f);
    }
}
