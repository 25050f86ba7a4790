package com.custom.keyboard;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a small minimum, until it fits inside the view's
 * width and height; it never grows the text past the size that the layout gave.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    /**
     * Read once, after super's constructor, from the size the layout gave. Later setTextSize calls
     * never change it, so every resize starts again from this ceiling.
     */
    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned only after super's constructor returns, so any resizeText call made during it
        // sees 0 here.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText();
    }

    private void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Called from the constructor too, before the size is known.
        if (maxTextSize == 0 || width <= 0 || height <= 0) {
            return;
        }
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // A copy, so trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Steps down 1 px at a time. With a 36 px start and a 16 px floor (8 sp at density 2) it
        // tries 36, 35, … and stops at the first size that fits. If none fits it ends at 16 px and
        // uses that anyway.
        while (size > minTextSize && !fits(paint, size, width, height)) {
            // The clamp makes the last step land on the floor, e.g. 16.5 → 16 rather than 15.5.
            size = Math.max(minTextSize, size - 1);
        }
        // The size is in pixels, so the unit must be PX; SP would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        CharSequence text = getText();
        // A word wider than the view would be broken in the middle.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
