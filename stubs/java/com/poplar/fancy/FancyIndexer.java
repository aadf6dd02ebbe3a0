package com.poplar.fancy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the letter index bar library (com.poplar.fancy): # and A-Z from top to bottom.
 * Touching or sliding over a letter tells the listener each time the letter changes.
 */
public class FancyIndexer extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    private int touched = -1;

    public FancyIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 2), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    /**
     * This stub draws the letters in a flat column, with only the touched one turned blue; the
     * library bends the letters near the finger outward along a curve.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        float base = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.BLUE : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else {
            int i = (int) (event.getY() / getHeight() * LETTERS.length);
            i = Math.max(0, Math.min(i, LETTERS.length - 1));
            if (i != touched) {
                touched = i;
                if (listener != null) {
                    listener.onTouchLetterChanged(LETTERS[i]);
                }
            }
        }
        invalidate();
        return true;
    }

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }
}
