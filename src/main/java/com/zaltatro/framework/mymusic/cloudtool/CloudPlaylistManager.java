/*
 * Reads the user's playlists from the local database, opens the add-to-playlist dialog, and
 * creates new playlists. A lazily built singleton serves the instance methods, and static helpers
 * handle playlist lookup. Every method declared directly in CloudPlaylistManager first passes its
 * arguments to SwordProxy when SwordSwitches.switches4 is non-null, and returns the proxy's result
 * if it reports isSupported. The add path runs from addToNamedPlaylist or addToPlaylistWithSource
 * through addToPlaylist into showAddToPlaylistDialog, which filters songs and hands a
 * CloudAddToPlaylistRequest to the ILikeFeature service. Creating a playlist checks the name and a
 * risk verdict on an IO thread, then adds the songs from the main thread.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.network.VerifyTipHelper;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.ScenePlaylistTable;
import com.zaltatro.framework.mymusic.CreateNewPlaylistRiskRespEntity;
import com.zaltatro.framework.mymusic.CreatePlaylistResult;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ilike.api.ILikeFeature;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import network2.NetworkChecker;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import service.ServiceLocator;
import app.toast.CustomToast;
import app.user.CommonEnvManager;

public class CloudPlaylistManager {

    /**
     * Holder class, so INSTANCE is created only when getInstance first touches SingletonHolder;
     * the JVM's class initialization makes that construction happen once.
     */
    private static class SingletonHolder {

        private static CloudPlaylistManager INSTANCE = new CloudPlaylistManager();

        static CloudPlaylistManager getInstance() {
            return INSTANCE;
        }
    }

    public static CloudPlaylistManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy0Arg(null, 316732363355168L);
            if (SwordResult.isSupported)
                return (CloudPlaylistManager) SwordResult.result;
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Shorthand for queryPlaylists that always asks for cover pictures and, for logged-out users,
     * the local favourites playlist.
     */
    public static ArrayList<Playlist> getPlaylists(boolean exceptDailyRecommend) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy1Arg(exceptDailyRecommend, null, 316813967734819L);
            if (SwordResult.isSupported)
                return (ArrayList<Playlist>) SwordResult.result;
        }
        return queryPlaylists(exceptDailyRecommend, true, true);
    }

    /**
     * Only read by isCloudEnabled; while it is null, that method reports true.
     */
    private static Boolean cachedAllowCreate = null;

    /**
     * The source depends on login state. A non-zero user id reads list type 2 from KGPlayListDao,
     * adding a trailing 0 argument when daily recommendations are excluded. A logged-out user gets
     * only the local favourites playlist (when it exists) if isNeedLocalFav is set, or otherwise
     * the getPlaylistsWithOptions(0, 1, true) result.
     */
    public static ArrayList<Playlist> queryPlaylists(boolean exceptDaylyRecommend, boolean needPic,
                                                     boolean isNeedLocalFav) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Args_sword =
                    SwordProxy.proxy3Arg(exceptDaylyRecommend, needPic, isNeedLocalFav, null, 316818262702116L);
            if (proxy3Args_sword.isSupported)
                return (ArrayList<Playlist>) proxy3Args_sword.result;
        }
        ArrayList<Playlist> playlists = new ArrayList<>();
        if (CommonEnvManager.getUserId() != 0L) {
            if (exceptDaylyRecommend)
                playlists = KGPlayListDao.getPlaylistsByListType(2, true, 0);
            else
                playlists = KGPlayListDao.getPlaylistsByListType(2, true);
        } else if (isNeedLocalFav) {
            Playlist localFavList = MyFavUtils.getLocalFavPlaylist();
            if (localFavList != null) {
                playlists.add(localFavList);
            }
        } else {
            playlists = KGPlayListDao.getPlaylistsWithOptions(0, 1, true);
        }
        if (exceptDaylyRecommend) {
            // Walks from the last index down so that removing an entry never shifts one not yet
            // visited; with three entries and index 2 removed, index 1 is checked next unchanged.
            // Entries whose name contains the fixed literal are dropped.
            int size = -1 + playlists.size();
            while (size >= 0) {
                if (playlists.get(size).getPlaylistName().contains("每日歌曲推荐"))
                    playlists.remove(size);
                size--;
            }
        }
        // Without pictures, the filtered list is returned as is, and an empty list is returned as
        // is too.
        if (!needPic || playlists == null || playlists.isEmpty()) {
            return playlists;
        }

        StringBuilder plids = new StringBuilder();
        for (Playlist playlist : playlists) {
            // The cover is cleared first so that a playlist with no picture found below ends with
            // an empty path rather than its earlier one.
            playlist.setCoverPath("");
            plids.append(playlist.getListId()).append(",");
        }

        // Drops the trailing comma: ids 3, 7 and 12 build "3,7,12," and become "3,7,12", so a
        // single query covers all lists.
        if (plids.length() > 0)
            plids.deleteCharAt(-1 + plids.length());

        Map<Integer, String> plidPictures = PlaylistSongDao.getFirstSongPicsByPlist(plids.toString());
        for (Playlist playlist2 : playlists) {
            // A path is applied only when the map holds the list id and its value is non-empty;
            // otherwise the empty cover set above stays.
            if ((plidPictures.containsKey(Integer.valueOf(playlist2.getListId()))) &&
                    (StringUtils2.isNotEmpty((String) plidPictures.get(Integer.valueOf(playlist2.getListId()))))) {
                playlist2.setCoverPath((String) plidPictures.get(Integer.valueOf(playlist2.getListId())));
            }
        }
        return playlists;
    }

    public static boolean isCloudEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy0Arg(null, 316826852636710L);
            if (SwordResult.isSupported)
                return ((Boolean) SwordResult.result).booleanValue();
        }
        // Returns the cached flag once one is stored, and true until then.
        if (cachedAllowCreate != null) {
            return cachedAllowCreate.booleanValue();
        }
        return true;
    }

    @Deprecated
    public static boolean isCloudSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy0Arg(null, 316822557669413L);
            if (SwordResult.isSupported)
                return ((Boolean) SwordResult.result).booleanValue();
        }
        return true;
    }

    public void addToPlaylist(AbsBaseActivity activity, Initiator initiator, List<? extends KGMusic> songList,
                              long playlistId, AbstractKGComfirmDialog.ActionStartEndListener dialogListener,
                              CloudMusicModel cloudMusicModel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy6Arg(activity, initiator, songList, playlistId,
                    dialogListener, cloudMusicModel, this, 316745248257059L);
            if (SwordResult.isSupported)
                return;
        }
        // Always opens the dialog in single-add mode, with isMultiAdd false.
        showAddToPlaylistDialog(activity, initiator, songList, playlistId, dialogListener, cloudMusicModel, false);
    }

    public void showAddToPlaylistDialog(final AbsBaseActivity activity, final Initiator initiator,
                                        List<? extends KGMusic> songList,
                                        @IntRange(from = -2147483648, to = 2147483647) long playlistId,
                                        AbstractKGComfirmDialog.ActionStartEndListener listener,
                                        CloudMusicModel cloudMusicModel, boolean isMultiAdd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy7Arg(activity, initiator, songList, playlistId, listener,
                    cloudMusicModel, isMultiAdd, this, 316749543224356L);
            if (SwordResult.isSupported)
                return;
        }
        // A non-null activity, a non-empty songList and a passing
        // CloudFavManager.checkCanCollect() are preconditions; if any fails, the call ends
        // silently.
        if (activity == null) {
            return;
        }

        if ((songList == null) || (songList.size() == 0)) {
            return;
        }

        if (!CloudFavManager.checkCanCollect()) {
            return;
        }
        // cloudMusicModel is dereferenced here, so it must be non-null once the guards pass.
        // playlistId 2 selects one favourite-source label, and any other id selects the other.
        if (playlistId == 2L) {
            cloudMusicModel.setFavSource("歌单底栏横条");
        } else {
            cloudMusicModel.setFavSource("歌曲菜单_添加到歌单");
        }

        // The source name becomes the track name only for a single non-null song; multi-song adds
        // keep whatever the model already held.
        if ((songList.size() == 1) && (songList.get(0) != null)) {
            cloudMusicModel.setCloudSourceName(songList.get(0).getTrackName());
        }
        if (ListUtil.isNotEmpty(songList)) {
            // Filters in place through the iterator, so songList must support remove, and the
            // caller's list is shortened. A song is dropped only when it is local-only or uploaded
            // and also not in the library; a local-only song that is in the library stays.
            Iterator<? extends KGMusic> iter = songList.iterator();
            while (iter.hasNext()) {
                KGMusic music = iter.next();
                if (((MyFavUtils.isLocalOnlyMusic(music) || MyFavUtils.isUploadedMusic(music))
                        && MyFavUtils.isNotInLibrary(music))) {
                    iter.remove();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("MyFavUtils", "过滤非曲库歌曲 music: " + music.getDisplayName());
                    }
                }
            }
        }
        // Reached when every song was filtered out, and shows a toast instead of opening the
        // dialog.
        if (ListUtil.isEmpty(songList)) {
            ToastUtil.showMessage("该歌曲暂不支持收藏");
            return;
        }

        // If no ILikeFeature service is registered, nothing is shown. The request carries every
        // argument plus a DialogInfoBean of dialog type 1.
        ILikeFeature feature = ServiceLocator.getService(ILikeFeature.class);
        if (feature != null) {
            feature.showAddToPlayListDialog(activity, new CloudAddToPlaylistRequest(activity, initiator, songList,
                    playlistId, listener, cloudMusicModel, isMultiAdd, new DialogInfoBean("D-1031")
                                        .setDialogType(1)));
        }

    }

    public void addToNamedPlaylist(AbsBaseActivity activity, Initiator initiator, List<? extends KGMusic> songList,
                                   long playlistId, AbstractKGComfirmDialog.ActionStartEndListener dialogListener,
                                   String svar2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy6Arg(activity, initiator, songList, playlistId,
                    dialogListener, svar2, this, 316736658322465L);
            if (SwordResult.isSupported)
                return;
        }
        // svar2 goes into the same CloudMusicModel constructor slot that addToPlaylistWithSource
        // fills with sourceName.
        addToPlaylist(activity, initiator, songList, playlistId, dialogListener,
                new CloudMusicModel(true, true, null, svar2, false));
    }

    public void addToPlaylistWithSource(AbsBaseActivity activity, Initiator initiator, List<? extends KGMusic> paramList,
                  long playlistId, AbstractKGComfirmDialog.ActionStartEndListener listener, String sourceName,
                  String svar1, String svar2, String playlistSourcePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult =
                    SwordProxy.proxyALotArgs(new Object[]{activity, initiator, paramList, playlistId, listener,
                            sourceName, svar1, svar2, playlistSourcePath}, this, 316740953289762L);
            if (SwordResult.isSupported)
                return;
        }
        // Builds the model the same way as addToNamedPlaylist, then records the source path and
        // both svar values before delegating.
        CloudMusicModel model = new CloudMusicModel(true, true, null, sourceName, false);
        model.setPlaylistSourcePath(playlistSourcePath);
        model.setSvar1(svar1);
        model.setSvar2(svar2);
        addToPlaylist(activity, initiator, paramList, playlistId, listener, model);
    }

    public boolean canCreateMorePlaylists(Context paramContext) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy1Arg(paramContext, this, 316758133158950L);
            if (SwordResult.isSupported)
                return ((Boolean) SwordResult.result).booleanValue();
        }
        // Counts created playlists for the signed-in user (list type 2), or locally created ones
        // when logged out. Active scene playlists are then added, so both kinds share one limit.
        int playListCount = 0;
        if (CommonEnvManager.getUserId() != 0L) {
            playListCount = KGPlayListDao.countPlaylists(2, false, true);
        } else {
            playListCount = KGPlayListDao.countCreatedPlaylists();
        }

        playListCount += ScenePlaylistTable.countActive();

        int maxPlaylistCount = CommonSettingPrefs.getInstance().getMaxPlaylistCount();
        DebugLog.logErrorPair("devCloudMax", "用户ID：" + CommonEnvManager.getUserId() + "当前歌单数: :" + playListCount + "--max :" +
                maxPlaylistCount);

        // Blocks once the count reaches one less than the maximum: with a maximum of 200, a count
        // of 199 is refused and 198 passes. A refusal shows a one-button dialog on paramContext
        // and returns false.
        if (playListCount >= (maxPlaylistCount - 1)) {
            MessageDialog dialog = new MessageDialog(paramContext);
            dialog.setSupportSkinChange(true);
            dialog.setTitleVisible(false);
            dialog.setButtonMode(0);
            dialog.setNegativeHint("知道了");
            dialog.setMessage("歌单数超过上限" + maxPlaylistCount + "，无法创建新歌单或合集，请删除后再添加。");
            dialog.show();
            return false;
        }
        return true;
    }

    public void createNewPlaylist(final Activity activity, final Initiator initiator,
                                  final List<? extends KGMusic> songList, final String svar2,
                                  final AbstractKGComfirmDialog.ActionStartEndListener listener,
                                  final CloudMusicModel model, final String playlistName, final boolean isPrivate) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult =
                    SwordProxy.proxyALotArgs(new Object[]{activity, initiator, songList, svar2, listener, model,
                            playlistName, isPrivate}, this, 316792492897830L);
            if (SwordResult.isSupported)
                return;
        }

        // A null or empty name shows a hint toast, and nothing is created.
        if (TextUtils.isEmpty(playlistName)) {
            CustomToast.makeIconToastByRes(activity, -1, R.string.kg_hint_new_playlist,
                    0).show();
            return;
        }

        // The first stage runs on an IO thread for the database lookup and the risk request; the
        // second runs on the main thread and acts on the result.
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, CreatePlaylistResult>() {

            public CreatePlaylistResult call(Object paramObject) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult SwordResult = SwordProxy.proxy1Arg(paramObject, this, 316302866618916L);
                    if (SwordResult.isSupported)
                        return (CreatePlaylistResult) SwordResult.result;
                }

                // Source id 2 for a signed-in user and 1 otherwise; the name check searches within
                // that source.
                int sourceId = CommonEnvManager.getUserId() != 0L ? 2 : 1;
                boolean exists = checkNameTaken(sourceId, playlistName);
                CreatePlaylistResult createResult = new CreatePlaylistResult();
                // success holds whether the name is already taken, not whether creation worked;
                // the main-thread stage stops when it is true.
                createResult.success = exists;
                // A default empty entity, replaced by a real risk check only when the name is
                // free.
                createResult.riskEntity = new CreateNewPlaylistRiskRespEntity();

                if (exists) {
                    String relicMyName = AppState.getContext().getString(R.string.kg_navigation_my_fav);
                    String repeat = AppState.getContext().getString(R.string.kg_tip_create_new_playlist_failure_Repeat);

                    //List names cannot overlap with reserved list names
                    String tip = repeat;
                    // A taken name that equals the reserved favourites name gets its own message
                    // instead of the generic duplicate text.
                    if (relicMyName.equals(playlistName)) {
                        tip = "不允许建立名称为\"" + relicMyName + "\"的歌单";
                    }

                    ToastUtil.showToast(AppState.getContext(), tip);
                } else {
                    // The risk check, with argument 1, is requested only for a free name.
                    createResult.riskEntity = new CreateNewPlaylistRiskProtocol().checkRisk(1);
                }

                return createResult;
            }

        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<CreatePlaylistResult, Object>() {

            public Object call(CreatePlaylistResult createListResult) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult SwordResult = SwordProxy.proxy1Arg(createListResult, this, 315924909491236L);
                    if (SwordResult.isSupported)
                        return SwordResult.result;
                }

                // A taken name was already reported by a toast in the IO stage, so nothing more
                // happens here.
                if (createListResult.success) {
                    return null;
                }


                CreateNewPlaylistRiskRespEntity riskEntity = createListResult.riskEntity;

                // Status 1 means the risk check allowed creation, so the songs go into a new
                // playlist named playlistName.
                if (riskEntity != null && riskEntity.getStatus() == 1) {
                    //建歌单风控审核通过后，直接建歌单
                    model.setCreateNew(true);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // listener.onOkStart runs before the add begins, and automatic
                            // fav-mode checking is switched off for this add.
                            if (listener != null) {
                                listener.onOkStart();
                            }

                            model.setAutoCheckFavMode(false);
                            PlaylistOfflineDao.PlaylistOperate playlistOperate = new PlaylistOfflineDao.PlaylistOperate();
                            playlistOperate.setPrivate(isPrivate);

                            // activity is cast to AbsBaseActivity here, so callers must pass one
                            // or this throws ClassCastException. isPrivate travels inside the
                            // PlaylistOperate.
                            CloudPlaylistUtil.getInstance().addMusicsToPlaylist(activity, initiator, songList, playlistName,
                                    svar2, model, ((AbsBaseActivity) activity).getValreNixDelegate(), playlistOperate);
                        }

                    };
                    // Activity.runOnUiThread runs the task at once when called on the main thread,
                    // which is where this stage runs.
                    activity.runOnUiThread(runnable);
                } else if (riskEntity != null && riskEntity.getError_code() == 20028) {
                    //显示风控提示
                    VerifyTipHelper.showVerifyPrompt(AppState.getContext());
                } else {
                    // Error code 20028 shows the verification prompt above; every other failure,
                    // including a null entity, shows a retry toast only when
                    // NetworkChecker.checkNetworkAndLogin passes.
                    if (NetworkChecker.checkNetworkAndLogin(activity)) {
                        ToastUtil.showToast(AppState.getContext(), "创建歌单失败，请重试");
                    }
                }

                return null;
            }

        }).subscribe();
    }


    /**
     * True when a non-default playlist with this name already exists under sourceId.
     */
    private boolean checkNameTaken(int sourceId, String playlistName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy2Arg(sourceId, playlistName, this, 316788197930533L);
            if (SwordResult.isSupported)
                return ((Boolean) SwordResult.result).booleanValue();
        }
        return KGPlayListDao.existsNonDefaultByName(playlistName, sourceId);
    }

    public int getPlaylistSourceId(String paramString, int paramInt) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult SwordResult = SwordProxy.proxy2Arg(paramString, paramInt, this, 316805377800225L);
            if (SwordResult.isSupported)
                return ((Integer) SwordResult.result).intValue();
        }
        // The two fixed names map to 1008 and 1009 whatever paramInt is. Any other name gives 1011
        // when paramInt is 0 and 1010 otherwise; for example, ("abc", 3) returns 1010.
        if ("我喜欢".equals(paramString)) {
            return 1008;
        }
        if ("默认收藏".equals(paramString)) {
            return 1009;
        }

        if (paramInt == 0) {
            return 1011;
        }
        return 1010;
    }

}
