/*
 * Process-wide singleton that holds the recording session's template state: song and lyric timing,
 * resource paths, sticker lists per template type, and a map from template type to
 * RecordModelParams. loadParams refreshes the stored params with the current song fields on every
 * read, and switchType stores new params and posts a RecordModelEvent when the selected type
 * changes. isParamsChanged compares the cached (last applied) params with the current ones to
 * decide whether the template must be applied again. prepareAfterEffectRes reuses or replaces the
 * after-effect helper, and openMaterialPicker launches the image picker only after the resource
 * checks pass.
 */
package com.zaltatro.ktv.record;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.IRecordAfterEffectResHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialUi4.KtvMaterialPickerForEncounterActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.context2.AppState;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import materialpicker.MediaType2;
import material.selection.hint.OverLimitToast;
import toast.ToastHelper;

import rx.functions.Action1;

/**
 * 录制模板管理类
 */

public class RecordModelManager {
    /**
     * Static rather than per instance; openMaterialPicker sets it to true just before launching
     * the picker.
     */
    public static boolean materialPickerOpen;
    private int mode;
    private String songCode;
    private SongInfo songInfo;
    private String outputDir;
    private String effectDir;
    private String resourceDir;
    private String krcPath;
    private String accompanyPath;
    private long duration;//总时长
    private long lyricOffset;//歌词偏移
    private long timeOffset;
    private long startTime;
    private long endTime;
    private long recordLength;//录制到的时长
    private ArrayList<MaterialItem> selectedMaterials;
    private List<String> photoPaths;
    private RecordModelParams cachedParams;
    private int defaultType = 2;
    /**
     * Starts at 1, while defaultType is 2, so a fresh session reads type 1's params until
     * switchType or setCurrentType is called.
     */
    private int currentType = 1;//选择的模板类型
    private List<RecordEffectBean.stickersConfig> effectStickers;
    private List<RecordEffectBean.stickersConfig> musicStickers;
    private List<RecordEffectBean.stickersConfig> faceStickers;
    private List<RecordEffectBean.stickersConfig> motionStickers;
    private boolean enabled = true;
    /**
     * When true, getStickers(1) strips unsupported entries from musicStickers before returning it.
     */
    private boolean needsStickerFilter;
    private boolean resourceReady;
    private IRecordAfterEffectResHelper afterEffectHelper;//特效下载帮助类
    private boolean cameraBack = false;

    /**
     * Shared fallback sticker of model type 1; the static block below fills it once when the class
     * is loaded.
     */
    public static final RecordEffectBean.stickersConfig defaultStickerConfig = new RecordEffectBean.stickersConfig();
    static {
        defaultStickerConfig.setModeltype(1);
        defaultStickerConfig.setTemplateName("经典音频");
    }

