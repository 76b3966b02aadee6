// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: the
// effect player. Engine, kept plain: no native renderer exists, so the view it makes is an empty
// TextureView, render calls answer -1 (failure), nothing is ever drawn or encoded, and the
// listener is never called; the setters only keep what they are given.
package aeeffectlib.Manager;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import aeeffectlib.State.SVAEAdditionInfo;
import aeeffectlib.State.SVAEEffectInfo;
import aeeffectlib.State.SVAEState;

import java.util.List;

public class SVAEEffectManager {

    /** Told of the engine's state changes (GL init, resource open, render statistics...). */
    public interface Listener {
        void onStateChange(SVAEState state, SVAEEffectInfo effectInfo, int errorCode);
    }

    private final Listener listener;
    private String effectResPath;
    private List<String> inputImages;
    private float[] drumPoints;
    private String drumTypeName;
    private SVAEAdditionInfo additionInfo;
    private long audioTimestamp;

    public SVAEEffectManager(Listener listener) {
        this.listener = listener;
    }

    public View createView(Context context) {
        return new TextureView(context);
    }

    public void updateEffectResource(String path) {
        effectResPath = path;
    }

    public void updateInputImages(List<String> paths) {
        inputImages = paths;
    }

    public void updateDrumPoints(float[] points, String typeName) {
        drumPoints = points;
        drumTypeName = typeName;
    }

    public void setAdditionInfo(SVAEAdditionInfo info) {
        additionInfo = info;
    }

    public void resetTimestamp() {
        audioTimestamp = 0L;
    }

    public void updateAudioTimestamp(long timestamp) {
        audioTimestamp = timestamp;
    }

    public int startRender() {
        return -1;
    }

    public int forceRender() {
        return -1;
    }

    public int stopRender() {
        return -1;
    }

    public void stopEncode() {
    }

    public void destory() {
    }
}
