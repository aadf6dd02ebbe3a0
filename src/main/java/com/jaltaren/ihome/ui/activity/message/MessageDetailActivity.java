/*
 * Shows the detail of one message picked from the message list. onCreate sets the layout and calls
 * initView, which reads the "tab" extra into messageType before initData sends the request. A
 * messageType of 1 uses the broadcast request and 2 the notice request. The same value later picks
 * which field of the response fills bean. The shared respone callback closes the loading dialog in
 * every outcome, and on success writes bean into the four text views.
 */
package com.jaltaren.ihome.ui.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.message.MessageDetailBaseBean;
import com.jaltaren.ihome.beans.message.MessageDetailBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;

import java.util.HashMap;

/**
 * 公告详情
 */
public class MessageDetailActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvName;
	private TextView tvContent;
	private MessageDetailBean bean;
	/**
	 * Set from the "tab" extra: 1 means broadcast and 2 means notice, for both the request and the
	 * response field; any other value sends no request.
	 */
	private int messageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_messsagedetail);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Must be read before initData runs, because the request choice depends on it; a missing
		// extra gives 0.
		messageType = getIntent().getIntExtra("tab", 0);
		setupTitle(true, 0, true, getToString(R.string.title_affiche_detail));
		setupRight(false, 0);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvName = (TextView) findViewById(R.id.tvName);
		tvContent = (TextView) findViewById(R.id.tvContent);
		initData();
	}

	private void initData() {
		showProgess(MessageDetailActivity.this, "正在加载...");
		HashMap<String, Object> map = new HashMap<>();
		// The message id comes from the launching intent, and the resident id from the cached
		// user.
		map.put("id", getIntent().getStringExtra("id"));
		map.put("residentId", UserCache.getInstance(MessageDetailActivity.this).getUserCache().id);
		HttpManager<BaseData<MessageDetailBaseBean>> httpManager = new HttpManager<>();
		if (1 == messageType) {
			httpManager.getBroadcast(MessageDetailActivity.this, map, respone);
		} else if (2 == messageType) {
			httpManager.getNotice(MessageDetailActivity.this, map, respone);
		}
	}

	Respone<BaseData<MessageDetailBaseBean>> respone = new Respone<BaseData<MessageDetailBaseBean>>() {

		@Override
		public void success(BaseData<MessageDetailBaseBean> data, String request) {
			MessageDetailActivity.this.dialog.dismiss();
			if (null != data && null != data.data) {
				if (1 == messageType) {
					// The response bean has both a broadcast and a notice field; only the one
					// matching the request type is read.
					bean = data.data.broadcast;
				} else if (2 == messageType) {
					bean = data.data.notice;
				}
				setWidget();
				// Only a message that was opened while unread ("isRead" equal to "0") reports
				// RESULT_OK; a message already read leaves the result unset.
				if (TextUtils.equals(getIntent().getStringExtra("isRead"), "0")) {// 未读消息
					MessageDetailActivity.this.setResult(Activity.RESULT_OK);
				}
			}
		}

		@Override
		public void wrong(BaseData data) {
			MessageDetailActivity.this.dialog.dismiss();
		}

		@Override
		public void failure(String request) {
			MessageDetailActivity.this.dialog.dismiss();
		}
	};

	/**
	 * Called only from success, after bean has been assigned from the response.
	 */
	private void setWidget() {
		tvTitle.setText(bean.title);
		tvTime.setText(bean.time);
		tvName.setText(bean.name);
		tvContent.setText(bean.content);
	}

}
