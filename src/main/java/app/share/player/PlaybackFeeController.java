/*
 * Plays a song list through the shared playback service and sends paid-track errors into a fee
 * flow. The constructor pauses playback and registers the controller as play-state listener and
 * EventBus subscriber; release undoes this. When the service reports error 18 or 19, a fee lookup
 * runs on the worker looper set up by initHandler. The lookup posts its result to a main-looper
 * handler, which starts the fee flow for result 2. The static seek values and weak fee references
 * are shared by all instances, and the fee references and resolving flag are accessed under the
 * class lock. Player callbacks are rebroadcast as EventBus events.
 */
package app.share.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.framework.database.SongDataManager;
import com.zaltatro.framework.valrenix.ChannelHelper;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.staticclass.StaticHandler;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;

import de.greenrobot.event.EventBus;

import app.tallerel.KeyFormatter;
import app.context2.AppState;
import app.user.CommonEnvManager;
import app.alarm.store.AdConfig;
import app.mediastore.MediaStoreResult;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.json.util.ValreNixLauncher;
import app.model11.Measure2;
import app.model11.IntHolder;
import app.model11.ItemData;
import app.model11.PlayStateChangedEvent;
import solrafen.SolraFenManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackFeeController extends PlayStateListenerAdapter {

	private List<KGSong> songs;
	/**
	 * Playback mode (0 or 1), decides what happens when a song completes.
	 */
	private int playMode = 0;
	private DelegateActivity activity;
	/**
	 * Static, so shared by every instance; resetSeek and release set both to zero, and resetSeek
	 * broadcasts them in an ItemData event.
	 */
	public static float playbackOffset, playbackRatio;
	/**
	 * Set by release; after that showToast does nothing.
	 */
	private boolean cancelled;
	public KGTalleRel playingSong;

	/**
	 * First fee item from the last successful lookup; once set, later 18/19 errors skip the
	 * network request and call retryWithFees directly.
	 */
	private FeeGoods pendingInfo;

	/**
	 * Held weakly, so get() may return null; a null result means no fee flow is started.
	 */
	private static WeakReference<ValreNixInterface> activeFees;
	private static WeakReference<ValreNixInterface> fallbackFees;

	public void onEventMainThread(ChannelHelper event) {
		if (event.shouldReset()) {
			resetSeek();
		}
	}

	public void onEventMainThread(Measure2 params) {
		synchronized (PlaybackFeeController.class) {
			// While a fee lookup is in flight, toggle, seek and fee requests are all dropped.
			if (resolving) {
				return;
			}
		}
		// Kinds 1 and 2 only apply when the event's int value equals this controller's playMode;
		// kind 3 applies to any controller.
		if (params.getKind() == 1 && params.getIntValue() == playMode) {
			handlePlayToggle();
		} else if (params.getKind() == 2 && params.getIntValue() == playMode) {
			seekTo(params.getFloatValue());
		} else if (params.getKind() == 3) {
			playWithFees(params.getSecondIntValue(), params.getFloatValue());
		}
	}

	public PlaybackFeeController(DelegateActivity activity, List<KGSong> songs,
			int mode) {
		this.songs = songs;
		this.activity = activity;
		this.playMode = mode;
		// Pauses whatever is playing before this controller takes over the listener slot and event
		// subscription.
		PlaybackServiceUtil.pause(23);
		PlaybackServiceUtil.setPlayStateListener(this);
		EventBus.getDefault().register(this);
	}

	private void playSong(int index) {
		// An index at or past the end is silently ignored.
		if (index < songs.size()) {
			KGSong kg = (KGSong) songs.get(index);
			if (kg == null) {
				return;
			}

			// The whole list goes to the service so it becomes the queue, starting at index; only
			// the chosen song is reported and marked as a user play.
			KGSong[] l = songs.toArray(new KGSong[songs.size()]);
			if ((l != null) && (l.length > 0)) {
				KGSong[] list = new KGSong[] { l[index] };
				PlaybackTask.reportPendingKey(KeyFormatter.formatKey(
						list[0].getHashValue(), "", list[0].getQuality()));
				if (l.length > index) {
					KGSong ksong = l[index];
					if (ksong != null) {
						ksong.setUserPlay(true);
					}
				}
				CommonEnvManager.setPlayCountLimit(2008);

				Initiator initiator = Initiator.fromRequest(activity
						.getFaceKey());
				// Passes the fallback fee interface, or null if none was set or it has been
				// collected.
				PlaybackServiceUtil.playSongs(AppState.getContext(), l, index, -4L,
						initiator, fallbackFees != null ? fallbackFees.get()
								: null);
			}
		}
	}

	/**
	 * Null info counts as not paid.
	 */
	private boolean isPaidTrack(FeeGoods info) {
		return info != null && MusicPkgFeeUtilsV3.shouldPromptUpgrade(info.getTransParam());
	}

	private boolean canPlayWithFee(FeeGoods info) {
		return BelriVikUtils.isWrapperFeeAvailable(playingSong,
				isPaidTrack(info));
	}

	/**
	 * Clears the partial-listen flag and hash offset on playingSong, so playingSong must already
	 * be set.
	 */
	private void resetSeek() {
		playingSong.setListenPartPlayFlag(false);
		playingSong.setHashOffsetValue(null);
		playbackRatio = 0F;
		playbackOffset = 0F;
		EventBus.getDefault().post(new ItemData(playbackOffset, playbackRatio));
	}

	private void seekTo(float p) {
		// p is a fraction of the duration: p = 0.25 with a duration of 200000 seeks to 50000.
		PlaybackServiceUtil
				.seekTo((int) (p * (float) PlaybackServiceUtil.getCurrentWrapper().getDuration()));
		SolraFenManager.getInstance().pauseLyric();
	}

	private void postStateChanged() {
		EventBus.getDefault().post(new PlayStateChangedEvent());
	}

	public static void setFallbackFees(ValreNixInterface mfi) {
		synchronized (PlaybackFeeController.class) {
			fallbackFees = new WeakReference<ValreNixInterface>(mfi);
		}
	}

	/**
	 * A null or empty message posts IntHolder(0) instead of a toast.
	 */
	private void showToast(String re) {
		if (cancelled) {
			return;
		}
		if (!TextUtils.isEmpty(re)) {
			ToastUtil.showText(AppState.getContext(), re);
		} else {
			EventBus.getDefault().post(new IntHolder(0));
		}
	}

	/**
	 * p is a fraction of the duration: 0.5 of 180000 gives an offset of 90000. Without an active
	 * fee interface, nothing happens, not even the pause.
	 */
	private void playWithFees(int step, float p) {
		ValreNixInterface fees;
		synchronized (PlaybackFeeController.class) {
			fees = activeFees != null ? activeFees.get() : null;
		}
		if (fees != null) {
			long absOffset = (long) (PlaybackServiceUtil.getDuration() * p);
			PlaybackServiceUtil.pause(25);
			ValreNixLauncher.startSingleSongFee(playingSong, fees, step,
					absOffset, false);
		}
	}

	/**
	 * Prefers the active fee interface and falls back to the fallback one; starts at step -1 and
	 * offset 0, with the last flag true, unlike playWithFees.
	 */
	private void retryWithFees() {
		ValreNixInterface fees;
		synchronized (PlaybackFeeController.class) {
			fees = activeFees != null ? activeFees.get() : null;
			if (fees == null) {
				fees = fallbackFees != null ? fallbackFees.get() : null;
			}
		}
		if (fees != null) {
			ValreNixLauncher.startSingleSongFee(playingSong, fees, -1, 0L,
					true);
		}
	}

	private void handlePlayToggle() {
		if (PlaybackServiceUtil.isPlaying()) {
			PlaybackServiceUtil.pause(24);
		} else {
			PlaybackServiceUtil.play();
		}
		EventBus.getDefault().post(new PlayStateChangedEvent());
	}

	private StaticHandler workerHandler;
	/**
	 * Handles lookup results on the main thread. Every what-0 message clears resolving, but only
	 * result 2 starts the fee flow.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				synchronized (PlaybackFeeController.class) {
					resolving = false;
				}
				int result = msg.arg1;
				if (result == 2) {
					retryWithFees();
				}
			}
		}
	};

	/**
	 * Must be called before an 18/19 error arrives, because onError posts to workerHandler.
	 */
	public void initHandler(Looper looper) {
		workerHandler = new StaticHandler(looper, handlerCallback);
	}

	private StaticHandler.StaticHandlerInterface handlerCallback = new StaticHandler.StaticHandlerInterface() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 runs requestSongUrl on the looper given to initHandler, which keeps the
			// network request off the caller's thread.
			if (msg.what == 1) {
				requestSongUrl();
			}
		}
	};

	// Result sent to uiHandler: 0 request failed, 1 playable, 2 fee flow needed
	private void requestSongUrl() {
		// Stays 0 for any failed or empty response.
		int result = 0;

		FeeGoodsItem item = new FeeGoodsItem();
		item.setHash(playingSong.getFileHash());
		// Album id is set only when non-empty, and mix id only when positive.
		if (!TextUtils.isEmpty(playingSong.getFeeAlbumId())) {
			item.setAlbumId(playingSong.getFeeAlbumId());
		}
		if (playingSong.getMixId() > 0) {
			item.setMixId(playingSong.getMixId());
		}
		item.setBehavior(FeeListUtils.behaviorType);
		ArrayList<FeeGoodsItem> list = new ArrayList<FeeGoodsItem>();
		list.add(item);

		MediaStoreResult mc = (new FeeListUtils()).requestFeeInfo(list, "",
				"play", 0, ShareNetworkConfig.getNetworkType());
		// A null response, a status other than 1, or an empty item list counts as failure; the
		// toast depends on whether the network is up.
		if (mc == null || mc.getStatus() != 1
				|| mc.getItems() == null || mc.getItems().size() <= 0) {
			if (SystemUtils.isNetworkAvailable()) {
				showToast(AppState.getContext().getString(
						R.string.info_play_failure_net_music_download_timeout));
			} else {
				showToast(AppState.getContext().getString(
						R.string.comm_no_network));
			}
		} else {
			// Success gives 1. It becomes 2 only when the item is neither free nor VIP, is not
			// authorized, and the wrapper fee check also fails.
			result = 1;
			pendingInfo = (FeeGoods) mc.getItems().get(0);

			if (!BelriVikUtils.isFreeOrVipEntity(pendingInfo)
					&& !pendingInfo.isAuthorized()) {
				if (!canPlayWithFee(pendingInfo)) {
					result = 2;
				}
            }
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = result;
		// Drops any earlier result still queued, so only the newest one is delivered, after 100
		// ms.
		uiHandler.removeMessages(0);
		uiHandler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Unregisters from the bus, drops queued messages on both handlers, zeroes the shared seek
	 * values and removes the play-state listener.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
		}
		uiHandler.removeCallbacksAndMessages(null);
		playbackOffset = 0F;
		playbackRatio = 0F;
		PlaybackServiceUtil.removePlayStateListener();
		cancelled = true;
	}

	/**
	 * True from the moment a lookup is posted until uiHandler handles a what-0 message.
	 */
	private boolean resolving;

	public void onSongClicked(final int index) {
		boolean isNetOk = SystemUtils.isNetworkAvailable();
		boolean isAdShow = CommonEnvManager.checkNetMode();
		boolean isAd_OnLineMp3 = CommonSettingPrefs.getInstance().isOnlineMp3Enabled();
		// With network, the net-mode check passing and the online-mp3 setting off, the song plays
		// at once without checking local data.
		if (isNetOk) {
			if (isAdShow) {
				if (!isAd_OnLineMp3) {
					playSong(index);
					return;
				}
			}
		}
		KGSong kGSong = songs.get(index);
		if (kGSong == null) {
			return;
		}
		boolean isOffline = kGSong.isOffline();
		int dataStatus = SongDataManager.checkQualityStatus(kGSong,
				MusicFileQualityUtils.getDefaultQuality(AppState.getContext()));
		// A status of -1 on a song that is not offline means streaming is needed. The code then
		// shows a no-network toast, the net-mode dialog, plays directly, or shows a tips dialog
		// whose button plays the song.
		if ((dataStatus == -1) && !isOffline) {
			if (!isNetOk) {
				ToastUtil.showTextRes(AppState.getContext(), R.string.no_network);
				return;
			}
			if (!isAdShow) {
				SystemUtils.showNetModeDialog(activity);
				return;
			}
			if (!SystemUtils.isUnsupportedDevice(activity)) {
				playSong(index);
				return;
			}
			SystemUtils.showFlowTipsWithListener(AppState.getContext(),
					"\u7ee7\u7eed\u64ad\u653e",
					new View.OnClickListener() {
						@Override
						public void onClick(View paramAnonymousView) {
							playSong(index);
						}

					});
		} else {
			playSong(index);
		}
	}

	@Override
	public void onError(int mediaPlayerType, int error) throws RemoteException {
		super.onError(mediaPlayerType, error);
		postStateChanged();
		switch (error) {
		case 6:
		case 21:
		case 109:
		case 112:
		case 116:
		case 127: {
			if (SystemUtils.isNetworkAvailable()) {
				showToast(AppState.getContext().getString(
						R.string.info_play_failure_net_music_download_timeout));
			} else {
				showToast(AppState.getContext().getString(
						R.string.comm_no_network));
			}
			break;
		}
		case 18:
		case 19: {
			synchronized (PlaybackFeeController.class) {
				if (resolving) {
					return;
				}
				// The first occurrence queues a single lookup, replacing any queued one. Once fee
				// info is cached, the flow is retried without a request.
				if (pendingInfo == null) {
					resolving = true;
					workerHandler.removeMessages(1);
					workerHandler.sendEmptyMessage(1);
				} else {
					retryWithFees();
				}
			}
			break;
		}
		}
	}

	@Override
	public void onCompletion() throws RemoteException {
		super.onCompletion();
		// In mode 0 the song rewinds and a result of 1 is posted, which clears resolving without
		// starting a fee flow. In mode 1 an IntHolder(0) event is posted.
		if (playMode == 0) {
			playingSong.setCurrentPosition(0);

			Message msg = uiHandler.obtainMessage();
			msg.what = 0;
			msg.arg1 = 1;
			uiHandler.removeMessages(0);
			uiHandler.sendMessageDelayed(msg, 100);
		} else if (playMode == 1) {
			EventBus.getDefault().post(new IntHolder(0));
		}
	}

	@Override
	public void onPrepared() throws RemoteException {
		super.onPrepared();
		postStateChanged();
	}

	@Override
	public void onBufferingStart() throws RemoteException {
		super.onBufferingStart();
		postStateChanged();
	}

	@Override
	public void onBufferingEnd() throws RemoteException {
		super.onBufferingEnd();
		postStateChanged();
	}

	@Override
	public void onPlay() throws RemoteException {
		super.onPlay();
		postStateChanged();
		EventBus.getDefault().post(new ItemData(true));
		// Stores the current song's hash under "lastDynamicRadio" on every play start.
		SettingPrefs.getInstance().putString(
			"lastDynamicRadio",
			PlaybackServiceUtil.getCurrentWrapper().getHashValue());
		EventBus.getDefault().post(new IntHolder(1));
	}

	@Override
	public void onPause() throws RemoteException {
		super.onPause();
		postStateChanged();
		EventBus.getDefault().post(new ItemData(false));
	}

	@Override
	public void onSeekComplete() throws RemoteException {
		super.onSeekComplete();
		postStateChanged();
	}

	@Override
	public void onProgress(int arg0) throws RemoteException {
		super.onProgress(arg0);
		// Posts a state event on each progress tick.
		postStateChanged();
	}

	
}
