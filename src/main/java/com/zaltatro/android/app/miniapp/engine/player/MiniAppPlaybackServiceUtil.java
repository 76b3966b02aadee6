/*
 * Gives the app a static facade over a remote mini-app playback service, reached through one
 * shared ServiceConnector created in the static initializer. Each method first asks SwordProxy
 * whether it handles the call. If it does, the proxy's result is returned as is; if not, the
 * method fetches the service through getDefault() and forwards to one remote method.
 * MissingCurrentException and RemoteException are passed to ExceptionHandler and replaced by a
 * fallback value, so most callers never see a failure. The connector binds the service, and in the
 * support process it also registers a callback binder on the service.
 */
package com.zaltatro.android.app.miniapp.engine.player;

import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.ipc.ServiceConnector;
import app.context2.AppState;
import app.errorreport.ExceptionHandler;
import remoteconnect.MissingCurrentException;

public class MiniAppPlaybackServiceUtil {
    /**
     * Fallback for the int-returning wrappers when the service is missing or the remote call
     * fails. The boolean wrappers use DEFAULT_VALUE!=0, which is false while this stays 0, so
     * changing it would also flip their fallback to true.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned once in the static block and read only by getDefault() and the callback setup.
     * Every forwarding method therefore shares this one connector and the service it hands out.
     */
    private static ServiceConnector<IMiniAppPlaybackService> ownReference;
    
