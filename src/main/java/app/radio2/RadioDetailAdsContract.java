/*
 * Declares content provider URIs for radio detail ads, built from the CommonProfile authority with
 * the radio_detail_ads path, plus a root URI derived from it by appending an empty segment.
 */
package app.radio2;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class RadioDetailAdsContract implements BaseColumns, CommonProfile {


    /** Content uri of the radio detail ads. */
  public static final Uri radioDetailAdsUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/radio_detail_ads");
  public static final Uri radioDetailAdsRootUri = Uri.withAppendedPath(radioDetailAdsUri, "");

}
