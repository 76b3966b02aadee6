/*
 * Plain holder grouping a song's title, cover and share bitmaps with its certificate for sharing.
 */
package app.share.certificate;

import android.graphics.Bitmap;

import com.zaltatro.android.share.releasesong.SongCertificateEntity;

public class SongShareInfo {
    public String title;
    public Bitmap cover;
    public Bitmap shareImage;
    public SongCertificateEntity certificate;
}
