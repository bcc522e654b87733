// Stand-in for ExoPlayer 2 (outside code that is not served here): only what the players call.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An HLS playlist at a URI, read through a data source.
 */
public final class HlsMediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private HlsMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /**
     * Loads the playlist and returns its duration in milliseconds: the sum of its #EXTINF
     * durations when it ends with #EXT-X-ENDLIST, C.TIME_UNSET for a live playlist.
     */
    public long load() throws IOException {
        String playlist = new String(dataSourceFactory.createDataSource().read(uri), StandardCharsets.UTF_8);
        if (!playlist.startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + uri);
        }
        double seconds = 0;
        boolean ended = false;
        for (String line : playlist.split("\\r?\\n")) {
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        return ended ? Math.round(seconds * 1000) : C.TIME_UNSET;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory, uri);
        }
    }
}
