/*
 * Declares the content URI of the incentive_free table under the shared CommonProfile authority,
 * which IncentiveFreeCache queries.
 */
package app.incentive2;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class IncentiveFreeColumns implements BaseColumns, CommonProfile {

    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/incentive_free");
    public static final Uri incentiveFreeUri = Uri.withAppendedPath(baseUri, "");

}
