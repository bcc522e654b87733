package com.example.vtvgujarati;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON string, as application/json, to the app's token endpoint.
 */
public class SendJsonDataToServer extends AsyncTask<String, Void, Integer> {
    private static final String TAG = "SendJsonDataToServer";

    public SendJsonDataToServer(Context context) {
    }

    /**
     * The token endpoint. The system property "vtv.token.url" overrides the default, which is a
     * server on this machine.
     */
    public static String getTokenUrl() {
        return System.getProperty("vtv.token.url", "http://localhost:8000/token");
    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getTokenUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[0].getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            Log.d(TAG, "token sent: " + code);
            return code;
        } catch (Exception e) {
            Log.e(TAG, "token not sent", e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
