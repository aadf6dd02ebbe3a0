/*
 * Rotates a view from a start angle to angle A, then to angle B, and back to the start. The pivot
 * is resolved to pixels in initialize, which the framework calls before any applyTransformation.
 */
package com.jaltaren.ihome.utils.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 摆动动画：起始角度 -> 角度A -> 角度B -> 起始角度
 */
public class SwingAnimation extends Animation {
    private float mStartDegrees;
    private float mSwingA;
    private float mSwingB;
    private int mPivotXType;
    private int mPivotYType;
    private float mPivotXValue;
    private float mPivotYValue;
    private float mPivotX;
    private float mPivotY;

    public SwingAnimation(float startDegrees, float swingA, float swingB,
                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        mStartDegrees = startDegrees;
        mSwingA = swingA;
        mSwingB = swingB;
        mPivotXType = pivotXType;
        mPivotXValue = pivotXValue;
        mPivotYType = pivotYType;
        mPivotYValue = pivotYValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // resolveSize turns the pivot type (absolute, relative to self or relative to parent) and
        // its value into pixels for the current sizes.
        mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
        mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
    }

    /**
     * 时间分成1/4、1/2、1/4三段
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees;
        if (interpolatedTime < 0.25f) {
            // Each segment is stretched to run from 0 to 1 (×4, ×2, ×4). With start 0, A 30 and B
            // -30: t=0.25 gives 30, t=0.5 gives 30+(-60)(0.25)(2)=0, t=0.75 gives -30, and t=1
            // gives 0.
            degrees = mStartDegrees + (mSwingA - mStartDegrees) * interpolatedTime * 4;
        } else if (interpolatedTime < 0.75f) {
            degrees = mSwingA + (mSwingB - mSwingA) * (interpolatedTime - 0.25f) * 2;
        } else {
            degrees = mSwingB + (mStartDegrees - mSwingB) * (interpolatedTime - 0.75f) * 4;
        }
        // The pivot is multiplied by the animation's scale factor, as the framework's own rotate
        // animation does.
        float scale = getScaleFactor();
        t.getMatrix().setRotate(degrees, mPivotX * scale, mPivotY * scale);
    }
}
