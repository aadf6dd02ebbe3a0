/*
 * Loads a web page chosen by the integer extra title_status: ResUtils.getWebBean maps that value
 * to a title and an address. The page is shown in a WebView with JavaScript, storage and zoom
 * enabled. A progress dialog opens before loading and is dismissed when the page finishes.
 */
package com.jaltaren.ihome.ui.activity.html;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.utils.ResUtils;

public class WebActivity extends BaseActivity {

	private WebView wbHtml;

	private static final String TITLESTATUS = "title_status";
	private int titleStatus;

	/**
	 * Address loaded when the selected bean's url is the marker "1".
	 */
	private String url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%E7%94%9F%E6%B4%BB%E6%9C%8D%E5%8A%A1&searchFlag=more_cate&c=289&nb_x=&nb_y=&sfrom=map&src_from=webapp_all_nearby//?itj=45&wtj=wi&ssid=0&from=1002253v&uid=&pu=sz%401320_1004%2Cta%40iphone_2_4.4_11_2.0&bd_page_type=1&showcvr=1&qq-pf-to=pcqq.c2c&fromhash=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(false);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_web);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing extra gives 0, which also picks the 100 percent initial scale below.
		titleStatus = getIntent().getIntExtra(TITLESTATUS, 0);
		setupRight(false, 0);
		wbHtml = (WebView) findViewById(R.id.wb_html);
		if (titleStatus == 0) {
			wbHtml.setInitialScale(100);
		} else {
			// Any non-zero status starts at 176 percent.
			wbHtml.setInitialScale(176);
		}
		WebSettings setting = wbHtml.getSettings();
		setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		setting.setAppCacheEnabled(true);
		setting.setSupportZoom(true);
		setting.setDatabaseEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setLoadWithOverviewMode(true);
		setting.setSavePassword(true);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);
		setting.setDomStorageEnabled(true);
		wbHtml.requestFocus();
		wbHtml.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		initUI();
	}

	private void initUI() {
		setupTitle(true, 0, true, ResUtils.getWebBean(this, titleStatus).title);
		showProgess(this, "正在加载...");
		// A bean url of exactly "1" loads the url field instead; any other value is loaded as
		// given.
		wbHtml.loadUrl(ResUtils.getWebBean(this, titleStatus).url.equals("1") ? url : ResUtils.getWebBean(this, titleStatus).url);
		// This client is set after loadUrl is called, but loading is asynchronous, so
		// onPageFinished still arrives here and closes the dialog.
		wbHtml.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
	}
}
