/*
 * Shows Android status-bar notifications, plays alert sounds and vibrations, and keeps a record of
 * shown notification tags per notification id. A show request is masked with the enabled-feature
 * bits, a pooled or reflectively created NotifyBuilder is filled in, and a MyEvent goes over
 * EventBus to onEventBackgroundThread, which builds, posts and then returns the builder to the
 * weak-reference pool. Tag bookkeeping and flag changes travel as command intents through
 * sendCommand and come back in through handleIntent, which dispatches on the intent action. The
 * process-wide singleton is reached through getInstance. In most methods a SwordProxy call runs
 * first, and when it reports isSupported its result replaces the rest of the body.
 */
package com.zaltatro.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.app.NotificationCompat;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.ChatMsgLogHelper;
import com.zaltatro.common.notify.listener.OnNotifClickListener;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.BaseEvent;
import com.zaltatro.fanxing.util.CloudImageHelper;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.misc2.NotificationChannelHelper;

import app.realtime.ConfigManager2;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.MediaActivityLauncher;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import app.context2.AppState;
import app.user.CommonEnvManager;

import app.prefs3.TmePullPrefs;

import reporting.StatisticsReporter;

public class NotificationHelper
{
  /**
   * Directory for the temporary files that loadBitmap downloads into; each file is deleted once
   * its bitmap has been decoded.
   */
  private static final File cacheDir = new File(GlobalEnv.IMAGE_CACHE_DIR);
  /**
   * Download timeout for push images, set to 5000 ms in the static block.
   */
  private static final int loadTimeoutMs;
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly constructed
   * instance.
   */
  private static volatile NotificationHelper sInstance = null;
  /**
   * The ringtone last started by playRingtone; sendShowBroadcast also stops it, so a new
   * status-bar notification cuts off a sound that is still playing.
   */
  protected static Ringtone sRingtone = null;
  /**
   * Lazily cached result of isNotificationAllowed; null means the ROM has not been checked yet.
   */
  private static Boolean sRomCheckResult = null;
  /**
   * Maps a notification id to the distinct tags shown under it. It is created on the first addTag,
   * so while it is null every reader treats it as empty.
   */
  private SparseArray<List> tagsByNotifyId;
  /**
   * Application context rather than the caller's context, so the singleton does not keep an
   * Activity alive.
   */
  private final Context context;
  // bit 1: show notification, bit 2: sound, bit 4: vibrate
  private int enabledFlags = 7;
  /**
   * Pool of builders waiting to be reused. Weak references let unused builders be collected, and
   * every access locks on the list itself.
   */
  ArrayList<WeakReference<NotifyBuilder>> builders = new ArrayList();
  /**
   * Click listeners cached weakly by class name, so repeated clicks of the same kind can reuse the
   * instance if it is still alive.
   */
  private final Map<String, WeakReference<? extends OnNotifClickListener>> clickListeners = new HashMap();
  /**
   * Limits sound/vibrate-only alerts from onEventBackgroundThread; it is constructed with a 2000
   * ms interval.
   */
  private ThrottleTimer throttle = new ThrottleTimer(2000L, true, true);
  /**
   * Lazily built by getTextStyle and then returned on every later call.
   */
  private TextStyle textStyle = null;
  
  static
  {
    loadTimeoutMs = (int)TimeUnit.SECONDS.toMillis(5L);
  }
  
  /**
   * Only reached through getInstance. Registering with EventBus is what lets postShowEvent deliver
   * to onEventBackgroundThread, and the three preference checks clear the show, sound and vibrate
   * bits in that order.
   */
  private NotificationHelper(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
    EventBus.getDefault().register(this);
    if (!DefaultPrefs.getInstance().isNotificationEnabled()) {
      this.enabledFlags &= 0xFFFFFFFE;
    }
    if (!DefaultPrefs.getInstance().isSoundEnabled()) {
      this.enabledFlags &= 0xFFFFFFFD;
    }
    if (!DefaultPrefs.getInstance().isVibrationEnabled()) {
      this.enabledFlags &= 0xFFFFFFFB;
    }
  }
  
