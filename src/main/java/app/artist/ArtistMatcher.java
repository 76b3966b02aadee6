/*
 * Splits raw song strings, such as file names, into an artist and a title, and serves this through
 * an IPC service stub. The artist check uses a shared in-memory set of lowercase names; outside
 * foreground mode, a miss falls back to a SingerNameDao lookup, and any hit is added to the set.
 * getInstance creates the singleton and loads the set from an external file or the bundled raw
 * resource when the stored database copy is missing or older than the file version. An AutoSaver
 * then writes a snapshot to the database and, on success outside foreground mode, clears the set.
 * reloadDictionary and clearCache switch foreground mode on and off, and each parse result is
 * reported asynchronously by its shape.
 */
package app.artist;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import app.author.AuthorInfoHelper;
import app.context2.AppState;
import app.db.singer.SingerNameDao;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import genreapi.ClientParams;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherExtra;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArtistMatcher  extends IArtistMatcherService.Stub {

	/**
	 * Matched exactly against dash segments in parseDashWithTags, so a segment with surrounding
	 * spaces such as " 伴奏" is not treated as a tag.
	 */
	public static final String[] versionTags = {"网络歌曲", "影视原声", "纯音乐",
			"伴奏", "混音", "现场", "伴奏纯音乐", "album version (edited)",
			"single version", "Instrumental", "(end credit version)" };
	/**
	 * 负责歌手名的统计增加并提供检索。
	 */
	private static ConcurrentSkipListSet<String> artistNames = new ConcurrentSkipListSet<String>();

	/**
	 * Created lazily under the class lock in initInstance; getInstance reads it without a lock and
	 * relies on that double check.
	 */
	private static ArtistMatcher instance = null;

	/**
	 * Filled from versionTags on first use; adds are idempotent, so two threads filling it at once
	 * leave the same contents.
	 */
	private ConcurrentSkipListSet<String> versionTagSet = new ConcurrentSkipListSet<String>();

	private Context context;
	/**
	 * Set from the first line of the last stream that readArtistStream parsed; the save path uses
	 * the ClientParams version instead.
	 */
	private int dataVersion;

	/**
	 * 数据是否已载入
	 */
	private boolean loaded = false;

	/**
	 * 当前数据是否需要存储
	 */
	private boolean needsSave;

	/**
	 * 前台进程标识
	 */
	private boolean inForeProcess = false;

	private ArtistMatcher() {
	}

	/**
	 * Continues even in the foreground process and only logs a debug warning there. loadArtistData
	 * is synchronized and checks emptiness again, so concurrent first calls load only once.
	 */
	public static ArtistMatcher getInstance() {
		if (DebugLog.DEBUG) {
			DebugLog.logErrorPair("ArtistMatcher",
					"isSupport " + AppState.isMasterProcess());
		}
		if (AppState.isForeProcess()) {
			if (DebugLog.DEBUG) {
				DebugLog.logReleasePair(
						"ArtistMatcher is not support in foreProcess ,please call BackgroundServiceUtil.getArtistAndTrackTitle（） instead",
						"");
			}
		}
		if (instance == null) {
			initInstance(AppState.getContext());
		}
		// The loaded flag stops a reload after a successful save has cleared the set; from then
		// on, lookups rely on the database unless reloadDictionary refills it.
		if (instance.isArtistMapEmpty() && !instance.loaded) {
			instance.loadArtistData();
		}
		return instance;
	}

	private static synchronized void initInstance(Context context) {
		if (instance == null) {
			instance = new ArtistMatcher();
			// Keeps the application context, not the caller's context, because the singleton
			// outlives any single component.
			instance.context = context.getApplicationContext();
		}
	}

	/**
	 * @param originalString 原始字符串
	 * @param md5
	 * @return {0歌手名，1歌名，2歌名前的其余部分}
	 */
	private String[] parseDashWithTags(String originalString, String md5) {
		// Returns {artist, title, leading part}. For "A-B-C-伴奏", part2 "B-C-伴奏" splits into [B, C,
		// 伴奏]; the tag in ts[2] gives title "C" and [2]="B". For "A-B-C-D", the title becomes
		// "C-D". Segments past ts[2] are dropped, so "A-B-C-D-E" still gives "C-D".
		int index = originalString.indexOf("-");

		// A dash at position 0, or no dash at all, returns null, so the caller falls through to
		// the generic splitting.
		if (index > 0) {
			String strPart1 = originalString.substring(0, index);
			String strPart2 = originalString.substring(index + 1);

			String[] artistAndTitle = new String[3];
			artistAndTitle[0] = ArtistNameHelper.formatArtist(strPart1, md5);

			if (versionTagSet.isEmpty()) {
				// 版本标识
				for (String tag : versionTags) {
					versionTagSet.add(tag);
				}
			}

			// split drops trailing empty strings. "A-B-" gives ts ["B"], so the title is "B-";
			// "A--" gives an empty array, which reaches the null branch.
			String[] ts = strPart2.split("-");
			if (ts.length > 2) {
				// 四段情况: "artist - (series_title) - short_title - version"
				// 三段情况: "artist - title - version"

				artistAndTitle[2] = ts[0];
				if (versionTagSet.contains(ts[2])) {
					// "artist - title - version"
					artistAndTitle[1] = ts[1];
				} else {
					// "artist - (series_title) - short_title - version"
					artistAndTitle[1] = ts[1] + "-" + ts[2];
				}
			} else if (ts.length == 2) {
				// 两段情况，但这里有三种可能：artist - title、artist - short_title、(series_title) -
				// short_title
				if (versionTagSet.contains(ts[1])) {
					// 可能是"artist - title、artist - short_title"
					artistAndTitle[1] = ts[0];
				} else if (versionTagSet.contains(ts[0])) {
					// "(series_title) - short_title"
					artistAndTitle[1] = ts[1];
				} else {
					// 两段都不是版本标识，ts[1]作为歌名
					artistAndTitle[1] = ts[1];
					// Neither segment is a tag: the second becomes the title and the first is kept
					// as the leading part.
					artistAndTitle[2] = ts[0];
				}
			} else if (ts.length == 1) {
				// The leading part stays null here.
				artistAndTitle[1] = strPart2;
			} else {
				// 异常情况
				artistAndTitle = null;
			}

			return artistAndTitle;
		}
		return null;
	}

	/**
	 * 按 md5 判定的格式类型分发解析
	 * 
	 * @param originalString
	 *            原始字符串
	 * @return {0歌手名，1歌名}，无法解析时为 null
	 */
	private String[] dispatchParse(String originalString, String md5) {
		String[] artistAndTitle = null;
		// Types 1 to 5 each select a parser. Any other type returns null, so splitArtistTitle goes
		// on to the generic dash and underscore handling.
		int type = detectType(md5);
		switch (type) {
		case 1:
			artistAndTitle = parseDashWithTags(originalString, md5);
			break;

		case 3:
		case 5:
			artistAndTitle = parseDashArtistOnly(originalString, md5);
			break;

		case 4:
			artistAndTitle = parseDashSimple(originalString);
			break;

		case 2:
			artistAndTitle = parseUnderscoreSplit(originalString);
			break;

		default:
			break;
		}

		return artistAndTitle;
	}

	/**
	 * 按"-"分段，最后一段作为歌手名，并处理其中的下划线
	 * 
	 * @param strPart1
	 * @return {0歌手名，1歌名}
	 */
	private String[] parseUnderscoreSplit(String strPart1) {
		// Uses the last dash segment as the artist and joins the rest as the title. For
		// "Song-Jay_Chou", the artist is "Jay Chou" when that name is known. Otherwise, if "Jay"
		// alone is known, it becomes "Jay、Chou"; if not, it stays "Jay Chou". Input with no dash
		// returns null.
		String[] segments = strPart1.split("-");
		if (segments != null && segments.length > 1) {
			String last = segments[segments.length - 1];

			if (!TextUtils.isEmpty(last) && last.contains("_")) {
				String noUnderscore = last.replaceAll("_", " ");

				// trimArtistSuffix returns "未知歌手" for any name found in neither the set nor,
				// outside foreground mode, the database.
				if ("未知歌手".equals(trimArtistSuffix(noUnderscore))) {
					// 按照下划线转换后仍是匹配不到歌手

					String[] lastSegs = last.split("_");
					StringBuilder lastJoined = new StringBuilder();
					// When the underscore split yields one piece or none, as with "Jay_", last
					// keeps its underscores unchanged.
					if (lastSegs != null && lastSegs.length > 1) {
						if (!"未知歌手".equals(trimArtistSuffix(lastSegs[0]))) {
							// 首段能匹配到歌手，按多歌手拼接

							for (int i = 0; i < lastSegs.length; i++) {
								if (!TextUtils.isEmpty(lastSegs[i])) {
									lastSegs[i] = lastSegs[i].replaceAll("_",
											" ");
								}
								lastJoined.append(lastSegs[i]);
								if (i != lastSegs.length - 1) {
									lastJoined.append("、");
								}
							}

							last = lastJoined.toString();
						} else {
							last = noUnderscore;
						}
					}
				} else {
					last = noUnderscore;
				}
			}

			StringBuilder artist = new StringBuilder();
			// Earlier segments are concatenated with no separator: "A_B-C-D_E" gives title "A BC".
			for (int j = 0; j < segments.length - 1; j++) {
				segments[j] = !TextUtils.isEmpty(segments[j])
						&& segments[j].contains("_") ? segments[j].replaceAll(
						"_", " ") : segments[j];

				artist.append(segments[j]);
			}

			return new String[] { last, artist.toString() };
		}

		return null;
	}

	/**
	 * @param strPart1
	 * @return {0歌手名，1歌名}
	 */
	private String[] parseDashSimple(String strPart1) {
		// The first segment is the artist, and the remaining segments are joined with "、": "A-B-C"
		// gives {"A", "B、C"}. "A-" splits to one segment and returns null.
		String[] segments = strPart1.split("-");

		if (segments != null && segments.length > 1) {
			String first = segments[0];
			String last;

			if (segments.length > 2) {
				StringBuilder buf = new StringBuilder();
				for (int i = 1; i < segments.length; i++) {

					buf.append(segments[i]);
					if (i != segments.length - 1) {
						buf.append("、");
					}

				}
				last = buf.toString();
			} else {
				last = segments[1];
			}

			return new String[] { first, last };
		}
		return null;

	}

	/**
	 * 
	 * @param strPart1
	 * @param md5
	 * @return {0歌手名，1空歌名}
	 */
	private String[] parseDashArtistOnly(String strPart1, String md5) {
		String[] artistAndTitle = null;
		// The empty title makes splitArtistTitle continue its search and then overwrite whatever
		// artist it finds with this formatted one.
		String[] segments = strPart1.split("-");
		if (segments != null && segments.length > 1) {
			artistAndTitle = new String[] {
					ArtistNameHelper.formatArtist(segments[0], md5), "" };
		}

		return artistAndTitle;
	}

	/**
	 * splitWords uses this to detect that the first pattern removed every character.
	 */
	private boolean isIgnorable(String strPart1) {
		return StringUtils2.isBlank(strPart1);
	}

	/**
	 * Runs on the shared executor, so the optional 30-second wait occupies an executor thread. An
	 * interrupt is reported, and the save proceeds at once.
	 */
	class AutoSaver implements Runnable {
		private boolean skipDelay;
		private int version;

		public AutoSaver(boolean skip, int singerNameVersion) {
			skipDelay = skip;
			version = singerNameVersion;
		}

		@Override
		public void run() {
			try {
				if (!skipDelay) {
					Thread.sleep(30000);
				}
			} catch (InterruptedException e) {
				DebugLog.reportException(e);
			}
			// Runs even after an interrupted wait.
			saveSingersToDb(version);
		}
	}

	/**
	 * 加载歌手数据到内存中.
	 */
	private synchronized void loadArtistData() {
		// Fills the set only when an update is needed. That is the case when the names were never
		// saved to the database, or when the file version is newer than the saved one: saved 5 and
		// file 6 means an update. When no update is needed, the set stays empty and lookups go to
		// the database.
		if (DebugLog.DEBUG) {
			DebugLog.logDebugPair("ArtistMatcher", "load");
		}

		// instance is the object this method runs on, so this check repeats getInstance's check
		// under the method lock.
		if (!instance.isArtistMapEmpty()) {
			return;
		}
		// 是否需要覆盖更新数据库
		boolean needUpdate = true;
		// 获取是否已保存歌手数据到数据库的状态
		boolean hasSaveSingerNameToDB = CommonSettingPrefs.getInstance().isSingerNameSavedToDb();
		// 默认未保存的情况需要更新
		needUpdate = !hasSaveSingerNameToDB;
		// 获取已保存到数据库的数据版本
		int saveSingerNameVersion = CommonSettingPrefs.getInstance().getSingerNameVersion();
		long start = System.currentTimeMillis();
		if (DebugLog.DEBUG) {
			DebugLog.logInfoWithStack("ArtistDbUpdate", "getDataVersionStart");
		}
		
		// 获取文件内数据版本号
		int singerNameVersionFromArtistFile = ClientParams.readLibVersion();
		if (DebugLog.DEBUG) {
			DebugLog.logInfoWithStack("ArtistDbUpdate",
					"getDataVersionEnd: " + (System.currentTimeMillis() - start));
		}

		if (DebugLog.DEBUG) {
			DebugLog.logInfoWithStack(
					"ArtistDbUpdate",
					"load: "
							+ " saveSingerNameVersion: "
							+ saveSingerNameVersion
							+ " singerNameVersionFromArtistFile: "
							+ singerNameVersionFromArtistFile);
		}
		// 版本号大于已保存的数据需要覆盖更新数据库
		if (singerNameVersionFromArtistFile > saveSingerNameVersion) {
			needUpdate = true;
		}

		if (DebugLog.DEBUG) {
			DebugLog.logInfoFormat(
					"ArtistDbUpdate",
					"load() hasSaveSingerNameToDB:%b ,needUpdate:%b",
					hasSaveSingerNameToDB, needUpdate);
		}
		Logger2.info(
				"ArtistDbUpdate",
				"load() hasSaveSingerNameToDB:%b ,needUpdate:%b, singerNameVersionFromArtistFile:%d,saveSingerNameVersion:%d",
				hasSaveSingerNameToDB, needUpdate,
				singerNameVersionFromArtistFile, saveSingerNameVersion);


		if (!needUpdate) {
			// 不需要更新数据
			loaded = true;
			return;
		} else {
			// The raw resource is also read when the external file yields fewer than 1000 names,
			// for example when its version is too old and it adds nothing. Duplicates merge in the
			// set.
			if (!loadFromSdcard() || artistNames.size() < 1000) {
				loadFromRaw();
			}
		}

		loaded = true;
		// needsSave stays true until the save task finishes, and while it does, clearCache keeps
		// the set.
		needsSave = true;

		// If the database already holds rows, the save starts immediately; otherwise it waits 30
		// seconds.
		boolean skip = SingerNameDao.count3() > 0 ? true : false;

		// The stored version is the one from ClientParams.readLibVersion, not dataVersion from the
		// stream.
		scheduleSave(skip, singerNameVersionFromArtistFile);
		if (DebugLog.DEBUG) {
			DebugLog.logDebugPair("ArtistMatcher", "load.end");
		}
	}

	private boolean loadFromRaw() {
		if (DebugLog.DEBUG) {
			DebugLog.logDebugPair("ArtistMatcher", "loadFromRaw");
		}
		try {
			// readArtistStream closes the stream itself on success; any exception is reported and
			// returns false, so the caller treats the raw load as failed.
			return readArtistStream(context.getResources().openRawResource(
					R.raw.singers), false);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
	}

	private boolean loadFromSdcard() {
		if (DebugLog.DEBUG) {
			DebugLog.logDebugPair("ArtistMatcher", "loadFromSdcard");
		}
		String artistFile = GlobalEnv.ARTIST_FILE_PATH;
		// A missing file returns false, which makes loadArtistData fall back to the raw resource.
		if (!FileUtil.isExist(artistFile)) {
			return false;
		}
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new PathFile(artistFile));
			return readArtistStream(inputStream, true);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		} finally {
			IoCloseUtils.closeStream(inputStream);
		}
	}

	/**
	 * The first line must be an integer version; an empty stream or a non-numeric first line
	 * returns false. External-file data whose version is below 1528653601 adds no names but still
	 * returns true.
	 */
	private boolean readArtistStream(InputStream stream, boolean isSdcardData) {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		try {
			dataVersion = Integer.valueOf(in.readLine());
			if (DebugLog.DEBUG) {
				DebugLog.logInfoWithStack("ArtistDbUpdate", "checkVersion: "
						+ " isSdCardData: " + isSdcardData + " version: " + dataVersion);
			}
			// sdcard数据版本更低时忽略
			if (!isSdcardData || dataVersion >= 1528653601) {
				String singer;
				// 加锁，避免与释放操作并发修改歌手集合
				synchronized (artistNames) {
					int i = 0;
					// Reads at most 20000 names, lowercasing each one; the 20001st line is read
					// but discarded by the count check.
					while ((singer = in.readLine()) != null && i < 20000) {
						artistNames.add(singer.toLowerCase());
						i++;
					}
					if (DebugLog.DEBUG) {
						DebugLog.logDebugPair("ArtistMatcher", "count:" + i + " map_size:" + artistNames.size());
					}
				}
			}


			// Closes only on the success path; the ignored exceptions return false straight away.
			in.close();
			stream.close();
			return true;
		} catch (NumberFormatException e) {
			// ignore
		} catch (IOException e) {
			// ignore
		} catch (ArrayIndexOutOfBoundsException e) {
			// ignore
		}
		return false;
	}

	/**
	 * 从字符串切分出的词中查找已知歌手名
	 * 
	 * @param key
	 * @return 匹配到的歌手名，匹配不到时为"未知歌手"
	 */
	private String findKnownArtist(String key) {
		// Lowercases the key, splits it into words and returns the first known word in lowercase,
		// not in its original casing. For "abc/def", if only "def" is known, the result is "def".
		// Outside foreground mode, a database hit is also cached in the set.
		if (TextUtils.isEmpty(key)) {
			return "未知歌手";
		}

		key = key.toLowerCase();
		ArrayList<String> words = splitWords(key);

		// words is null only for an empty key, which the earlier return already excludes.
		if (words != null && words.size() >= 1) {
			int length2 = words.size();
			for (int i = 0; i < length2; i++) {
				if (artistNames.contains(words.get(i))) {
					return words.get(i);
				}
				
				if (!inForeProcess) {
					if (SingerNameDao.checkNameExists(words.get(i))) {
						artistNames.add(words.get(i));
						return words.get(i);
					}
				}
			}
		}

		return "未知歌手";
	}

	/**
	 * 两段中能识别出歌手时，写入 artistAndTitle
	 * 
	 * @param artistAndTitle {0歌手名，1歌名}
	 * @param strPart1
	 * @param strPart2
	 * @return 是否识别成功
	 */
	private boolean tryAssignPair(String[] artistAndTitle, String strPart1,
			String strPart2) {
		// Tries, in order: part1 in the set; then, outside foreground mode, part1 in the database
		// or with a positive author id; then a "A、B" combination; then the swapped order. On
		// success it writes the original-case strings to slots 0 and 1; on failure the array is
		// left untouched.
		boolean ret = false;
		try {
			if (artistNames.contains(strPart1.toLowerCase())) {
				artistAndTitle[0] = strPart1;
				artistAndTitle[1] = strPart2;
				ret = true;
			} else {
				if(!inForeProcess) {
					if (SingerNameDao.checkNameExists(strPart1.toLowerCase())) {
						artistNames.add(strPart1.toLowerCase());
						artistAndTitle[0] = strPart1;
						artistAndTitle[1] = strPart2;
						ret = true;
					} else if(AuthorInfoHelper.getAuthorId(strPart1) > 0) {
						artistNames.add(strPart1.toLowerCase());
						artistAndTitle[0] = strPart1;
						artistAndTitle[1] = strPart2;
						ret = true;
					}
				}
				

				if (!ret) {
					// 还是没检索到时，处理可能是多歌手组合的情况，形如"A、B"
					if (strPart1.indexOf("、") > 0) {
						String[] segments = strPart1.split("、");

						// check does not look up any name: "X、Y - title" succeeds whenever the
						// split gives two or more pieces, at least one of them non-empty.
						ret = check(segments);

						if (ret) {
							artistAndTitle[0] = strPart1;
							artistAndTitle[1] = strPart2;
						}

					}

					// The swapped order is tried only when the ARTIST_REVERSE_MATCH config flag is
					// true, which is its default.
					if (!ret && ConfigManager2.getInstance().getBoolean(
							KGConfigKeys.ARTIST_REVERSE_MATCH, true)) {
						// 可能歌名与歌手相反
						if (artistNames
								.contains(strPart2.toLowerCase())) {
							artistAndTitle[0] = strPart2;
							artistAndTitle[1] = strPart1;

							ret = true;
						} else {
							if(!inForeProcess) {
								 if (SingerNameDao.checkNameExists(strPart2.toLowerCase())) {
										artistNames.add(strPart2.toLowerCase());
										artistAndTitle[0] = strPart2;
										artistAndTitle[1] = strPart1;
										ret = true;
									}
							}
						}  
					}
				}

			}
		} catch (ArrayIndexOutOfBoundsException e) {
			DebugLog.reportException(e);
		}

		return ret;
	}

	/**
	 * Returns true when the array has more than one element and any of them is non-empty; "A、"
	 * splits to ["A"] and yields false.
	 */
	private boolean check(String[] segments) {
		boolean ret = false;
		if (segments != null && segments.length > 1) {
			for (String segmentStr : segments) {
				if (!TextUtils.isEmpty(segmentStr)) {
					ret = true;
					break;
				}
			}

		}
		return ret;
	}

	/**
	 * @param skipDelay
	 *            为 true 时立即保存，否则延时 30 秒后保存
	 */
	private void scheduleSave(boolean skipDelay, int singerNameVersion) {
		// skipDelay false means AutoSaver waits 30000 ms before saving.
		TaskExecutor.getExecutor().execute(
				new AutoSaver(skipDelay, singerNameVersion));
	}

	/**
	 * 以字母、数字及中日文字符以外的字符为分隔将行分割成各个词.
	 * 
	 * @param line
	 * @return 切分出的词.
	 * @throws PatternSyntaxException
	 */
	private ArrayList<String> splitWords(String line)
			throws PatternSyntaxException {
		// Any character outside ASCII letters, digits and the listed Unicode ranges acts as a
		// separator. Input is lowercased by the caller, so uppercase letters never occur here.
		if (TextUtils.isEmpty(line)) {
			return null;
		}
		// 匹配字母、数字及中日文以外的字符
		Pattern p = Pattern
				.compile("[^A-Za-z0-9\\u4E00-\\u9FA5\\uF900-\\uFA2D\\u0800-\\u4e00]");
		Matcher m = p.matcher(line);

		// 全部被过滤时改用保留空格的规则
		if (isIgnorable(m.replaceAll("").trim())) {
			// When only separators remain, a second pattern that keeps spaces as word characters
			// is used. For "!!" it still finds no words and returns an empty list.
			p = Pattern.compile("[^A-Za-z0-9\\u4E00-\\u9FA5\\uF900-\\uFA2D ]");
			m = p.matcher(line);
		}
		// Restarts the search from the beginning, because replaceAll used the first matcher.
		m.reset();
		ArrayList<String> list = new ArrayList<String>(0);
		int from = -1;
		int to = 0;
		// from marks the previous separator, starting at -1. In "ab,cd" the match at 2 adds "ab";
		// the tail check then adds "cd". In "ab," the separator is the last character, so no tail
		// is added.
		while (m.find()) {
			to = m.start();
			if (to > from + 1) {
				list.add(line.substring(from + 1, to).trim());
			}
			from = to;
		}
		// 将最后的词剪切出来
		if (from != line.length() - 1) {
			list.add(line.substring(from + 1, line.length()).trim());
		}
		return list;
	}

	/**
	 * 删除不需要的歌手名数据
	 */
	public static void release() {
		// Locks the set, so a load or a save snapshot cannot interleave with the clear.
		synchronized (artistNames) {
			if (artistNames.size() > 0) {
				if (DebugLog.DEBUG) {
					DebugLog.logDebugPair("ArtistMatcher", "release artistMap");
				}
				artistNames.clear();
			}
		}
	}

	/**
	 * 保存artistNames到数据库
	 */
	public void saveSingersToDb(int singerNameVersion) {
		// Saves only in the master process. The names are snapshotted under the lock and inserted
		// later on the executor, tagged with the given version.
		if (!AppState.isMasterProcess()) {
			return;
		}
		synchronized (artistNames) {
			if (artistNames != null && artistNames.size() > 0) {
				final String[] names = new String[artistNames.size()];
				artistNames.toArray(names);

				TaskExecutor.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						if (DebugLog.DEBUG) {
							DebugLog.logInfoWithStack("ArtistDbUpdate", "saveSingerToDBStart");
						}
						DebugLog.logTagged("matchtrace",
								"start bulkInsert singerName");
						boolean ret = bulkInsert(names, singerNameVersion);
						DebugLog.logTagged("matchtrace",
								"end bulkInsert singerName result:" + ret
										+ " singerNameVersion: " + singerNameVersion);
						// Cleared whether or not the insert succeeded, so a failed save no longer
						// blocks clearCache.
						needsSave = false;
						// On success outside foreground mode, the set is cleared. loaded stays
						// true, so getInstance does not reload, and later lookups use the
						// database.
						if (ret) {
							if (!inForeProcess) {
								release();
							}
						}
						if (DebugLog.DEBUG) {
							DebugLog.logInfoWithStack("ArtistDbUpdate", "saveSingerToDBEnd release: "
									+ " success: " + ret + " singerNameVersion: " + singerNameVersion);
						}
					}

				});
			}
		}
	}

	/**
	 * 通过歌手库，解析字符串中歌手名和歌名
	 * 
	 * @param originalStr
	 * @param md5str
	 * @return {0歌手名，1歌名}
	 */
	@Override
	public String[] splitTextPair(String originalStr, String md5str) {
		// Remote entry point: parses the string, queues an asynchronous report of the result's
		// shape and returns the result.
		long start = System.currentTimeMillis();
		String[] artistAndTitle = splitArtistTitle(originalStr, md5str);

		reportScanResult(artistAndTitle, originalStr);

		if (DebugLog.DEBUG) {
			DebugLog.logInfoWithStack("matchtrace",
					"getArtistAndTrackTitle." + originalStr + ".timecost"
							+ (System.currentTimeMillis() - start));
		}
		return artistAndTitle;
	}

	private String[] splitArtistTitle(String originalStr, String md5str) {
		String[] artistAndTitle = new String[2];

		// Null or empty input gives {"未知歌手", ""} without any lookups.
		if (TextUtils.isEmpty(originalStr)) {
			artistAndTitle[0] = "未知歌手";
			artistAndTitle[1] = "";
			return artistAndTitle;
		}

		boolean assignmentSuccess = false;
		// 按类型解析只得到歌手名时，最终以该歌手名为准
		boolean useParsedArtist = false;
		String[] tempArr = null;

		if (!TextUtils.isEmpty(md5str)) {
			tempArr = dispatchParse(originalStr, md5str);
			if (tempArr != null && tempArr.length >= 2) {
				if (!TextUtils.isEmpty(tempArr[1])) {
					// Returned as is, so a type-1 result can have three elements.
					return tempArr;
				}
				useParsedArtist = true;
			}
		}

		// " - " is tried before "-": "a-b - c" splits into "a-b" and "c".
		int index = originalStr.indexOf(" - ");
		if (index > 0) {
			assignmentSuccess = tryAssignPair(artistAndTitle,
					originalStr.substring(0, index),
					originalStr.substring(index + " - ".length()));
		} else {
			index = originalStr.indexOf("-");
			if (index > 0) {
				assignmentSuccess = tryAssignPair(artistAndTitle,
						originalStr.substring(0, index),
						originalStr.substring(index + "-".length()));
			}
		}
		if (!assignmentSuccess) {// 未识别时按下划线再试一次
			// Here the text before the last underscore is tried as the artist.
			int lastIndex = originalStr.lastIndexOf("_");
			if (lastIndex > 0) {
				assignmentSuccess = tryAssignPair(artistAndTitle,
						originalStr.substring(0, lastIndex),
						originalStr.substring(lastIndex + "_".length()));
			}
		}
		// Splits without lookups. For the underscore case the order is reversed: in "Song_Singer"
		// the artist is "Singer" and the title is "Song".
		if (!assignmentSuccess) {// 仍未识别时直接按分隔符切分
			artistAndTitle = new String[2];

			index = originalStr.indexOf(" - ");
			if (index > 0) {
				artistAndTitle[0] = originalStr.substring(0, index);
				artistAndTitle[1] = originalStr.substring(index
						+ " - ".length());
			} else {
				index = originalStr.indexOf("-");
				if (index > 0) {
					artistAndTitle[0] = originalStr.substring(0, index);
					artistAndTitle[1] = originalStr.substring(index
							+ "-".length());
				} else {
					int lastIndex = originalStr.lastIndexOf("_");
					if (lastIndex > 0) {
						artistAndTitle[1] = originalStr.substring(0, lastIndex);
						artistAndTitle[0] = originalStr.substring(lastIndex
								+ "_".length());
					} else {
						artistAndTitle[0] = "未知歌手";
						artistAndTitle[1] = originalStr;
					}
				}
			}

			String artist = artistAndTitle[0];

			// A whitespace-only artist, as in " -x", becomes "未知歌手".
			if (artist != null && TextUtils.isEmpty(artist.trim())) {
				artistAndTitle[0] = "未知歌手";
			}
		}

		// tempArr is non-null whenever useParsedArtist is true, since the flag is set only after
		// the null check.
		if (useParsedArtist && !TextUtils.isEmpty(tempArr[0])) {
			artistAndTitle[0] = tempArr[0];
		}

		return artistAndTitle;
	}

	private boolean bulkInsert(String[] tableName, int singerNameVersion) {
		// Delegates to SingerNameDao.replaceAll with the snapshot and the version.
		return SingerNameDao.replaceAll(tableName, singerNameVersion);
	}

	public boolean isArtistMapEmpty() {
		// True before the first load and after release(); getInstance and reloadDictionary use
		// this to decide whether to load.
		return artistNames.size() == 0;
	}
	
	
	
	// -----------扫描入库相关接口
	
	@Override
	public String trimArtistSuffix(String artist) {
		// Returns the caller's original casing when the lowercased name is known. The database is
		// consulted only outside foreground mode, and a hit is cached in the set.
		if (TextUtils.isEmpty(artist)) {
			return "未知歌手";
		}

		String artistString = artist;
		artist = artist.toLowerCase();
		if (artistNames.contains(artist)) {
			return artistString;
		}
		if (!inForeProcess) {
			if (SingerNameDao.checkNameExists(artist)) {
				artistNames.add(artist);
				return artistString;
			}
		}
		return "未知歌手";
	}

	@Override
	public String simplifyArtist(String artist) throws RemoteException {
		// Returns element 1, the title, of splitText for this string.
		return splitText(artist)[1];
	}

	@Override
	public String normalizeArtist(String artist) throws RemoteException {
		// Returns element 0, the artist, of splitText for this string.
		return splitText(artist)[0];
	}

	@Override
	public void reloadDictionary() {
		// Enables foreground mode: lookups stop querying the database, and a finished save no
		// longer clears the set. The set is refilled under its lock with the same
		// external-file-then-raw rule, but no save is scheduled.
		inForeProcess = true;
		synchronized (artistNames) {
			if (isArtistMapEmpty() && (!loadFromSdcard() || artistNames.size() < 1000)) {
				loadFromRaw();
			}
		}

	}

	@Override
	public String stripArtistNoise(String artist) {

		long start = System.currentTimeMillis();
		// Returns the first known word in lowercase, or "未知歌手".
		String artistString = findKnownArtist(artist);
		if (DebugLog.DEBUG) {
			DebugLog.logInfoWithStack("ArtistMatcher",
					"match." + artist + ".timecost"
							+ (System.currentTimeMillis() - start));
		}
		return artistString;
	}

	@Override
	public void clearCache() {
		// Leaves foreground mode and clears the set unless a save is still pending; release()
		// takes the same lock again, which Java allows.
		inForeProcess = false;
		synchronized (artistNames) {
			if (!needsSave) {
				release();
			}
		}
	}

	private int detectType(String md5str) {
		// Delegates to ArtistNameHelper.getParseType.
		return ArtistNameHelper.getParseType(md5str);
	}

	private void reportScanResult(final String[] artistAndTitle,
			final String originalStr) {
		// Runs on the io scheduler. It reports code 3 for a null or short result, 4 when both
		// parts are empty, 5 for an empty artist and 6 for an empty title. A result with both
		// parts filled is not reported, and errors go to the empty handler.
		Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {

			@Override
			public void call(String urlString) {
				if (artistAndTitle != null && artistAndTitle.length >= 2) {
					String artist = artistAndTitle[0];
					String track = artistAndTitle[1];
					if (TextUtils.isEmpty(artist)
							&& TextUtils.isEmpty(track)) {
						ScanUtil.reportInfo(4, originalStr);
					} else if (TextUtils.isEmpty(artist)) {
						// 未知歌手、非符合格式情况
						ScanUtil.reportInfo(5, originalStr);
					} else if (TextUtils.isEmpty(track)) {
						// 不包含歌名
						ScanUtil.reportInfo(6, originalStr);
					}
				} else {
					// 不正确格式的情况
					ScanUtil.reportInfo(3, originalStr);
				}
			}

		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		});
	}

	@Override
	public String[] splitText(String origin) {
		// The empty md5 skips the type-specific parsing in splitArtistTitle.
		return splitTextPair(origin, "");
	}

	@Override
	public void warmUp() {
		// Runs on the executor; buildRequestParams is called only when the last update is older
		// than the configured interval.
		TaskExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Logger2.info("ArtistMatcher","scheduleUpdate 更新歌手库");
				if (isUpdateOverdue()) {
					ClientParams clientParams = new ClientParams();
					clientParams.buildRequestParams();
				}
			}
		});
	}

	/**
	 * 判断歌手库更新是否过期
	 */
	private boolean isUpdateOverdue() {
		// 配置的更新间隔天数，默认7天
		long daysToUpdate = ConfigManager2.getInstance().getLong(
				KGConfigKeysBase.singerLibUpdateDays, 7L);
		// The interval is the configured number of days times 86400000 ms; the default of 7 days
		// gives 604800000 ms.
		long lastUpdateDate = CommonSettingPrefs.getInstance().getArtistLibUpdateTime();
		final boolean exceed = (System.currentTimeMillis() - lastUpdateDate >
				86400000L * daysToUpdate);
		Logger2.info("ArtistMatcher",
				"config days:%d, exceed:%b, lastUpdateDate:[%s]",
				daysToUpdate, exceed, DateUtils2.formatTimeCn(lastUpdateDate, "yyyy-MM-dd HH:mm:ss"));
		return exceed;
	}

	@Override
	public List<ArtistMatcherExtra> segmentBatch(
			List<ArtistMatcherExtra> origins) {
		// Updates the elements in place and returns the same list; a null or empty input gets a
		// new empty list, and null elements are skipped.
		if (CollectionUtils.isNotEmpty(origins)) {
			for (int i = 0; i < origins.size(); i++) {
				ArtistMatcherExtra extra = origins.get(i);
				if (extra != null) {
					// artistName is the text to split and alias is the key passed to detectType;
					// the artist goes to region and the title to genre.
					String[] ret = splitArtistTitle(
							extra.artistName, extra.alias);
					if (ret != null && ret.length >= 2) {
						extra.region = ret[0];
						extra.genre = ret[1];
					}
					reportScanResult(ret, extra.artistName);
				}
			}
			return origins;
		} else {
			return new ArrayList<ArtistMatcherExtra>();
		}
	}

}