    public List<String> lowQualityIds = new ArrayList<String>() {{
        add("46");
        add("30");
        add("38");
    }};
    public List<String> alternateIds = new ArrayList<String>() {{
        add("42");
        add("44");
        add("38");
        add("34");
    }};

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM creates the instance when getInstance first touches this
         * class, and class initialization makes that creation thread-safe without locking.
         */
        static final RecordModelManager instance = new RecordModelManager();
    }

    public static RecordModelManager getInstance() {
        return InstanceHolder.instance;
    }

    public int getMode() {
        return mode;
    }

    public long getDuration() {
        return duration;
    }

    public long getRecordLength() {
        return recordLength;
    }

    public String getKrcPath() {
        return krcPath;
    }

    public long getLyricOffset() {
        return lyricOffset;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getEffectDir() {
        return effectDir;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public String getAccompanyPath() {
        return accompanyPath;
    }

    public String getSelectName() {
        // Returns "" rather than null when no params are stored for the current type; loadParams
        // already turns a null selectName into "".
        RecordModelParams params = loadParams(currentType);
        return params != null ? params.selectName : "";
    }

    public int getDefaultType() {
        return defaultType;
    }

    public int getCurrentType() {
        return currentType;
    }

    public RecordModelParams getCurrentParams() {
        return loadParams(currentType);
    }

    public String getSongCode() {
        return songCode;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public RecordModelParams getCachedParams() {
        // Turns a null selectName into "" in place on the cached object, so isParamsChanged can
        // call equals on it without a null check.
        if (cachedParams != null && cachedParams.selectName == null) {
            cachedParams.selectName = "";
        }
        return cachedParams;
    }

    public void switchType(@IntRange(from = -2147483648L) int type, RecordModelParams params) {
        if (params != null) {
            // The type is written into params even when it is the shared sDefaultParams, which the
            // next check keeps out of the map.
            params.type = type;
        }

        // Only positive types are stored, and never the shared default object. A null params with
        // a positive type is stored as a null entry, so loadParams then returns null for that
        // type.
        if (type > 0 && params != RecordModelParams.sDefaultParams) {
            this.paramsByType.put(type, params);
        }

        // The event is posted only on a real change: switching from 1 to 3 posts
        // RecordModelEvent(1, 3), while calling switchType(3, ...) again only updates the map.
        if (type != currentType) {
            setCurrentType(type);
            EventBus.getDefault().post(new RecordModelEvent(1, type));
        }

    }

    public void setCurrentType(@IntRange(from = -2147483648L) int type) {
        this.currentType = type;
    }

    public RecordModelParams loadParams(@IntRange(from = -2147483648L) int type) {
        // The stored object is changed in place. Every read copies the current krcPath,
        // lyricOffset, duration and camera facing into it, so callers always see the latest song
        // state.
        RecordModelParams params = this.paramsByType.get(type);
        if (params != null) {
            params.type = type;
            params.krcPath = krcPath;
            params.lyricOffset = lyricOffset;
            params.duration = duration;
            params.isCameraBack = getInstance().isCameraBack();//摄像头朝向
            // Only type 3 gets the photo list; other types keep whatever photosList they already
            // had.
            if(type == 3) {
                params.photosList = photoPaths;//贴图模式要处理的图片路径
            }
            if (params.selectName == null) {
                params.selectName = "";
            }
        }
        return params;
    }

    public void removeParams(@IntRange(from = -2147483648L) int type) {
        // Removes the key only when it maps to a non-null value, so a key stored with null params
        // stays in the map.
        if (this.paramsByType.get(type) != null) {
            this.paramsByType.remove(type);
        }
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    public void prepareAfterEffectRes(final IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener listener) {
        // Resolved against currentType when this method is called. The callback below compares the
        // helper with this snapshot, not with params read later.
        final RecordModelParams params = getCurrentParams();
        if (params != null) {
            // The manager is delivered on the main thread; failures reach DexLoadErrorAction
            // instead of the callback.
            KtvModule.observeManagerOnMain("RecordModelManager.prepareAfterEffectRes")
                .subscribe(new Action1<IKtvTargetManager>() {
                        @Override
                        public void call(IKtvTargetManager manager) {
                        if (afterEffectHelper != null) {
                            // A helper built for equal params is reused and simply loads into the
                            // new listener. A mismatched one is destroyed before a new helper is
                            // requested.
                            if (afterEffectHelper.isSameParams(params)) {
                                afterEffectHelper.loadRes(listener);
                                return;
                            } else {
                                afterEffectHelper.destroy();
                            }
                        }
                        manager.createAfterEffectResHelper();
                        throw null;
                    }
                },
                new DexLoadErrorAction());
        } else if (listener != null) {
            listener.onLoaded(false);
        }
    }

    public boolean isParamsChanged() {
        RecordModelParams cached = getCachedParams();
        RecordModelParams current = getCurrentParams();
        // Only when neither side exists is nothing considered changed. If one side is missing,
        // sDefaultParams stands in for it, so a missing cache against current type 2 reports a
        // change whenever the default's type differs from 2.
        if (cached == null && current == null) {
            return false; //没有初始参数
        }
        if (cached == null) {
            cached = RecordModelParams.sDefaultParams;
        }
        if (current == null) {
            current = RecordModelParams.sDefaultParams;
        }
        if (cached.type != current.type) {
            return true;
        }
        // selectName is non-null on both sides when they come from getCachedParams and loadParams,
        // since both replace null with "".
        if (!cached.selectName.equals(current.selectName)) {
            return true;
        }
        // In sticker mode a change of picked photos also counts, even when type and name match.
        if(cached.type == 3 && hasMissingPhotos()) {//贴图模式时，如果处理了新的图片
            return true;
        }
        return false;
    }
    /**
     * True when the current photo paths hold an entry absent from the cached params' list.
     * Example: cached [a, b] and current [a, c] gives true because of c. A null cached list is
     * treated as empty, so any current photo makes it true.
     */
    public boolean hasMissingPhotos() {
        RecordModelParams cached = getCachedParams();
        if(cached != null) {
            List<String> photos = cached.getPhotosList();
            if(photos==null) {
                photos = new ArrayList<>(0);
            }
            List<String> missingPhotos = getPhotoPaths();
            return !photos.containsAll(missingPhotos);
        }
        return false;
    }
    public boolean isResourceReady() {
        return resourceReady;
    }
    public boolean isCameraBack() {
        return cameraBack;
    }

    public boolean isAfterEffectPrepared() {
        RecordModelParams params = getCurrentParams();
        if (params == null) {
            return false;
        }
        // All three must hold: a helper exists, it was built for params equal to the current ones,
        // and it has finished preparing.
        return afterEffectHelper != null && afterEffectHelper.isSameParams(params) && afterEffectHelper.isPrepared();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private int sceneIndex = 0;

    private List<String> photoCache = new ArrayList<>();

    private HashMap<Integer, RecordModelParams> paramsByType = new HashMap<>();

    private String placeholder = "empty";

    /**
     * Compares width with the usable height. Example: 1080 by 2000 with a 120 px bar in mode 0
     * gives 1080 / 1880 ≈ 0.574, which is above 0.525, so the result is true; without the bar
     * subtracted it is 0.54.
     */
    public static boolean isLargeScreen() {
        final int screenWidth = SystemUtils.getScreenWidthOrDefault();
        final int screenHeight = SystemUtils.getScreenHeightPixels();
        float width = (float) screenWidth / (float) subtractNavBarHeight(screenHeight);
        return width > 0.525F;
    }

    public static int subtractNavBarHeight(@IntRange(to = Long.MAX_VALUE) int screenHeight) {
        // The bar height is subtracted only when the navigation bar mode is 0; any other mode
        // returns the height unchanged.
        if (NavigationBarUtils.getNavigationBarMode(AppState.getContext()) == 0) {
            screenHeight -= SystemUtils.getNavigationBarHeight2(AppState.getContext());
        }
        return screenHeight;
    }

    private List<String> extraPaths = new ArrayList<>();

    public List<String> getExtraPaths() {
        return extraPaths;
    }

    /**
     * Removes every music sticker whose id is "42" through the iterator, which avoids
     * ConcurrentModificationException. The shared list is changed in place, so the removal lasts.
     */
    public void removeUnsupportedStickers() {
        if(musicStickers == null) {
            return;
        }
        Iterator<RecordEffectBean.stickersConfig> iter = musicStickers.iterator();
        while (iter.hasNext()) {
            String id = iter.next().getId();
            if(TextUtils.equals(id, "42")) {
                iter.remove();
            }
        }
    }

    /**
     * Type 1 maps to music, 2 to face, 3 to effect and 4 to motion stickers; any other type gives
     * null. The returned lists are the stored ones, not copies.
     */
    public List<RecordEffectBean.stickersConfig> getStickers(@IntRange(from = -2147483648L) int type) {
        switch (type) {
            case 2:
                return faceStickers;
            case 4:
                return motionStickers;
            case 1:
                if(needsStickerFilter) {
                    removeUnsupportedStickers();
                }
                return musicStickers;
            case 3:
                return effectStickers;
            default:
                return null;
        }
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }



    public void openMaterialPicker() {
        // While AccompanyPrepareFragment is on top (matched by simple class name) and resources
        // are not ready, the picker is refused with a toast.
        if (TopFragmentProvider.getCurrentFragment() != null && TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "AccompanyPrepareFragment") && !RecordModelManager.getInstance().isResourceReady()) {
            ToastUtil.showToast(AppState.getContext(), "正在加载插件中，请稍后重试");
            return;
        }
        // An empty or null resource directory also blocks the picker, since template resources are
        // still downloading.
        if (TextUtils.isEmpty(RecordModelManager.getInstance().getResourceDir())) {
            ToastUtil.showToast(AppState.getContext(), "正在下载模版资源中，请稍候");
            return;
        }
        try {
            RecordModelManager.materialPickerOpen = true;
            int maxNum = KtvMaterialPickerForEncounterActivity.DEFAULT_VALUE;
            // Requires a current top fragment attached to an activity. The picker accepts 1 to 9
            // images, starts with selectedMaterials preselected, opens
            // KtvMaterialPickerForEncounterActivity and returns its result under request code 1.
            KGMaterialPicker.from(TopFragmentProvider.getCurrentFragment().getActivity())
                    .choose(MediaType2.imageTypes())
                    .setMaxSelectCount(9)
                    .setMinSelectCount(1)
                    .setOverLimitCallback(new OverLimitToast())
                    .setTitle("\u56fe\u7247")
                    .setBusinessType2("kg_player_encounter_video")
                    .setOverLimitCallback(new OverLimitCallback() {
                        @Override
                        public void onBelowMinCount(Context context, int maxCount) {
                        }

                        @Override
                        public void onOverLimit(Context context, int maxCount) {
                            // Shown when the user tries to pick more than nine images.
                            ToastHelper.show(context, "素材最多选择9张");
                        }
                    }).setSelectedMaterials(selectedMaterials)
                    .setTargetActivity(KtvMaterialPickerForEncounterActivity.class)
                    .startForResult(1);
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            // Only these two exception types are caught and reported; materialPickerOpen has
            // already been set to true by then.
            DebugLog.reportException(e);
        }
    }

    /**
     * Placeholder "none" item put at the head of the basic list in light mode.
     */
    public static final RecordEffectBean.stickersConfig EMPTY_STICKER = new RecordEffectBean.stickersConfig();

    private long timeStart;
    private long preludePoint;
    private long filterDuration;
    private long audioTimestampOffset;
    private long effectDuration;
    private long showTime;
    private int partMode;
    private int effectType;
    private int applyState;
    private boolean playing;
    private String from;
    private String lyricPath;
    private String ralraRioPath;
    private String peopleImagePath;
    private String defaultCover;
    private Object photoFrameData;
    private List<String> imageUrls;
    private List<String> defaultCoverUrls;
    private List<String> previewImagePaths;
    private List<String> recordImagePaths;

    public long getTimeStart() {
        return timeStart;
    }

    public long getPreludePoint() {
        return preludePoint;
    }

    public long getFilterDuration() {
        return filterDuration;
    }

    public long getAudioTimestampOffset() {
        return audioTimestampOffset;
    }

    public long getEffectDuration() {
        return effectDuration;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getPartMode() {
        return partMode;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    /**
     * 1 when the template was applied, 2 when applying it failed.
     */
    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getFrom() {
        return from;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public String getRalraRioPath() {
        return ralraRioPath;
    }

    public String getPeopleImagePath() {
        return peopleImagePath;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    /**
     * The cover path kept when no basic list is shown yet; getCoverInfo hands it to the panel.
     */
    public void setDefaultCover(String defaultCover) {
        this.defaultCover = defaultCover;
    }

    public Object getCoverInfo() {
        // Returns the defaultCover path string typed as Object; it is null until setDefaultCover
        // is called.
        return defaultCover;
    }

    public Object getPhotoFrameData() {
        return photoFrameData;
    }

    public boolean hasPhotoFrameRes() {
        return photoFrameData != null;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getDefaultCoverUrls() {
        return defaultCoverUrls;
    }

    public List<String> getPreviewImagePaths() {
        return previewImagePaths;
    }

    public List<String> getRecordImagePaths() {
        return recordImagePaths;
    }

    public RecordModelParams getParamsByType(@IntRange(from = -2147483648L) int type) {
        // Raw map lookup: unlike loadParams it neither refreshes the song fields nor fixes a null
        // selectName.
        return paramsByType.get(type);
    }

    public void setModelParams(@IntRange(from = -2147483648L) int type, RecordModelParams params) {
        // Stores unconditionally, including for non-positive types or sDefaultParams, and posts no
        // event and leaves currentType unchanged, unlike switchType.
        paramsByType.put(type, params);
    }

    /**
     * The parameters last applied to the recorder (the cached ones).
     */
    public RecordModelParams getAppliedParams() {
        return getCachedParams();
    }

    /**
     * The parameters of the type now selected.
     */
    public RecordModelParams getSelectedParams() {
        return getCurrentParams();
    }

    public interface CallBack {

    }

}
