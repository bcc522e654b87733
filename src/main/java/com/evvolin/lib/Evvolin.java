/*
 * Fetches a channel list once per init call on Retrofit's background queue, keeps the channels in
 * a process-wide static list, and reports each outcome to one static listener. Call
 * setEvvolinLoadListener before init, because a callback that finds no listener drops the result.
 * getChannelsList and getChannelInfo only read the cached list, so they see channels only after a
 * successful response has arrived.
 */
package com.evvolin.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Evvolin extends Activity {
    private static ArrayList<Channel> channelItemArrayList = new ArrayList<>();
    private static EvvolinLoadListener evvolinLoadListener;

    /**
     * Set true on every outcome, whether success, HTTP error or failure, so it shows that a
     * response came back, not that channels loaded.
     */
    public static boolean isCallCompleted = false;

    public static void init(Context context) {

        ApiService service = ApiClient.getApiService();
        Call<ChannelResponse> call = service.url_getdata();

        call.enqueue(new Callback<ChannelResponse>() {
            @Override
            public void onResponse(Call<ChannelResponse> call, Response<ChannelResponse> response) {
                isCallCompleted = true;
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getChannels() != null) {
                        // Each call appends and nothing here clears the list, so calling init
                        // twice with the same response stores each channel twice.
                        channelItemArrayList.addAll(response.body().getChannels());

                        if (evvolinLoadListener != null) {
                            // The listener gets this response's channels, not the accumulated
                            // static list.
                            evvolinLoadListener.onEvvolinLoaded(response.body().getChannels());
                        }
                    } else {
                        // A null argument covers both an empty body and a body without a channel
                        // list.
                        if (evvolinLoadListener != null) {
                            evvolinLoadListener.onEvvolinLoaded(null);
                        }
                    }
                } else {
                    if (evvolinLoadListener != null) {
                        evvolinLoadListener.onEvvolinLoaded(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelResponse> call, Throwable t) {
                isCallCompleted = true;
                if (evvolinLoadListener != null) {
                    evvolinLoadListener.onEvvolinLoaded(null);
                }
            }
        });
    }

    /**
     * Returns the live static list itself, and null rather than an empty list when nothing has
     * loaded, so callers must check for null.
     */
    public static ArrayList<Channel> getChannelsList() {
        if (channelItemArrayList != null && !channelItemArrayList.isEmpty()) {
            return channelItemArrayList;
        }

        return null;
    }

    public static void setEvvolinLoadListener(EvvolinLoadListener evvolinLoadListener) {
        Evvolin.evvolinLoadListener = evvolinLoadListener;
    }

    /**
     * Matches are exact and case-sensitive through String.equals, so a null channelName throws
     * NullPointerException once the cache is non-empty. The result is a new list that is empty
     * when nothing matches, never null.
     */
    public static ArrayList<Channel> getChannelInfo(String channelName) {
        ArrayList<Channel> channelInfoList = new ArrayList<>();
        if (!channelItemArrayList.isEmpty()) {
            for (Channel channel : channelItemArrayList) {
                if (channelName.equals(channel.getChannelName())) {
                    channelInfoList.add(channel);
                }
            }
        } else {
            Log.d("response: ", "No channel found!");
        }
        return channelInfoList;
    }


    public interface EvvolinLoadListener{
        void onEvvolinLoaded(List<Channel> channelItemArrayList);
    }
}
