package ugc;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

/**
 * Content uri of the ugc_cache_data table of ObtaNoDataProvider (album_id, save_data, save_time).
 */
public class UgcCacheDataContract implements BaseColumns, CommonProfile {
    public static final Uri ugcCacheDataUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/ugc_cache_data");
}