    static{
        // The same service key string appears in getRemotePid and isInitialized, so all three must
        // be changed together or those checks would look at a different registration than this
        // connector binds to.
        ownReference = new ServiceConnector<IMiniAppPlaybackService>("@2:@manual:MiniAppPlayerManager"){
            // In the support process the service also gets a representative binder
            @Override public IMiniAppPlaybackService createInterface(IBinder paramIBinder) {
                // Each method repeats this gate. The proxy is consulted only when the switch table
                // is non-null, and its result replaces the normal path only when isSupported is
                // true. Here a supported result also skips the asInterface wrapping and the
                // callback registration below.
                if(SwordSwitches.switches1 != null){
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramIBinder, this, 83992381691915L);
                    if(proxyResult.isSupported){
                        return (IMiniAppPlaybackService) proxyResult.result;
                    }
                }
                // Turns the raw binder into the typed AIDL interface. Generated Stub.asInterface
                // returns null for a null binder, which the next check guards against before any
                // call is made on it.
                IMiniAppPlaybackService temp = IMiniAppPlaybackService.Stub.asInterface(paramIBinder);
                if(temp != null){
                    try {
                        // Only in the support process does the service get a representative
                        // binder. In other processes the interface is returned without calling
                        // setCallbackBinder.
                        if(AppState.isSupportProcess()){
                            temp.setCallbackBinder(new IKmaRepresentative.Stub() {
                                // Runs on the service side over binder. It yields the proxy's
                                // string when the proxy supports it and an empty label otherwise.
                                @Override public String getLabel() throws RemoteException {
                                    if(SwordSwitches.switches1 != null){
                                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 84679576469515L);
                                        if(proxyResult.isSupported){
                                            return (String) proxyResult.result;
                                        }
                                    }
                                    return "";
                                }
                            });
                        }
                    } catch (RemoteException e) {
                        // A failed setCallbackBinder is only printed and not rethrown. The typed
                        // interface is still returned, so the connection stays usable without the
                        // representative.
                        e.printStackTrace();
                    }
                }
                return temp;
            }
        };
    }
    /**
     * Forwards to the service's getCurrentPosition(). On a missing service or remote failure it
     * returns DEFAULT_VALUE (0), which callers cannot tell apart from a real position of 0.
     */
    static public int getCurrentPosition(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83618719531532L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            // getDefault() declares MissingCurrentException, so both that and the remote call's
            // RemoteException end in the shared catch below.
            return MiniAppPlaybackServiceUtil.getDefault().getCurrentPosition();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    
    /**
     * Returns the service's isShuffleOn(index) result, or false when the service is missing or the
     * call fails. A supported proxy result must be a non-null Boolean, because it is unboxed on
     * return.
     */
    static public boolean isPlaying(int index){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83657374237709L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        boolean temp = false;
        try{
            return MiniAppPlaybackServiceUtil.getDefault().isShuffleOn(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return temp;
    }
    /**
     * Void wrappers fold the gate into one condition. Short-circuit && calls the proxy only when
     * the switch table exists, and a supported result returns before the service is touched.
     */
    static public void next(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83588654759949L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().next();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    static public void pause(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83567179923464L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().pause();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    static public void play(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83550000053772L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().play();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards the argument to the service's getRepeatCount and returns its count, or 0 on
     * failure.
     */
    static public int getCurrentPosition(int duration){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(duration, null, 83661669205006L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getRepeatCount(duration);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    /**
     * Forwards to the service's isPlaying(). Any failure is reported and turned into false.
     */
    static public boolean isPlaying(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83665964172303L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().isPlaying();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE!=0;
    }
    /**
     * Forwards index to the service's removeFromQueue. A failure is reported, and the caller gets
     * no signal of it.
     */
    static public void next(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83635899401224L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().removeFromQueue(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards index to the service's moveQueueItem, which takes only this single argument.
     */
    static public void pause(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83640194368521L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().moveQueueItem(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards index to the service's setLoopCount.
     */
    static public void play(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83631604433423L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setLoopCount(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }

    /**
     * Forwards to the service's clearQueue() with no arguments.
     */
    static public void cancelNoti(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83528525216783L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().clearQueue();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards to the service's rewind().
     */
    static public void cleanPlayQueue(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83515640314892L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().rewind();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * The throws clause stays in the signature, but a RemoteException from the service call is
     * caught below. On failure the caller gets false from isFavorite(value)'s fallback rather than
     * an exception.
     */
    static public boolean closeSoundEffect(int value) throws RemoteException{
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, null, 83678849074698L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().isFavorite(value);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE!=0;
    }
    /**
     * Returns the service's getTrackOffset(index). The fallback is -1L rather than 0, so a failed
     * call is distinguishable from an offset of zero.
     */
    static public long getBufferedDuration(int index){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83691733976589L);
            if(proxyResult.isSupported){
                return (Long) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getTrackOffset(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        // -1L marks failure here, unlike the 0 used by getCurrentMixid.
        return -1L;
    }
    /**
     * Returns the service's getQueueItemType(index), or -1 when the service is missing or the call
     * fails.
     */
    static public int getCurrentIndex(int index){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83696028943886L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getQueueItemType(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return -1;
    }
    
    /**
     * Returns the service's getCurrentSongId(). Failure yields 0L, so callers treating 0 as no
     * song also cover the error case.
     */
    static public long getCurrentMixid(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83610129596938L);
            if(proxyResult.isSupported){
                return (Long) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getCurrentSongId();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return 0L;
    }
    /**
     * Returns the KGMusic from the service's getMusicAt for the given argument. Callers must
     * null-check, because null comes back both on failure and whenever the service itself returns
     * null.
     */
    static public KGMusic getCurrentMusic(int duration){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(duration, null, 83648784303115L);
            if(proxyResult.isSupported){
                return (KGMusic) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getMusicAt(duration);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return null;
    }
    /**
     * Returns the service's getBufferedPosition(), or -1 on failure. As with closeSoundEffect, the
     * declared RemoteException is handled inside rather than thrown.
     */
    static public  int getCurrentSoundEffect() throws RemoteException{
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83683144041995L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getBufferedPosition();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return -1;
    }
    /**
     * Single access point for the remote interface, used by every forwarding method. A supported
     * proxy result replaces the connector's service outright. Nothing is cached in this class, so
     * each call asks ownReference.getService() again. MissingCurrentException is left to the
     * caller, which every wrapper catches.
     */
    public static IMiniAppPlaybackService getDefault() throws MissingCurrentException{
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83502755413001L);
            if(proxyResult.isSupported){
                return (IMiniAppPlaybackService) proxyResult.result;
            }
        }
        return ownReference.getService();
    }
    
    /**
     * Returns the service's getTrackDuration(index), with -1L as the failure value.
     */
    static public long getDuration(int index){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83687439009292L);
            if(proxyResult.isSupported){
                return (Long) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getTrackDuration(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return -1L;
    }
    /**
     * Returns the service's getAudioSessionId(). Failure gives 0.
     */
    static public int getPlayMode(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83614424564235L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getAudioSessionId();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    /**
     * Forwards to the service's getPlayStatus(), with 0 on failure.
     */
    static public int getPlayStatus(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83605834629641L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getPlayStatus();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    /**
     * Returns the service's queue list, or null on failure. Callers must handle null separately
     * from an empty list.
     */
    static public java.util.List<KGTalleRel> getQueue(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83562884955663L);
            if(proxyResult.isSupported){
                // Raw List cast. The proxy's result is not checked to hold KGTalleRel elements at
                // this point.
                return (List) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getQueue();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return null;
    }
    /**
     * Forwards value to the service's getTrackStatus and returns its int, or 0 on failure.
     */
    static public int getQueueSize(int value){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, null, 83700323911183L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getTrackStatus(value);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    /**
     * Unlike the other wrappers, this checks first that a binder is registered under the service
     * key and still alive. Only then does it call the service's getTrackBitrate(value).
     */
    static public int getRemotePid(int value){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, null, 83644489335818L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try
        {
            IBinder localIBinder = ServiceBridge.getBinder("@2:@manual:MiniAppPlayerManager");
            // A null or dead binder falls through to DEFAULT_VALUE without reaching getDefault().
            // That case is not sent to ExceptionHandler.
            if (localIBinder != null && localIBinder.isBinderAlive()) {
                return MiniAppPlaybackServiceUtil.getDefault().getTrackBitrate(value);
            }
        }
        catch (MissingCurrentException|RemoteException localInterfaceUtilNoFoundException) {
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
    }
    
    /**
     * Returns the service's getVolume(). The failure value is -1f, which lies outside any
     * non-negative volume, so callers can detect it.
     */
    static public float getVolume() throws RemoteException{
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83713208813578L);
            if(proxyResult.isSupported){
                return (Float) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getVolume();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return -1f;
    }
    /**
     * Forwards the song array, the flag and the Initiator unchanged to the service's playSongs.
     * The proxy receives the same three arguments.
     */
    static public void insertPlay(KGSong[] array,boolean isGoScan,Initiator initiator){
        if(SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(array, isGoScan, initiator, null, 83545705086475L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().playSongs(array, isGoScan, initiator);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Only asks ServiceBridge whether the service key is registered. It never calls getDefault()
     * or the service, so it has no exception path and does not bind.
     */
    static public boolean isInitialized(){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 83717503780875L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return ServiceBridge.hasService("@2:@manual:MiniAppPlayerManager");
    }
    /**
     * Returns the service's isTrackAvailable(index), or false when the service is missing or the
     * call fails.
     */
    static public boolean isNetPlay(int index){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83704618878984L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().isTrackAvailable(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return false;
    }
    /**
     * Passes all six arguments in the same order to the service's playList. The proxy gate gets
     * the same six, so a change to the parameter list has to be made in both calls.
     */
    static public void openSongList(List<KGSong> list,int id,boolean isDelayStart,boolean isSmallBoot,boolean isDynamicNext,Initiator initiator){
        if(SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(list, id, isDelayStart, isSmallBoot, isDynamicNext, initiator, null, 83541410119178L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().playList(list, id, isDelayStart,isSmallBoot,isDynamicNext,initiator);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * The only wrapper whose catch also takes RuntimeException. Unchecked failures from
     * getDefault() or isTrackCached(index) are reported and give false instead of propagating.
     */
    static public boolean openSoundEffect(int index) throws RemoteException{
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, null, 83674554107401L);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().isTrackCached(index);
        }catch(MissingCurrentException|RemoteException|RuntimeException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE!=0;
    }
    
    /**
     * Forwards to the service's resume().
     */
    static public void pauseWhenExit(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83537115151881L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().resume();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards index to the service's playAt.
     */
    static public void playByIndex(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83554295021069L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().playAt(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards the flag to the service's setShuffle. The boolean is boxed for the proxy call.
     */
    static public void postBackStatus(boolean isOn){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isOn, null, 83670259140104L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setShuffle(isOn);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards to the service's previous().
     */
    static public void previous(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83584359792652L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().previous();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Forwards to the service's openPlayer().
     */
    static public void registerControlMember(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83507050380298L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().openPlayer();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards to the service's release(). This class keeps the connector, so later calls still go
     * through getDefault().
     */
    static public void release(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83532820184584L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().release();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards index to the service's setPlayMode.
     */
    static public void removeCallingPid(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83653079270412L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setPlayMode(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    /**
     * Synchronized on the class monitor. No other method here is synchronized, so this only
     * serializes concurrent calls to this method. It returns the service's
     * getBufferPercent(paramInt1, paramInt2), or 0 on failure.
     */
    static public synchronized int removeTracks(int paramInt1, int paramInt2){
        if(SwordSwitches.switches1 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(paramInt1, paramInt2, null, 83524230249486L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        try{
            return MiniAppPlaybackServiceUtil.getDefault().getBufferPercent(paramInt1,paramInt2);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
        return DEFAULT_VALUE;
        
    }
    
    /**
     * Forwards to the service's reset().
     */
    static public void resetPlayerData(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83511345347595L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().reset();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards the int straight to the service's seekTo, with no range check here.
     */
    static public void seekTo(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83623014498829L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().seekTo(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Registers callback with the service through registerCallback. If the service is missing, the
     * registration is lost and only reported, so callers must register again after a reconnect.
     */
    static public void setCallback(IMiniAppPlayerCallback callback){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, null, 83601539662344L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().registerCallback(callback);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards the string to the service's setDataSource.
     */
    static public void setCurrMiniAppPid(String pid){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, null, 83627309466126L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setDataSource(pid);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards both strings in order to the service's setSourceAndKey.
     */
    static public void setDataUrl(String pid,String url){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pid, url, null, 83597244694543L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setSourceAndKey(pid,url);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards index to the service's skipToIndex.
     */
    static public void setPlayMode(int index){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 83592949727246L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().skipToIndex(index);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards both ints in order to the service's swapQueueItems.
     */
    static public void setPlaySpeedCustom(int value1,int value2){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(value1, value2, null, 83558589988366L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().swapQueueItems(value1,value2);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards the string to the service's setDataUri.
     */
    static public  void setSongName(String songName){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songName, null, 83519935282189L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setDataUri(songName);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards volume to the service's setVolume. The declared RemoteException is caught below
     * rather than reaching the caller.
     */
    static public void setVolume(float volume) throws RemoteException{
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(volume, null, 83708913846281L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().setVolume(volume);
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards to the service's stop().
     */
    static public void stop(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83575769858058L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().stop();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards to the service's flushQueue().
     */
    static public void stopAndNotUpdateNoti(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83580064825355L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().flushQueue();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
    /**
     * Forwards to the service's toggle(). The gate and error handling are the same as in every
     * other void wrapper.
     */
    static public void toggle(){
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 83571474890761L).isSupported){
            return;
        }
        try{
            MiniAppPlaybackServiceUtil.getDefault().toggle();
        }catch(MissingCurrentException|RemoteException localInterfaceUtilNoFoundException){
            ExceptionHandler.getInstance().handleException(localInterfaceUtilNoFoundException);
        }
    }
    
}
