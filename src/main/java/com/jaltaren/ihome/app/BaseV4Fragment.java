/*
 * Base fragment that gives subclasses a shared title bar, a single progress dialog, a switch
 * between content and an empty-data view, and shortcuts for starting activities. initView must run
 * after the fragment's view exists, because initTitle looks the title views up through getView();
 * the setupTitle and setupRight overloads then use those fields, so calling them first fails with
 * a null field. initEmpty needs the public nodata field assigned beforehand, and showContent needs
 * both nodata and viewShow. Clicks on the right-hand image or text are routed to onClick, which
 * does nothing here so subclasses can override it.
 */
package com.jaltaren.ihome.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialog.ZProgressHUD;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.ViewHolder;

/**
 * 基础Fragment
 */
public class BaseV4Fragment extends Fragment implements View.OnClickListener{
	private ImageView ivBack;
	private TextView tvBack;
	private TextView tvTitle;
	private ImageView ivMore;
	private TextView tvMore;
	public ImageView ivSheep;
	public TextView tvSheep;
	public View nodata;
	public View viewShow;
	public ZProgressHUD dialog;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	public void initView(){
		//title
		initTitle();
	}
	/**
	 * Any earlier dialog is dismissed and dropped before a new one is built, so this fragment
	 * shows at most one progress dialog at a time.
	 */
	public void showProgess(Context context, String msg) {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
		dialog = new ZProgressHUD(context);
		dialog.setMessage(msg);
		dialog.show();

	}
	private void initTitle() {
		ivBack = (ImageView)getView().findViewById(R.id.iv_back);
		tvBack = (TextView)getView().findViewById(R.id.tv_back);
		tvTitle = (TextView)getView().findViewById(R.id.tv_title);
		ivMore = (ImageView)getView().findViewById(R.id.iv_more);
		tvMore = (TextView)getView().findViewById(R.id.tv_more);
	}
	public String getToString(int res){
		return getResources().getString(res);
	}
	/**
	 * Image variant: isL shows the back icon and isC shows the title; a pic of 0 keeps the icon's
	 * current image. Tapping the icon finishes the hosting activity.
	 */
	protected void setupTitle(boolean isL,int pic,boolean isC,String title){
		if(isL){
			ivBack.setVisibility(View.VISIBLE);
		}else{
			ivBack.setVisibility(View.GONE);
		}
		if(isC){
			tvTitle.setVisibility(View.VISIBLE);
		}else{
			tvTitle.setVisibility(View.GONE);
		}
		if(pic!=0){
			ivBack.setImageResource(pic);
		}
		tvTitle.setText(title);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	/**
	 * Text variant: the back icon is always hidden and isL decides whether the text label shows;
	 * an empty text keeps the label's current text.
	 */
	protected void setupTitle(boolean isL,String text,boolean isC,String title){
		ivBack.setVisibility(View.GONE);
		tvBack.setVisibility(View.VISIBLE);
		if(isL){
			tvBack.setVisibility(View.VISIBLE);
		}else{
			tvBack.setVisibility(View.GONE);
		}
		if(isC){
			tvTitle.setVisibility(View.VISIBLE);
		}else{
			tvTitle.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(text)){
			tvBack.setText(text);
		}
		tvTitle.setText(title);
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	/**
	 * A pic of 0 keeps the current image; clicks go to this fragment's onClick.
	 */
	protected void setupRight(boolean isR,int pic){
		if(isR){
			ivMore.setVisibility(View.VISIBLE);
		}else{
			ivMore.setVisibility(View.GONE);
		}
		if(pic!=0){
			ivMore.setImageResource(pic);
		}
		ivMore.setOnClickListener(this);
	}
	/**
	 * Text variant: the right image is always hidden, isR decides the label's visibility, and
	 * empty text leaves the label unchanged.
	 */
	protected void setupRight(boolean isR,String text){
		ivMore.setVisibility(View.GONE);
		tvMore.setVisibility(View.VISIBLE);
		if(isR){
			tvMore.setVisibility(View.VISIBLE);
		}else{
			tvMore.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(text)){
			tvMore.setText(text);
		}
		tvMore.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * nodata must already hold the empty-state view, since its icon and label are looked up inside
	 * it; text is a string resource id, not literal text.
	 */
	public void initEmpty(View contentView,int pic,int text){
		viewShow = contentView;
		ivSheep = ViewHolder.get(nodata, R.id.iv_sheep);
		tvSheep = ViewHolder.get(nodata, R.id.tv_sheep);
		ivSheep.setImageResource(pic);
		tvSheep.setText(getToString(text));
	}
	/**
	 * Shows exactly one of the two views: content when true, the empty-state view when false.
	 */
	public void showContent(boolean isShow){
		if(isShow){
			viewShow.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}else{
			viewShow.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}
	protected void gotoOtherActivity(Class<?> cls) {
		Intent it = new Intent(getActivity(), cls);
		startActivity(it);
	}
	protected void gotoOtherActivity(Class<?> cls, Bundle data) {
		Intent it = new Intent(getActivity(), cls);
		it.putExtras(data);
		startActivity(it);
	}
}
