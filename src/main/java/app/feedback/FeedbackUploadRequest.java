/*
 * Builds a POST request whose body is the file named by the song entry's extra tag, sent to the
 * URL configured under FingerprintPostPcmUrl. The constructor fills the parameters once, with
 * client version, client time in seconds, mid, fpid and a status mapped from rank. The mid seed
 * must be built before the fpid seed, because fpid adds the current time in milliseconds to it.
 */
package app.feedback;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.SongInfo2;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;

public class FeedbackUploadRequest extends RequestBase {
    private long fpidSeed;
    SongInfo2 feedback;
    private long midSeed;

    public FeedbackUploadRequest(SongInfo2 fb) {
        this.midSeed = buildMidSeed();
        this.fpidSeed = buildFpidSeed();
        this.feedback = fb;
        long timeStamp = System.currentTimeMillis() / 1000;
        int clientVer = SystemUtils.getVersionCode(AppState.getContext());
        this.mParams.put("clientver", String.valueOf(clientVer));
        this.mParams.put("clienttime", String.valueOf(timeStamp));
        this.mParams.put("mid", getMid());
        this.mParams.put("fpid", getFpid());
        // Rank 2 maps to status "0", rank 0 maps to "1", and every other rank maps to "2".
        if (this.feedback.getRank() == 2) {
            this.mParams.put("status", "0");
        } else if (this.feedback.getRank() == 0) {
            this.mParams.put("status", "1");
        } else {
            this.mParams.put("status", "2");
        }
    }

    private long buildTimeSeed() {
        return System.currentTimeMillis() << 32;
    }

    // Upper 32 bits come from the first 8 hex digits of the hashed device id
    private long buildMidSeed() {
        try {
            String midOrig = new Md5Hasher().hash(CommonSettingPrefs.getInstance().getDeviceId());
            String midOrigSub = midOrig.substring(0, 8);
            // The eight hex digits fill the upper 32 bits, so a hash starting "0000000a" gives 10
            // << 32 = 42949672960.
            return Long.parseLong(midOrigSub, 16) << 32;
        } catch (Exception e) {
            // Any failure while hashing, taking the substring or parsing falls back to the
            // time-based seed.
            return buildTimeSeed();
        }
    }

    private long buildFpidSeed() {
        return this.midSeed + System.currentTimeMillis();
    }

    public String getFpid() {
        return String.valueOf(this.fpidSeed);
    }

    public String getMid() {
        return String.valueOf(this.midSeed);
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getConfigValue(KGConfigKeys.FingerprintPostPcmUrl);
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        File file = new PathFile(this.feedback.getExtraTag());
        if (file.exists()) {
            // No content type is given, and when the file is missing the request has no body.
            return new FileEntity(file, (String) null);
        }
        return null;
    }

    @Override
    public String getRequestModuleName() {
        return "FeedBackFragment";
    }
}
