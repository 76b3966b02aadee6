/*
 * Effect type 6, which enables vinyl processing and sends an era setting to the playback service.
 * open resets the bands and parameters, turns vinyl on and applies the setting that
 * EqManager.decodeLp returns. applyEraParams maps the setting's year to four service values
 * through a switch, then scales its aging value for three more calls. close turns vinyl off.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class EraEffect extends SoundEffect2 {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247029339605531L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 6;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247025044638234L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        applyDefaultParams();
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setVinylEnabled(true);
            applyEraParams(EqManager.decodeLp(514560));
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247020749670937L).isSupported) {
            return;
        }
        super.close();
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setVinylEnabled(false);
        }
    }

    private void applyEraParams(EqManager.LpSetting er) {
        float volume2;
        float volume4;
        float remoteVolume;
        float f;
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(er, this, 247033634572828L).isSupported) {
            return;
        }
        // Any year other than the five listed falls to the default row. That row matches the 2010
        // row except that remoteVolume is 0 instead of -0.5.
        switch (er.year) {
            case 1900:
                volume2 = 1920.0f;
                volume4 = 50.0f;
                remoteVolume = -0.5f;
                f = 1900.0f;
                break;
            case 1930:
                volume2 = 1940.0f;
                volume4 = 78.0f;
                f = 1930.0f;
                remoteVolume = 0.6f;
                break;
            case 1960:
                volume2 = 1960.0f;
                volume4 = 78.0f;
                remoteVolume = -0.5f;
                f = 1980.0f;
                break;
            case 1980:
                volume2 = 1990.0f;
                volume4 = 78.0f;
                remoteVolume = 0.3f;
                f = 1980.0f;
                break;
            case 2010:
                volume2 = 2010.0f;
                volume4 = 78.0f;
                remoteVolume = -0.5f;
                f = 2010.0f;
                break;
            default:
                volume2 = 2010.0f;
                volume4 = 78.0f;
                remoteVolume = 0.0f;
                f = 2010.0f;
                break;
        }
        // These four calls come after the switch, so every path, including the default, sets all
        // four values.
        PlaybackServiceUtil.setVolume2(volume2);
        PlaybackServiceUtil.setPlaybackRate(f);
        PlaybackServiceUtil.setVolume4(volume4);
        PlaybackServiceUtil.setRemoteVolume(remoteVolume);
        // aging is divided by 100 in float arithmetic, so 50 becomes 0.5f and 33 becomes 0.33f.
        // The same value goes to playback rate, speed and pitch.
        float aging = er.aging / 100.0f;
        PlaybackServiceUtil.setPlaybackRate3(aging);
        PlaybackServiceUtil.setSpeed(aging);
        PlaybackServiceUtil.setPitch(aging);
    }
}
