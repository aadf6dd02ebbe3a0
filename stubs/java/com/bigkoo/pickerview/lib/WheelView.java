package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): a wheel of text rows, the middle row
 * is the selected one. Dragging moves the rows; on release a fling goes on by the rows it would
 * cover in 300 ms, and the listener hears the new index.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int current;
    private int downItem;
    private float offset;
    private float lastY;
    private long lastTime;
    private float speed;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.2f;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Selects the first item. */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        current = 0;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        current = item;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Moves the selection one row; false at either end of a wheel that is not cyclic. */
    private boolean step(int d) {
        int n = count();
        if (!cyclic && (current + d < 0 || current + d >= n)) {
            return false;
        }
        current = (current + d + n) % n;
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (itemHeight * VISIBLE), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        float base = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = current + i;
            if (cyclic && n > 0) {
                index = ((index % n) + n) % n;
            }
            if (index < 0 || index >= n) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    cy + i * itemHeight + offset + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downItem = current;
            speed = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - lastY;
            long dt = event.getEventTime() - lastTime;
            speed = dt > 0 ? dy / dt : 0;
            offset += dy;
            // 手指上移，后面的行上来
            while (offset <= -itemHeight / 2 && step(1)) {
                offset += itemHeight;
            }
            while (offset >= itemHeight / 2 && step(-1)) {
                offset -= itemHeight;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The fling is worked out and applied the moment the finger lifts, and the offset then
            // snaps to zero, unlike the library, which animates the inertia and the settle. For
            // example, at speed -2 px/ms with rows 50 px high, round(2 * 300 / 50) = 12 rows
            // forward. A release more than 100 ms after the last move counts as no fling.
            int rows = event.getEventTime() - lastTime > 100 ? 0
                    : Math.round(-speed * 300 / itemHeight);
            while (rows > 0 && step(1)) {
                rows--;
            }
            while (rows < 0 && step(-1)) {
                rows++;
            }
            offset = 0;
            if (current != downItem && listener != null) {
                listener.onItemSelected(current);
            }
            break;
        }
        lastY = event.getY();
        lastTime = event.getEventTime();
        invalidate();
        return true;
    }
}
