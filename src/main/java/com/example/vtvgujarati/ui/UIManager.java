/*
 * Switches the main screen between the web content and an offline panel, and sets the app's label,
 * icon and colour in the recents screen. The constructor looks up the three views by id, so the
 * activity's layout must already be set. Tapping the offline panel rechecks connectivity. If
 * online, it reloads WebViewHelper.urlRecent and shows the content; otherwise the panel stays.
 */
package com.example.vtvgujarati.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.vtvgujarati.R;
import com.example.vtvgujarati.webview.WebViewHelper;

public class UIManager {

    private Activity activity;
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout offlineContainer;
    private boolean pageLoaded = false;

    public UIManager(final Activity activity) {
        this.activity = activity;

        offlineContainer = activity.findViewById(R.id.offlineContainer);
        webView = activity.findViewById(R.id.webView);
        swipeRefreshLayout = activity.findViewById(R.id.swipeContainer);
        offlineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("tapp");
                if(isConnectedToInternet(activity))
                {
                    // The load starts before the panel is hidden, so fetching begins while the
                    // WebView becomes visible.
                    webView.loadUrl(WebViewHelper.urlRecent);
                    setOffline(false);
                    System.out.println("connected");
                }
                else
                {
                    setOffline(true);
                    System.out.println("not connected");
                }

            }
        });

    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's layout space, so the panel and content
     * swap in place without relayout.
     */
    public void setOffline(boolean offline) {
        if(offline){
            webView.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
            offlineContainer.setVisibility(View.VISIBLE);
        }else{
            webView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            offlineContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void changeRecentAppsIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_app_logo);
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, typedValue.data holds the final resolved ARGB colour, not a
            // resource reference.
            activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(activity.getResources().getString(R.string.app_name), bm, color);
            activity.setTaskDescription(td);
            bm.recycle();
        }
    }
    /**
     * A network that is still connecting counts as online, so a tap while a link is coming up
     * hides the panel and starts loading.
     */
    private boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
