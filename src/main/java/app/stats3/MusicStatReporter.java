/*
 * Sends widget trace events for the page currently on top, tagged with its page id. reportEvent
 * sends an event name and a second value. reportPlay also resolves an id and a source string from
 * a song-like object through getSongId and getSongSource. For an MV play whose source contains a
 * given marker text, it also notifies PersonalRecommendUtil. Nothing is sent when no fragment is
 * on top or the event name is empty.
 */
package app.stats3;

import app.stats.EasyTraceReporter;
import app.stats4.TraceEvent;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicStatReporter
{
  /**
   * Dispatches on the runtime type. Anything other than KGSong, KGMusic or KGFile, including null,
   * gives 0.
   */
  private static long getSongId(Object paramObject)
  {
    if (SwordSwitches.switches5 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramObject, null, 494367916860975L);
      if (localSwordProxyResult.isSupported)
        return ((Long)localSwordProxyResult.result).longValue();
    }
    if ((paramObject instanceof KGSong))
      return ((KGSong)paramObject).getMixId();
    if ((paramObject instanceof KGMusic))
      return ((KGMusic)paramObject).getMixId();
    if ((paramObject instanceof KGFile))
      return ((KGFile)paramObject).getMixId();
    return 0L;
  }

  /**
   * Uses the same dispatch as getSongId, and unknown types and null give an empty string.
   */
  private static String getSongSource(Object paramObject)
  {
    if (SwordSwitches.switches5 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramObject, null, 494372211828776L);
      if (localSwordProxyResult.isSupported)
        return (String)localSwordProxyResult.result;
    }
    if ((paramObject instanceof KGSong))
      return ((KGSong)paramObject).getSource();
    if ((paramObject instanceof KGMusic))
      return ((KGMusic)paramObject).getSource();
    if ((paramObject instanceof KGFile))
      return ((KGFile)paramObject).getSource();
    return "";
  }

  public static void reportEvent(String paramString1, String paramString2)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(paramString1, paramString2, null, 494363621893678L).isSupported))
      return;
    AbsFrameworkFragment localAbsFrameworkFragment = TopFragmentProvider.getCurrentFragment();
    if (localAbsFrameworkFragment == null)
      return;
    // The page id goes into svar4 as text; for example, page id 12 becomes "12".
    int j = localAbsFrameworkFragment.getPageKey().getPageId();
    if (!TextUtils.isEmpty(paramString1))
    {
      EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.mv).setSvar1(paramString1).setSvar4(String.valueOf(j)).setSvar2(paramString2));
    }
  }

  public static void reportPlay(String paramString, Object paramObject) {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(paramString, paramObject, null, 494359326926381L).isSupported))
      return;
    AbsFrameworkFragment localAbsFrameworkFragment = TopFragmentProvider.getCurrentFragment();
    if ((localAbsFrameworkFragment == null) || (paramObject == null))
      return;
    int i = localAbsFrameworkFragment.getPageKey().getPageId();
	// The id and source are read before the event name check, so they are computed even when
	// nothing ends up being sent.
	long l = getSongId(paramObject);
	String str = getSongSource(paramObject);
    if (!TextUtils.isEmpty(paramString)) {
      // An object of an unknown type is still reported, with album id "0" and an empty source.
      EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.mv).setSvar1(paramString).setSvar4(String.valueOf(i)).setScidAlbumid(String.valueOf(l)).setSource(str));
      // The new-song trigger needs the type to equal "MV" exactly, case included, and a non-empty
      // source that contains the marker text.
      if (("MV".equals(paramString)) && (!TextUtils.isEmpty(str)) && (str.contains("新歌")))
        PersonalRecommendUtil.triggerIfNewSong(str, new TraceEvent.MvEvent(str, l));
    }
  }
}
