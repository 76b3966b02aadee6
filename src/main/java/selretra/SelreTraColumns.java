/*
 * Defines the content URIs for the long-audio real-time record table, built on the AUTHORITY
 * constant from CommonProfile.
 */
package selretra;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class SelreTraColumns implements BaseColumns, CommonProfile {

  public static final Uri realtimeRecordUri = Uri.parse("content://" + AUTHORITY + "/long_audio_real_time_rec");
  public static final Uri realtimeRecordBaseUri = Uri.withAppendedPath(realtimeRecordUri, "");
}
