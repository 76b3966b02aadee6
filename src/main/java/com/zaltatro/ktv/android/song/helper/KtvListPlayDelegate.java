/*
 * Keeps the play button, wave animation, seek bar and elapsed-time label of list rows in step with
 * the opus that the global play delegate reports as current. The row of the current opus is
 * tracked as currentIndex (-1 for none), and its play position as lastProgress; rows are matched
 * to them by bind position or by the Integer tag on their seek bar. Seek bar events reach the
 * delegate through WeakSeekBarListener: progress goes to updateProgress, and releasing the thumb
 * ends in seekToProgress, which seeks the play delegate. initTargetManager obtains the play
 * delegate, on the main thread when it has to be loaded, and then syncWithOpus looks up the
 * current opus in the play list by id. Most methods first offer the call to SwordProxy and return
 * early, or return its result, when the proxy reports it as supported.
 */
package com.zaltatro.ktv.android.song.helper;

import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ktvplayingbar.IKtvNotifyInterface;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.song.adapter.KtvGenericOpusListPlay;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.List;

import ktv.delegate.KtvDynamicBaseDelegate;
import app.opus.model.OpusListBean;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import ktvopus.KtvOpusSource;
import rx.functions.Action1;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class KtvListPlayDelegate extends KtvDynamicBaseDelegate
{
  private boolean paused;
  private TextView pauseText;
  private String pageSource;
  /**
   * Created on demand by attachHolder or ensureListeners and shared by every row's seek bar; it
   * reaches this delegate only through a weak reference.
   */
  public SeekBar.OnSeekBarChangeListener seekBarListener;
  /**
   * Row that shows the current opus; set by attachHolder and bindHolder, and read by
   * updateCurrentHolder and seekToProgress.
   */
  private ViewHolder currentHolder;
  /**
   * Row that was current before; switchHolder resets it when it differs from currentHolder.
   */
  private ViewHolder previousHolder;
  protected WeakReference<KtvGenericOpusListPlay> playListRef;
  /**
   * Cleared by resetPlayback and resetProgress; bindHolder reads it to decide whether the current
   * row shows as checked with a running wave.
   */
  private boolean playing;
  /**
   * Play position shared by all rows: written by updateProgress and switchHolder, sent to the play
   * delegate by seekToProgress, and shown through MsgTimeUtils.formatDuration.
   */
  private int lastProgress;
  /**
   * Thumb tint, read once from the skin at construction, so later skin changes do not reach thumbs
   * made by createThumb.
   */
  private int themeColor;
  /**
   * Index of the current opus in the play list's opus list, or -1; compared with bind positions
   * and with seek bar Integer tags.
   */
  private int currentIndex = -1;
  private int lastIndex = -1;
  /**
   * Registered with the play delegate only in the call that creates it, and removed again in
   * onDestroy.
   */
  private IKtvNotifyInterface notifyInterface;
  private boolean ready = false;
  /**
   * While false, setTimeText shows "00:00" for every row that is not current.
   */
  private boolean showTime = false;
  /**
   * True from onStartSeek until onSeekStopped, i.e. while the user drags a thumb.
   */
  private boolean tracking = false;

  /**
   * The play list is held weakly, so getPlayList can return null once the list is gone, and every
   * caller checks for that.
   */
  public KtvListPlayDelegate(KtvBaseFragment paramKtvBaseFragment, KtvGenericOpusListPlay paramPlayList)
  {
    super(paramKtvBaseFragment);
    this.playListRef = new WeakReference<>(paramPlayList);
    this.themeColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
  }

  /**
   * Marks the start of a drag; returns true unless the proxy supplies a result.
   */
  public boolean onStartSeek(SeekBar paramSeekBar) {
    if (SwordSwitches.switches2 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(paramSeekBar, this, 195408128441872L);
      if (result.isSupported)
        return (Boolean) result.result;
    }
    this.tracking = true;
    return true;
  }

  /**
   * Ends the drag and seeks to the last progress recorded by updateProgress; the bar's max is read
   * only for the log line.
   */
  private void onSeekStopped(SeekBar paramSeekBar)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramSeekBar, this, 195412423409169L).isSupported)
      return;
    this.tracking = false;
    int i = paramSeekBar.getMax();
    seekToProgress();
    DebugLog.logInfoWithStack("KtvListPlayDelegate", "onStopTrackingTouch lastProgress:" + this.lastProgress);
    DebugLog.logInfoWithStack("KtvListPlayDelegate", "onStopTrackingTouch max:" + i);
  }

  /**
   * Called by playOpus after a failed lookup, when currentIndex is already -1, so lastIndex
   * becomes -1 and -1 is passed on to playAt.
   */
  private void resetPlayback() {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195360883800597L).isSupported)
      return;
    setPauseText(false);
    this.lastIndex = this.currentIndex;
    this.playing = false;
    playAt(this.lastIndex);
  }

  /**
   * Only a true argument changes the label; with false, or with no label view, nothing happens.
   */
  private void setPauseText(boolean paramBoolean)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramBoolean, this, 195317934127123L).isSupported)
      return;
    if (this.pauseText == null)
      return;
    if (paramBoolean)
    {
      this.pauseText.setText(R.string.ktv_pause);
    }
  }

  /**
   * Refreshes the current row's play state, then its seek bar without forcing a reset, so the bar
   * keeps lastProgress when its tag matches currentIndex.
   */
  private void updateCurrentHolder(boolean paramBoolean)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramBoolean, this, 195279279420946L).isSupported)
      return;
    updateHolderPlayState(this.currentHolder, paramBoolean);
    updateSeekBar(this.currentHolder, false);
  }

  /**
   * True checks the play button and starts and shows the wave. A null holder, a missing button or
   * a true result from checkPlayerReady(false) leaves the row untouched.
   */
  private void updateHolderPlayState(ViewHolder holder, boolean paramBoolean)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, paramBoolean, this, 195283574388243L).isSupported)
      return;
    if (holder == null)
      return;
    if (checkPlayerReady(false))
      return;
    CompoundButton localCheckBox = (CheckBox)holder.getView(R.id.ktv_opus_play_btn);
    KtvWaveView localKtvWaveView = (KtvWaveView)holder.getView(R.id.ktv_opus_play_wave);
    if (localCheckBox == null)
      return;
    if (paramBoolean)
    {
      localCheckBox.setChecked(true);
      if (localKtvWaveView != null)
      {
        localKtvWaveView.startAnimation();
        localKtvWaveView.setVisibility(0);
      }
      return;
    }
    localCheckBox.setChecked(false);
    if (localKtvWaveView != null)
    {
      localKtvWaveView.stopAnimation();
      kotlin.jvm.internal.Intrinsics.throwNpe();
      throw null;
    }
  }

  /**
   * Either resets the row's bar to 0, with no thumb and dragging disabled, or shows lastProgress
   * with a tinted thumb and dragging enabled.
   */
  private void updateSeekBar(ViewHolder holder, boolean paramBoolean)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, paramBoolean, this, 195287869355540L).isSupported)
      return;
    if (holder == null)
      return;
    if (checkPlayerReady(false))
      return;
    KGSeekBar localKGSeekBar = (KGSeekBar)holder.getView(R.id.ktv_play_seek);
    TextView localTextView = (TextView)holder.getView(R.id.ktv_start_tv);
    if ((localKGSeekBar == null) || (localTextView == null))
      return;
    // Reset when forced, or when the tag is an Integer other than currentIndex. With currentIndex
    // 5, a bar tagged 3 is reset, while a bar tagged 5, or one with no Integer tag, shows
    // lastProgress.
    if ((paramBoolean) || ((localKGSeekBar.getTag() instanceof Integer) && (!paramBoolean) && (((Integer)localKGSeekBar.getTag()).intValue() != this.currentIndex)))
    {
      localKGSeekBar.setProgress(0);
      localKGSeekBar.setThumb(null);
      localKGSeekBar.setDisableTapAndDrag(true);
      setTimeText(localTextView);
      return;
    }
    localKGSeekBar.setProgress(this.lastProgress);
    localKGSeekBar.setThumb(createThumb());
    localKGSeekBar.setDisableTapAndDrag(false);
    localTextView.setText(String.format("%s", new Object[] { MsgTimeUtils.formatDuration(this.lastProgress) }));
  }

  /**
   * Clears a row that is not current. The seek bar's tag must hold the row index as an Integer,
   * because it is unboxed without a check.
   */
  private void resetView(KGSeekBar paramKGSeekBar, TextView paramTextView)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramKGSeekBar, paramTextView, this, 195390948572180L).isSupported)
      return;
    DebugLog.logInfoWithStack("KtvListPlayDelegate", "resetView");
    if ((paramKGSeekBar == null) || (paramTextView == null))
      return;
    if (this.currentIndex == ((Integer)paramKGSeekBar.getTag()).intValue())
      return;
    paramKGSeekBar.setProgress(0);
    paramKGSeekBar.setThumb(null);
    paramKGSeekBar.setDisableTapAndDrag(true);
    setTimeText(paramTextView);
  }

  /**
   * The text view's tag must hold the duration as a Long. The formatted duration is shown only
   * when showTime is set and the duration is above 0; a tag of 0L, for example, gives "00:00".
   */
  private void setTimeText(TextView paramTextView)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramTextView, this, 195395243539477L).isSupported)
      return;
    long j = ((Long)paramTextView.getTag()).longValue();
    String text = String.format("%s", new Object[] { MsgTimeUtils.formatDuration(j) });
    paramTextView.setText(!this.showTime || j <= 0L ? "00:00" : text);
  }

  /**
   * Run on completion: marks nothing as playing and sets progress to 0 before refreshing the
   * current row, so that row's bar is drawn at 0.
   */
  private void resetProgress()
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195300754257431L).isSupported)
      return;
    this.playing = false;
    this.lastProgress = 0;
    updateCurrentHolder(false);
  }

  /**
   * Forwards the index only while the play list is not already playing, so a running track is not
   * restarted.
   */
  private void playAt(int paramInt)
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramInt, this, 195365178767894L).isSupported)
      return;
    if ((getPlayList() != null) && (!getPlayList().isPlaying()))
      getPlayList().playAt(paramInt);
  }

  /**
   * Searches the opus list in order for the id and skips null entries; the first match wins. For
   * ids [7, 9, 9], searching 9 gives index 1. When nothing matches, currentIndex stays -1 and
   * resetPlayback runs.
   */
  private void playOpus(long paramLong) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramLong, this, 195373768702992L).isSupported)
      return;
    if (getPlayList() == null)
      return;
    List<KtvOpusSource> localList = getPlayList().getOpusList();
    int i = -1;
    if (localList != null)
    {
      int j = localList.size();
      for (int k = 0; k < j; k++)
      {
        if ((localList.get(k) != null) && (localList.get(k).getKtvOpusId() == paramLong))
        {
          i = k;
          break;
        }
      }
    }
    this.currentIndex = -1;
    if (i > -1)
    {
      this.currentIndex = i;
      verifyState();
      playAt(this.currentIndex);
    }
    else
    {
      resetPlayback();
    }
    // Either way, lastIndex ends up equal to currentIndex.
    if (this.lastIndex != this.currentIndex)
    {
      this.lastIndex = this.currentIndex;
    }
  }

  /**
   * Creates the two listeners only when they are missing, so repeated calls register the notify
   * listener with the play delegate at most once.
   */
  private void ensureListeners()
  {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195262099551254L).isSupported)
      return;
    if (this.seekBarListener == null)
      this.seekBarListener = new WeakSeekBarListener(this);
    if (this.notifyInterface == null)
    {
      this.notifyInterface = new WeakNotifyListener(this);
      if (this.playDelegate != null)
        this.playDelegate.addNotifyListener(this.notifyInterface);
    }
  }

  /**
   * Finds the play list row of the delegate's current opus. Unless forced, it first tries the
   * cached currentIndex and falls back to a lookup by id when that slot holds another opus.
   */
  private void syncWithOpus(boolean paramBoolean) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramBoolean, this, 195356588833300L).isSupported)
      return;
    if (checkPlayerReady(false))
      return;
    KtvGenericOpus localKtvGenericOpus = this.playDelegate.getCurrentOpus();
    if ((localKtvGenericOpus == null) || (getPlayList() == null) || (CollectionUtil.isEmpty(getPlayList().getOpusList())))
      return;
    if (!checkPlayerReady(false))
    {
      kotlin.jvm.internal.Intrinsics.throwNpe();
      throw null;
    }
    if ((this.currentIndex > -1) && (!paramBoolean))
    {
      List<KtvOpusSource> localList = getPlayList().getOpusList();
      // A stale index past the end of a list that has shrunk stops here without a lookup.
      if (localList.size() <= this.currentIndex)
        return;
      KtvOpusSource localOpus = localList.get(this.currentIndex);
      if ((localOpus != null) && (localOpus.getKtvOpusId() == localKtvGenericOpus.getKtvOpusId()))
      {
        verifyState();
        playAt(this.currentIndex);
        this.lastIndex = this.currentIndex;
      }
      else
      {
        playOpus(localKtvGenericOpus.getKtvOpusId());
      }
      return;
    }
    playOpus(localKtvGenericOpus.getKtvOpusId());
  }

   private void verifyState() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195378063670289L).isSupported)
       return;
     if (!checkPlayerReady(false)) {
       kotlin.jvm.internal.Intrinsics.throwNpe();
       throw null;
     }
   }

   private KtvGenericOpusListPlay getPlayList()
   {
     if (SwordSwitches.switches2 != null)
     {
       SwordProxyResult result = SwordProxy.proxy0Arg(this, 195369473735191L);
       if (result.isSupported)
         return (KtvGenericOpusListPlay) result.result;
     }
     return this.playListRef.get();
   }

   /**
    * mutate() gives this drawable its own state, so the colour filter does not tint other users of
    * the same resource.
    */
   private Drawable createThumb() {
     if (SwordSwitches.switches2 != null)
     {
       SwordProxyResult result = SwordProxy.proxy0Arg(this, 195236329747472L);
       if (result.isSupported)
         return (Drawable) result.result;
     }
     Drawable localDrawable = getActivity().getResources().getDrawable(R.drawable.ktv_seekbar_thumb_small).mutate();
     SkinManager.getInstance();
     ColorFilter localColorFilter = SkinManager.getColorFilter(this.themeColor);
     if (localDrawable != null)
     {
       localDrawable.setColorFilter(localColorFilter);
       // Shifts the thumb 3 pixels down: a 20×20 drawable gets the bounds (0, 3, 20, 23).
       localDrawable.setBounds(new Rect(0, 3, localDrawable.getIntrinsicWidth(), 3 + localDrawable.getIntrinsicHeight()));
     }
     return localDrawable;
   }

   /**
    * Sends lastProgress to the play delegate and updates the current row's elapsed label at once,
    * without waiting for a play callback.
    */
   private void seekToProgress() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195416718376466L).isSupported)
       return;
     if (this.playDelegate != null)
       this.playDelegate.seekTo(this.lastProgress);
     TextView localTextView;
     if ((this.currentHolder != null) && ((localTextView = (TextView)this.currentHolder.getView(R.id.ktv_start_tv)) != null))
       localTextView.setText(String.format("%s", new Object[] { MsgTimeUtils.formatDuration(this.lastProgress) }));
   }

   private void updateProgress(SeekBar paramSeekBar, int paramInt) {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramSeekBar, paramInt, this, 195399538506774L).isSupported)
       return;
     // Progress from a bar whose Integer tag differs from currentIndex is ignored: with
     // currentIndex 4, a bar tagged 2 changes nothing. A null bar, or one without an Integer tag,
     // is accepted.
     if ((paramSeekBar != null) && ((paramSeekBar.getTag() instanceof Integer)))
     {
       if (!paramSeekBar.getTag().equals(Integer.valueOf(this.currentIndex)))
         return;
     }
     this.lastProgress = paramInt;
   }

   /**
    * The holder must be non-null, since its seek bar is fetched straight away. It becomes
    * currentHolder, and the notify listener is created and registered only when the row has a seek
    * bar.
    */
   public void attachHolder(ViewHolder paramViewHolder, String paramString)
   {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramViewHolder, paramString, this, 195232034779671L).isSupported)
       return;
     this.currentHolder = paramViewHolder;
     if (this.seekBarListener == null)
       this.seekBarListener = new WeakSeekBarListener(this);
     KGSeekBar localKGSeekBar = (KGSeekBar)this.currentHolder.getView(R.id.ktv_play_seek);
     if (localKGSeekBar != null)
     {
       localKGSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
       if (this.notifyInterface == null)
       {
         this.notifyInterface = new WeakNotifyListener(this);
         if (this.playDelegate != null)
           this.playDelegate.addNotifyListener(this.notifyInterface);
       }
     }
   }

   public void setPageSource(String paramString) {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramString, this, 195201970008592L).isSupported)
       return;
     this.pageSource = paramString;
   }

   @Override
   public void onCompletion() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195335113996311L).isSupported)
       return;
     setPauseText(false);
     // Runs after the pause text update, so the current row ends unchecked with its bar at 0.
     resetProgress();
   }

   @Override
   public void onDestroy() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195386653604883L).isSupported)
       return;
     super.onDestroy();
     if (this.playDelegate != null)
       this.playDelegate.removeNotifyListener(this.notifyInterface);
   }

   public void onEventMainThread(OpusListBean paramOpusListBean)
   {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramOpusListBean, this, 195382358637586L).isSupported)
       return;
     if (getFragment() != null)
     {
       getFragment().isAlive();
     }
   }

   /**
    * Clearing currentIndex makes later binds treat no row as current until the next sync.
    */
   @Override
   public void onFragmentPause() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195425308311060L).isSupported)
       return;
     super.onFragmentPause();
     this.paused = false;
     this.currentIndex = -1;
   }

   public void initTargetManager() {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195352293866003L).isSupported)
       return;
     if (checkPlayerReady(false))
     {
       // Load the target manager first, then sync with the playing opus
       KtvModule.observeManagerOnMain("KtvListPlayDelegate#init").subscribe(new Action1<IKtvTargetManager>() {
         @Override
         public void call(IKtvTargetManager iKtvTargetManager) {
           if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 195459668049940L).isSupported)
             return;
           // playDelegate has to be assigned before syncWithOpus, which reads the current opus
           // from it.
           KtvListPlayDelegate.this.targetManager = iKtvTargetManager;
           KtvListPlayDelegate.this.playDelegate = iKtvTargetManager.getGlobalPlayDelegate(mActivity);
           syncWithOpus(true);
         }
       }
      , new DexLoadErrorAction());
       return;
     }
     // When no load is needed, syncs right away, forcing the lookup by id.
     syncWithOpus(true);
   }

   public void switchHolder(int paramInt) {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramInt, this, 195274984453649L).isSupported)
       return;
     if (checkPlayerReady(true))
       return;
     // The old row is reset only when it is not the current one, and lastProgress is reset with
     // it.
     if ((this.previousHolder != null) && (this.previousHolder != this.currentHolder))
     {
       updateHolderPlayState(this.previousHolder, false);
       updateSeekBar(this.previousHolder, true);
       this.lastProgress = 0;
     }
     this.previousHolder = this.currentHolder;
     kotlin.jvm.internal.Intrinsics.throwNpe();
     throw null;
   }

   /**
    * Binds one list row. Rows other than currentIndex are unchecked, their wave is hidden, and
    * their bar and label are reset. The current row takes the play state and lastProgress.
    */
   public void bindHolder(int position, ViewHolder viewHolder)
   {
     if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(position, viewHolder, this, 195257804583957L).isSupported)
       return;
     if (viewHolder == null)
       return;
     CompoundButton localCheckBox = (CheckBox)viewHolder.getView(R.id.ktv_opus_play_btn);
     KtvWaveView localKtvWaveView = (KtvWaveView)viewHolder.getView(R.id.ktv_opus_play_wave);
     KGSeekBar localKGSeekBar = (KGSeekBar)viewHolder.getView(R.id.ktv_play_seek);
     TextView localTextView = (TextView)viewHolder.getView(R.id.ktv_start_tv);
     if (localCheckBox == null)
       return;
     if (position != this.currentIndex)
     {
       localCheckBox.setChecked(false);
       if (localKtvWaveView != null)
       {
         localKtvWaveView.stopAnimation();
         localKtvWaveView.setVisibility(8);
       }
       resetView(localKGSeekBar, localTextView);
       return;
     }
     // Reached only when position equals currentIndex; this stops a -1 position from being taken
     // as the current row.
     if (this.currentIndex <= -1)
       return;
     this.currentHolder = viewHolder;
     // Setting both holders to this row keeps a later switchHolder from resetting it.
     this.previousHolder = viewHolder;
     if (this.playing)
     {
       localCheckBox.setChecked(true);
       if (localKtvWaveView != null)
       {
         localKtvWaveView.startAnimation();
         localKtvWaveView.setVisibility(0);
       }
     }
     else
     {
       localCheckBox.setChecked(false);
       if (localKtvWaveView != null)
       {
         localKtvWaveView.stopAnimation();
         if (!checkPlayerReady(false))
         {
           kotlin.jvm.internal.Intrinsics.throwNpe();
           throw null;
         }
         localKtvWaveView.setVisibility(8);
       }
     }
     if ((localKGSeekBar == null) || (localTextView == null))
       return;
     // Adds the shared listener only when the bar has none, so a recycled bar is not wired twice.
     if (this.notifyInterface == null)
       ensureListeners();
     if (localKGSeekBar.getSeekBarChangeListener() == null)
       localKGSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
     localKGSeekBar.setProgress(this.lastProgress);
     if (!checkPlayerReady(false))
     {
       kotlin.jvm.internal.Intrinsics.throwNpe();
       throw null;
     }
     localKGSeekBar.setThumb(createThumb());
     localKGSeekBar.setDisableTapAndDrag(false);
     localKGSeekBar.setDisableTapAndDrag(false);
     localTextView.setText(String.format("%s", new Object[] { MsgTimeUtils.formatDuration(this.lastProgress) }));
   }

   /**
    * Holds the delegate weakly, so registration with the play delegate does not keep this delegate
    * alive.
    */
   private static class WeakNotifyListener
    implements IKtvNotifyInterface
   {
     private WeakReference<KtvListPlayDelegate> delegateRef;

     public WeakNotifyListener(KtvListPlayDelegate paramKtvListPlayDelegate)
     {
       this.delegateRef = new WeakReference<>(paramKtvListPlayDelegate);
     }
   }

   /**
    * Forwards seek bar events to the delegate and drops them once the delegate has been collected.
    */
   private static class WeakSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
   {
     private WeakReference<KtvListPlayDelegate> delegateRef;

     public WeakSeekBarListener(KtvListPlayDelegate paramKtvListPlayDelegate)
     {
       this.delegateRef = new WeakReference<>(paramKtvListPlayDelegate);
     }

     /**
      * The fromUser flag is not checked, so progress set from code, as in bindHolder, also passes
      * through updateProgress.
      */
     @Override
     public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
     {
       if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(paramSeekBar, paramInt, paramBoolean, this, 195077415954963L).isSupported)
         return;
       KtvListPlayDelegate localKtvListPlayDelegate = this.delegateRef.get();
       if (localKtvListPlayDelegate == null)
         return;
       localKtvListPlayDelegate.updateProgress(paramSeekBar, paramInt);
     }

     @Override
     public void onStartTrackingTouch(SeekBar paramSeekBar)
     {
       if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramSeekBar, this, 195081710922260L).isSupported)
         return;
       KtvListPlayDelegate localKtvListPlayDelegate = this.delegateRef.get();
       if (localKtvListPlayDelegate == null)
         return;
       localKtvListPlayDelegate.onStartSeek(paramSeekBar);
     }

     @Override
     public void onStopTrackingTouch(SeekBar paramSeekBar)
     {
       if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramSeekBar, this, 195086005889557L).isSupported)
         return;
       KtvListPlayDelegate localKtvListPlayDelegate = this.delegateRef.get();
       if (localKtvListPlayDelegate == null)
         return;
       localKtvListPlayDelegate.onSeekStopped(paramSeekBar);
     }
   }

   public static interface OnRefreshPlayStatus
   {
   }
}
