/*
 * Inflates a layout holding one ImageView into this frame. The bitmap is decoded only when
 * initImageView is called, and recycleImageView frees it.
 */
package com.jaltaren.ihome.ui.activity.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.Images.ImageHelper;

/**
 * Frame holding one guide image. imageId is the drawable resource and doubles as the page identity.
 */
public class SimplePicView extends FrameLayout {
	private Context context;
	private int imageId = 0;
	ImageView imageView;

	public SimplePicView(Context ctx, int resouceId) {
		super(ctx);
		context = ctx;
		imageId = resouceId;
		this.setupView();
	}
	/**
	 * imageId stays 0 with this constructor.
	 */
	public SimplePicView(Context ctx, AttributeSet attrs) {
		super(ctx);
		context = ctx;
		this.setupView();
	}

	private void setupView(){
		View targetView = LayoutInflater.from(context).inflate(
				R.layout.layout_guiday_simplepic_view, this);
		imageView = (ImageView)targetView.findViewById(R.id.guiday_simplepicture_iv);
	}
	
	public void initImageView(){
		// Decoding happens here rather than in the constructor, so a page holds no bitmap until
		// the pager instantiates it.
		imageView.setImageBitmap(ImageHelper.getSmallBitmap(context, imageId, 2));
	}
	
	public void recycleImageView(){
		if (null != imageView) {
			Drawable imagedrawable =  imageView.getDrawable();
			if (null != imageView && imagedrawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable)imagedrawable;
				Bitmap bm = bd.getBitmap();
				// The ImageView keeps this recycled bitmap, so initImageView must run again before
				// the view is drawn.
				if (null != bm && bm.isRecycled() == false) {
					bm.recycle();
				}
			}
		}
	}

	public int getImageId() {
		return imageId;
	}

}
