package com.example.vtvgujarati.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.vtvgujarati.ui.UIManager;

public class WebViewHelper {

    /**
     * The page last asked for. UIManager reloads it when the offline view is tapped.
     */
    public static String urlRecent;

    /**
     * JavaScript is on and links open inside the view. A main page that fails to load shows the
     * offline view, and the refresh spinner stops when a page has loaded.
     */
    public static void setUp(WebView webView, final UIManager uiManager, final SwipeRefreshLayout swipeRefreshLayout) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                loadUrl(view, request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    swipeRefreshLayout.setRefreshing(false);
                    uiManager.setOffline(true);
                }
            }
        });
    }

    public static void loadUrl(WebView webView, String url) {
        urlRecent = url;
        webView.loadUrl(url);
    }
}
