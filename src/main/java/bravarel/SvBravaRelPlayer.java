/*
 * Drives a beat-synced effect player: it owns one effect manager and its texture view, feeds it
 * the current entity's resources, drum points and layer sequence, and starts or stops rendering.
 * The usual order is initEffectView, attachToLayout, setDataSource, then startPlay or stopPlay;
 * reset releases the manager and detaches the view. Render state callbacks from the manager arrive
 * in onStateChange, which records GL and resource status and builds the entity's layer sequence
 * once the resource opens. Each public method first checks a global switch and, if a proxy call
 * reports support, returns the proxy's result instead of running its body.
 */
package bravarel;

import aeeffectlib.Manager.SVAEEffectManager;
import aeeffectlib.State.SVAEAdditionInfo;
import aeeffectlib.State.SVAEAdditionLayerInfo;
import aeeffectlib.State.SVAEEffectInfo;
import aeeffectlib.State.SVAEEffectLayerInfo;
import aeeffectlib.State.SVAEEffectLayerType;
import aeeffectlib.State.SVAEState;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.shortvideo.bravarel.entity.ISvBeatType;
import com.zaltatro.android.app.player.shortvideo.bravarel.entity.ISvBravaRelEntity;
import com.zaltatro.android.app.player.shortvideo.bravarel.player.listener.ISvBravaRelEncoder;
import com.zaltatro.android.app.player.shortvideo.bravarel.player.listener.ISvBravaRelPlayManagerListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.shortvideo.playcounter.ISvPlayTimeCounter;
import com.zaltatro.shortvideo.playcounter.SvPlayTimeCounterWrapper;

import app.statistics2.EasyTraceReporter;
import app.texture.SurfaceTextureListenerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Acts as the manager's state listener (the manager is built with this) and forwards every state
 * change to an outer play manager listener.
 */
public class SvBravaRelPlayer implements ISvBravaRelPlayManagerListener, ISvBravaRelEncoder {

    /**
     * Set true on INIT_GL_SUCCESS and false on INIT_GL_FAILED in onStateChange; nothing else
     * changes it.
     */
    private boolean glInitialized;//  初始化GL环境 成功
    /**
     * Set true on OPEN_EFFECT_RESOURCE_SUCCESS, cleared only by reset.
     */
    private boolean effectResourceOpened;//  打开资源
    protected SVAEEffectManager effectManager;
    protected ISvBravaRelEntity entity;
    /**
     * Becomes true only in setDataSource, after a valid entity has been pushed into an existing
     * manager; isCurrentEntity uses it to skip reloading the same entity.
     */
    private boolean entityReady;
    /**
     * Wraps the texture view's own surface listener so that listener keeps receiving callbacks
     * after the wrapper is installed.
     */
    private SurfaceTextureListenerProxy surfaceListenerWrapper;
    private Context context;
    /**
     * Stored by setSurfaceListener.
     */
    private TextureView.SurfaceTextureListener externalSurfaceListener;
    private TextureView textureView;
    /**
     * Decides whether playback may start (isPlayReady) and receives every forwarded state change.
     */
    private ISvBravaRelPlayManagerListener playManagerListener;
    /**
     * Accumulates play time: it is reset per new entity, updated on stopPlay, and restarted after
     * a successful startPlay.
     */
    private SvPlayTimeCounterWrapper playTimeWrapper;

