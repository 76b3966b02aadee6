/*
 * Decodes cover images and drawable resources into bitmaps for the playback notification. It keeps
 * them in two static maps, one keyed by file path and one by resource id, so repeated requests
 * reuse a bitmap until it is recycled. Both decoding methods are static synchronized, so they
 * share the single lock on the class. isCheckableCoverPath separately decides, from substrings of
 * a path and a config switch, whether a cover path should be checked.
 */
package app.mediasession;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.ArrayMap;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ConcurrentModificationException;

@SuppressLint("NewApi")
public class NotifyImageCache {

	/**
	 * Holds at most five entries, because decodeResizedFile clears it once it has more than four;
	 * the resource cache below has no such bound.
	 */
	public static ArrayMap<String, Bitmap> pathBitmapCache = new ArrayMap<>(5);
	public static ArrayMap<Integer, Bitmap> resourceBitmapCache = new ArrayMap<>();

	/**
	 * Null or empty urls count as checkable. A disabled NotCheckAvatar switch makes every
	 * non-empty url uncheckable before any path test runs.
	 */
	public static boolean isCheckableCoverPath(String url) {
		if (url == null || url.equals(""))
			return true;
		if (!PlayConfigUtil.INSTANCE.isSafeAllowed("NotCheckAvatar"))
			return false;
		// Local cover caches are never checked
		if (url.contains(PlaybackServiceUtil.getCurrentSongKey()))
			return false;
		if (url.contains("/.singerres"))
			return false;
		if (url.contains("/.album_cover_cache"))
			return false;
		if (url.contains("/venmus_song_cover/"))
			return false;
		return true;
	}

	/**
	 * Returns the cached bitmap unless it is missing or recycled; in that case the file is decoded
	 * again and replaces the entry. A missing file, or a failed decode or crop, returns null and
	 * caches nothing. The result is a square taken from the top-left corner, whose side is the
	 * smallest of the decoded width, the decoded height and the short screen edge: a 480x360
	 * decode on a 1080x2340 screen gives a 360x360 crop.
	 */
	public static synchronized Bitmap decodeResizedFile(String file) {
		if ((pathBitmapCache.get(file) != null) && (!pathBitmapCache.get(file).isRecycled())) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("robinNotify", (pathBitmapCache.get(file) + " NotifyImageUtil return cache " + file));
			}
			return pathBitmapCache.get(file);
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("robinNotify", "NotifyImageUtil decodeResizedFile path=" + file);
		}
		Bitmap bitmap = null;
		if (FileUtil.isFileExist(file)) {
			int[] screenSize = PlayerUtils.getScreenSize(AppState.getContext());
			int smallScreenSize = Math.min(screenSize[0], screenSize[1]);
			Bitmap origin = BitmapCropUtils.decodeSampledBitmap(file, 480);
			if (origin == null) {
				return null;
			}
			int clipSize = Math.min(Math.min(origin.getWidth(), origin.getHeight()), smallScreenSize);
			bitmap = BitmapCropUtils.cropBitmap(origin, 0, 0, clipSize, clipSize);
			if (bitmap == null) {
				return null;
			}
			// Clearing before the put bounds the map: at size 4 the put makes 5, and at size 5 it
			// clears and the put makes 1.
			if (pathBitmapCache.size() > 4) {
				pathBitmapCache.clear();
			}
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("robinNotify", (bitmap + " NotifyImageUtil put arrayMap :" + file));
			}
			try {
				pathBitmapCache.put(file, bitmap);
			} catch (ConcurrentModificationException e) {
				DebugLog.logThrowable(e);
			}
		}
		return bitmap;
	}

	/**
	 * Uses the same cache-or-decode rule as decodeResizedFile but does no cropping; a null decode
	 * is returned and not cached.
	 */
	public static synchronized Bitmap getDefaultBitmap(@IntRange(from = Integer.MIN_VALUE) int resource) {
		if ((resourceBitmapCache.get(resource) != null) && (!resourceBitmapCache.get(resource).isRecycled())) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("robinNotify", (resourceBitmapCache.get(resource) + " NotifyImageUtilsDefaultBitmapArray " + " return cache " + resource));
			}
			return resourceBitmapCache.get(resource);
		}
		Bitmap bitmap = BitmapCropUtils.decodeResource(AppState.getContext().getResources(), resource);
		if (bitmap == null) {
			return null;
		}
		try {
			resourceBitmapCache.put(resource, bitmap);
		} catch (ConcurrentModificationException e) {
			DebugLog.logThrowable(e);
		}
		return bitmap;
	}
}
