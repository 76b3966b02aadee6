/*
 * Submits one video contribution. publish gathers the video, cover, title and background-music
 * details from the session and draft singletons, adds the flags held by the ContributeEnv given at
 * construction, serialises it all to JSON and sends it through ContributeSvProtocol. run calls
 * publish up to twice and learns the outcome through the shared published and errorCode fields.
 * Each method can be replaced outright by a supported SwordProxy result when switches2 is set.
 */
package publish;

import android.text.TextUtils;

import com.zaltatro.common.network.VerifyTipHelper;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.zaltatro.welvanix.mvcontribut.prot.ContributeResult;
import com.zaltatro.welvanix.mvcontribut.prot.ContributeSvProtocol;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import upload.AbTestConfig;

import app.logging.Logger2;

import syvenor.draft.DraftState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 */
public class PublishTask extends AbTestConfig {

    /**
     * Set only when a submission succeeds, and reset at the start of each publish call; run reads
     * it to stop retrying.
     */
    boolean published = false;
    /**
     * Holds the server code of the last failed submission and is 0 otherwise; run compares it with
     * 20028.
     */
    int errorCode = 0;

    private ContributeEnv contributeEnv;

    public PublishTask(ContributeEnv contributeEnv) {
        this.contributeEnv = contributeEnv;
    }

    @Override
    public int publish() {
        // Declared before the try block so submitContribution can still use it afterwards. It
        // stays "" if a JSON error occurs before the music lookup.
        String albumAudioId = "";
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 118171730406929L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        Logger2.debug("PublishTask", "publish: ");
        // Both results are reset so that the second attempt in run never sees the outcome of the
        // first.
        errorCode = 0;
        published = false;
        JSONObject jsonParam = new JSONObject();
        try {
            JSONObject jsonVideo = new JSONObject();
            jsonVideo.put("video_timelength", SyveNorSessionManager.getInstance().getPlayerVideoTotalTime());
            jsonVideo.put("video_bss_filename", SyveNorSessionManager.getInstance().getVideoBssFileName());
            String customPic = SyveNorSessionManager.getInstance().getCoverBssFileName();
            if (!TextUtils.isEmpty(customPic)) {
                jsonVideo.put("video_custom_img", customPic);
            }
            jsonVideo.put("video_filesize", SyveNorSessionManager.getInstance().getVideoBssFileSize());
            jsonVideo.put("video_hash", SyveNorSessionManager.getInstance().getVideoBssHash());
            BackgroundMusicPlayEntity bgAudioEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
            String title = DraftState.getInstance().label;
            // The album audio id is sent only when background music, its kadian and that kadian's
            // audio are all non-null; any null link sends an empty id.
            if (bgAudioEntity != null && bgAudioEntity.kadian != null && bgAudioEntity.kadian.audio != null) {
                albumAudioId = bgAudioEntity.kadian.audio.albumAudioId;
            } else {
                albumAudioId = "";
            }
            jsonVideo.put("video_title", TextUtils.isEmpty(title) ? "" : title);
            JSONArray videoData = new JSONArray();
            videoData.put(jsonVideo);
            jsonParam.put("video_data", videoData);
            int video_type = contributeEnv.getParamVideoType();
            int audio_type = contributeEnv.getParamAudioType();
            // A null or empty extra is sent as "", so the key is still present.
            if (!TextUtils.isEmpty(contributeEnv.extra)) {
                jsonParam.put("extra", contributeEnv.extra);
            } else {
                jsonParam.put("extra", "");
            }
            jsonParam.put("source", contributeEnv.getServiceSource());
            jsonParam.put("keepVoice", SyveNorSessionManager.getInstance().getVideoVolumeEnable() ? 1 : 0);

            // These three values go out as strings, so a video_type of 2 becomes "2". keepVoice,
            // titleAsBarrage and original_pub go out as numbers.
            jsonParam.put("video_type", "" + video_type);
            jsonParam.put("audio_type", "" + audio_type);
            jsonParam.put("is_private", "" + contributeEnv.is_private);

            jsonParam.put("titleAsBarrage", 1);

            int originalLaunchType = contributeEnv.originalLaunchType;
            // -1 leaves original_pub out of the request entirely.
            if (originalLaunchType != -1) {
                jsonParam.put("original_pub", originalLaunchType);
            }


            jsonParam.put("isMusician", contributeEnv.isMySong ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonParam.toString();
        ContributeSvProtocol contributeProtocol = new ContributeSvProtocol();
        // albumAudioId travels as a separate protocol argument, not inside the JSON.
        ContributeResult contributeResult = contributeProtocol.submitContribution(param, albumAudioId);
        // Success requires a non-null result with code 0, and the method then returns 0. Every
        // other case returns 1.
        if (contributeResult != null && contributeResult.getCode() == 0) {
            Logger2.debug("PublishTask", "publish: success");
            published = true;
            return 0;
        } else {
            // A null result returns 1 without setting error info, so errorCode stays 0 and run
            // makes its second attempt.
            if (contributeResult != null) {
                setErrorInfo(contributeResult.getCode(), contributeResult.getMsg());
                errorCode = contributeResult.getCode();
            }
            return 1;
        }
    }

    @Override
    public boolean run() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 118176025374226L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Makes at most two attempts. When interrupted, publish is skipped but published is still
        // checked. Code 20028 shows the verify prompt and ends the loop without a retry.
        for (int i = 0; i <= 1; i++) {
            if (!interrupter.isInterrupt()) {
                publish();
                if (errorCode == 20028) {
                    VerifyTipHelper.showVerifyPrompt(AppState.getContext());
                    break;
                }
            }
            if (published) {
                break;
            }
        }
        return published;
    }

}
