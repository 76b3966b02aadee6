/*
 * Shows a bottom-anchored dialog where the user picks an audio quality tier, and in some cases a
 * playlist, for downloading one or more songs, then hands the choice back to the caller through
 * setResult. onCreate reads each tier's size and cached or downloaded state from the launching
 * intent and builds one QualityItem per tier. It closes early when nothing is left to download,
 * preselects a tier from the saved default and wires the two list adapters. Button clicks run
 * confirmSelection, then startDownload, then returnResult, which writes the chosen quality type,
 * save directory and flags into the result intent and finishes; onActivityResult and a registered
 * broadcast receiver can also reach returnResult. selectedIndex and selectedPlaylistIndex are
 * shared state that both adapters read to draw selection marks, so every change to them must be
 * followed by notifyDataSetChanged.
 */
package com.zaltatro.android.download.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.setting.activity.ShowDownloadedPathFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.dialog6.CommonDialog;
import app.toast.CustomToast;
import app.network8.ClientInfoStatTask;
import app.account2.UserSession;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import carrier.proxy.SimUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own listener: onItemClick handles rows of the quality list, and onClick handles the
 * playlist toggle row and the transparent background.
 */
public class MusicSelectActivity extends BaseDialogActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The cloud-music broadcast carries a tag extra, and the receiver only calls
	 * operatMusicCallback when that tag equals this value.
	 */
	public static final String TAG = "com.zaltatro.android.download.dialog.MusicSelectActivity";

	private ArrayList<Playlist> playlists;

	/**
	 * Values of unicomMode. setupButtons picks one, and onFirstButtonClick and onSecondButtonClick
	 * route clicks by it.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_UNICOM = 1;

	/**
	 * One row of the quality list. label is the shown text, including size and download state;
	 * baseTitle keeps the bare tier name. downloaded rows are drawn disabled, cannot be selected
	 * and are skipped when choosing a default. cached is set only when the intent's cached type
	 * equals SONG_CACHED.
	 */
	class QualityItem {
		String baseTitle;
		String label;
		AudioQuality quality;

		boolean cached;
		boolean downloaded;
	}

	/**
	 * Set only in confirmSelection, to the highest tier whose cached type is SONG_DOWNLOADED. It
	 * stays null when no tier is downloaded, which sends confirmSelection down its fallback
	 * branches.
	 */
	private AudioQuality selectedQuality;
	private TextView introText;
	/**
	 * Both levels run 1 to 4 for low, standard, highest and super, with -1 meaning none. When
	 * downloadedLevel reaches maxLevel, onCreate shows a toast and closes.
	 */
	private int downloadedLevel;
	private int maxLevel;
	private boolean hasHighestQuality;
	private boolean hasSuperQuality;
	private View transparentBg;
	private View collectLayout;
	private ListView songListView;
	private QualityAdapter qualityAdapter;
	private PlaylistAdapter playlistAdapter;
	private ArrayList<QualityItem> qualityItems;
	private ArrayList<KGSong> songs;
	/**
	 * Index into qualityItems, with -1 meaning nothing is selectable. startDownload, returnResult
	 * and finishWithSelection all return without effect unless it is within the adapter's range.
	 */
	private int selectedIndex;
	/**
	 * Cached-type values from the intent: -1 when the extra is absent, SONG_CACHED (1) or
	 * SONG_DOWNLOADED (2).
	 */
	private int highestCachedType, superCachedType;
	private int highCachedType;
	private int lowCachedType;
	/**
	 * Index into playlists counted without the header view; -1 means no playlist is chosen.
	 */
	private int selectedPlaylistIndex;
	private String saveDir;
	/**
	 * The four totals start at 0 and computeTotalSizes only adds to them, so running it twice
	 * would double them; onCreate calls it once, for multi-song downloads only.
	 */
	private long highestTotalSize;// 单位byte
	private long superTotalSize;// 单位byte
	private long lowTotalSize;
	private long standardTotalSize;
	private ListView playlistListView;
	/**
	 * 0 while the playlist list is collapsed and 1 while it is expanded; onClick flips it before
	 * starting the matching ExpandAnimation.
	 */
	private int toggleState = 0;
	private View playlistHeader;
	private ImageView toggleArrow;
	/**
	 * TYPE_SINGLE or TYPE_MULTY, read from the intent with TYPE_SINGLE as the default; it decides
	 * the cover flag and whether totals replace the playlist section.
	 */
	private int downloadType;
	private View playlistLayout;
	/**
	 * Number of distinct entries found by checkLocalSongs.
	 */
	private int localSongCount;
	/**
	 * Becomes the isCoverDownload flag passed to startDownload when a downloaded tier is ranked no
	 * higher than the chosen one.
	 */
	private boolean hasLocalCopy;
	View closeButton;
	/**
	 * Theme close animations resolved in setupWindow and applied in finish; both are 0 when the
	 * theme defines none.
	 */
	protected int closeEnterAnim;
	protected int closeExitAnim;
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_MULTY = 1;
	public static final String SELECT_INDEX_KEY = "select_index_key";
	public static final String IS_COVER_DOWNLOAD = "is_cover_download";

	public static final String SONG_QUALITY = "quality_key";
	public static final String DOWNLOAD_TYPE = "download_type";
	public static final String DOWNLOAD_SONGS = "download_songs";
	public static final String LOW_SIZE_KEY = "low_size_key";
	public static final String HIGH_SIZE_KEY = "high_size_key";
	public static final String LOW_QUALITY_SONG_CACHED_TYPE = "low_quality_song_cached_type";
	public static final String HIGH_QUALITY_SONG_CACHED_TYPE = "high_quality_song_cached_type";
	public static final String HAS_DOWNLOADED = "has_downloaded";
	public static final String SAVE_DIR_KEY = "save_dir_key";
	public static final String TITLE_NAME_KEY = "title_name_key";
	public static final String HIGHEST_SIZE_KEY = "highest_size_key";
	public static final String HIGHEST_QUALITY_SONG_CACHED_TYPE = "highest_quality_song_cached_type";
	public static final String SUPER_QUALITY_SONG_CACHED_TYPE = "super_quality_song_cached_type";
	public static final String HIGHEST_MUSIC_NUM = "highest_music_num";
	public static final String SUPER_MUSIC_NUM = "super_music_num";
	private int highestMusicCount;

	public static final int SELECT_QUALITY_LOW = 0;
	public static final int SELECT_QUALITY_HIGHT = 1;

	/**
	 * Compared against the four cached-type fields; only SONG_DOWNLOADED marks a QualityItem as
	 * downloaded.
	 */
	public static final int SONG_DOWNLOADED = 2;
	public static final int SONG_CACHED = 1;
	private int unicomMode = 0;
	/**
	 * Read by the download-failed message: when true, the handler records STATUS_ERROR and returns
	 * the selection instead of asking the user to set a download path.
	 */
	private boolean statusError;
	private ImageView tipImage;
	private int superMusicCount;
	public static final String SUPER_SIZE_KEY = "super_size_key";

	/**
	 * Row height in pixels. Twice this value is the playlist list's height and also the size of
	 * its hidden negative margin.
	 */
	private int getListItemHeight() {
		return mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_height);
	}

	/**
	 * Divides the byte count by 1024 three times and uses the first unit whose one-decimal value
	 * is at least 1. For example, 1,572,864 bytes gives "0" in gigabytes, then 1.5 in megabytes,
	 * so the result is "1.5M". 500 bytes falls through both larger units and becomes "0.5KB". Any
	 * exception is reported and gives an empty string, so labels then show nothing after the tier
	 * name.
	 */
	private String formatSize(long size) {
		String str = "";
		try {
			DecimalFormat df = new DecimalFormat("#.#");
			double dvalue = size / 1024.0d;
			dvalue = dvalue / 1024.0d;
			str = df.format(dvalue / 1024.0d);
			if (Float.parseFloat(str) < (float) 1.0d) {
				str = df.format(dvalue);
				if (Float.parseFloat(str) < (float) 1.0d) {
					String s = df.format(dvalue * 1024.0d);
					str = s + "KB";
				} else {
					str += "M";
				}
			} else {
				str += "G";
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			str = "";
		}

		return str;
	}

	/**
	 * The four checks run from the lowest tier to the highest, so the last match wins and
	 * selectedQuality ends up at the highest downloaded tier.
	 */
	private void confirmSelection() {
		// 以已下载的最高音质为准
		if (lowCachedType == SONG_DOWNLOADED) {
			selectedQuality = AudioQuality.QUALITY_LOW;
		}
		if (highCachedType == SONG_DOWNLOADED) {
			selectedQuality = AudioQuality.QUALITY_STANDARD;
		}
		if (highestCachedType == SONG_DOWNLOADED) {
			selectedQuality = AudioQuality.QUALITY_HIGHEST;
		}
		if (superCachedType == SONG_DOWNLOADED) {
			selectedQuality = AudioQuality.QUALITY_SUPER;
		}

		// When no tier is downloaded (selectedQuality is null), multi-song downloads always use
		// the cover flag and single downloads never do.
		AudioQuality s = qualityItems.get(selectedIndex).quality;
		if (selectedQuality != null && s != null) {
			// When compare ranks the downloaded tier above the chosen one, nothing is
			// downloaded: the user gets a toast and the dialog closes.
			if (AudioQuality.compare(selectedQuality.getType(), s.getType()) > 0) {
				String message = getResources().getString(R.string.kg_download_alreadydownlaod_tips_title);
				CustomToast.makeIconToast(AppState.getContext(),
						R.drawable.common_toast_succeed, message, Toast.LENGTH_LONG).show();
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.getApplicationContext(),
						EasyTraceEvent.DOWNLOAD_ALREADY_DOWNLOADED));
				finish();
			} else {
				// When the downloaded tier is ranked no higher than the chosen one, hasLocalCopy
				// decides whether the result is flagged as a cover download.
				if (hasLocalCopy) {
					startDownload(true);
				} else {
					startDownload(false);
				}
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.getApplicationContext(),
						EasyTraceEvent.DOWNLOAD_START));
			}
		} else if (downloadType == TYPE_MULTY) {
			startDownload(true);
		} else {
			startDownload(false);
		}
	}

	/**
	 * Fills each tier's total from the best size a song has at or below that tier. For example, a
	 * song with no 320 or super sizes, a standard size of 4,000,000 and an m4a size of 1,500,000
	 * adds 1,500,000 to the low total and 4,000,000 to each of the standard, highest and super
	 * totals.
	 */
	private void computeTotalSizes() {
		for (int i = 0; i < songs.size(); i++) {
			KGSong song = songs.get(i);

			// The low total always uses the m4a size, with no fallback, so songs without one add
			// 0.
			lowTotalSize += song.getM4aSize();

			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("ROBIN",
						"song.getSize() == " + song.getSize());
			}

			if (song.getSize() > 0) {
				standardTotalSize += song.getSize();
			} else {
				standardTotalSize += song.getM4aSize();
			}

			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("ROBIN",
						"song.getSize_320() == " + song.getSize320());
			}

			if (song.getSize320() > 0) {
				highestTotalSize += song.getSize320();
			} else if (song.getSize() > 0) {
				highestTotalSize += song.getSize();
			} else {
				highestTotalSize += song.getM4aSize();
			}

			if (song.getSizeSuper() > 0) {
				superTotalSize += song.getSizeSuper();
			} else if (song.getSqSize() > 0) {
				superTotalSize += song.getSqSize();
			} else if (song.getSize320() > 0) {
				superTotalSize += song.getSize320();
			} else if (song.getSize() > 0) {
				superTotalSize += song.getSize();
			} else {
				superTotalSize += song.getM4aSize();
			}
		}
	}

	/**
	 * Saves the chosen type as the new default before finishing, so the next dialog preselects it
	 * through getDefaultQuality. key_fragment_name is copied unchanged from the launching intent,
	 * so the caller can tell which screen it came from.
	 */
	private void returnResult(boolean isCoverDownload) {
		if (selectedIndex < 0 || selectedIndex + 1 > qualityAdapter.getCount()) {
			return;
		}

		QualityItem item = (QualityItem) qualityAdapter.getItem(selectedIndex);
		boolean hasDownloaded = item.downloaded;
		AudioQuality quality = item.quality;
		int bitrate = quality.getType();

		saveDefaultQuality(bitrate);

		Intent intent = new KGIntent();
		intent.putExtra(SONG_QUALITY, bitrate);
		intent.putExtra(SAVE_DIR_KEY, saveDir);
		intent.putExtra(HAS_DOWNLOADED, hasDownloaded);
		intent.putExtra("key_fragment_name", getIntent().getStringExtra("key_fragment_name"));
		intent.putExtra(IS_COVER_DOWNLOAD, isCoverDownload);

		setResult(RESULT_OK, intent);

		// Reports one statistics event per quality type; any type that is not low, standard or
		// highest is reported as super.
		if (bitrate == AudioQuality.QUALITY_LOW.getType()) {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(this,
					EasyTraceEvent.QUALITY_LOW_SELECTED));
		} else if (bitrate == AudioQuality.QUALITY_STANDARD.getType()) {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(this,
					EasyTraceEvent.QUALITY_STANDARD_SELECTED));
		} else if (bitrate == AudioQuality.QUALITY_HIGHEST.getType()) {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(this,
					EasyTraceEvent.QUALITY_HIGHEST_SELECTED));
		} else {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(this,
					EasyTraceEvent.QUALITY_SUPER_SELECTED));
		}

		finish();
	}

	/**
	 * The stored default quality type; onCreate seeds it when it equals QUALITY_NONE.
	 */
	private int getDefaultQuality() {
		return DefaultPrefs.getInstance().getDefaultQualitySelect();
	}

	/**
	 * A missing song array leaves songs empty but not null; each element is cast to KGSong, in the
	 * order of the array.
	 */
	private void loadSongs() {
		Intent intent = this.getIntent();
		Parcelable[] parcelables = intent.getExtras().getParcelableArray(DOWNLOAD_SONGS);

		songs = new ArrayList<KGSong>();
		if (null != parcelables) {
			for (int i = 0; i < parcelables.length; i++) {
				KGSong song = (KGSong) parcelables[i];
				songs.add(song);
			}
		}
	}

	/**
	 * Inflated with no parent and added as a ListView header in onCreate. Because the header takes
	 * position 0, the playlist click handler subtracts getHeaderViewsCount to get the list index.
	 */
	private void createPlaylistHeader() {
		playlistHeader = LayoutInflater.from(this).inflate(
				R.layout.music_down_create_playlist_header, null);
		playlistHeader.setBackgroundResource(com.zaltatro.android.R.drawable.list_selector_bg);
	}

	/**
	 * Scans only rows that are not downloaded and picks the one whose type matches. Otherwise it
	 * falls back to the first such row, and leaves -1 when every row is downloaded. For example,
	 * with low downloaded plus standard and highest, and a default type not in the list,
	 * firstAvailable is 1, so standard is selected.
	 */
	private void selectQualityByType(int type) {
		selectedIndex = -1;

		boolean found = false;
		int firstAvailable = -1;
		for (int i = 0; i < qualityItems.size(); i++) {
			if (!qualityItems.get(i).downloaded) {
				if (qualityItems.get(i).quality.getType() == type) {
					selectedIndex = i;
					found = true;
				}
				if (!found && firstAvailable < 0) {
					firstAvailable = i;
				}
			}
		}

		// Any tier in SONG_DOWNLOADED state also marks hasLocalCopy here. checkLocalSongs then
		// skips its database lookup, so this must run first.
		if ((lowCachedType == SONG_DOWNLOADED
				|| highCachedType == SONG_DOWNLOADED
				|| highestCachedType == SONG_DOWNLOADED
				|| superCachedType == SONG_DOWNLOADED)) {
			hasLocalCopy = true;
		}
		if (!found && firstAvailable >= 0) {
			selectedIndex = firstAvailable;
		}
	}

	/**
	 * True as soon as one row is not downloaded. With no rows left, onCreate shows the
	 * already-downloaded toast.
	 */
	private boolean hasUndownloadedQuality() {
		for (int i = 0; i < qualityItems.size(); i++) {
			if (!qualityItems.get(i).downloaded) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Appends the multi-song totals from computeTotalSizes to each row's label, so it must run
	 * after them. A label that already carries a size from the intent gets a second bracketed
	 * part.
	 */
	private void appendSizesToLabels() {
		for (int i = 0; i < qualityItems.size(); i++) {
			QualityItem item = qualityItems.get(i);
			if (item.quality == AudioQuality.QUALITY_SUPER) {
				item.label += "(" + "共" + formatSize(superTotalSize) + ")";
			}
			if (item.quality == AudioQuality.QUALITY_HIGHEST) {
				item.label += "(" + "共" + formatSize(highestTotalSize) + ")";
			}
			if (item.quality == AudioQuality.QUALITY_STANDARD) {
				item.label += "(" + "共" + formatSize(standardTotalSize) + ")";
			}
			if (item.quality == AudioQuality.QUALITY_LOW) {
				item.label += "(" + "共" + formatSize(lowTotalSize) + ")";
			}
		}
	}

	/**
	 * Only runs for multi-song downloads when no tier is already downloaded. It asks LocalMusicDao
	 * to convert the songs, drops entries that are equal to earlier ones, and treats any non-empty
	 * result as a local copy.
	 */
	private void checkLocalSongs() {
		if (!hasLocalCopy && null != songs
				&& downloadType == TYPE_MULTY) {
			ArrayList<LocalMusic> localMusics = LocalMusicDao
					.convertSongsToLocalMusic(songs);
			ArrayList<LocalMusic> localCopies = new ArrayList<LocalMusic>();
			for (int i = 0; i < localMusics.size(); i++) {
				if (!localCopies.contains(localMusics.get(i))) {
					localCopies.add(localMusics.get(i));
				}
			}
			if (localCopies.size() > 0) {
				hasLocalCopy = true;
				localSongCount = localCopies.size();
			}
		}
	}

	/**
	 * First resolves the theme's window animation style, then reads that style's close enter and
	 * exit animations. getResourceId returns 0 when an attribute is missing. Afterwards the window
	 * is made full width and pinned to the bottom of the screen.
	 */
	private void setupWindow() {
		int resId;
		TypedArray ta = this
				.getTheme()
				.obtainStyledAttributes(
						new int[] { android.R.attr.windowAnimationStyle });
		resId = ta.getResourceId(0, 0);
		ta.recycle();

		ta = this.getTheme().obtainStyledAttributes(resId,
				new int[] { android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation });
		closeEnterAnim = ta.getResourceId(0, 0);
		closeExitAnim = ta.getResourceId(1, 0);
		ta.recycle();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(params);
	}

	private void saveDefaultQuality(int bitrate) {
		DefaultPrefs.getInstance().setDefaultQualitySelect(bitrate);
	}

	/**
	 * Unicom mode needs every condition to hold: neither proxy is on, the current SIM is Unicom
	 * and the network type code is not 2. In that mode the first button starts the Unicom flow,
	 * the second becomes plain download, and the close button is shown because neither button
	 * cancels.
	 */
	private void setupButtons() {
		closeButton = findViewById(com.zaltatro.android.R.ViewIdResources.common_dialog_title_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 满足联通免流条件时显示免流下载按钮
		if (!UnicomProxyManager.isUnicomDirectProxyOn()
				&& !UnicomProxyManager.isChinaNetProxyEnabled()
				&& SimUtils.isUnicomCurrent()
				&& SystemUtils.getNetworkTypeCode(this) != 2) {
			StatisticsDispatcher.dispatchAsync(new ClientInfoStatTask(AppState.getContext(), 22));
			unicomMode = STATUS_UNICOM;
			firstButton.setText(R.string.unicom_dialog_new_download_btn_unicom_download);
			secondButton.setText(R.string.unicom_dialog_new_download_btn_download);
			secondButton.setTextColor(firstButton.getTextColors());
			closeButton.setVisibility(View.VISIBLE);
		} else {
			unicomMode = STATUS_NORMAL;
			firstButton.setText(R.string.unicom_dialog_new_download_btn_download);
			secondButton.setText(R.string.unicom_dialog_new_download_btn_cancel);
			closeButton.setVisibility(View.GONE);
		}
		// The tip image and its statistics event depend only on canUseUnicomProxy, whatever mode
		// was chosen above.
		if (UnicomProxyManager.canUseUnicomProxy()) {
			tipImage.setVisibility(View.VISIBLE);
			StatisticsDispatcher.dispatchAsync(new ClientInfoStatTask(AppState.getContext(), 41));

		}
	}

	/**
	 * The negative button is the only action wired here. It opens ShowDownloadedPathFragment with
	 * startActivity and closes this dialog.
	 */
	private void showSetDownloadPathDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setNegativeText("马上设置");
		dialog.setTitle(R.string.st_donwloaded_failure_title);
		dialog.setContentTextRes(R.string.st_setting_downloaded_folder_content_modify);

		dialog.setNegativeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new KGIntent();
				intent.setClass(MusicSelectActivity.this, ShowDownloadedPathFragment.class);
				MusicSelectActivity.this.startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Builds the same result as returnResult, but does not save the default quality, send the
	 * cover flag or report a quality event.
	 */
	private void finishWithSelection() {
		if (selectedIndex < 0 || selectedIndex + 1 > qualityAdapter.getCount()) {
			return;
		}

		QualityItem item = (QualityItem) qualityAdapter.getItem(selectedIndex);
		boolean hasDownloaded = item.downloaded;
		AudioQuality quality = item.quality;
		int bitrate = quality.getType();

		Intent intent = new KGIntent();
		intent.putExtra(SONG_QUALITY, bitrate);
		intent.putExtra(SAVE_DIR_KEY, saveDir);
		intent.putExtra(HAS_DOWNLOADED, hasDownloaded);
		intent.putExtra("key_fragment_name", getIntent().getStringExtra("key_fragment_name"));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Stores the flag first, so that a later asynchronous callback like operatMusicCallback
	 * returns with the same cover choice.
	 */
	private void startDownload(final boolean isCoverDownload) {
		coverDownload = isCoverDownload;
		if (selectedIndex < 0 || selectedIndex + 1 > qualityAdapter.getCount()) {
			return;
		}

		// With no playlist chosen, the selection goes straight back to the caller through
		// returnResult.
		if (selectedPlaylistIndex >= 0) {
			Playlist list = playlists.get(selectedPlaylistIndex);
		} else {
			returnResult(isCoverDownload);
		}
	}

	/**
	 * Besides the normal finish, it hides the dim background and replaces the transition with the
	 * theme's close animations resolved in setupWindow.
	 */
	@Override
	public void finish() {
		super.finish();
		transparentBg.setVisibility(View.GONE);
		overridePendingTransition(closeEnterAnim, closeExitAnim);
	}

	protected void onConfirmClick(View v) {
		confirmSelection();
	}

	/**
	 * The Unicom purchase flow lives in unicomBuyListener; this method only forwards the click.
	 */
	protected void onUnicomClick(View v){
		unicomBuyListener.onClick(v);
	}
	/**
	 * A result carrying a non-empty title name reloads the playlists with the same queries as
	 * onCreate and selects the playlist with that name. It then returns with the cover flag set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			String name = data.getStringExtra(TITLE_NAME_KEY);
			if (!TextUtils.isEmpty(name)) {

				// A non-zero user id combines two queries into one list; otherwise a single query
				// is used.
				if (UserSession.getUserId() != 0) {
					playlists = KGPlayListDao.getPlaylistsByTypeAndListType(0, 2);
					playlists.addAll(KGPlayListDao.getPlaylistsByTypeAndListType(1, 2));
				} else {
					playlists = KGPlayListDao.getPlaylistsByTypeAndListType(0, 1);
				}

				Playlist playlist = new Playlist();
				// The favourites playlist goes to index 0, looked up by name when merged playlists
				// are on and by id 1 otherwise; a null lookup leaves the list as it is.
				if (UserSession.isLoggedIn() && SettingPrefs.getInstance().isLocalNetPlaylistMerged()) {
					playlist = KGPlayListDao.getPlaylistByName(mContext.getString(R.string.navigation_my_fav), 2);
				} else {
					playlist = KGPlayListDao.getPlaylistById(1L);
				}
				if (playlist != null)
					playlists.add(0, playlist);

				// The loop does not stop at the first match, so with duplicate names the last one
				// is selected.
				for (int i = 0; i < playlists.size(); i++) {
					if (name.equals(playlists.get(i).getPlaylistName())) {
						selectedPlaylistIndex = i;
					}
				}

				playlistAdapter.notifyDataSetChanged();
				qualityAdapter.notifyDataSetChanged();

				returnResult(true);
			}
		}
	}

	/**
	 * Mode 0 expands and mode 1 collapses. The height is two rows, matching the layout params set
	 * in onCreate, where the list starts hidden behind an equal negative margin.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zaltatro.android.R.ViewIdResources.collect_play_list_layout) {
			if (toggleState == 0) {
				toggleState = 1;
				ExpandAnimation anim = new ExpandAnimation(playlistListView, toggleArrow,
						2 * getListItemHeight(), 0);
				playlistListView.startAnimation(anim);
			} else {
				toggleState = 0;
				ExpandAnimation anim = new ExpandAnimation(playlistListView, toggleArrow,
						2 * getListItemHeight(), 1);
				playlistListView.startAnimation(anim);
			}
			playlistListView.requestLayout();
		} else if (id == com.zaltatro.android.R.ViewIdResources.transparent_bg) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so the base dialog uses this activity's own layout.
		useCustomLayout = true;
		super.onCreate(savedInstanceState);
		
		try{		
			setContentView(com.zaltatro.android.R.layout.music_down_select_activity);
		}catch (OutOfMemoryError e) {
			finish();
		}
		Intent intent = getIntent();
		downloadType = intent.getIntExtra(DOWNLOAD_TYPE, TYPE_SINGLE);
		songListView = (ListView) findViewById(android.R.id.list);
		playlistListView = (ListView) findViewById(com.zaltatro.android.R.ViewIdResources.play_list);
		toggleArrow = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.btn_toggle_menu_v);
		collectLayout = findViewById(com.zaltatro.android.R.ViewIdResources.collect_play_list_layout);
		collectLayout.setOnClickListener(this);
		transparentBg = findViewById(com.zaltatro.android.R.ViewIdResources.transparent_bg);
		transparentBg.setOnClickListener(this);
		introText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.tv_intro);
		playlistLayout = findViewById(com.zaltatro.android.R.ViewIdResources.play_list_layout);
		firstButton.setText("下载");

		// -1 means no tier has a size or a download yet; the tier blocks below raise both values.
		downloadedLevel = -1;
		maxLevel = -1;
		String titleName = intent.getStringExtra(TITLE_NAME_KEY);
		if(TextUtils.isEmpty(titleName)){
			setTitleText("下载选择");
		}else{
			setTitleText(titleName);
		}
		tipImage = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.common_dialog_title_tip_img);
		String lowSize = intent.getStringExtra(LOW_SIZE_KEY);
		String highSize = intent.getStringExtra(HIGH_SIZE_KEY);
		String highestSize = intent.getStringExtra(HIGHEST_SIZE_KEY);
		String superSize = intent.getStringExtra(SUPER_SIZE_KEY);
		lowCachedType = intent.getIntExtra(LOW_QUALITY_SONG_CACHED_TYPE, -1);
		highCachedType = intent.getIntExtra(HIGH_QUALITY_SONG_CACHED_TYPE, -1);
		highestCachedType = intent.getIntExtra(HIGHEST_QUALITY_SONG_CACHED_TYPE, -1);
		superCachedType = intent.getIntExtra(SUPER_QUALITY_SONG_CACHED_TYPE, -1);
		saveDir = intent.getStringExtra(SAVE_DIR_KEY);
		highestMusicCount = intent.getIntExtra(HIGHEST_MUSIC_NUM, 0);
		superMusicCount = intent.getIntExtra(SUPER_MUSIC_NUM, 0);
		qualityItems = new ArrayList<QualityItem>();

		// The low and standard rows are always added; the highest and super rows only when the
		// intent gives a size or a positive song count. For example, lowSize "3.2M" with
		// lowCachedType 2 produces the label "流畅音质(3.2M, 已下载)" and sets downloadedLevel to 1.
		QualityItem item = null;
		StringBuilder itemLabel = new StringBuilder();
		item = new QualityItem();
		itemLabel.append("流畅音质");
		item.baseTitle="流畅音质";
		if (!TextUtils.isEmpty(lowSize)) {
			maxLevel = 1;
			itemLabel.append("(").append(lowSize).append("");
			// For the low tier, any cached type other than -1 and SONG_CACHED shows the downloaded
			// text, but item.downloaded is set only for exactly SONG_DOWNLOADED.
			if (lowCachedType != -1 && lowCachedType != SONG_CACHED) {
				itemLabel.append(", 已下载");
				downloadedLevel = 1;
			}
			itemLabel.append(")");
		}
		item.label = itemLabel.toString();
		item.quality = AudioQuality.QUALITY_LOW;
		item.downloaded = lowCachedType == SONG_DOWNLOADED;
		qualityItems.add(item);
		// The builder is reused across rows. The super block clears it again because the highest
		// block may have filled it without clearing afterwards.
		itemLabel.delete(0, itemLabel.length());

		item = new QualityItem();
		itemLabel.append("标准音质");
		item.baseTitle="标准音质";
		if (!TextUtils.isEmpty(highSize)) {
			maxLevel = 2;
			itemLabel.append("(").append(highSize).append("");
			if (highCachedType != -1) {
				if (highCachedType == SONG_CACHED) {
					item.cached = true;
				} else {
					itemLabel.append(", 已下载");
					downloadedLevel = 2;
				}
			}
			itemLabel.append(")");
		}
		item.label = itemLabel.toString();
		item.quality = AudioQuality.QUALITY_STANDARD;
		item.downloaded = highCachedType == SONG_DOWNLOADED;
		qualityItems.add(item);
		itemLabel.delete(0, itemLabel.length());

		if (!TextUtils.isEmpty(highestSize) || highestMusicCount > 0) {
			itemLabel.append("高品音质");
			item = new QualityItem();
			item.baseTitle="高品音质";
			if (!TextUtils.isEmpty(highestSize)) {
				maxLevel = 3;
				itemLabel.append("(").append(highestSize).append("");
				if (highestCachedType != -1) {
					if (highestCachedType == SONG_CACHED) {
						item.cached = true;
					} else {
						itemLabel.append(", 已下载");
						downloadedLevel = 3;
					}
				}
				itemLabel.append(")");
			}

			item.label = itemLabel.toString();
			item.quality = AudioQuality.QUALITY_HIGHEST;
			item.downloaded = highestCachedType == SONG_DOWNLOADED;
			qualityItems.add(item);
			hasHighestQuality = true;
		}

		if (!TextUtils.isEmpty(superSize) || superMusicCount > 0) {
			itemLabel.delete(0, itemLabel.length());

			item = new QualityItem();
			itemLabel.append("无损音质");
			item.baseTitle="无损音质";
			if (!TextUtils.isEmpty(superSize)) {
				maxLevel = 4;
				itemLabel.append("(").append(superSize).append("");
				if (superCachedType != -1) {
					if (superCachedType == SONG_CACHED) {
						item.cached = true;
					} else {
						itemLabel.append(", 已下载");
						downloadedLevel = 4;
					}
				}
				itemLabel.append(")");
			}

			item.label = itemLabel.toString();
			item.quality = AudioQuality.QUALITY_SUPER;
			item.downloaded = superCachedType == SONG_DOWNLOADED;
			qualityItems.add(item);
			hasSuperQuality = true;
		}

		// Closes when the highest tier that has a size is downloaded. For example, only low and
		// standard sizes give maxLevel 2, and highCachedType 2 gives downloadedLevel 2, so the
		// dialog closes.
		if (maxLevel != -1 && downloadedLevel >= maxLevel) {
			String message = getResources().getString(R.string.kg_download_alreadydownlaodhighest_tips_title);
			CustomToast.makeIconToast(AppState.getContext(), R.drawable.common_toast_succeed,
					message, Toast.LENGTH_LONG).show();
			finish();
		}

		if (!hasUndownloadedQuality()) {
			String message = getResources().getString(R.string.kg_download_alreadydownlaod_tips_title);
			CustomToast.makeIconToast(AppState.getContext(),
					R.drawable.common_toast_succeed, message, Toast.LENGTH_LONG).show();
			finish();
		}

		// With no stored default, seeds standard on wifi and low otherwise, so the following
		// selectQualityByType always has a type to match.
		int defaultQuality = getDefaultQuality();
		if(defaultQuality==AudioQuality.QUALITY_NONE.getType()){//当前无默认音质
			if ("wifi".equals(SystemUtils.getNetworkType(this))) {
				saveDefaultQuality(AudioQuality.QUALITY_STANDARD.getType());
			}else {
				saveDefaultQuality(AudioQuality.QUALITY_LOW.getType());
			}
		}

		// Order matters: songs must be loaded before checkLocalSongs reads them, and
		// selectQualityByType may set hasLocalCopy, which makes checkLocalSongs skip its lookup.
		loadSongs();
		selectQualityByType(getDefaultQuality());
		checkLocalSongs();
		selectedPlaylistIndex = -1;

		qualityAdapter = new QualityAdapter(this, qualityItems);
		
		// Runs after the views and adapter exist; it sets unicomMode, which decides what the two
		// buttons do.
		setupButtons();

		songListView.setAdapter(qualityAdapter);
		songListView.setOnItemClickListener(this);

		if (UserSession.getUserId() != 0) {
			playlists = KGPlayListDao.getPlaylistsByTypeAndListType(0, 2);
			playlists.addAll(KGPlayListDao.getPlaylistsByTypeAndListType(1, 2));
		} else {
			playlists = KGPlayListDao.getPlaylistsByTypeAndListType(0, 1);
		}

		Playlist playlist = new Playlist();
		if (UserSession.isLoggedIn() && SettingPrefs.getInstance().isLocalNetPlaylistMerged()) {
			playlist = KGPlayListDao.getPlaylistByName(mContext.getString(R.string.navigation_my_fav), 2);
		} else {
			playlist = KGPlayListDao.getPlaylistById(1L);
		}
		if (playlist != null)
			playlists.add(0, playlist);

		createPlaylistHeader();
		playlistListView.addHeaderView(playlistHeader);
		playlistAdapter = new PlaylistAdapter(this, playlists);
		// The list gets a height of two rows and a bottom margin of minus two rows, so it starts
		// tucked away; this matches toggleState 0 and the range ExpandAnimation moves through.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playlistListView
				.getLayoutParams();
		layoutParams.height = 2 * getListItemHeight();
		layoutParams.bottomMargin = -2 * getListItemHeight();
		playlistListView.setAdapter(playlistAdapter);
		// Clicking the chosen playlist again clears the choice. Clicking the header gives index
		// -1, which also means no playlist.
		playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedPlaylistIndex == position
						- playlistListView.getHeaderViewsCount()) {
					selectedPlaylistIndex = -1;
				} else {
					selectedPlaylistIndex = position - playlistListView.getHeaderViewsCount();
				}
				playlistAdapter.notifyDataSetChanged();
			}
		});

		setupWindow();
		// Multi-song downloads hide the playlist section and show per-tier totals in the labels
		// instead.
		if (downloadType == TYPE_MULTY) {
			playlistLayout.setVisibility(View.GONE);
			computeTotalSizes();
			appendSizesToLabels();
		}
		IntentFilter filter  = new IntentFilter();
		filter.addAction("com.zaltatro.android.add_net_fav_success");
		filter.addAction("android.intent.action.cloudmusic.success");
		// Registered here and unregistered in onDestroy; either broadcast can close the dialog
		// through returnResult.
		BroadcastUtils.registerReceiver(downloadReceiver, filter);
	}

	/**
	 * A favourite-added broadcast returns with the cover flag set. A cloud-music broadcast is
	 * handled only when its tag matches TAG, and its extras default to true, true and 0 when
	 * absent.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("com.zaltatro.android.add_net_fav_success".equals(action)){
				returnResult(true);
			}else if("android.intent.action.cloudmusic.success".equals(action)){
				String tag=intent.getStringExtra("android.intent.action.cloudmusic.success.tag");
				if(tag.equals(TAG)){
					boolean isCurrentQueue=intent.getBooleanExtra("android.intent.action.cloudmusic.success.flag", true);
					boolean hasWarningResult=intent.getBooleanExtra("android.intent.action.cloudmusic.success.isshowdialog", true);
					int result=intent.getIntExtra("android.intent.action.cloudmusic.fail.result", 0);
					operatMusicCallback(isCurrentQueue,hasWarningResult,result);
				}
			}
			
		}
	};
	

	/**
	 * Holds the same list object as qualityItems, so label changes show after
	 * notifyDataSetChanged. Rows are drawn from the activity's selectedIndex, and downloaded rows
	 * are greyed and disabled.
	 */
	class QualityAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final ArrayList<QualityItem> items;

		QualityAdapter(Context context, ArrayList<QualityItem> items) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public int getCount() {
			return null != items ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class QualityViewHolder {
			TextView title;
			ImageView image;
			ImageView select;
			ImageView qualityIcon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View current = convertView;

			QualityViewHolder holder;
			if (current == null) {
				current = inflater.inflate(com.zaltatro.android.R.layout.music_down_select_item, null);
				holder = new QualityViewHolder();
				holder.title = (TextView) current.findViewById(com.zaltatro.android.R.ViewIdResources.title);
				holder.image = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.image);
				holder.select = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.select);
				holder.qualityIcon = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.quality_icon);
				current.setTag(holder);
			} else {
				holder = (QualityViewHolder) current.getTag();
			}

			holder.title.setText(items.get(position).label);
			if (selectedIndex == position) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}

			if (UserSession.getVipType() != 65530 && hasHighestQuality && position == 0) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			// Only the super and highest tiers get a quality mark icon; every other row hides it.
			if (items.get(position).quality == AudioQuality.QUALITY_SUPER) {
				holder.qualityIcon.setVisibility(View.VISIBLE);
				holder.qualityIcon.setImageResource(R.drawable.kg_ic_audio_item_sq_mark);
			} else if (items.get(position).quality == AudioQuality.QUALITY_HIGHEST) {
				holder.qualityIcon.setVisibility(View.VISIBLE);
				holder.qualityIcon.setImageResource(R.drawable.kg_ic_audio_item_hq_mark);
			} else {
				holder.qualityIcon.setVisibility(View.GONE);
			}

			if (items.get(position).downloaded) {
				holder.title.setTextColor(getResources().getColor(R.color.gray));
				current.setEnabled(false);
			} else {
				holder.title.setTextColor(getResources().getColor(R.color.black));
				current.setEnabled(true);
			}
			// Each row's select view is tagged with its position as an Integer.
			holder.select.setTag(new Integer(position));
			return current;
		}
	}

	/**
	 * Keeps the list reference passed at construction. Positions here exclude the header, because
	 * ListView wraps this adapter and offsets header rows itself.
	 */
	class PlaylistAdapter extends BaseAdapter {
		private ArrayList<Playlist> playlists;
		private LayoutInflater inflater;

		public PlaylistAdapter(Context context, ArrayList<Playlist> playlists) {
			this.playlists = playlists;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		class PlaylistViewHolder {
			TextView title;
			ImageView image;
			ImageView select;
			ImageView qualityIcon;
			TextView number;
		}

		@Override
		public int getCount() {
			return playlists.size();
		}

		@Override
		public Object getItem(int position) {
			return playlists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View current = convertView;

			PlaylistViewHolder holder;
			if (current == null) {
				current = inflater.inflate(com.zaltatro.android.R.layout.music_down_select_item, null);
				holder = new PlaylistViewHolder();
				holder.title = (TextView) current.findViewById(com.zaltatro.android.R.ViewIdResources.title);
				holder.image = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.image);
				holder.select = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.select);
				holder.qualityIcon = (ImageView) current.findViewById(com.zaltatro.android.R.ViewIdResources.quality_icon);
				holder.number = (TextView) current.findViewById(com.zaltatro.android.R.ViewIdResources.number);
				current.setTag(holder);
			} else {
				holder = (PlaylistViewHolder) current.getTag();
			}
			holder.qualityIcon.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);

			holder.title.setText(playlists.get(position).getPlaylistName());

			// The check mark follows selectedPlaylistIndex, which the click handler keeps in
			// header-free positions.
			if (selectedPlaylistIndex == position) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}

			if (selectedPlaylistIndex == position) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setVisibility(View.GONE);
			}
			holder.select.setTag(new Integer(position));
			return current;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration at the end of onCreate.
		BroadcastUtils.unregisterReceiver(downloadReceiver);
	}

	/**
	 * songListView has no header, so position indexes qualityItems directly. Ignoring downloaded
	 * rows keeps the selection off them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (qualityItems.get(position).downloaded) {
			return;
		}
		selectedIndex = position;
		qualityAdapter.notifyDataSetChanged();
	}

	/**
	 * Animates the playlist list's bottom margin over 200 ms and turns the arrow with it. For
	 * height 200 at time 0.5, both modes set the margin to -100. In mode 0 the arrow turns 0 to
	 * 180 degrees; in mode 1 it turns back from 180 to 0.
	 */
	private class ExpandAnimation extends Animation {
		private View target;
		private View arrow;
		private int height;
		private LinearLayout.LayoutParams targetParams;
		private int mode;
		private boolean endApplied = false;
		
		private ExpandAnimation(View target, View arrow, int height,
				int mode) {
			setDuration(200);
			this.target = target;
			this.arrow = arrow;
			this.height = height;
			targetParams = (LinearLayout.LayoutParams) target.getLayoutParams();
			this.mode = mode;
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if(interpolatedTime < 1F) {
				switch(mode) {
				case 0:{
					if (target != null) {
						target.setVisibility(View.VISIBLE);
						targetParams.bottomMargin = -height + ((int) (height * interpolatedTime));
						target.requestLayout();
						ImageUtil.rotateView(arrow, 180F * interpolatedTime);					
						arrow.requestLayout();
					}
					break;					
				}
				case 1:{
					if (target != null) {
						target.setVisibility(View.VISIBLE);
						targetParams.bottomMargin = -((int) (height * interpolatedTime));
						target.requestLayout();
						ImageUtil.rotateView(arrow, 180F * (1 - interpolatedTime));	
						arrow.requestLayout();
					}
					break;
				}
				}
			} else if(!endApplied) {
				switch(mode) {
				case 0:{
					if (target != null) {
						target.setVisibility(View.VISIBLE);
						targetParams.bottomMargin = 0;
						target.requestLayout();
						ImageUtil.rotateView(arrow,180F * interpolatedTime);					
						arrow.requestLayout();
					}
					break;					
				}
				case 1:{
					if (target != null) {
						target.setVisibility(View.VISIBLE);
						targetParams.bottomMargin = -height;
						target.requestLayout();
						ImageUtil.rotateView(arrow, 180F * (1 - interpolatedTime));	
						arrow.requestLayout();
					}
					break;
				}
				}
				endApplied = true;
			}
		}
	}

	/**
	 * Written by startDownload and read by operatMusicCallback, so callbacks use the cover choice
	 * made at confirmation.
	 */
	private boolean coverDownload=false;

	/**
	 * Message codes handled by messageHandler.
	 */
	private final int msgRefreshList=1;
	private final int msgDownloadFailed=2;
	private final int msgShowTransparentBg=3;
	/**
	 * SafeHandler comes from the framework's stacktrace utilities. On the download-failed message,
	 * the progress dialog is dismissed first, then statusError picks between returning the
	 * selection and showing the path dialog.
	 */
	private final Handler messageHandler=new SafeHandler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgRefreshList:
				qualityAdapter.notifyDataSetChanged();
				break;
			case msgDownloadFailed:
				dismissProgressDialog();
				if (statusError) {
					DefaultPrefs.getInstance().setDownloadedDirDetect("STATUS_ERROR");
					finishWithSelection();
				} else {
					showSetDownloadPathDialog();
				}
				break;
			case msgShowTransparentBg:
				transparentBg.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	/**
	 * Returns the selection when the song went to the current queue, or when no warning dialog is
	 * expected; otherwise the dialog stays open. runOnUiThread runs the task at once on the UI
	 * thread and posts it from any other thread, so returnResult always touches views on the UI
	 * thread.
	 */
	public void operatMusicCallback(boolean isCurrentQueue,boolean hasWarningResult,int result){
		if (isCurrentQueue) {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(mContext,
					EasyTraceEvent.CLOUD_MUSIC_SUCCESS));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					returnResult(coverDownload);
				}
			});
		}else if (!hasWarningResult) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					returnResult(coverDownload);
				}
			});
		}
	}
	
	/**
	 * In Unicom mode the second button is the plain download, so it confirms; otherwise the base
	 * dialog's handling applies.
	 */
	@Override
	protected void onSecondButtonClick(View view) {
		if (unicomMode==STATUS_UNICOM) {
			onConfirmClick(view);
		}else {
			super.onSecondButtonClick(view);
		}
	}
	/**
	 * In Unicom mode the first button starts the Unicom purchase flow; otherwise it confirms the
	 * download.
	 */
	@Override
	protected void onFirstButtonClick(View view) {
		if (unicomMode==STATUS_UNICOM) {
			onUnicomClick(view);
		}else {
			onConfirmClick(view);
		}
	}
	
	/**
	 * Sends the go-to-buy broadcast with its source and path extras, closes this dialog, then
	 * dispatches a statistics task.
	 */
	private final View.OnClickListener unicomBuyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new KGIntent("com.zaltatro.android.action_unicom_go_to_buy");
			intent.putExtra("unicom_source_key", 3);
			intent.putExtra("path_access_to_unicom", 2);
			BroadcastUtils.sendBroadcast(intent);
			finish();
			StatisticsDispatcher.dispatchAsync(new ClientInfoStatTask(AppState.getContext(), 23));

		}
	};
}
