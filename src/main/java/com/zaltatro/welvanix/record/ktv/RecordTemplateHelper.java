/*
 * Builds effect-template settings for a recording and pushes them into an ITemplateAdapter and,
 * when one is given, a TranscodingEffectParam. The renderer is chosen by partMode and a selectName
 * string: an AE template, an effect-template group, or a circle renderer. setTemplate calls
 * applyTemplate, which reads song info and timing from the RecordModelManager singleton, checks
 * the needed files on disk, and builds lyric parameters through KrcParamFactory. applyTemplate
 * then configures the adapter and stores a RecordModelParams snapshot through applyRecordParams.
 * setTemplate records the outcome as the manager's apply state. Failures show toasts, report
 * ktv_record_model_fail events and return false, and every method first lets SwordProxy supply the
 * result when SwordSwitches.switches2 is non-null.
 */
package com.zaltatro.welvanix.record.ktv;

import aeeffectlib.State.SVAEAdditionImageFillMode;
import aeeffectlib.State.SVAEAdditionImageRef;
import aeeffectlib.State.SVAEEffectConfig;
import aeeffectlib.State.SVAEFontParam;
import aeeffectlib.State.SVAEKrcParam;
import aeeffectlib.State.SVAETextParam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

import app.context2.AppState;
import audiovisual.AudioVisualParamFactory;
import app.user.CommonEnvManager;
import analytics.EventReporter;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.ae.AEParam;
import com.zaltatro.shortvideo.media.effect.circle.CircleParam;
import com.zaltatro.shortvideo.media.effect.mediaeffect.beauty.EffectMusicParams;
import com.zaltatro.shortvideo.media.effect.mediaeffect.beauty.EffectTemplateGroupParam;
import com.zaltatro.shortvideo.media.effect.mediaeffect.beauty.EffectTemplateParams;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-recording fields of its own; every timing value, image list and song detail is read
 * from RecordModelManager at call time, so results depend on what that manager holds when
 * setTemplate runs.
 */
public class RecordTemplateHelper {
    /**
     * Log tag passed to most KtvLogUtil.debug calls in this class.
     */
    public static final String TAG = "";

    /**
     * Lazy-holder singleton: the JVM initialises SingletonHolder once, on the first getInstance
     * call that reaches the holder, so INSTANCE is created exactly once without explicit locking.
     */
    private static class SingletonHolder {
        static final RecordTemplateHelper INSTANCE = new RecordTemplateHelper();
    }

