package ugc;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

/**
 * Content uri of the ugc_show_rec table of ObtaNoDataProvider (album_id, expose_time).
 */
public class UgcShowRecContract implements BaseColumns, CommonProfile {
    public static final Uri ugcShowRecUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/ugc_show_rec");
}
