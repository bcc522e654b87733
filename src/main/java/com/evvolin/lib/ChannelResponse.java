package com.evvolin.lib;

import java.util.List;

/**
 * The body of the channel-config response: {"channels": [...]}.
 */
public class ChannelResponse {
    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}
