package radionovel;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

/**
 * Content uri of the radio_detail_novel table of ObtaNoDataProvider (lbook_radio_id, toady_start_time, expose_count, last_colse_time).
 */
public class RadioDetailNovelContract implements BaseColumns, CommonProfile {
    public static final Uri radioDetailNovelUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/radio_detail_novel");
}
