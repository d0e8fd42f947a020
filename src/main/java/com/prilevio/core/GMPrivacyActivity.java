/*
 * Shows the bundled Privacy.html asset in a WebView with JavaScript enabled, and closes itself
 * when the back button handler runs.
 */
package com.prilevio.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GMPrivacyActivity extends Activity {

    private WebView webView;

    /**
     * Public with a single View parameter, which is the signature a layout's android:onClick
     * attribute requires.
     */
    public void backBtnClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacylayout);

        webView=findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true); // 支持js

        // With a plain WebViewClient set, links followed from the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl("file:///android_asset/Privacy.html");//此文件是在assets文件夹下的Privacy.html
    }
}
