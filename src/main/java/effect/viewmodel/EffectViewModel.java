/*
 * Holds the effect-editing state of a video editor screen and links the player's playback position
 * to the effect list kept by SyveNorSessionManager. Pressing an effect adds an EffectParam that
 * starts at the playhead, or at the previous end if that is later. Releasing, or finishEffectEdit,
 * stretches its end time to the playhead, and revokeLastEffect removes the current effect.
 * loadEffects copies the session's params and nodes into local fields, and saveEffects writes
 * those copies back. bindEffects must run before a press, release or finish, because those read
 * the position from playDelegate.
 */
package effect.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.effect.entity.EffectNode;
import com.zaltatro.welvanix.syvenor.effect.entity.VideoEffectEntity;
import com.zaltatro.shortvideo.media.common.EffectParam;

import welvanix.holder.ShortPayloadText;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class EffectViewModel extends ViewModel {
    /**
     * effect param
     */
    private ArrayList<EffectParam> effectParams;
    /**
     * Created lazily by getEffectsLiveData, so other methods reach it through that getter rather
     * than the field.
     */
    private MutableLiveData<List<VideoEffectEntity>> effectsLiveData;
    /**
     * A TreeSet built without a comparator, so the order of the nodes comes from EffectNode's own
     * natural ordering.
     */
    private TreeSet<EffectNode> effectNodes;
    /**
     * Set from the pressed entity in onPressEffect and reset to -1 by finishEffectEdit.
     */
    private int currentEffectType;
    private IVideoEditPlayDelegate playDelegate;

    /**
     * Closes the current effect at the playhead and registers it as a node, but only when the
     * playhead is strictly past its start. With start 1000 and playhead 1000 nothing changes; with
     * playhead 2500 the end becomes 2500 and addEffectNode is called. The playhead is returned in
     * either case.
     */
    private int syncEffectEndTime() {
        int currentPosition = playDelegate.getCurrentPosition();
        EffectParam currentEffect = SyveNorSessionManager.getInstance().getCurrentEffect();
        if (currentEffect != null) {
            DebugLog.log("SvEffectViewModel",
                    "updateEffect: mCurrentMls="  + currentPosition + " startTime=" + currentEffect.getmStartTime());
            if (currentPosition > currentEffect.getmStartTime()) {
                currentEffect.setmEndTime(currentPosition);
                SyveNorSessionManager.getInstance().addEffectNode(currentEffect);
            }
        }
        return currentPosition;
    }

    /**
     * Clears the type and edit state and posts code 96 with no payload before the end time is
     * synced, so listeners see the event before the last effect is closed.
     */
    public void finishEffectEdit() {
        currentEffectType = -1;
        SyveNorSessionManager.getInstance().setCurEditEffectState(0);
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 96));
        syncEffectEndTime();
    }

    public MutableLiveData<List<VideoEffectEntity>> getEffectsLiveData() {
        if (effectsLiveData == null) {
            effectsLiveData = new MutableLiveData<>();
        }
        return effectsLiveData;
    }

    /**
     * The delegate is replaced on every call, but the list is only stored while the LiveData holds
     * nothing or an empty list. A later call therefore keeps the first non-empty list.
     */
    public void bindEffects(ArrayList<VideoEffectEntity> effects,
                            IVideoEditPlayDelegate videoEditPlayDelegate) {
        playDelegate = videoEditPlayDelegate;
        if (!CollectionUtils.isEmpty(getEffectsLiveData().getValue())) {
            return ;
        }
        getEffectsLiveData().setValue(effects);
    }

    /**
     * Writes back the copies taken by loadEffects; until loadEffects runs, both fields are null.
     */
    public void saveEffects() {
        SyveNorSessionManager.getInstance().setEffectParams(effectParams);
        SyveNorSessionManager.getInstance().setNodes(effectNodes);
    }

    /**
     * Removes the session's current effect and returns the end time of the effect that becomes
     * current. This is 0 when none is left and -1 when there was nothing to remove. The same end
     * time is posted with code 3; nothing is posted in the -1 case.
     */
    public int revokeLastEffect() {
        EffectParam effectParam = SyveNorSessionManager.getInstance().getCurrentEffect();
        int endTime = -1;
        if (effectParam != null) {
            DebugLog.log("SvEffectViewModel", "revokeLastEffect: " + effectParam.getmEndTime());
            SyveNorSessionManager.getInstance().removeEffectParam(effectParam);
            EffectParam effect = SyveNorSessionManager.getInstance().getCurrentEffect();
             endTime = effect != null ? effect.getmEndTime() : 0;
            DebugLog.log("SvEffectViewModel", "after revokeLastEffect remove end time : " + endTime);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 3,
                    Integer.valueOf(endTime)));
        }
        return endTime;
    }

    /**
     * Builds a new list and a new set on every call, so adding to or removing from them does not
     * change the session's collections. The elements are still the same objects.
     */
    public void loadEffects() {
        ArrayList<EffectParam> effectParams = SyveNorSessionManager.getInstance().getEffectParams();
        this.effectParams = new ArrayList<>();
        if (effectParams != null) {
            this.effectParams.addAll(effectParams);
        }

        this.effectNodes = new TreeSet<>();
        TreeSet<EffectNode> effectNodes = SyveNorSessionManager.getInstance().getNodes();
        if (effectNodes != null) {
            this.effectNodes.addAll(effectNodes);
        }
    }

    /**
     * The new effect starts at the later of the playhead and preEndTime, and a negative preEndTime
     * is ignored. For example, playhead 800 with preEndTime 1200 gives 1200, and playhead 900 with
     * preEndTime -1 gives 900. Start and end begin equal until a release or finish moves the end.
     * Code 96 is posted with the pressed entity.
     */
    public void onPressEffect(VideoEffectEntity entity, int preEndTime) {
        SyveNorSessionManager.getInstance().setCurEditEffectState(1);
        currentEffectType = entity.mEffectType;
        int currentPosition = playDelegate.getCurrentPosition();
        DebugLog.log("SvEffectViewModel", "onPressCallback: mCurrentMls="  + currentPosition + " progress=" + preEndTime);
        int startTime = currentPosition;
        if (preEndTime >= 0 && startTime < preEndTime) {
            startTime = preEndTime;
        }
        // Starts under 150 ms snap to 0, so a playhead of 100 gives an effect that starts at 0.
        if (startTime < 150) {
            startTime = 0;
        }
        EffectParam effectParam = new EffectParam(currentEffectType, startTime, startTime
        );
        SyveNorSessionManager.getInstance().addEffect(effectParam);
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 96, entity));
    }

    /**
     * Like syncEffectEndTime, but it does not call addEffectNode, so only finishEffectEdit
     * registers the node.
     */
    public void onReleaseEffect() {
        int currentPosition = playDelegate.getCurrentPosition();
        EffectParam currentEffect = SyveNorSessionManager.getInstance().getCurrentEffect();
        if (currentEffect != null) {
            if (currentPosition > currentEffect.getmStartTime()) {
                currentEffect.setmEndTime(currentPosition);
            }
        }
    }
}
