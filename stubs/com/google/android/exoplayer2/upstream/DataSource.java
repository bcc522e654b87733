// Stand-in for ExoPlayer 2 (outside code that is not served here): only what the players call.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Reads the whole resource at a URI.
 */
public interface DataSource {
    byte[] read(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
