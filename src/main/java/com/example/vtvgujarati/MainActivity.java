package com.example.vtvgujarati;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.vtvgujarati.ui.UIManager;
import com.example.vtvgujarati.webview.WebViewHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * The site's home page. The system property "vtv.home.url" overrides the default, which is a
     * server on this machine.
     */
    public static String getHomeUrl() {
        return System.getProperty("vtv.home.url", "http://localhost:8000/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        UIManager uiManager = new UIManager(this);
        uiManager.changeRecentAppsIcon();

        final WebView webView = findViewById(R.id.webView);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeContainer);
        WebViewHelper.setUp(webView, uiManager, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // A notification opens the page it names.
        String url = getIntent().getStringExtra("url");
        WebViewHelper.loadUrl(webView, url != null && !url.isEmpty() ? url : getHomeUrl());
    }
}