    //  播放就绪
    @Override
    public boolean isPlayReady() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255670813933599L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // With no outer listener, playback is never ready, so startPlay falls back to forceRender.
        return playManagerListener != null && playManagerListener.isPlayReady();
    }

    //  初始化特效渲染VIEW
    public void initEffectView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255709468640280L).isSupported) {
            return;
        }
        // Created only once; later calls keep the existing manager and view until
        // releaseEffectManager clears it.
        if (effectManager == null) {
            effectManager = new SVAEEffectManager(this);
            textureView = (TextureView) effectManager.createView(context);
            // The listener installed by the manager's view must be read before
            // setSurfaceTextureListener replaces it, or the wrapper would delegate to itself.
            TextureView.SurfaceTextureListener mSurfaceTextureListener = textureView.getSurfaceTextureListener();
            surfaceListenerWrapper.setListener(mSurfaceTextureListener);
            textureView.setSurfaceTextureListener(surfaceListenerWrapper);
        }
    }

    public void attachToLayout(FrameLayout parentLayout) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(parentLayout, this, 255700878705182L).isSupported) {
            return;
        }
        // Detaching first ensures the view has no parent before addView; Android throws if a child
        // view already has a parent.
        detachView();
        TextureView mTextureView = getTextureView();
        if (mTextureView == null || parentLayout == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Index 0 places the render view behind any views already in the layout.
        parentLayout.addView(mTextureView, 0, layoutParams);
    }

    /**
     * Clears the flags and the entity first, then tears down the manager and removes the view from
     * its parent. The textureView field is kept, so detachView can still find the old view.
     */
    public void reset() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255735238444062L).isSupported) {
            return;
        }
        entityReady = false;
        entity = null;
        effectResourceOpened = false;
        releaseEffectManager();
        detachView();
    }

    //  释放SVAE资源
    public void releaseEffectManager() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255705173672479L).isSupported) {
            return;
        }
        // Rendering and encoding are stopped before destory, and the field is nulled so that later
        // calls see no manager and return -1 or do nothing.
        if (effectManager != null) {
            effectManager.stopRender();
            effectManager.stopEncode();
            effectManager.destory();
            effectManager = null;
        }
    }

    //  取消textureView
    public void detachView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255696583737885L).isSupported) {
            return;
        }
        final TextureView mTextureView = getTextureView();
        if (mTextureView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mTextureView.getParent();
        if (parent != null) {
            parent.removeView(mTextureView);
        }
    }

    //  获取textureView
    public TextureView getTextureView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255666518966302L);
            if (swordProxyResult.isSupported) {
                return (TextureView) swordProxyResult.result;
            }
        }
        return textureView;
    }

    //  判断本实体是否就绪(是否可以播放)
    public boolean isCurrentEntity(ISvBravaRelEntity other) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(other, this, 255692288770588L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Compares by reference, not equals, so an equal but different entity object triggers a
        // full reload in setDataSource.
        return entity != null && entity == other && entityReady;
    }

    //  实体是否有效
    public boolean isEntityValid() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255748123346457L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Only checks the entity's own validity; it does not need the manager or GL state.
        return entity != null && entity.checkValid();
    }

    //  GL环境初始化成功
    public boolean isGlInitialized() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255743828379160L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return glInitialized;
    }

    //  资源文件打开成功
    public boolean isEffectResourceOpened() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255752418313754L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return effectResourceOpened;
    }

    /**
     * Builds the sequence of layers the manager appends to the effect and caches it on the entity.
     * If the entity already has a non-empty sequence, the method returns early, so the random
     * choice is made only once per entity. Nothing is set when the effect has no layers, or when
     * the entity or manager is missing.
     */
    public void applyAdditionInfo(SVAEEffectInfo effectInfo) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(effectInfo, this, 255679403868697L).isSupported) {
            return;
        }
        ISvBravaRelEntity dS = entity;
        SVAEEffectManager manager = effectManager;
        if (effectInfo == null || dS == null || manager == null) {
            return;
        }
        SVAEAdditionInfo additionInfo = dS.getSVAEAdditionInfo();
        if (additionInfo != null && !ListUtil.isEmpty(additionInfo._userDefinelayers)) {
            return;
        }
        // Falls back to 30 fps when the effect reports no positive frame rate.
        float frameRate = 30f;
        if (effectInfo._framerate > 0) {
            frameRate = effectInfo._framerate;
        }
        long totalDurationMs = dS.getAudioDurationMs();
        List<SVAEEffectLayerInfo> layerInfoList = effectInfo._layers;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvBravaRelPlayerManage", ": onOpenEffectResource,frameRate = " + frameRate
                    + ",getAudioBpm = " + dS.getAudioBpm() + ",totalDurationMs = " + totalDurationMs + ",layerInfoList.size = " + (layerInfoList == null ? 0 : layerInfoList.size()));
        }
        if (ListUtil.isEmpty(layerInfoList)) {
            return;
        }
        int type = dS.getType();
        // Type 1 takes every layer in its given order, one addition layer per effect layer, with
        // no filtering or random choice.
        if (type == 1) {
            additionInfo = new SVAEAdditionInfo();
            additionInfo.audioID = dS.getMixId();
            List<SVAEAdditionLayerInfo> userDefinelayers = new ArrayList<>();
            for (int i = 0; i < layerInfoList.size(); i++) {
                SVAEEffectLayerInfo aeLayerInfo = layerInfoList.get(i);
                SVAEAdditionLayerInfo additionLayerInfo = new SVAEAdditionLayerInfo();
                additionLayerInfo._layerIndex = aeLayerInfo._layerIndex;
                userDefinelayers.add(additionLayerInfo);
            }
            additionInfo._userDefinelayers = userDefinelayers;
            manager.setAdditionInfo(additionInfo);
            dS.setSVAEAdditionInfo(additionInfo);
            return;
        }
        //  1、按照各种模板类型分类
        List<SVAEEffectLayerInfo> transitionLayerInfoList = new ArrayList<>();
        List<SVAEEffectLayerInfo> jointLayerInfoListNokf = new ArrayList<>();
        List<SVAEEffectLayerInfo> jointLayerInfoListHaskf = new ArrayList<>();
        for (int i = 0; i < layerInfoList.size(); i++) {
            SVAEEffectLayerInfo aeLayerInfo = layerInfoList.get(i);
            if (aeLayerInfo == null) {
                continue;
            }
            final SVAEEffectLayerType layerType = aeLayerInfo._type;
            if (layerType == SVAEEffectLayerType.SVAEINFO_LAYER_TYPE_TRANSITION) {
                //  转场
                transitionLayerInfoList.add(aeLayerInfo);
            } else if (layerType == SVAEEffectLayerType.SVAEINFO_LAYER_TYPE_JOINT) {
                // Joint layers named watermask or tailwatermask are never chosen as joint
                // candidates.
                if (TextUtils.equals(aeLayerInfo._name, "watermask")
                        || TextUtils.equals(aeLayerInfo._name, "tailwatermask")) {
                    continue;
                }
                if (aeLayerInfo._hasKeyPoints) {
                    //  有点
                    jointLayerInfoListHaskf.add(aeLayerInfo);
                } else {
                    //  无点
                    jointLayerInfoListNokf.add(aeLayerInfo);
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("SvBravaRelPlayerManage", ": onOpenEffectResource,aeLayerInfo " + JsonUtils2.toJson(aeLayerInfo));
            }
        }
        // Below 80 BPM the pool of joint layers without key points is used, otherwise the pool
        // with key points; setDataSource applies the same 80 BPM line to drum points.
        boolean isSlow = dS.getAudioBpm() < 80;
        // A sequence is built only when the audio has a positive length, there is at least one
        // transition and the tempo's joint pool is non-empty; this also keeps the modulo divisors
        // below from being zero.
        boolean additionLayer = totalDurationMs > 0
                && !ListUtil.isEmpty(transitionLayerInfoList)
                && (isSlow ? !ListUtil.isEmpty(jointLayerInfoListNokf) : !ListUtil.isEmpty(jointLayerInfoListHaskf));
        //  每一帧的时间
        long frameDuration = (long) (1000 / frameRate);
        if (additionLayer) {
            //  候选数量
            final int transLen = transitionLayerInfoList.size();
            final int haskfJointLen = jointLayerInfoListHaskf.size();
            final int nokfJointLen = jointLayerInfoListNokf.size();
            long curAppendDurationMs = 0;
            List<SVAEAdditionLayerInfo> userDefinelayers = new ArrayList<>();
            final int hashCode = dS.hashCode();
            // Both generators are seeded from the entity's hash code, so the same entity object
            // yields the same layer order every time; the transition seed is twice the hash so the
            // two sequences differ.
            Random jointRandom = new Random(Math.abs(hashCode));
            Random transRandom = new Random(Math.abs(hashCode + hashCode));
            Set<Integer> invalidSet = new HashSet<>();
            int index = 0;
            // Caps the sequence at 50 joint–transition pairs however long the audio is; 50 is also
            // the range drawn before the modulo.
            final int bound = 50;
            // Appends a pair (joint then transition) until the summed length reaches the audio
            // length. Example at 30 fps (33 ms per frame) with a 60-frame joint and a 15-frame
            // transition: each pair adds 75 × 33 = 2475 ms, so 10000 ms of audio stops after five
            // pairs at 12375 ms.
            while (curAppendDurationMs < totalDurationMs && index < bound) {
                // nextInt(50) is 0 to 49, and the modulo maps it into 0 to pool size − 1.
                int nextJoint = jointRandom.nextInt(bound) % (isSlow ? nokfJointLen : haskfJointLen);
                int nextTrans = transRandom.nextInt(bound) % transLen;
                if (nextJoint >= 0 && nextTrans >= 0) {
                    final SVAEEffectLayerInfo nextJointLayerInfo = isSlow ? jointLayerInfoListNokf.get(nextJoint) : jointLayerInfoListHaskf.get(nextJoint);
                    final SVAEEffectLayerInfo nextTranLayerInfo = transitionLayerInfoList.get(nextTrans);
                    if (nextJointLayerInfo != null && nextTranLayerInfo != null) {
                        // A joint layer with this name is never added; the loop draws again
                        // without advancing index or the summed length.
                        if (TextUtils.equals(nextJointLayerInfo._name, "03-rotate-together")) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("SvBravaRelPlayerManage", ": onOpenEffectResource,limit hit continue,layer = " + " " + JsonUtils2.toJson(nextJointLayerInfo));
                            }
                            continue;
                        }
                        SVAEAdditionLayerInfo jointLayer = new SVAEAdditionLayerInfo();
                        jointLayer._layerIndex = nextJointLayerInfo._layerIndex;
                        userDefinelayers.add(jointLayer);
                        //  转场
                        SVAEAdditionLayerInfo transitionLayer = new SVAEAdditionLayerInfo();
                        transitionLayer._layerIndex = nextTranLayerInfo._layerIndex;
                        userDefinelayers.add(transitionLayer);
                        //  累加关节层和转场层的时长
                        curAppendDurationMs += nextJointLayerInfo._frameDruation * frameDuration
                                + nextTranLayerInfo._frameDruation * frameDuration;
                        index++;
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("SvBravaRelPlayerManage", ": onOpenEffectResource,index = " + index
                                    + ",getAudioBpm = " + dS.getAudioBpm()
                                    + ",isSlow = " + isSlow
                                    + ",bound = " + bound
                                    + ",nextJoint = " + nextJoint
                                    + ",nextTrans = " + nextTrans
                                    + ", curAppendDurationMs = " + curAppendDurationMs
                                    + ", totalDurationMs = " + totalDurationMs
                                    + ",frameRate = " + frameRate
                                    + ",frameDuration = " + frameDuration
                                    + ", nextJointLayerInfo = " + JsonUtils2.toJson(nextJointLayerInfo)
                                    + ", nextTranLayerInfo = " + JsonUtils2.toJson(nextTranLayerInfo));
                        }
                    }
                }
            }
            // One more transition is always appended after the loop, so the sequence ends on a
            // transition. It draws from the same transition generator, keeping the result
            // reproducible.
            int nextTrans = transRandom.nextInt(bound) % transLen;
            final SVAEEffectLayerInfo nextTranLayerInfo = transitionLayerInfoList.get(nextTrans);
            if (nextTranLayerInfo != null) {
                SVAEAdditionLayerInfo transitionLayer = new SVAEAdditionLayerInfo();
                transitionLayer._layerIndex = nextTranLayerInfo._layerIndex;
                userDefinelayers.add(transitionLayer);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("SvBravaRelPlayerManage", ": onOpenEffectResource,index = " + index
                        + ",isSlow = " + isSlow
                        + ",bound = " + bound
                        + ",lastTrans = " + nextTrans
                        + ", curAppendDurationMs = " + curAppendDurationMs
                        + ", totalDurationMs = " + totalDurationMs
                        + ",frameRate = " + frameRate
                        + ",frameDuration = " + frameDuration
                        + ", nextTranLayerInfo = " + JsonUtils2.toJson(nextTranLayerInfo));
            }
            //  设置
            final SVAEAdditionInfo userDefinelayerInfo = new SVAEAdditionInfo();
            userDefinelayerInfo.audioID = dS.getMixId();
            userDefinelayerInfo._userDefinelayers = userDefinelayers;
            manager.setAdditionInfo(userDefinelayerInfo);
            dS.setSVAEAdditionInfo(userDefinelayerInfo);
        }
    }

    //  特效状态变化
    @Override
    public void onStateChange(SVAEState svaeState, SVAEEffectInfo effectInfo, @IntRange(from = Integer.MIN_VALUE) int svaeErrorCode) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(svaeState, effectInfo, svaeErrorCode, this, 255675108901400L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvBravaRelPlayerManage", ": svaeState = " + svaeState.name() + ",svaeErrorCode = " + svaeErrorCode
                    + ", isInMainThread = " + ThreadUtils2.isMainThread());
        }
        if (svaeState == SVAEState.INIT_GL_SUCCESS) {
            glInitialized = true;
        }
        // A GL failure also drops the entity, so isCurrentEntity and isEntityValid report false
        // afterwards.
        if (svaeState == SVAEState.INIT_GL_FAILED) {
            glInitialized = false;
            entity = null;
        }
        // The sequence is built before the state is forwarded, so the outer listener sees the
        // resource already configured.
        if (svaeState == SVAEState.OPEN_EFFECT_RESOURCE_SUCCESS) {
            effectResourceOpened = true;
            applyAdditionInfo(effectInfo);
        }
        if (playManagerListener != null) {
            playManagerListener.onStateChange(svaeState, effectInfo, svaeErrorCode);
        }
        //  上报渲染统计
        if (svaeState == SVAEState.RENDER_SATTISTIC) {
            if (effectInfo != null) {
                EasyTraceReporter.reportEvent("spmv", effectInfo._framerate
                    , effectInfo._consumePerFrame, effectInfo._width, effectInfo._height);
            }
        }
    }

    public void setDataSource(final ISvBravaRelEntity entity) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(entity, this, 255687993803291L).isSupported) {
            return;
        }
        // The same ready entity is not reloaded, so play time and timestamps keep running.
        if (isCurrentEntity(entity)) {
            return;
        }
        //  重置播放时间
        playTimeWrapper.resetPlayTime();
        this.entity = entity;
        if (entity == null || !entity.checkValid()) {
            return;
        }
        // Without a manager the entity is stored but entityReady stays as it was; nothing is
        // pushed to the manager.
        if (effectManager == null) {
            return;
        }
        entityReady = true;
        //  1、设置画面效果
        effectManager.updateEffectResource(entity.getBeatEffectResPath());
        //  2、设置头像文件
        effectManager.updateInputImages(new ArrayList<>(entity.getAvatarResPaths()));
        //  3、设置音效参数
        List<? extends ISvBeatType> beatTypes = entity.getBeatTypes();
        // At 80 BPM or more, only the first beat type whose type is 0 supplies drum points. If
        // none has type 0, drum points are left unchanged. Below 80 BPM, or with no beat types,
        // they are cleared with nulls.
        if (!ListUtil.isEmpty(beatTypes) && entity.getAudioBpm() >= 80) {
            for (ISvBeatType type : beatTypes) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("SvBravaRelPlayerManage", ": setDataSource"
                            + " ,getType = " + type.getType()
                            + " ,getBeatTypeName = " + type.getBeatTypeName()
                            + " ,getDrumPoints = " + JsonUtils2.toJson(type.getDrumPoints()));
                }
                if (type.getType() == 0) {
                    effectManager.updateDrumPoints(type.getDrumPoints(), type.getBeatTypeName());
                    break;
                }
            }
        } else {
            effectManager.updateDrumPoints(null, null);
        }
        //  4、设置插入的模板和时长
        SVAEAdditionInfo additionInfo = this.entity.getSVAEAdditionInfo();
        // A sequence cached on the entity by applyAdditionInfo is reapplied here. Without one, it
        // is built later, when the resource-opened state arrives.
        if (additionInfo != null && !ListUtil.isEmpty(additionInfo._userDefinelayers)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("SvBravaRelPlayerManage", ": setDataSource ,bpm = " + this.entity.getAudioBpm()
                        + " ,_userDefinelayers = " + JsonUtils2.toJson(additionInfo._userDefinelayers));
            }
            effectManager.setAdditionInfo(additionInfo);
        }
        //  5、重置时间戳
        effectManager.resetTimestamp();
    }

    public void setPlayTimeCounter(ISvPlayTimeCounter playTimeCounter) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(playTimeCounter, this, 255683698835994L).isSupported) {
            return;
        }
        playTimeWrapper.setPlayTimeCounter(playTimeCounter);
    }

    public void setSurfaceListener(final TextureView.SurfaceTextureListener listener) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(listener, this, 255739533411359L).isSupported) {
            return;
        }
        externalSurfaceListener = listener;
    }

    /**
     * Returns the manager's result, or -1 when there is no manager. When the outer listener
     * reports not ready, a single forced render is tried instead of starting playback.
     */
    public int startPlay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255730943476765L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        int result = -1;
        final boolean canPlayNow = isPlayReady();
        if (canPlayNow) {
            result = effectManager == null ? -1 : effectManager.startRender();
            //  计算播放时长
            if (result == 0) {
                playTimeWrapper.calculationVideoPlayTime();
                playTimeWrapper.setStartPlayTime();
            }
        } else if (effectManager != null) {
            //  强制渲染
            result = effectManager.forceRender();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvBravaRelPlayerManage", ": startPlay = " + result + ",canPlayNow = " + isPlayReady());
        }
        return result;
    }

    public int stopPlay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 255713763607577L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Play time is totalled even when there is no manager or the stop fails.
        int result = effectManager == null ? -1 : effectManager.stopRender();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvBravaRelPlayerManage", ": stopPlay = " + result);
        }
        //  计算播放时长
        playTimeWrapper.calculationVideoPlayTime();
        return result;
    }

    /**
     * The timestamp is dropped when no manager exists; the annotation allows -1 as the lowest
     * value.
     */
    public void updateAudioTimestamp(@IntRange(from = -1) long timestamp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(timestamp, this, 255726648509468L).isSupported) {
            return;
        }
        if (effectManager != null) {
            effectManager.updateAudioTimestamp(timestamp);
        }
    }
}
