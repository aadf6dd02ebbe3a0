/*
 * Shows a web page in a WebView, taken either from a serialized ResBean extra, whose title goes in
 * the title bar, or from a plain "url" string extra, in which case the title bar is hidden.
 * initView turns on JavaScript, DOM storage and cache-first loading, and shows a progress dialog
 * that the chrome client dismisses once the page reports full progress. Links stay inside the same
 * WebView. Page script can close the activity through the object registered as "Android".
 */
package com.jaltaren.ihome.ui.activity.html;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.base.ResBean;

public class WebV2Activity extends BaseActivity {

    /**
     * Intent extra key for a ResBean; when nothing is stored under it, initUI falls back to the
     * "url" string extra.
     */
    public static final String RESBEAN = "resBean";
    private WebView wbHtml;
    private View viewTitle;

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
        viewTitle = findViewById(R.id.viewTitle);
        setupRight(false, 0);
        wbHtml = (WebView) findViewById(R.id.wb_html);
        WebSettings setting = wbHtml.getSettings();
        setting.setAppCacheEnabled(false);
        // Uses cached resources whenever they exist, even expired ones, and goes to the network
        // only when nothing is cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setBuiltInZoomControls(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setLoadWithOverviewMode(true);
        setting.setSavePassword(true);
        setting.setSaveFormData(true);
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        wbHtml.requestFocus();
        // Shown before any load starts and dismissed by onProgressChanged below once progress
        // reaches 100.
        showProgess(this, "正在加载");
        wbHtml.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wbHtml.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    dialog.dismiss();
                }
            }
        });
        // Page script reaches JsInterface as the global object Android, for example
        // Android.backToHomePage(); only methods annotated @JavascriptInterface are exposed.
        wbHtml.addJavascriptInterface(new JsInterface(), "Android");
        // Runs after both clients are attached, so the first load already reports the progress
        // that dismisses the dialog.
        initUI();
    }

    private void initUI() {
        // Null when the caller passed no extra under RESBEAN.
        ResBean resBean = (ResBean) getIntent().getSerializableExtra(RESBEAN);
        if (resBean != null) {
            setWidgetUrl(resBean);
        }else {
            // No ResBean means no title to show, so the title bar is removed from the layout.
            viewTitle.setVisibility(View.GONE);
            wbHtml.loadUrl(getIntent().getStringExtra("url"));
        }
    }


    /**
     * @param resBean 设置url与标题
     */
    private void setWidgetUrl(ResBean resBean) {
        setupTitle(true, 0, true, resBean.title);
        wbHtml.loadUrl(resBean.url);
    }
    /**
     * 用于webview的本地方法调用
     */
    public class JsInterface {
        /**
         * 返回主页面
         */
        @JavascriptInterface
        public void backToHomePage() {
            // Closes this page and returns to the activity below it.
            finish();
        }
    }
}
