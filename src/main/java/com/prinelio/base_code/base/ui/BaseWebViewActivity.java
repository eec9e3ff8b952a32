/*
 * Shows a URL in a WebView under a title bar. start packs the title and url into Intent extras,
 * and getTitleText and initData read them back from getIntent.
 */
package com.prinelio.base_code.base.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinelio.base_code.R;

/**
 * Desc: 网页页面, 由 start() 或带 url、title 的 Intent 打开
 */
public class BaseWebViewActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // A non-Activity Context, such as the Application, has no task to join, so startActivity
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra("title");
        // Returns "" instead of null, so the title bar is always built even when no title was
        // passed.
        return title == null ? "" : title;
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
