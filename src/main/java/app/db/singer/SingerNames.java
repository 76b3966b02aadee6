/*
 * Holds the content URI for the singer_names table: the CommonProfile authority plus singer_names,
 * followed by the SingerNameProvider class name as a last path segment.
 */
package app.db.singer;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.SingerNameProvider;

public class SingerNames implements CommonProfile, BaseColumns {
  private final static String baseUriPrefix = "content://" + authority + "/";

  public final static Uri singerNamesBaseUri = Uri.parse(baseUriPrefix + "singer_names");

  public static final Uri uri = Uri.withAppendedPath(singerNamesBaseUri, SingerNameProvider.class.getName());

}
