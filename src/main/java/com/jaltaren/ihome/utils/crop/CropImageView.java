/*
 * Draws a drawable scaled to fit and centred in the view, then a white outline frame of a given
 * pixel size centred over it.
 */
package com.jaltaren.ihome.utils.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示图片并在中间画出裁剪框
 */
public class CropImageView extends View {
    private Drawable mDrawable;
    private int mFrameWidth;
    private int mFrameHeight;
    private Paint mPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        // The paint draws only a 3-pixel outline, so the picture stays visible inside the frame.
        mPaint.setStrokeWidth(3);
    }

    /**
     * @param width  裁剪框宽
     * @param height 裁剪框高
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        mDrawable = drawable;
        mFrameWidth = width;
        mFrameHeight = height;
        // The fields feed onDraw, so the view is invalidated to redraw with them.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int dw = mDrawable.getIntrinsicWidth();
        int dh = mDrawable.getIntrinsicHeight();
        // 图片等比缩放居中
        if (dw > 0 && dh > 0) {
            // The smaller ratio fits the whole image. For a 1080x1920 view and a 400x300 image:
            // scale 2.7, size 1080x810, top edge (1920-810)/2=555.
            float scale = Math.min((float) w / dw, (float) h / dh);
            int sw = (int) (dw * scale);
            int sh = (int) (dh * scale);
            mDrawable.setBounds((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
            mDrawable.draw(canvas);
        }
        // The frame is centred on the view, and its size is in view pixels, independent of the
        // image's scale. It is drawn even when there is no intrinsic image size.
        canvas.drawRect((w - mFrameWidth) / 2, (h - mFrameHeight) / 2,
                (w + mFrameWidth) / 2, (h + mFrameHeight) / 2, mPaint);
    }
}
