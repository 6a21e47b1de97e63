/*
 * Full-screen page that loads the URL from the intent extra "link" into an X5WebView and exposes
 * an X5WebViewJavaScriptFunction to page scripts under the name "Android". The WebViewClient keeps
 * http and https navigation inside the view and, before each page, adds a webPlatform=android
 * cookie through X5Utils. It passes every other URL scheme to the system as an ACTION_VIEW intent.
 * The WebChromeClient drives the progress bar and copies the page title to the activity. Back
 * steps through web history before closing the activity, and onDestroy tears the view down.
 */
package com.garrebex.tv.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.tv.R;
import com.garrebex.tv.ui.webview.X5Utils;
import com.garrebex.tv.ui.webview.X5WebView;
import com.garrebex.tv.ui.webview.X5WebViewJavaScriptFunction;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends AppCompatActivity
{

    private X5WebView  mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progressBar);

        findViewById(R.id.iv_back).setOnClickListener(v->{
            finish();
        });

        initWebView();
    }


    private void initWebView(){
        mWebView.addJavascriptInterface(new X5WebViewJavaScriptFunction(this), "Android");

        // If the extra is missing this is null, and null is passed straight to loadUrl.
        String link = getIntent().getStringExtra("link");

        initLoadUrl(link);
    }

    private void initLoadUrl(String loadUrl){
        mWebView.setWebChromeClient(webChromeClient );

        mWebView.loadUrl(loadUrl);
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * 设置回退
     */
    @Override
    public void onBackPressed() {
        // Walks the WebView's own history first; the activity handles back and finishes only when
        // no earlier page is left.
        if(mWebView.canGoBack())
        {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }



    //定义监听
    private final WebViewClient webViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // Returning false for a null URL leaves that load to the WebView itself.
            if (url == null){
                return false;
            }
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                X5Utils.addCookie(getApplicationContext(), url,"webPlatform","android");
            }catch (Exception ignore){
                return true;
            }
            // Loading here and returning true keeps http(s) links inside this view, with the
            // cookie already set.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap bitmap) {
            // Also covers loads that do not go through shouldOverrideUrlLoading, such as the
            // initial loadUrl.
            X5Utils.addCookie(getApplicationContext(), url,"webPlatform","android");
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
            super.onPageFinished(webView, url);

        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    };

    //使用腾讯X5WebView
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown on every progress update and hidden at 100, so each new navigation
            // shows it again.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100){
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        //接收Web端设定的Title
        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses the view's current title rather than the title argument.
            setTitle(view.getTitle());
        }
    };




    private void destroyWebView(){
        // Replaces the content with an empty HTML page, clears history and detaches the client,
        // then destroys the view.
        mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
        mWebView.clearHistory();
        mWebView.setWebViewClient(null);
        mWebView.destroy();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束
        destroyWebView();
    }
}
