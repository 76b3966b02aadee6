/*
 * Reports whether the program_recentplay table has each of four optional columns. Each check calls
 * TableUtils.hasColumn on the readable database from DatabaseHelperV7. The answer is cached in a
 * static Boolean, so each column is looked up only until it is first stored, and schema changes
 * later in the process are not seen.
 */
package program.database.schema;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.framework.database.DatabaseHelperV7;

public class RecentPlayColumns {
  /**
   * The Booleans are boxed so that null can mean not yet checked. Without a lock, two first calls
   * at the same time may both query and store the same answer.
   */
  private static Boolean mixIdCached;
  private static Boolean songNameCached;
  private static Boolean audioHashCached;
  private static Boolean uploadStatusCached;

  public static boolean hasMixIdColumn() {
    if (mixIdCached == null) {
      mixIdCached = TableUtils.hasColumn(
              DatabaseHelperV7.getInstance(
                      AppState.getContext())
              .getReadableDatabase(), "program_recentplay", "mixid");
    }
    // Auto-unboxing is safe here because the branch above has just assigned the field.
    return mixIdCached;
  }

  public static boolean hasSongNameColumn() {
    if (songNameCached == null) {
      songNameCached = TableUtils.hasColumn(
              DatabaseHelperV7.getInstance(
                      AppState.getContext())
              .getReadableDatabase(), "program_recentplay", "song_name");
    }
    return songNameCached;
  }

  public static boolean hasAudioHashColumn() {
    if (audioHashCached == null) {
      audioHashCached = TableUtils.hasColumn(
              DatabaseHelperV7.getInstance(
                      AppState.getContext())
              .getReadableDatabase(), "program_recentplay", "audio_hash");
    }
    return audioHashCached;
  }

  public static boolean hasUploadStatusColumn() {
    if (uploadStatusCached == null) {
      uploadStatusCached = TableUtils.hasColumn(
              DatabaseHelperV7.getInstance(
                      AppState.getContext())
              .getReadableDatabase(), "program_recentplay", "upload_status");
    }
    return uploadStatusCached;
  }

}
