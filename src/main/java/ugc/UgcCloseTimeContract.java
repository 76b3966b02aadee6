package ugc;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

/**
 * Content uri of the ugc_close_time table of ObtaNoDataProvider (album_id, close_time).
 */
public class UgcCloseTimeContract implements BaseColumns, CommonProfile {
    public static final Uri ugcCloseTimeUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/ugc_close_time");
}