  /**
   * Records that a notification with this tag was shown under this id. The list for an id is
   * created on first use and never holds the same tag twice, so showing the same id and tag again
   * leaves the count unchanged.
   */
  private void addTag(int paramInt, String paramString)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(paramInt, paramString, this, 408232347992608L).isSupported)) {
      return;
    }
    List localList;
    if (this.tagsByNotifyId == null)
    {
      this.tagsByNotifyId = new SparseArray();
      localList = null;
    }
    else
    {
      localList = (List)this.tagsByNotifyId.get(paramInt);
    }
    if (localList == null)
    {
      localList = new ArrayList();
      this.tagsByNotifyId.put(paramInt, localList);
    }
    if (!localList.contains(paramString)) {
      localList.add(paramString);
    }
  }
  
  /**
   * Empties the builder pool, so the next createBuilder call for any class constructs a fresh
   * builder.
   */
  private void clearBuilders()
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(this, 408129268775968L).isSupported)) {
      return;
    }
    synchronized (this.builders)
    {
      this.builders.clear();
      return;
    }
  }
  
  /**
   * Builds the tap action for a notification. The intent carries the listener class name and the
   * id, and carries the tag only for auto-cancel builders, which lets the click path in
   * handleIntent drop that tag. Any mType outside 0 to 2 returns null, and the caller then leaves
   * the content intent unset.
   */
  private PendingIntent createClickIntent(NotifyBuilder paramNotifyBuilder)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramNotifyBuilder, this, 408116383873573L);
      if (localSwordProxyResult.isSupported) {
        return (PendingIntent)localSwordProxyResult.result;
      }
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_notification");
    if (paramNotifyBuilder.mL != null) {
      localIntent.putExtra("onnotification_click_listener", paramNotifyBuilder.mL.getName());
    }
    // handleIntent reads this id back on click, with 0 as its default.
    localIntent.putExtra("notify_key_id", paramNotifyBuilder.mIdOfNotify);
    if (paramNotifyBuilder.isAutoCancel) {
      localIntent.putExtra("action_show_notify_tag", paramNotifyBuilder.mTag);
    }
    switch (paramNotifyBuilder.mType)
    {
    // Type 0 passes a null context to the launcher wrapper, and type 2 passes the helper's
    // context.
    case 0: 
      MediaActivityLauncher.wrapIntent(null, localIntent, true);
      localIntent.setFlags(270532608);
      break;
    case 1: 
      // Type 1 addresses the intent to the command component instead of an activity.
      localIntent.setComponent(CommandIntentAcceptor.getComponentName());
      break;
    // Type 2 overwrites the action_notification action with MAIN and the LAUNCHER category, so
    // handleIntent never sees these taps as clicks.
    case 2: 
      localIntent.addCategory("android.intent.category.LAUNCHER");
      localIntent.setAction("android.intent.action.MAIN");
      localIntent.setFlags(270532608);
      MediaActivityLauncher.wrapIntent(this.context, localIntent, false);
      break;
    default: 
      return null;
    }
    // The builder subclass may extend or replace the intent, using its id, tag and extra object,
    // before the wake-up flag is added.
    Intent localContentIntent = paramNotifyBuilder.onGenerateContentIntent(localIntent, paramNotifyBuilder.mIdOfNotify, paramNotifyBuilder.mTag, paramNotifyBuilder.mExtraObj);
    localContentIntent.putExtra("KEY_NOTIFICATION_FROM_WAKE_UP", TmePullPrefs.isIncreaseTmeWakeUp());
    // The request code comes from the builder, so builders with different codes get separate
    // PendingIntents instead of overwriting one another's extras.
    return PendingIntent.getActivity(this.context, paramNotifyBuilder.getContentPedingRequstCode(), localContentIntent, 167772160);
  }
  
  /**
   * Takes the first live pooled builder that is an instance of the class (subclasses included) out
   * of the pool and returns it. It returns null when none matches. Entries whose referent has been
   * collected are skipped but left in the list.
   */
  private NotifyBuilder findBuilder(Class<? extends NotifyBuilder> paramClass)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramClass, this, 408120678840870L);
      if (localSwordProxyResult.isSupported) {
        return (NotifyBuilder)localSwordProxyResult.result;
      }
    }
    ArrayList<WeakReference<NotifyBuilder>> localBuilders = this.builders;
    NotifyBuilder localFound = null;
    if (localBuilders != null)
    {
      synchronized (localBuilders)
      {
        for (int i = 0; i < this.builders.size(); i++)
        {
          NotifyBuilder localNotifyBuilder = this.builders.get(i).get();
          // Removing the entry by index while the lock is held hands the builder to exactly one
          // caller; the break stops the loop before the shifted indices matter.
          if ((localNotifyBuilder != null) && (paramClass.isInstance(localNotifyBuilder)) && (this.builders.remove(i) != null))
          {
            localFound = localNotifyBuilder;
            break;
          }
        }
        return localFound;
      }
    }
    return null;
  }
  
  /**
   * Lazily creates the singleton from the application context. The second null check inside the
   * class lock stops two racing threads from building two instances, which would also register two
   * EventBus subscribers.
   */
  public static NotificationHelper getInstance()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 408082024134693L);
      if (localSwordProxyResult.isSupported) {
        return (NotificationHelper)localSwordProxyResult.result;
      }
    }
    if (sInstance == null)
    {
      synchronized (NotificationHelper.class)
      {
        if (sInstance == null) {
          sInstance = new NotificationHelper(AppState.getContext());
        }
      }
    }
    return sInstance;
  }
  
  /**
   * Returns false on MIUI or Flyme ROMs, as detected from the MIUI version name, and true on
   * anything else. The answer is computed once and cached in sRomCheckResult. It decides whether
   * large icons and push images are used at all.
   */
  private static final boolean isNotificationAllowed()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 408159333547047L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    if (sRomCheckResult == null)
    {
      String str = SystemUtils.getMiuiVersionName();
      if (SystemUtils.isMiuiVersionName(str)) {
        sRomCheckResult = Boolean.FALSE;
      } else if (SystemUtils.isFlymeRom(str)) {
        sRomCheckResult = Boolean.FALSE;
      } else {
        sRomCheckResult = Boolean.TRUE;
      }
    }
    return sRomCheckResult.booleanValue();
  }
  
  /**
   * Downloads an image into a temporary file, then centre-crops it to a square whose side is the
   * shorter edge. For example, a 300x200 download becomes 200x200. An empty URL, a failed download
   * or any exception gives null.
   */
  private static Bitmap loadBitmap(String paramString, int paramInt1, int paramInt2)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(paramString, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), null, 408146448645156L);
      if (localSwordProxyResult.isSupported) {
        return (Bitmap)localSwordProxyResult.result;
      }
    }
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    File localFile = null;
    Bitmap localBitmap = null;
    Bitmap localResult = null;
    try
    {
      // createTempFile gives each call its own file name, so concurrent downloads do not overwrite
      // each other in the shared cache directory.
      localFile = File.createTempFile("icon_cache", null, cacheDir);
      localBitmap = AsyncImageLoader.downloadBitmap(paramString, localFile.getAbsolutePath(), loadTimeoutMs, paramInt1, paramInt2);
      if (localBitmap != null)
      {
        int i = Math.min(localBitmap.getWidth(), localBitmap.getHeight());
        localResult = ImageUtil.cropCenter(localBitmap, i, i);
      }
    }
    catch (Exception localException) {}
    finally
    {
      // Runs on every path, including failures, so temporary files never pile up in the cache
      // directory.
      if (localFile != null) {
        localFile.delete();
      }
      // The uncropped source is recycled only when cropping produced a different bitmap; recycling
      // the returned bitmap would hand back an unusable image.
      if ((localBitmap != null) && (localBitmap != localResult)) {
        localBitmap.recycle();
      }
    }
    return localResult;
  }
  
  /**
   * Loads an icon without a requested size by passing -1 for both dimensions to loadBitmap.
   */
  private static Bitmap loadIcon(String paramString)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, null, 408142153677859L);
      if (localSwordProxyResult.isSupported) {
        return (Bitmap)localSwordProxyResult.result;
      }
    }
    return loadBitmap(paramString, -1, -1);
  }
  
  /**
   * Stops any ringtone still playing from an earlier call, then starts the default system sound
   * for the constant passed to getDefaultUri. Failures, such as a null ringtone, are reported and
   * do not propagate.
   */
  public static void playRingtone()
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(null, 408240937927202L).isSupported)) {
      return;
    }
    try
    {
      if ((sRingtone != null) && (sRingtone.isPlaying())) {
        sRingtone.stop();
      }
      Uri localUri = RingtoneManager.getDefaultUri(2);
      sRingtone = RingtoneManager.getRingtone(AppState.getContext(), localUri);
      sRingtone.play();
    }
    catch (Exception localException)
    {
      DebugLog.reportException(localException);
    }
  }
  
  /**
   * Classifies a notification tag for loadPushImage. fxfollow, fxwaken and fxradioroom must match
   * exactly and give 1; the prefixes gfm_notify, special and fxvideo give 2, 3 and 4. For example,
   * "special_42" gives 3. An empty tag or any other value gives 0, which means no image.
   */
  private static int pushTypeOf(String paramString)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, null, 408150743612453L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    if (TextUtils.isEmpty(paramString)) {
      return 0;
    }
    if (("fxfollow".equals(paramString)) || (TextUtils.equals(paramString, "fxwaken")) || (TextUtils.equals(paramString, "fxradioroom"))) {
      return 1;
    }
    if (paramString.startsWith("gfm_notify")) {
      return 2;
    }
    if (paramString.startsWith("special")) {
      return 3;
    }
    if (paramString.startsWith("fxvideo")) {
      return 4;
    }
    return 0;
  }
  
  /**
   * Drops tag records for an id and, unless skipCancel is true, also cancels the matching system
   * notifications. A non-empty tag removes only the first match. An empty or null tag cancels
   * every recorded tag for the id and removes the id's whole entry.
   */
  private void removeTagged(int paramInt, String paramString, boolean paramBoolean)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy3Arg(paramInt, paramString, Boolean.valueOf(paramBoolean), this, 408236642959905L).isSupported)) {
      return;
    }
    if (this.tagsByNotifyId == null) {
      return;
    }
    List localList = (List)this.tagsByNotifyId.get(paramInt);
    if (localList != null)
    {
      if (!TextUtils.isEmpty(paramString))
      {
        for (int i = 0; i < localList.size(); i++)
        {
          String str = (String)localList.get(i);
          // "special" and "musichubsys" also act as prefixes, so removing "special" matches a
          // stored "special_42". Any other tag must match exactly.
          if ((str != null) && ((paramString.equals(str)) || ((paramString.equals("special")) && (str.startsWith(paramString))) || ((paramString.equals("musichubsys")) && (str.startsWith(paramString)))))
          {
            if (!paramBoolean) {
              cancelNotify(str, paramInt);
            }
            localList.remove(i);
            break;
          }
        }
      }
      else
      {
        // The click path in handleIntent passes true here, because it only drops the record and
        // leaves the system notification alone.
        if (!paramBoolean) {
          for (int i = 0; i < localList.size(); i++) {
            cancelNotify((String)localList.get(i), paramInt);
          }
        }
        this.tagsByNotifyId.remove(paramInt);
      }
    }
    if (DebugLog.debugEnabled) {
      DebugLog.logErrorPair("AppShortCut", "更新小红点数量1");
    }
  }
  
  // Maps sound/vibrate flags to Notification defaults (1 = sound, 2 = vibrate)
  private int toNotifyDefaults(int paramInt)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 408137858710562L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    // Bit 4 (vibrate) maps to 2 and bit 2 (sound) maps to 1. For example, flags 7 give 3, and
    // flags 5 (no sound) give 2. The show bit is ignored.
    int i;
    if ((paramInt & 0x4) > 0) {
      i = 2;
    } else {
      i = 0;
    }
    return (paramInt & 0x2) > 0 ? i | 0x1 : i;
  }
  
  /**
   * Sets or clears the given bit in enabledFlags and returns the full new value for
   * sendFlagSetting. For example, starting from 7, disabling bit 2 gives 5 and enabling it again
   * gives 7.
   */
  private int updateEnableFlag(boolean paramBoolean, int paramInt)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(Boolean.valueOf(paramBoolean), Integer.valueOf(paramInt), this, 408197988253728L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    if (paramBoolean) {
      this.enabledFlags |= paramInt;
    } else {
      // XOR with all ones is the bitwise complement, so only the given bit is cleared.
      this.enabledFlags &= (paramInt ^ 0xFFFFFFFF);
    }
    return this.enabledFlags;
  }
  
  /**
   * Vibrates for 300 ms using the system vibrator service.
   */
  public static void vibrate2()
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(null, 408245232894499L).isSupported)) {
      return;
    }
    ((Vibrator)AppState.getContext().getSystemService("vibrator")).vibrate(300L);
  }
  
  /**
   * Hands the masked flags and the builder, which may be null, to onEventBackgroundThread through
   * EventBus. It always returns true.
   */
  public boolean postShowEvent(int paramInt, NotifyBuilder paramNotifyBuilder)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(Integer.valueOf(paramInt), paramNotifyBuilder, this, 408163628514848L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    MyEvent localMyEvent = new MyEvent();
    localMyEvent.flagEnable = paramInt;
    localMyEvent.builder = paramNotifyBuilder;
    EventBus.getDefault().post(localMyEvent);
    return true;
  }
  
  /**
   * Shows a notification with no tag and no large icon, asking for all three features (7). The
   * enabled flags still mask that request.
   */
  public boolean showSimpleNotification(Class<? extends NotifyBuilder> paramClass, Class<? extends OnNotifClickListener> paramClass1, int paramInt, CharSequence paramCharSequence1, CharSequence paramCharSequence2, CharSequence paramCharSequence3, Object paramObject)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy7Arg(paramClass, paramClass1, Integer.valueOf(paramInt), paramCharSequence1, paramCharSequence2, paramCharSequence3, paramObject, this, 408172218449442L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    return showNotification(paramClass, paramClass1, null, paramInt, paramCharSequence1, paramCharSequence2, paramCharSequence3, 7, paramObject, null);
  }
  
  /**
   * Same as showNotificationFull without a category.
   */
  public boolean showNotification(Class<? extends NotifyBuilder> paramClass, Class<? extends OnNotifClickListener> paramClass1, String paramString, @IntRange(from = -2147483648L) int paramInt1, CharSequence paramCharSequence1, CharSequence paramCharSequence2, CharSequence paramCharSequence3, @IntRange(from = -2147483648L) int paramInt2, Object paramObject, Bitmap paramBitmap)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxyALotArgs(new Object[] { paramClass, paramClass1, paramString, Integer.valueOf(paramInt1), paramCharSequence1, paramCharSequence2, paramCharSequence3, Integer.valueOf(paramInt2), paramObject, paramBitmap }, this, 408176513416739L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    return showNotificationFull(paramClass, paramClass1, paramString, paramInt1, paramCharSequence1, paramCharSequence2, paramCharSequence3, paramInt2, paramObject, paramBitmap, null);
  }
  
  /**
   * Returns false only when the masked flags leave neither the show bit nor any alert bit. Every
   * other case posts an event, logs and reports exposure, and returns true, even when no builder
   * could be made.
   */
  public boolean showNotificationFull(Class<? extends NotifyBuilder> paramClass, Class<? extends OnNotifClickListener> paramClass1, String paramString1, int paramInt1, CharSequence paramCharSequence1, CharSequence paramCharSequence2, CharSequence paramCharSequence3, int paramInt2, Object paramObject, Bitmap paramBitmap, String paramString2)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxyALotArgs(new Object[] { paramClass, paramClass1, paramString1, Integer.valueOf(paramInt1), paramCharSequence1, paramCharSequence2, paramCharSequence3, Integer.valueOf(paramInt2), paramObject, paramBitmap, paramString2 }, this, 408180808384036L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    // The request is limited to what the user has enabled. For example, a request for 7 with sound
    // disabled (enabledFlags 5) becomes 5.
    paramInt2 &= this.enabledFlags;
    NotifyBuilder localNotifyBuilder;
    if ((paramInt2 & 0x1) > 0)
    {
      localNotifyBuilder = createBuilder(paramClass, paramClass1, paramCharSequence1, paramCharSequence2, paramCharSequence3, paramInt2);
      if (localNotifyBuilder != null)
      {
        // An id of zero or below keeps the builder's own id.
        if (paramInt1 > 0) {
          localNotifyBuilder.setId(paramInt1);
        }
        if (paramString1 != null) {
          localNotifyBuilder.setTag(paramString1);
        }
        if (paramObject != null) {
          localNotifyBuilder.setExtraObj(paramObject);
        }
        // On MIUI or Flyme ROMs a supplied large icon is dropped.
        if ((isNotificationAllowed()) && (paramBitmap != null)) {
          localNotifyBuilder.setLargeIcon(paramBitmap);
        }
      }
      if ((!TextUtils.isEmpty(paramString2)) && (localNotifyBuilder != null)) {
        localNotifyBuilder.setCategory(paramString2);
      }
    }
    else
    {
      // Without the show bit, only a sound or vibration can happen, and the event is posted with a
      // null builder.
      if ((paramInt2 & 0x6) <= 0)
      {
        if (DebugLog.debugEnabled) {
          DebugLog.logInfo("NotificatinHelper- 设置了即不要声音也不要震动");
        }
        return false;
      }
      localNotifyBuilder = null;
    }
    ChatMsgLogHelper.logInfo("显示系统通知栏", "title=" + paramCharSequence1 + "  txt=" + paramCharSequence2 + " id=" + paramInt1 + " tag=" + paramString1 + " category=" + paramString2);
    postShowEvent(paramInt2, localNotifyBuilder);
    // Only a MsgEntity extra object is passed on for exposure reporting; other types pass null,
    // and reportPushClick then does nothing.
    reportPushClick(paramString1, paramObject instanceof MsgEntity ? (MsgEntity)paramObject : null);
    Log.i("NotificatinHelper", "show id" + paramInt1 + ", tag " + paramString1);
    return true;
  }
  
  /**
   * Rebuilds enabledFlags from the preferences in the same way the constructor does, replacing any
   * value set earlier through handleIntent or updateEnableFlag.
   */
  public void reloadSettings()
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(this, 408249527861796L).isSupported)) {
      return;
    }
    this.enabledFlags = 7;
    if (!DefaultPrefs.getInstance().isNotificationEnabled()) {
      this.enabledFlags &= 0xFFFFFFFE;
    }
    if (!DefaultPrefs.getInstance().isSoundEnabled()) {
      this.enabledFlags &= 0xFFFFFFFD;
    }
    if (!DefaultPrefs.getInstance().isVibrationEnabled()) {
      this.enabledFlags &= 0xFFFFFFFB;
    }
  }
  
  /**
   * Returns a builder to the pool. Null is ignored.
   */
  private void addBuilder(NotifyBuilder paramNotifyBuilder)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramNotifyBuilder, this, 408124973808167L).isSupported)) {
      return;
    }
    if (paramNotifyBuilder != null)
    {
      synchronized (this.builders)
      {
        this.builders.add(new WeakReference(paramNotifyBuilder));
      }
    }
  }
  
  /**
   * Cancels the system notification with exactly this tag and id; the tag records are left
   * unchanged.
   */
  public void cancelNotify(String paramString, int paramInt)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(paramString, Integer.valueOf(paramInt), this, 408103498971682L).isSupported)) {
      return;
    }
    ((NotificationManager)this.context.getSystemService("notification")).cancel(paramString, paramInt);
  }
  
  /**
   * Produces a builder ready for display, or returns null. A pooled builder of the class is reused
   * before one is created reflectively, which needs a constructor taking a Context. Reflection
   * failures are reported and give null.
   */
  public NotifyBuilder createBuilder(Class<? extends NotifyBuilder> paramClass, Class<? extends OnNotifClickListener> paramClass1, CharSequence paramCharSequence1, CharSequence paramCharSequence2, CharSequence paramCharSequence3, int paramInt)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy6Arg(paramClass, paramClass1, paramCharSequence1, paramCharSequence2, paramCharSequence3, Integer.valueOf(paramInt), this, 408133563743265L);
      if (localSwordProxyResult.isSupported) {
        return (NotifyBuilder)localSwordProxyResult.result;
      }
    }
    NotifyBuilder localNotifyBuilder = findBuilder(paramClass);
    try
    {
      if (localNotifyBuilder == null) {
        localNotifyBuilder = (NotifyBuilder)paramClass.getConstructor(new Class[] { Context.class }).newInstance(new Object[] { this.context });
      }
      // A builder that refuses to notify goes back into the pool and no notification is made.
      if (localNotifyBuilder.canNotify())
      {
        // The defaults asked for by the request are also limited to the sound and vibrate settings
        // that are enabled.
        localNotifyBuilder.setDefaults(toNotifyDefaults(paramInt) & enabledDefaults());
        // Reused builders are set up again here, so title, text, ticker and listener are always
        // rewritten after onInit.
        localNotifyBuilder.onInit();
        localNotifyBuilder.setContentText(paramCharSequence2);
        localNotifyBuilder.setContentTitle(paramCharSequence1);
        localNotifyBuilder.setTicker(paramCharSequence3);
        localNotifyBuilder.mL = paramClass1;
        return localNotifyBuilder;
      }
      addBuilder(localNotifyBuilder);
      return null;
    }
    catch (InstantiationException localInstantiationException)
    {
      DebugLog.reportException(localInstantiationException);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      DebugLog.reportException(localIllegalAccessException);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      DebugLog.reportException(localNoSuchMethodException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      DebugLog.reportException(localInvocationTargetException);
    }
    return null;
  }
  
  /**
   * Maps the current enabledFlags to the same defaults encoding as toNotifyDefaults, for use as a
   * mask.
   */
  private int enabledDefaults()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 408193693285927L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    // For example, enabledFlags 3 (show and sound) gives 1, and 6 gives 3.
    int k = this.enabledFlags;
    int i;
    if ((k & 0x2) > 0) {
      i = 1;
    } else {
      i = 0;
    }
    return (k & 0x4) > 0 ? i | 0x2 : i;
  }
  
  /**
   * Dispatches the command intents that this class sends itself. It returns true for the five
   * handled actions, and false for a null intent or any other action.
   */
  public boolean handleIntent(Context paramContext, Intent paramIntent)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramContext, paramIntent, this, 408219463090213L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    if (paramIntent == null) {
      return false;
    }
    String action = paramIntent.getAction();
    if ("action_show_notify".equals(action))
    {
      int paramInt = paramIntent.getIntExtra("notify_key_id", -1);
      String tag = paramIntent.getStringExtra("action_show_notify_tag");
      // An id of -1 means the extra was missing, so the record is skipped.
      if (paramInt >= 0) {
        addTag(paramInt, tag);
      }
    }
    else if ("action_remove_notify".equals(action))
    {
      int paramInt = paramIntent.getIntExtra("notify_key_id", -1);
      String tag = paramIntent.getStringExtra("action_show_notify_tag");
      if (paramInt >= 0) {
        removeTagged(paramInt, tag, false);
      }
    }
    else if ("action_notification".equals(action))
    {
      // The listener is looked up in the weak cache first and created reflectively only when the
      // cache entry is missing or has been collected. A class that does not implement
      // OnNotifClickListener is logged and leaves the listener null.
      OnNotifClickListener listener = null;
      String listenerClassName;
      try
      {
        listenerClassName = paramIntent.getStringExtra("onnotification_click_listener");
      }
      catch (Exception localException)
      {
        DebugLog.reportException(localException);
        listenerClassName = null;
      }
      if (!TextUtils.isEmpty(listenerClassName))
      {
        try
        {
          Reference reference = this.clickListeners.get(listenerClassName);
          if (reference != null) {
            listener = (OnNotifClickListener)reference.get();
          }
          if (listener == null)
          {
            Class listenerClass = Class.forName(listenerClassName);
            if (OnNotifClickListener.class.isAssignableFrom(listenerClass)) {
              listener = (OnNotifClickListener)listenerClass.newInstance();
            } else {
              DebugLog.logErrorPair("NotificationHelper", "Class " + listenerClassName + " does not implement OnNotifClickListener");
            }
          }
          int paramInt = paramIntent.getIntExtra("notify_key_id", 0);
          String tag = paramIntent.getStringExtra("action_show_notify_tag");
          // The tag is present only for auto-cancel builders. The master process drops its record
          // directly, and any other process sends a remove command instead.
          if (!TextUtils.isEmpty(tag))
          {
            if (AppState.isMasterProcess()) {
              removeTagged(paramInt, tag, true);
            } else {
              removeNotifyTagged(paramInt, tag);
            }
          }
          // The cache keeps whatever was resolved, null included, under the class name.
          this.clickListeners.put(listenerClassName, new WeakReference<>(listener));
        }
        catch (Exception localException)
        {
          DebugLog.reportException(localException);
        }
      }
    }
    else if ("action_setting_flag".equals(action))
    {
      // The whole bit set is replaced, not merged, with 7 used when the extra is missing.
      int paramInt = paramIntent.getIntExtra("notify_key_flag", 7);
      if (DebugLog.debugEnabled) {
        DebugLog.logInfo("NotificatinHelper action_setting_flag, flag " + paramInt);
      }
      this.enabledFlags = paramInt;
    }
    else if ("action_clear_cache".equals(action))
    {
      clearBuilders();
    }
    else
    {
      // Unknown actions return false so that other handlers can take the intent.
      return false;
    }
    return true;
  }
  
  /**
   * Must be called in the foreground process, or it throws. It updates the show bit locally and
   * forwards the full flag value as a command. Turning notifications off also empties the local
   * pool and asks the receiving side to empty its pool.
   */
  public void onEnableNotification(boolean paramBoolean)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 408206578188322L).isSupported)) {
      return;
    }
    if (!AppState.isForeProcess()) {
      throw new RuntimeException("NotificationHelper.onEnableNotification be called non fore process");
    }
    sendFlagSetting(updateEnableFlag(paramBoolean, 1));
    if (!paramBoolean)
    {
      clearBuilders();
      Intent localIntent = new Intent();
      localIntent.setAction("action_clear_cache");
      sendCommand(localIntent);
    }
  }
  
  /**
   * Foreground-process only; toggles bit 2 and forwards the full flag value. The Uri argument is
   * not used.
   */
  public void enableSoundsSetting(boolean paramBoolean, Uri paramUri)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(Boolean.valueOf(paramBoolean), paramUri, this, 408202283221025L).isSupported)) {
      return;
    }
    if (!AppState.isForeProcess()) {
      throw new RuntimeException("NotificationHelper.enableSoundsSetting be called non fore process");
    }
    sendFlagSetting(updateEnableFlag(paramBoolean, 2));
  }
  
  /**
   * Foreground-process only; toggles bit 4 and forwards the full flag value.
   */
  public void enableVibrateSetting(boolean paramBoolean)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 408215168122916L).isSupported)) {
      return;
    }
    if (!AppState.isForeProcess()) {
      throw new RuntimeException("NotificationHelper.enableVibrateSetting be called non fore process");
    }
    sendFlagSetting(updateEnableFlag(paramBoolean, 4));
  }
  
  /**
   * Counts recorded tags that begin with "chat:" across all ids, capped at 99. When the flag is
   * true, id 1001 is left out. For example, id 1001 with 3 chat tags and id 5 with 2 gives 5 for
   * false and 2 for true.
   */
  public int getPushedNotifyNum(boolean paramBoolean)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 408223758057510L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    if (this.tagsByNotifyId == null) {
      return 0;
    }
    // Iterating over a clone means that changes made during the loop cannot shift its indices.
    SparseArray<List> localSparseArray = this.tagsByNotifyId.clone();
    int j = 0;
    for (int i = 0; i < localSparseArray.size(); i++)
    {
      int key = localSparseArray.keyAt(i);
      if ((!paramBoolean) || (key != 1001))
      {
        j += countChatItems(localSparseArray.get(key));
        // Returns as soon as 99 is reached, so the result never goes above 99.
        if (j >= 99) {
          return 99;
        }
      }
    }
    if (DebugLog.debugEnabled) {
      DebugLog.logDebugPair("AppShotCutUtil", "getPushedNotifyNum" + j);
    }
    return j;
  }
  
  /**
   * Runs on an EventBus background thread. With the show bit it attaches the tap intent, cancels
   * and re-posts under the same tag and id, makes sure a channel exists, pools the builder again
   * and records the tag. Without it, a sound or vibration plays only if the throttle allows.
   */
  public void onEventBackgroundThread(MyEvent paramMyEvent)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramMyEvent, this, 408086319101990L).isSupported)) {
      return;
    }
    if (DebugLog.debugEnabled) {
      DebugLog.logInfoWithStack("NotificatinHelper", "onEventBackgroundThread " + paramMyEvent);
    }
    if ((paramMyEvent.flagEnable & 0x1) > 0)
    {
      NotifyBuilder localNotifyBuilder = paramMyEvent.builder;
      if (localNotifyBuilder != null)
      {
        NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService("notification");
        // A null tap intent leaves the builder's content intent as it was.
        PendingIntent localPendingIntent = createClickIntent(localNotifyBuilder);
        if (localPendingIntent != null) {
          localNotifyBuilder.setContentIntent(localPendingIntent);
        }
        if (localNotificationManager != null)
        {
          // Cancelling first removes any earlier notification with the same tag and id, so the new
          // one is posted fresh rather than updated in place.
          localNotificationManager.cancel(localNotifyBuilder.mTag, localNotifyBuilder.mIdOfNotify);
          Notification localNotification = localNotifyBuilder.build();
          NotificationChannelHelper.ensureNotificationChannel(AppState.getContext(), localNotification);
          localNotificationManager.notify(localNotifyBuilder.mTag, localNotifyBuilder.mIdOfNotify, localNotification);
        }
        // The builder goes back to the pool after posting, so the next show of the same class
        // reuses it.
        addBuilder(localNotifyBuilder);
        // The show command comes back through handleIntent as action_show_notify, which is where
        // the tag record is added.
        sendShowBroadcast(localNotifyBuilder.mIdOfNotify, localNotifyBuilder.mTag);
      }
      else if (DebugLog.debugEnabled)
      {
        DebugLog.logErrorPair("NotificatinHelper", "onEventBackgroundThread builder is null");
      }
    }
    else if (this.throttle.isIntervalElapsed())
    {
      // Sound and vibrate bits are handled independently, so a request can trigger either or both.
      if ((paramMyEvent.flagEnable & 0x2) > 0) {
        playRingtone();
      }
      if ((paramMyEvent.flagEnable & 0x4) > 0) {
        vibrate2();
      }
    }
  }
  
  /**
   * Builds the style once and caches it, on success and on failure alike.
   */
  public TextStyle getTextStyle()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 408107793938979L);
      if (localSwordProxyResult.isSupported) {
        return (TextStyle)localSwordProxyResult.result;
      }
    }
    if (this.textStyle != null) {
      return this.textStyle;
    }
    // Assigned before the try so that readSampleStyles can write into it.
    this.textStyle = new TextStyle();
    try
    {
      // The placeholder title and text let readSampleStyles find the matching TextViews in the
      // system layout.
      Notification localNotification = new NotificationCompat.Builder(this.context, "tt_normal").setContentTitle("SOME_SAMPLE_TITLE").setContentText("SOME_SAMPLE_TEXT").setContentIntent(null).build();
      ViewGroup localLinearLayout = new LinearLayout(AppState.getContext());
      // Applying the content view inside a temporary LinearLayout inflates the system layout
      // without attaching it to any window.
      readSampleStyles((ViewGroup)localNotification.contentView.apply(AppState.getContext(), localLinearLayout));
      localLinearLayout.removeAllViews();
    }
    catch (Exception localException)
    {
      // Any exception while building or inflating leaves these fixed fallback colours and sizes.
      // Values already read before the failure are overwritten.
      this.textStyle.titleColor = -16777216;
      this.textStyle.titleSize = 32.0F;
      this.textStyle.textColor = -16777216;
      this.textStyle.textSize = 24.0F;
    }
    return this.textStyle;
  }
  
  /**
   * Counts non-null entries that start with "chat:". A null list gives 0.
   */
  public int countChatItems(List<String> paramList)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramList, this, 408228053024807L);
      if (localSwordProxyResult.isSupported) {
        return ((Integer)localSwordProxyResult.result).intValue();
      }
    }
    int j = 0;
    int i = 0;
    while ((paramList != null) && (i < paramList.size()))
    {
      String str = (String)paramList.get(i);
      if ((str != null) && (str.startsWith("chat:"))) {
        j++;
      }
      i += 1;
    }
    return j;
  }
  
  /**
   * Picks and loads a large icon for a push message from the tag type and the message JSON. It
   * returns null on MIUI and Flyme, for tags of type 0, when the extra object is not a MsgEntity,
   * and for an empty or unparseable message.
   */
  public Bitmap loadPushImage(String paramString, Object paramObject)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString, paramObject, this, 408155038579750L);
      if (localSwordProxyResult.isSupported) {
        return (Bitmap)localSwordProxyResult.result;
      }
    }
    if (!isNotificationAllowed()) {
      return null;
    }
    int i = pushTypeOf(paramString);
    if (i == 0) {
      return null;
    }
    if ((paramObject != null) && ((paramObject instanceof MsgEntity)))
    {
      String message = ((MsgEntity)paramObject).message;
      if (StringUtils2.isEmpty(message)) {
        return null;
      }
      JSONObject localJSONObject;
      try
      {
        localJSONObject = new JSONObject(message);
      }
      catch (Throwable localThrowable)
      {
        if (DebugLog.debugEnabled) {
          DebugLog.printIfEnabled(localThrowable);
        }
        return null;
      }
      // Type 1 takes extras.userLogo, completed into a full URL, and loads it without a size.
      if (i == 1)
      {
        JSONObject localExtras = localJSONObject.optJSONObject("extras");
        String str;
        if (localExtras == null) {
          str = null;
        } else {
          str = localExtras.optString("userLogo");
        }
        if (TextUtils.isEmpty(str)) {
          return null;
        }
        return loadIcon(StringCodecUtils.completeUrl(str));
      }
      // Type 2 takes jump.params.imageurl and appends a fixed size suffix. A missing object or an
      // exception falls through to null.
      if (i == 2)
      {
        try
        {
          JSONObject localJump = localJSONObject.optJSONObject("jump");
          if (localJump != null)
          {
            JSONObject localParams = localJump.optJSONObject("params");
            if (localParams != null)
            {
              String str = localParams.optString("imageurl", "");
              if (!TextUtils.isEmpty(str)) {
                return loadIcon(str + "_210x210.jpg");
              }
            }
          }
        }
        catch (Throwable localThrowable)
        {
          if (DebugLog.debugEnabled) {
            DebugLog.printIfEnabled(localThrowable);
          }
        }
      }
      else
      {
        if (i == 3) {
          // optString gives an empty string when logourl is missing, and loadBitmap then returns
          // null.
          return loadBitmap(localJSONObject.optString("logourl"), 212, 212);
        }
        if (i == 4)
        {
          JSONObject localExtras = localJSONObject.optJSONObject("extras");
          String str;
          if (localExtras == null) {
            str = null;
          } else {
            str = localExtras.optString("img");
          }
          if (TextUtils.isEmpty(str)) {
            return null;
          }
          // Type 4 asks for a 150x200 variant of extras.img, downloads it at 200x200 and then
          // centre-crops it to a square.
          return loadBitmap(CloudImageHelper.getSizedUrl(StringCodecUtils.completeUrl(str), "150x200"), 200, 200);
        }
      }
      return null;
    }
    return null;
  }
  
  // Walks the sample notification layout to pick up the system title/text colours and sizes
  private boolean readSampleStyles(ViewGroup paramViewGroup)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramViewGroup, this, 408112088906276L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    // Walks the whole view tree depth first, so a later match overwrites an earlier one. It always
    // returns false.
    for (int i = 0; i < paramViewGroup.getChildCount(); i++)
    {
      View localView = paramViewGroup.getChildAt(i);
      if ((localView instanceof TextView))
      {
        TextView localTextView = (TextView)localView;
        String str = localTextView.getText().toString();
        if ("SOME_SAMPLE_TITLE".equals(str))
        {
          this.textStyle.titleColor = localTextView.getTextColors().getDefaultColor();
          this.textStyle.titleSize = localTextView.getTextSize();
        }
        if ("SOME_SAMPLE_TEXT".equals(str))
        {
          this.textStyle.textColor = localTextView.getTextColors().getDefaultColor();
          this.textStyle.textSize = localTextView.getTextSize();
        }
      }
      if ((localView instanceof ViewGroup)) {
        readSampleStyles((ViewGroup)paramViewGroup.getChildAt(i));
      }
    }
    return false;
  }
  
  /**
   * Sends a remove command without a tag, so handleIntent cancels every recorded tag for the id
   * and drops the id's entry.
   */
  public void removeNotify(int paramInt)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 408094909037088L).isSupported)) {
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_remove_notify");
    localIntent.putExtra("notify_key_id", paramInt);
    sendCommand(localIntent);
  }
  
  /**
   * Sends a remove command for a single tag. Passing "special" or "musichubsys" removes the first
   * recorded tag that starts with it.
   */
  public void removeNotifyTagged(int paramInt, String paramString)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(Integer.valueOf(paramInt), paramString, this, 408099204004385L).isSupported)) {
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_remove_notify");
    localIntent.putExtra("notify_key_id", paramInt);
    localIntent.putExtra("action_show_notify_tag", paramString);
    // A SecurityException from starting the command service is reported rather than thrown to the
    // caller.
    try
    {
      sendCommand(localIntent);
    }
    catch (SecurityException localSecurityException)
    {
      DebugLog.reportException(localSecurityException);
    }
  }
  
  /**
   * Reports an exposure statistic chosen by the tag. Nothing is reported for an empty tag, a null
   * message, or a tag that matches no branch.
   */
  private void reportPushClick(String paramString, MsgEntity paramMsgEntity)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(paramString, paramMsgEntity, this, 408185103351333L).isSupported)) {
      return;
    }
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (paramMsgEntity == null) {
      return;
    }
    // "special" and "gfm_notify" match as prefixes, while fxfollow, kulivenewfollow and fxvideo
    // must match exactly.
    if (paramString.startsWith("special"))
    {
      try
      {
        // jumptype defaults to 0. A message that is not valid JSON prints a stack trace, and
        // nothing is reported.
        int i = new JSONObject(paramMsgEntity.message).optInt("jumptype", 0);
        StatisticsReporter.report(new KeywordTask(this.context, EasyTraceEvent.PUSH_MSG_EXPOSE, "曝光push消息（歌单、h5）").setFs(String.valueOf(i)).setIvar4(String.valueOf(paramMsgEntity.msgid)));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    else if (paramString.equals("fxfollow"))
    {
      StatisticsReporter.report(new KeywordTask(this.context, EasyTraceEvent.ARTIST_LIVE_EXPOSE, "曝光艺人开播消息").setIvar4(String.valueOf(paramMsgEntity.msgid)));
    }
    else if (paramString.equals("kulivenewfollow"))
    {
      StatisticsReporter.report(new KeywordTask(this.context, EasyTraceEvent.KULIVE_LIVE_EXPOSE, "曝光酷狗live开播消息").setIvar4(String.valueOf(paramMsgEntity.msgid)));
    }
    else if (paramString.startsWith("gfm_notify"))
    {
      // Group notices are reported by group id instead of message id.
      StatisticsReporter.report(new KeywordTask(this.context, EasyTraceEvent.GROUP_NOTIFY_EXPOSE).setIvarr2(String.valueOf(paramMsgEntity.groupId)));
    }
    else if (paramString.equals("fxvideo"))
    {
      StatisticsReporter.report(new KeywordTask(this.context, EasyTraceEvent.SHORT_VIDEO_EXPOSE, "曝光短视频消息").setIvar4(String.valueOf(paramMsgEntity.msgid)));
    }
  }
  
  /**
   * Only tags starting with "chat:" can be refused. They are refused when the remote config or the
   * user preference turns chat notices off, or when the app is in the foreground. Any other tag,
   * or a null message, gives true.
   */
  public boolean shouldShow(MsgEntity paramMsgEntity)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramMsgEntity, this, 408253822829093L);
      if (localSwordProxyResult.isSupported) {
        return ((Boolean)localSwordProxyResult.result).booleanValue();
      }
    }
    if ((paramMsgEntity != null) && (!TextUtils.isEmpty(paramMsgEntity.tag)) && (paramMsgEntity.tag.startsWith("chat:")))
    {
      if (!ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.CHAT_MSG_NOTIFICATIO_CAN_SEND, true)) {
        return false;
      }
      if (!DefaultPrefs.getInstance().isFriendChatMsgOn()) {
        return false;
      }
      if (com.zaltatro.android.common.utils.KGSystemUtil.isAppOnForeground())
      {
        if (DebugLog.debugEnabled) {
          ChatMsgLogHelper.logDebug("尝试显示系统通知栏", "app在前台，不显示通知");
        }
        return false;
      }
      if (DebugLog.debugEnabled) {
        ChatMsgLogHelper.logInfo("尝试显示系统通知栏", "app在后台，显示通知 " + paramMsgEntity);
      }
    }
    return true;
  }
  
  /**
   * All commands in this class go through here to the command service, whose receiving side is
   * expected to call handleIntent.
   */
  private void sendCommand(Intent paramIntent)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramIntent, this, 408090614069287L).isSupported)) {
      return;
    }
    CommandIntentAcceptor.startCommandService(paramIntent);
  }
  
  /**
   * Sends the full flag value, which the receiver applies by overwriting its enabledFlags.
   */
  private void sendFlagSetting(int paramInt)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramInt, this, 408210873155619L).isSupported)) {
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_setting_flag");
    localIntent.putExtra("notify_key_flag", paramInt);
    sendCommand(localIntent);
  }
  
  /**
   * Announces a shown notification so that the receiving handleIntent records its tag. A ringtone
   * still playing from an earlier alert is stopped first.
   */
  private void sendShowBroadcast(int paramInt, String paramString)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(paramInt, paramString, this, 408189398318630L).isSupported)) {
      return;
    }
    if ((sRingtone != null) && (sRingtone.isPlaying())) {
      sRingtone.stop();
    }
    Intent localIntent = new Intent();
    localIntent.setAction("action_show_notify");
    localIntent.putExtra("notify_key_id", paramInt);
    localIntent.putExtra("action_show_notify_tag", paramString);
    sendCommand(localIntent);
  }
  
  /**
   * The payload passed from postShowEvent to onEventBackgroundThread.
   */
  class MyEvent
    implements BaseEvent
  {
    /**
     * Null when only a sound or vibration was requested, or when createBuilder returned null.
     */
    NotifyBuilder builder;
    /**
     * The request flags already masked with enabledFlags, using the same bit layout.
     */
    int flagEnable;
    
    MyEvent() {}
    
    @Override
    public String toString()
    {
      return "flagEnable " + this.flagEnable + ",builder " + this.builder;
    }
  }
  
  /**
   * Colours and sizes of the system notification title and text, as read by getTextStyle.
   */
  public class TextStyle
  {
    int titleColor;
    /**
     * Sizes hold what TextView.getTextSize returns, which is in pixels; the fallback values are
     * fixed numbers.
     */
    float titleSize;
    int textColor;
    float textSize;
    
    public TextStyle() {}
  }
}
