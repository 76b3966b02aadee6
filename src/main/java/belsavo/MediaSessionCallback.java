/*
 * Media session callback that keeps every inherited MediaSessionCompat.Callback behavior
 * unchanged.
 */
package belsavo;

import android.support.v4.media.session.MediaSessionCompat;

public class MediaSessionCallback extends MediaSessionCompat.Callback {
}