    /**
     * Returns the proxied object when the switch hook claims the call; otherwise returns the
     * shared holder instance.
     */
    public static RecordTemplateHelper getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 118476673089552L);
            if (proxyResult.isSupported) {
                return (RecordTemplateHelper) proxyResult.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Appends one log line of the form name:path#exists, for example "jsonPath:/a/b#true", so a
     * log shows both the path and whether the file was present.
     */
    private void appendFileInfo(StringBuilder stringBuilder, String name, String path) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(stringBuilder, name, path, this, 118515327795729L).isSupported) {
            return;
        }
        // The File constructor throws NullPointerException for a null pathname, so callers must
        // pass a non-null path here.
        File file = new File(path);
        stringBuilder.append(name).append(":").append(path).append("#").append(file.exists()).append("\n");
    }

    /**
     * Returns true only when the list is non-null, non-empty and every entry exists on disk; used
     * by prepareAeTemplate to validate the preview or record images.
     */
    private boolean areAllFilesExist(List<String> filePaths) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePaths, this, 118545392567312L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A null or empty list counts as failure and is reported with the fixed reason "listnull"
        // instead of a path.
        if (filePaths == null || filePaths.isEmpty()) {
            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "listnull");
            return false;
        }

        // Stops at the first missing file and reports only that path, so later missing files are
        // not listed in the event.
        for (String filePath : filePaths) {
            if (!FileUtil.isFileExist(filePath)) {
                EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "path=" + filePath);
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a selectName, with partMode as a fallback, to the effect type stored in
     * RecordModelParams. Branches are tested in order, so "26" or "22" give 3, "42" gives 1, "28"
     * or "46" give 2, and "38" or "30" give 1. Any other name gives 1 when partMode is 3 and -1
     * otherwise: "99" with partMode 3 yields 1, and "99" with partMode 2 yields -1.
     */
    private int getEffectType(String selectName, int partMode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(selectName, partMode, this, 118502442893334L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // -1 is returned when no branch matches.
        int effectType = -1;
        if (TextUtils.equals(selectName, "26") || TextUtils.equals(selectName, "22")) {
            effectType = 3;
        } else if (TextUtils.equals(selectName, "42")) {
            effectType = 1;
        } else if (TextUtils.equals(selectName, "28") || TextUtils.equals(selectName, "46")) {
            effectType = 2;
        } else if (TextUtils.equals(selectName, "38") || TextUtils.equals(selectName, "30") || 3 == partMode) {
            effectType = 1;
        }
        return effectType;
    }

    /**
     * Delegates to LyricManager; the result is handed straight to KrcParamFactory, which is
     * expected to return null when it cannot build lyric parameters.
     */
    private LyricHolder loadLyric(String krcPath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(krcPath, this, 118493852958740L);
            if (proxyResult.isSupported) {
                return (LyricHolder) proxyResult.result;
            }
        }
        return LyricManager.getInstance().loadLyric(krcPath);
    }

    /**
     * Picks the image used as the AE "image_cover" reference.
     */
    private String getRalraRioPath(String selectName, int partMode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(selectName, partMode, this, 118511032828432L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ralraRioPath = RecordModelManager.getInstance().getRalraRioPath();
        // Java groups this as (ralraRio non-empty AND name is "34") OR (people image empty). So
        // the stored path wins for "34", and an empty people image also enters this branch
        // whatever the name. Otherwise the people image path is returned.
        if (!TextUtils.isEmpty(ralraRioPath) && TextUtils.equals(selectName, "34") || TextUtils.isEmpty(RecordModelManager.getInstance().getPeopleImagePath())) {
            if (TextUtils.isEmpty(ralraRioPath)) {
                // Fallback when the stored path is empty: use the first preview image in partMode
                // 3 or the first record image otherwise; if that list is null or empty, the
                // returned path stays empty and prepareAeTemplate aborts.
                List<String> filePaths = partMode == 3 ? RecordModelManager.getInstance().getPreviewImagePaths() : RecordModelManager.getInstance().getRecordImagePaths();
                if (filePaths != null && filePaths.size() > 0) {
                    ralraRioPath = filePaths.get(0);
                }
            }
            return ralraRioPath;
        }
        // Reached only when the people image path is non-empty and the "34" case did not apply.
        return RecordModelManager.getInstance().getPeopleImagePath();
    }

    /**
     * Checks that three paths exist. Parameter names aside, applyTemplate passes the template
     * root, a template or JSON path, and the lyric file.
     */
    private boolean checkMainPathsValid(String imageDir, String jsonDir, String krcPath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(imageDir, jsonDir, krcPath, this, 118536802632214L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // All three checks run before any decision, so the debug line and the event carry every
        // flag, not just the first failure.
        boolean isPathVaild = FileUtil.isFileExist(imageDir);
        boolean isKrcPathVaild = FileUtil.isFileExist(krcPath);
        boolean isJsonPathVaild = FileUtil.isFileExist(jsonDir);
        if (!isPathVaild || !isKrcPathVaild || !isJsonPathVaild) {
            KtvLogUtil.debug(TAG, "isPathVaild " + isPathVaild + " isKrcPathVaild " + isKrcPathVaild + " isJsonPathVaild " + isJsonPathVaild);
            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "isPathVaild=" + isPathVaild + ",isKrcPathVaild=" + isKrcPathVaild + ",isJsonPathVaild=" + isJsonPathVaild);
            return false;
        }
        return true;
    }

    /**
     * Four-path variant of checkMainPathsValid; callers sometimes pass the same path in several
     * slots, which simply checks it more than once.
     */
    private boolean checkAllPathsValid(String templateDir, String inputJsonPath, String krcPath, String extraImagePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(templateDir, inputJsonPath, krcPath, extraImagePath, this, 118528212697620L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        boolean isPathVaild = FileUtil.isFileExist(templateDir);
        boolean isPathVaild1 = FileUtil.isFileExist(extraImagePath);
        boolean isKrcPathVaild = FileUtil.isFileExist(krcPath);
        boolean isJsonPathVaild = FileUtil.isFileExist(inputJsonPath);
        if (!isPathVaild || !isPathVaild1 || !isKrcPathVaild || !isJsonPathVaild) {
            KtvLogUtil.debug(TAG, "isPathVaild " + isPathVaild + "" + isPathVaild1 + " isKrcPathVaild " + isKrcPathVaild + " isJsonPathVaild " + isJsonPathVaild);
            // The first two flags are joined with no separator, so a missing extra image with a
            // present template dir is reported as "isPathVaild=truefalse".
            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "isPathVaild=" + isPathVaild + "" + isPathVaild1 + ",isKrcPathVaild=" + isKrcPathVaild + ",isJsonPathVaild=" + isJsonPathVaild);
            return false;
        }
        return true;
    }

    /**
     * Only the song name decides the result: isSingerNameValid is fixed at true, so an empty or
     * null songName is the only way to get false.
     */
    private boolean checkSongNameValid(String songName, String songAuthor) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songName, songAuthor, this, 118541097599511L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        boolean isSongNameValid = !TextUtils.isEmpty(songName);
        // the singer name is not checked
        boolean isSingerNameValid = true;
        if (!isSongNameValid || !isSingerNameValid) {
            KtvLogUtil.debug(TAG, "isSongNameVaild " + isSongNameValid + " isSingerNameVaild " + isSingerNameValid);
            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "isSingerNameVaild=" + isSingerNameValid + ",isSongNameVaild=" + isSongNameValid);
            return false;
        }
        return true;
    }

    /**
     * Builds an AEParam for the AE-based templates, fills its lyric, cover image and input images,
     * and applies it to the adapter and encodeParam. Returns false, after a toast or event, at the
     * first missing file, null lyric parameter, zero end point, empty cover path or missing input
     * image.
     */
    private boolean prepareAeTemplate(ITemplateAdapter templateAdapter, TranscodingEffectParam encodeParam, int partMode, String jsonPath, String extraPath, String krcPath, String selectName,
                                      String songName, String singerName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{templateAdapter, encodeParam, partMode, jsonPath, extraPath, krcPath, selectName, songName, singerName}, this, 118506737860631L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        boolean isWeiGuo = TextUtils.equals(selectName, "42");
        AEParam aeParam = new AEParam();
        // Checks only that jsonPath (passed in three slots) and krcPath exist; the input.json
        // inside jsonPath is not checked here.
        boolean isPathVaild = checkAllPathsValid(jsonPath, jsonPath, krcPath, jsonPath);
        if (!isPathVaild) {
            ToastUtil.show(AppState.getContext(), "");
            return false;
        }
        // Default JSON path for names without a branch below; those names keep the bare directory
        // and get no lyric parameter.
        aeParam.jsonPath = jsonPath;
        SVAEKrcParam krcParam = null;
        // Each named branch points the JSON path at input.json and builds lyrics with its own
        // style id: 1 for "42", 6 for "34", 5 for "32", and 1 for "44" in partMode 3. All four
        // strip the prelude and cut lyrics at timeStart + filterDuration.
        if (TextUtils.equals(selectName, "42")) {
            aeParam.jsonPath = jsonPath + "/input.json";
            krcParam = KrcParamFactory.createKrcParam(1, jsonPath, loadLyric(krcPath), songName, singerName);
            if (krcParam == null) {
                ToastUtil.show(AppState.getContext(), "");
                return false;
            }
            krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
            krcParam._isRemovePrelude = true;
            // End point example: timeStart 30000 plus filterDuration 60000 gives _endPoint 90000,
            // in the manager's own time unit.
            long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
            krcParam._endPoint = endtime;
            krcParam._isRemoveEnd = true;
            aeParam.svaeKrcParam = krcParam;
            // Gaussian background output is 720x960 for every branch except "34".
            aeParam.isNeedGauss = true;
            aeParam.gaussOutputWidth = 720;
            aeParam.gaussOutputHeight = 960;
        } else if (TextUtils.equals(selectName, "34")) {
            aeParam.jsonPath = jsonPath + "/input.json";
            krcParam = KrcParamFactory.createKrcParam(6, jsonPath, loadLyric(krcPath), songName, singerName);
            if (krcParam == null) {
                ToastUtil.show(AppState.getContext(), "");
                return false;
            }
            krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
            krcParam._isRemovePrelude = true;
            long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
            krcParam._endPoint = endtime;
            krcParam._isRemoveEnd = true;
            aeParam.svaeKrcParam = krcParam;
            aeParam.isNeedGauss = true;
            aeParam.gaussOutputWidth = 720;
            // "34" uses a square 720x720 Gaussian output.
            aeParam.gaussOutputHeight = 720;
        } else if (TextUtils.equals(selectName, "32")) {
            aeParam.jsonPath = jsonPath + "/input.json";
            krcParam = KrcParamFactory.createKrcParam(5, jsonPath, loadLyric(krcPath), songName, singerName);
            if (krcParam == null) {
                ToastUtil.show(AppState.getContext(), "");
                return false;
            }
            krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
            krcParam._isRemovePrelude = true;
            long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
            krcParam._endPoint = endtime;
            krcParam._isRemoveEnd = true;
            aeParam.svaeKrcParam = krcParam;
            aeParam.isNeedGauss = true;
            aeParam.gaussOutputWidth = 720;
            aeParam.gaussOutputHeight = 960;
        } else if (partMode == 3 && TextUtils.equals(selectName, "44")) {
            aeParam.jsonPath = jsonPath + "/input.json";
            krcParam = KrcParamFactory.createKrcParam(1, jsonPath, loadLyric(krcPath), songName, singerName);
            if (krcParam == null) {
                ToastUtil.show(AppState.getContext(), "");
                return false;
            }
            krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
            krcParam._isRemovePrelude = true;
            long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
            krcParam._endPoint = endtime;
            krcParam._isRemoveEnd = true;
            aeParam.svaeKrcParam = krcParam;
            aeParam.isNeedGauss = true;
            aeParam.gaussOutputWidth = 720;
            aeParam.gaussOutputHeight = 960;
        }

        // A computed end point of exactly 0 (for example timeStart 0 and filterDuration 0) aborts
        // with a toast about failing to set the template duration. This check applies only when a
        // lyric parameter was built.
        if (krcParam != null && krcParam._endPoint == 0) {
            ToastUtil.show(AppState.getContext(), "设置模版时长失败，请重试");
            return false;
        }
        // An empty cover path aborts the whole template; the toast appears only when
        // AccompanyPrepareFragment is on top, but the event is always reported.
        String ralraRioPath = getRalraRioPath(selectName, partMode);
        if (TextUtils.isEmpty(ralraRioPath)) {
            KtvLogUtil.debug(TAG, "ralraRio is null");
            if (TopFragmentProvider.getCurrentFragment() != null && TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "AccompanyPrepareFragment")) {
                ToastUtil.show(AppState.getContext(), "");
            }
            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "singerPhotonull");
            return false;
        } else {
            SVAEAdditionImageRef ralraRioImgRef = new SVAEAdditionImageRef();
            ralraRioImgRef._imagePath = ralraRioPath;
            // The cover image is bound to the template slot named "image_cover", so the AE JSON
            // must reference that name.
            ralraRioImgRef._refImageName = "image_cover";
            aeParam.svaeAdditionImageRef = ralraRioImgRef;
        }
        // The same partMode split as getRalraRioPath: preview images for partMode 3, record images
        // otherwise.
        List<String> inputImages = null;
        RecordModelManager recordModelManager = RecordModelManager.getInstance();
        if (partMode == 3) {
            inputImages = recordModelManager.getPreviewImagePaths();
        } else {
            inputImages = recordModelManager.getRecordImagePaths();
        }
        boolean existAllFiles = areAllFilesExist(inputImages);

        if (!existAllFiles) {
            KtvLogUtil.debug(TAG, "inputImages is null");
            ToastUtil.show(AppState.getContext(), "");
            return false;
        }

        // Each input image is wrapped with Gaussian fill at 720x960, in list order, so the
        // template sees the images in the order RecordModelManager stores them.
        ArrayList<SVAEAdditionImageRef> inputImgRefs = new ArrayList<>();
        int imgNum = inputImages.size();
        for (int i = 0; i < imgNum; i++) {
            SVAEAdditionImageRef inputRef = new SVAEAdditionImageRef();
            inputRef._imagePath = inputImages.get(i);
            inputRef._fillMode = SVAEAdditionImageFillMode.SVAE_ADD_IMAGE_GAUSS;
            inputRef._width = 720;
            inputRef._height = 960;
            inputImgRefs.add(inputRef);
        }
        aeParam.imageRefs = inputImgRefs;
        aeParam.config = new SVAEEffectConfig();
        // Limits the AE engine's input image cache to two images.
        aeParam.config._inputImageCacheSize = 2;


        aeParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();
        // Order matters: the init param is set first, then all templates are disabled, the audio
        // clock is set to timeStart, and only template id 1 is enabled. The play state is
        // reapplied last so the adapter follows the recorder. With a null adapter, only
        // encodeParam receives the result.
        if (templateAdapter != null) {
            templateAdapter.SetAeTemplateInitParam(aeParam);
            templateAdapter.DisableAllTemplate();
            // The long start time is narrowed to int, so values beyond the int range wrap.
            templateAdapter.SetAudioTimestamp((int) RecordModelManager.getInstance().getTimeStart());
            templateAdapter.EnableTemplate(1, true);
            updatePlayState(templateAdapter);
        }
        KtvLogUtil.debug(TAG, "AudioTimestamp " + RecordModelManager.getInstance().getTimeStart() + " audioTimestampOffset " + RecordModelManager.getInstance().getAudioTimestampOffset() +
                " _preludePoint " + RecordModelManager.getInstance().getPreludePoint());

        // encodeParam is null when called through setTemplate, so only the adapter is configured
        // in that path.
        if (encodeParam != null) {
            encodeParam.aeParam = aeParam;
        }
        // Logging happens after success only; failed returns above log nothing here.
        logTemplateParams(aeParam);
        return true;
    }

    /**
     * Writes a diagnostic summary of a template parameter object, handling
     * EffectTemplateGroupParam and AEParam. Any other type produces an empty log message.
     */
    private void logTemplateParams(Object templateParams) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(templateParams, this, 118519622763026L).isSupported) {
            return;
        }
        // Does nothing unless report logging is enabled, so file-existence checks in
        // appendFileInfo cost nothing otherwise.
        if (!DebugLog.getReportLogEnabled()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // For the effect-group case, logs the template path and lyric path with existence flags
        // and the cover bitmap's toString; missing sub-objects get marker lines instead.
        if (templateParams instanceof EffectTemplateGroupParam) {
            EffectTemplateGroupParam templateGroupParam = (EffectTemplateGroupParam) templateParams;
            if (templateGroupParam.effectTemplateParams != null) {
                appendFileInfo(builder, "TemplatePath", templateGroupParam.effectTemplateParams.mTemplatePath);
            } else {
                builder.append("effectTemplateParams empty0 \n");
            }
            if (templateGroupParam.effectMusicParams != null) {
                appendFileInfo(builder, "", templateGroupParam.effectMusicParams.mKrcPath);
                builder.append("ConverImage:").append(templateGroupParam.effectMusicParams.mConverImage).append("\n");
            } else {
                builder.append("effectMusicParams empty0 \n");
            }
        } else if (templateParams instanceof AEParam) {
            AEParam aeParam = (AEParam) templateParams;
            appendFileInfo(builder, "jsonPath", aeParam.jsonPath);
            if (aeParam.svaeKrcParam != null) {
                builder.append("_lyricData:").append(aeParam.svaeKrcParam._lyricData).append("\n");
                if (aeParam.svaeKrcParam._fontParam != null) {
                    builder.append("_fontParam:").append(aeParam.svaeKrcParam._fontParam._tf).append("\n");
                } else {
                    builder.append("_fontParam empty1 \n");
                }
            } else {
                builder.append("");
            }
            if (aeParam.svaeAdditionImageRef != null) {
                appendFileInfo(builder, "AdditionImage", aeParam.svaeAdditionImageRef._imagePath);
            } else {
                builder.append("AdditionImage empty0  \n");
            }

        }
        KtvLogUtil.debug("", builder.toString());
    }

    /**
     * Chooses and configures a renderer from partMode and selectName, then stores the model
     * params. partMode 3 always uses the AE path. partMode 1 handles "22"/"26" (effect group),
     * "42" (AE) and "28" (circle). partMode 2 handles "46" (circle), "38" and "30" (AE). Other
     * combinations configure nothing but still reach the second try block and return true. Any
     * exception in either block is printed and turns into false.
     */
    private boolean applyTemplate(ITemplateAdapter templateAdapter, TranscodingEffectParam encodeParam, int partMode, String jsonPath, String extraPath, String krcPath, String selectName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(templateAdapter, encodeParam, partMode, jsonPath, extraPath, krcPath, selectName, this, 118489557991443L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            // Without song info, songName and singerName stay empty, which later fails
            // checkSongNameValid in branches that call it.
            SongInfo songInfo = RecordModelManager.getInstance().getSongInfo();
            String songName = "";
            String singerName = "";
            if (songInfo != null) {
                songName = songInfo.getSongName();
                // When the top fragment exists and is not AccompanyPrepareFragment, the user's
                // real name is used as singer; if that name is empty, singerName stays empty. When
                // no fragment is on top, or the top one is AccompanyPrepareFragment, the song's
                // own singer name is used.
                if (TopFragmentProvider.getCurrentFragment() != null && !TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "AccompanyPrepareFragment")) {
                    if (!TextUtils.isEmpty(CommonEnvManager.getUserRealName9())) {
                        if (TextUtils.equals(selectName, "42") || TextUtils.equals(selectName, "26")
                                || TextUtils.equals(selectName, "28") || TextUtils.equals(selectName, "22")
                                || TextUtils.equals(selectName, "44") || TextUtils.equals(selectName, "46")) {
                            // Both branches assign the same text, since prefixing an empty string
                            // leaves the name unchanged.
                            singerName = "" + CommonEnvManager.getUserRealName9();
                        } else {
                            singerName = CommonEnvManager.getUserRealName9();
                        }
                    }
                } else {
                    singerName = songInfo.getSingerName();
                }
            }

            // In partMode 3 every selectName goes through prepareAeTemplate; names without a
            // branch there still get cover and input images but no lyrics.
            if (partMode == 3) {
                boolean prepareSuccess = prepareAeTemplate(templateAdapter, encodeParam, partMode, jsonPath, extraPath, krcPath, selectName, songName, singerName);
                if (!prepareSuccess) {
                    return false;
                }
            } else if (partMode == 1) {
                // Effect-group template: "22" and "26" share this code and differ only in the
                // template subfolder.
                if (TextUtils.equals(selectName, "22") || TextUtils.equals(selectName, "26")) {
                    EffectTemplateGroupParam effectTemplateGroupParam = new EffectTemplateGroupParam();
                    effectTemplateGroupParam.effectTemplateParams = new EffectTemplateParams();
                    // Example: jsonPath "/t/pack" with "22" gives "/t/pack/2", and with "26" gives
                    // "/t/pack/1".
                    String templatePath = jsonPath + (TextUtils.equals(selectName, "22") ? "/2" : "/1");
                    String peopleImage = RecordModelManager.getInstance().getPeopleImagePath();
                    if (TextUtils.isEmpty(peopleImage)) {
                        // Falls back to a people.png bundled in the template folder when no people
                        // image was stored.
                        peopleImage = jsonPath + "/people.png";
                    }
                    //补充校验文件是否存在
                    boolean isPathVaild = checkMainPathsValid(jsonPath, templatePath, krcPath);
                    // Validates the template root, the numbered template folder and the lyric file
                    // before any heavier work such as bitmap decoding.
                    if (!isPathVaild) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    // Rejects an empty song name, which the template renders as text.
                    boolean isSongNameValid = checkSongNameValid(songName, singerName);
                    if (!isSongNameValid) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }

                    // The people image is checked separately so its absence gets its own event
                    // reason.
                    isPathVaild = FileUtil.isFileExist(peopleImage);
                    if (!isPathVaild) {
                        ToastUtil.show(AppState.getContext(), "");
                        EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "peopleImagePathnull");
                        return false;
                    }

                    effectTemplateGroupParam.effectTemplateParams.mTemplatePath = templatePath;
                    effectTemplateGroupParam.effectMusicParams = new EffectMusicParams();
                    effectTemplateGroupParam.effectMusicParams.mKrcPath = krcPath;
                    // Lyrics are filtered from the prelude point, and the show time comes from the
                    // manager.
                    effectTemplateGroupParam.effectMusicParams.mKRCFilterBeginTime = RecordModelManager.getInstance().getPreludePoint();
                    effectTemplateGroupParam.effectMusicParams.mAuthorName = singerName;
                    effectTemplateGroupParam.effectMusicParams.mSongName = songName;
                    effectTemplateGroupParam.effectMusicParams.mShowTime = RecordModelManager.getInstance().getShowTime();
                    // Decoding can still fail for an existing but unreadable file, which is
                    // reported as "bitmapnull".
                    Bitmap bitmap = BitmapFactory.decodeFile(peopleImage);
                    if (bitmap == null) {
                        ToastUtil.show(AppState.getContext(), "");
                        EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "bitmapnull");
                        return false;
                    }
                    effectTemplateGroupParam.effectMusicParams.mConverImage = bitmap;
                    // mDuration is an absolute end (timeStart + effectDuration), while the group's
                    // own start and duration use the audio timestamp offset and the bare effect
                    // duration.
                    long dur = RecordModelManager.getInstance().getEffectDuration();
                    effectTemplateGroupParam.effectMusicParams.mDuration = RecordModelManager.getInstance().getTimeStart() + dur;
                    effectTemplateGroupParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();
                    effectTemplateGroupParam.start = RecordModelManager.getInstance().getAudioTimestampOffset();
                    effectTemplateGroupParam.duration = RecordModelManager.getInstance().getEffectDuration();
                    // Same order as the AE path but enables template id 3; the time range is
                    // applied only when both timeStart and filterDuration are non-negative, so a
                    // negative value leaves the adapter's range unchanged.
                    if (templateAdapter != null) {
                        templateAdapter.SetEffectTemplateInitParam(effectTemplateGroupParam);
                        templateAdapter.DisableAllTemplate();
                        templateAdapter.SetAudioTimestamp((int) (RecordModelManager.getInstance().getTimeStart()));
                        templateAdapter.EnableTemplate(3, true);
                        if (RecordModelManager.getInstance().getTimeStart() >= 0 && RecordModelManager.getInstance().getFilterDuration() >= 0) {
                            templateAdapter.SetEffectTemplateTimeRange(RecordModelManager.getInstance().getTimeStart(), RecordModelManager.getInstance().getFilterDuration());
                        }
                        updatePlayState(templateAdapter);
                    }
                    KtvLogUtil.debug("testparams", " duration " + RecordModelManager.getInstance().getEffectDuration() + " start " + RecordModelManager.getInstance().getAudioTimestampOffset() + " mKRCFilterBeginTime " + RecordModelManager.getInstance().getPreludePoint()
                            + " SetEffectTemplateTimeRange (" + RecordModelManager.getInstance().getTimeStart() + "," + RecordModelManager.getInstance().getFilterDuration() + ")");
                    // Logged after encodeParam is set, so the log reflects exactly what is handed
                    // to the encoder.
                    if (encodeParam != null) {
                        encodeParam.effectTemplateGroupParam = effectTemplateGroupParam;
                    }
                    logTemplateParams(effectTemplateGroupParam);
                } else if (TextUtils.equals(selectName, "42")) {
                    boolean prepareSuccess = prepareAeTemplate(templateAdapter, encodeParam, partMode, jsonPath, extraPath, krcPath, selectName, songName, singerName);
                    if (!prepareSuccess) {
                        return false;
                    }
                } else if (TextUtils.equals(selectName, "28")) {
                    CircleParam circleParam = new CircleParam();
                    // Exactly 125 frames are expected, named 0.png through 124.png.
                    String[] imgPath = new String[125];
                    // The circle's AE JSON lives under the krc subfolder, not at the template
                    // root.
                    String jsonDir = jsonPath + "/krc/input.json";
                    String picPath = RecordModelManager.getInstance().getPeopleImagePath();
                    if (TextUtils.isEmpty(picPath)) {
                        picPath = jsonPath + "/people.png";
                    }
                    //补充校验文件是否存在
                    boolean isPathVaild = checkMainPathsValid(jsonPath, jsonDir, krcPath) && FileUtil.isFileExist(picPath);
                    // Fails if any of the root, the krc JSON, the lyric file or the people image
                    // is missing.
                    if (!isPathVaild) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    boolean isSongNameValid = checkSongNameValid(songName, singerName);
                    if (!isSongNameValid) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }

                    String imagePath = "";
                    // Builds the frame list in index order and stops at the first missing frame,
                    // reporting its path in the debug log.
                    for (int i = 0; i < 125; i++) {
                        imagePath = jsonPath + "/circle" + "/" + i + ".png";
                        if (!FileUtil.isFileExist(imagePath)) {
                            KtvLogUtil.debug(TAG, "imagePath is not exist " + imagePath);
                            ToastUtil.show(AppState.getContext(), "");
                            EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "imagePathnull");
                            return false;
                        }
                        imgPath[i] = imagePath;
                    }
                    // Circle and mask images sit beside the frames in the circle subfolder.
                    String circleImagePath = jsonPath + "/circle" + "" + "/black_circle.png";
                    String maskImagePath = jsonPath + "/circle" + "" + "/people_mask.png";
                    isPathVaild = FileUtil.isFileExist(circleImagePath) && FileUtil.isFileExist(maskImagePath);
                    if (!isPathVaild) {
                        KtvLogUtil.debug(TAG, "not exist circleImagePath " + circleImagePath + " or maskImagePath " + maskImagePath);
                        ToastUtil.show(AppState.getContext(), "");
                        EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "circleImagePath=" + TextUtils.isEmpty(circleImagePath) + ",maskImagePath=" + TextUtils.isEmpty(maskImagePath));
                        return false;
                    }

                    // The people image is decoded to derive a muted theme colour, with opaque
                    // white as the fallback; the colour is computed here but is not stored on
                    // circleParam in this method.
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    int defaultColor = 0xFFFFFFFF;

                    // 使用 Android Palette 库来获取颜色数据
                    Palette palette = Palette.generate(bitmap);
                    int themeColor = palette.getMutedColor(defaultColor);
                    // The frame list, circle, mask and people paths are passed with fixed tuning
                    // constants to build the audio-visual renderer settings.
                    circleParam.audioVisualParam = AudioVisualParamFactory.create(new float[]{}, 1, imgPath,
                            circleImagePath, maskImagePath, picPath,
                            0.15F, 0.0F, 0.1F, 14000L, 1.1F, 10F, 100);
                    circleParam.circleScale = 0.9f;
                    circleParam.aeJsonPath = jsonDir;
                    // Lyric style 2, with the same prelude removal and timeStart + filterDuration
                    // end point as the AE branches.
                    SVAEKrcParam krcParam = KrcParamFactory.createKrcParam(2, jsonPath, loadLyric(krcPath), songName, singerName);
                    if (krcParam == null) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
                    krcParam._isRemovePrelude = true;
                    long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
                    krcParam._endPoint = endtime;
                    krcParam._isRemoveEnd = true;
                    // Lyrics are placed at 0.28 of the height at full scale.
                    circleParam.krcTop = 0.28f;
                    circleParam.krcScale = 1.0f;
                    circleParam.svaeKrcParam = krcParam;
                    // Two text nodes: the song name in bold at 0.95 of the height, full size and
                    // opaque, and the singer name in monospace at 0.88, 70% scale and half alpha.
                    circleParam.textNodes = new CircleParam.TextNode[2];
                    circleParam.textNodes[0] = new CircleParam.TextNode();
                    circleParam.textNodes[0].content = songName;
                    circleParam.textNodes[0].typeface = Typeface.DEFAULT_BOLD;
                    circleParam.textNodes[0].top = 0.95f;
                    circleParam.textNodes[0].scale = 1.0f;
                    circleParam.textNodes[0].alpha = 1.0f;

                    circleParam.textNodes[1] = new CircleParam.TextNode();
                    circleParam.textNodes[1] = new CircleParam.TextNode();
                    circleParam.textNodes[1].content = singerName;
                    circleParam.textNodes[1].typeface = Typeface.MONOSPACE;
                    circleParam.textNodes[1].top = 0.88f;
                    circleParam.textNodes[1].scale = 0.7f;
                    circleParam.textNodes[1].alpha = 0.5f;
                    circleParam.peopleImagePath = picPath;
                    circleParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();
                    // Enables template id 2; unlike the effect-group path, the audio timestamp is
                    // set before DisableAllTemplate here.
                    if (templateAdapter != null) {
                        templateAdapter.SetCircleTemplateInitParam(circleParam);
                        templateAdapter.SetAudioTimestamp((int) (RecordModelManager.getInstance().getTimeStart()));
                        templateAdapter.DisableAllTemplate();
                        templateAdapter.EnableTemplate(2, true);
                        updatePlayState(templateAdapter);
                    }
                    if (encodeParam != null) {
                        encodeParam.circleParam = circleParam;
                    }
                }
            } else if (partMode == 2) {
                if (TextUtils.equals(selectName, "46")) {
                    // imageDir is the same string as jsonPath, so the four-path check effectively
                    // covers the root, input.json and the lyric file.
                    String imageDir = jsonPath + "";
                    String jsonDir = jsonPath + "/input.json";
                    //补充校验文件是否存在
                    boolean isPathVaild = checkAllPathsValid(jsonPath, jsonDir, krcPath, imageDir);
                    if (!isPathVaild) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    // type 1 selects a different circle layout from the "28" template, and no
                    // frame images or people image are set here.
                    CircleParam circleParam = new CircleParam();
                    circleParam.aeJsonPath = jsonDir;
                    circleParam.type = 1;
                    // Lyric style 3; the singer line below derives its typeface from this param's
                    // font, so the factory must fill _fontParam.
                    SVAEKrcParam krcParam = KrcParamFactory.createKrcParam(3, jsonPath, loadLyric(krcPath), songName, singerName);
                    if (krcParam == null) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    // Adds a separate singer caption in white, size 45, shadowed, 800 wide and
                    // anchored at (90, 270), in the lyric font's italic variant.
                    krcParam._singer = new SVAETextParam();
                    krcParam._singer._fontParam = new SVAEFontParam();
                    krcParam._singer._fontParam._fontSize = 45;
                    krcParam._singer._fontParam._tf = Typeface.create(krcParam._fontParam._tf, Typeface.ITALIC);
                    krcParam._singer._fontParam._color = 0xFFFFFFFF;
                    krcParam._singer._text = singerName;
                    krcParam._singer._showWidth = 800;
                    krcParam._singer._alignment = 1;
                    krcParam._singer._x = 90;
                    krcParam._singer._y = 270;
                    krcParam._singer._shadow = true;
                    circleParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();

                    // Same prelude and end-point trimming as the other templates.
                    krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
                    krcParam._isRemovePrelude = true;
                    long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
                    krcParam._endPoint = endtime;
                    krcParam._isRemoveEnd = true;
                    circleParam.svaeKrcParam = krcParam;

                    // encodeParam is filled before the adapter here; the order does not matter
                    // since both receive the same object.
                    if (encodeParam != null) {
                        encodeParam.circleParam = circleParam;
                    }

                    if (templateAdapter != null) {
                        templateAdapter.SetCircleTemplateInitParam(circleParam);
                        templateAdapter.DisableAllTemplate();
                        templateAdapter.SetAudioTimestamp((int) (RecordModelManager.getInstance().getTimeStart()));
                        templateAdapter.EnableTemplate(2, true);
                        updatePlayState(templateAdapter);
                    }
                } else if (TextUtils.equals(selectName, "38")) {
                    AEParam aeParam = new AEParam();
                    aeParam.jsonPath = jsonPath + "/input.json";
                    // Lyric style 7.
                    SVAEKrcParam krcParam = KrcParamFactory.createKrcParam(7, jsonPath, loadLyric(krcPath), songName, singerName);
                    if (krcParam == null) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
                    krcParam._isRemovePrelude = true;
                    krcParam._isRemoveEnd = true;
                    long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
                    krcParam._endPoint = endtime;
                    aeParam.svaeKrcParam = krcParam;
                    aeParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();
                    if (encodeParam != null) {
                        encodeParam.aeParam = aeParam;
                    }
                    // Enables AE template id 1 after setting the audio timestamp.
                    if (templateAdapter != null) {
                        templateAdapter.SetAeTemplateInitParam(aeParam);
                        templateAdapter.SetAudioTimestamp((int) (RecordModelManager.getInstance().getTimeStart()));
                        templateAdapter.DisableAllTemplate();
                        templateAdapter.EnableTemplate(1, true);
                        updatePlayState(templateAdapter);
                    }
                } else if (TextUtils.equals(selectName, "30")) {
                    AEParam aeParam = new AEParam();
                    boolean isPathVaild = checkAllPathsValid(jsonPath, jsonPath, krcPath, extraPath);
                    if (!isPathVaild) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    aeParam.jsonPath = jsonPath + "/input.json";
                    // Lyric style 4.
                    SVAEKrcParam krcParam = KrcParamFactory.createKrcParam(4, jsonPath, loadLyric(krcPath), songName, singerName);
                    if (krcParam == null) {
                        ToastUtil.show(AppState.getContext(), "");
                        return false;
                    }
                    krcParam._preludePoint = RecordModelManager.getInstance().getPreludePoint();
                    krcParam._isRemovePrelude = true;
                    long endtime = RecordModelManager.getInstance().getTimeStart() + RecordModelManager.getInstance().getFilterDuration();
                    krcParam._endPoint = endtime;
                    krcParam._isRemoveEnd = true;
                    aeParam.svaeKrcParam = krcParam;
                    aeParam.audioTimestampOffset = RecordModelManager.getInstance().getAudioTimestampOffset();
                    if (encodeParam != null) {
                        encodeParam.aeParam = aeParam;
                    }
                    if (templateAdapter != null) {
                        templateAdapter.SetAeTemplateInitParam(aeParam);
                        templateAdapter.DisableAllTemplate();
                        templateAdapter.SetAudioTimestamp((int) (RecordModelManager.getInstance().getTimeStart()));
                        templateAdapter.EnableTemplate(1, true);
                        updatePlayState(templateAdapter);
                    }
                    if (encodeParam != null) {
                        encodeParam.aeParam = aeParam;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Runs only after configuration succeeded; its own exceptions also turn into false.
        try {
            if (partMode == 3 || partMode == 1) {
                // Effect type written to the manager: partMode 3 gives 1 and partMode 1 gives 3,
                // while partMode 2 leaves the manager's value unchanged. This is separate from the
                // per-name value getEffectType stores in RecordModelParams.
                RecordModelManager.getInstance().setEffectType(partMode == 3 ? 1 : 3);
            }
            // extraPath is passed as the third argument, which applyRecordParams stores through
            // setKrcParams.
            applyRecordParams(partMode, jsonPath, extraPath, krcPath, selectName);
            // The template-change event is reported only when RecordPlayFragment is on top, tagged
            // as "partMode#selectName", for example "2#38".
            if (TopFragmentProvider.getCurrentFragment() != null && TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "RecordPlayFragment")) {
                EventReporter.onEvent(AppState.getContext(), "ktv_click_change_mould", "", "" + partMode + "#" + selectName);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Plays the adapter if the manager says it is playing or RecordPlayFragment is on top;
     * otherwise pauses it, including when no fragment is on top.
     */
    private void updatePlayState(ITemplateAdapter templateAdapter) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(templateAdapter, this, 118523917730323L).isSupported) {
            return;
        }
        if (!RecordModelManager.getInstance().isPlaying()) {
            if (TopFragmentProvider.getCurrentFragment() == null || !TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "RecordPlayFragment")) {
                templateAdapter.Pause();
            } else {
                templateAdapter.Play();
            }
        } else {
            templateAdapter.Play();
        }
    }

    /**
     * Stores a RecordModelParams snapshot for partMode in RecordModelManager; an empty selectName
     * stores nothing.
     */
    public void applyRecordParams(int partMode, String imageDir, String singerName, String krcPath, String selectName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(partMode, imageDir, singerName, krcPath, selectName, this, 118498147926037L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(selectName)) {
            return;
        }

        RecordModelParams modelParams = new RecordModelParams();
        modelParams.setPath(imageDir);
        modelParams.setKrcParams(singerName);
        modelParams.setKrcPath(krcPath);
        modelParams.setSelectName(selectName);
        // The effect type comes from getEffectType, for example "46" gives 2 regardless of
        // partMode.
        modelParams.setEffectType(getEffectType(selectName, partMode));
        modelParams.setFilterduration(RecordModelManager.getInstance().getFilterDuration());
        modelParams.setTimeStart(RecordModelManager.getInstance().getTimeStart());
        // The stored partMode is read from the manager, while the snapshot is keyed by the
        // partMode argument; the two can differ if the manager has not been updated yet.
        modelParams.setPartMode(RecordModelManager.getInstance().getPartMode());

        RecordModelManager.getInstance().setModelParams(partMode, modelParams);
    }

    /**
     * Public entry point: applies the template to the adapter only (no encode params) and records
     * the outcome, 1 for success and 2 for failure, as the manager's apply state.
     */
    public boolean setTemplate(ITemplateAdapter templateAdapter, int partMode, String jsonPath, String extraPath, String krcPath, String selectName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(templateAdapter, partMode, jsonPath, extraPath, krcPath, selectName, this, 118480968056849L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Passing null for encodeParam means no TranscodingEffectParam is filled in this path.
        boolean success = applyTemplate(templateAdapter, null, partMode, jsonPath, extraPath, krcPath, selectName);
        RecordModelManager.getInstance().setApplyState(success ? 1 : 2);
        return success;
    }
}
