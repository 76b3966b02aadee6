/*
 * Keeps a string-keyed cache of FragmentViewBase objects and uses a list of jump rules to decide
 * whether opening a fragment class with given arguments maps to a key. getJumpKey does the rule
 * matching, and canJump only checks it for a non-null result. While enabled is false, every
 * operation does nothing or returns false or null. Each method first lets SwordProxy supply a
 * replacement result when switches6 is set.
 */
package app.persist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.zaltatro.page.framework.persistable.IPersistableExJumpRule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersistableViewManager
{
  /**
   * Gates every operation. While it is false, adds and removes are ignored and lookups return null
   * or false.
   */
  private boolean enabled = true;
  /**
   * getJumpKey consults these rules in list order.
   */
  private List<IPersistableExJumpRule> jumpRules = new ArrayList();
  /**
   * Maps a key to one cached view, and adding under an existing key replaces the earlier view.
   */
  private HashMap<String, FragmentViewBase> viewCache = new HashMap();

  public void addViewBase(String paramString, FragmentViewBase paramFragmentViewBase) {
    if ((SwordSwitches.switches6 != null) && (SwordProxy.proxy2Arg(paramString, paramFragmentViewBase, this, 580456241089075L).isSupported))
      return;
    if (!this.enabled) {
      return;
    }
    Log.d("PersistableEx", "addPersistViewBase = " + paramFragmentViewBase);
    this.viewCache.put(paramString, paramFragmentViewBase);
  }

  public boolean canJump(Class<? extends Fragment> paramClass, Bundle paramBundle) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramClass, paramBundle, this, 580430471284789L);
      if (localSwordProxyResult.isSupported)
        return ((Boolean)localSwordProxyResult.result).booleanValue();
    }
    return (this.enabled) && (getJumpKey(paramClass, paramBundle) != null);
  }

  public boolean canPersist(FragmentPersistableEx paramFragmentPersistableEx) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramFragmentPersistableEx, this, 580434766252086L);
      if (localSwordProxyResult.isSupported)
        return ((Boolean)localSwordProxyResult.result).booleanValue();
    }
    // Only the fragment's own persist key decides here; the jump rules are not consulted.
    return (this.enabled) && (paramFragmentPersistableEx.getPersistKey() != null);
  }

  public String getJumpKey(Class<? extends Fragment> paramClass, Bundle paramBundle)
  {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramClass, paramBundle, this, 580447651154481L);
      if (localSwordProxyResult.isSupported)
        return (String)localSwordProxyResult.result;
    }
    if (!this.enabled)
      return null;
    // Fragment classes that do not implement FragmentPersistableEx never get a key, whatever the
    // rules return.
    if (!FragmentPersistableEx.class.isAssignableFrom(paramClass))
      return null;
    String str = null;
    // the first rule that yields a non-empty key wins
    for (IPersistableExJumpRule rule : this.jumpRules)
    {
      // A rule returning null or an empty string is skipped. With no rules, or no matching rule,
      // the result is null and canJump is false.
      String key = rule.getJumpKey(paramClass, paramBundle);
      if (!TextUtils.isEmpty(key))
      {
        str = key;
        break;
      }
    }
    Log.d("PersistableEx", "getPersistableJumpKey = " + str);
    return str;
  }

  public FragmentViewBase getViewBase(String paramString) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 580451946121778L);
      if (localSwordProxyResult.isSupported)
        return (FragmentViewBase)localSwordProxyResult.result;
    }
    if (!this.enabled)
      return null;
    // Returns null for a key that was never added or has been removed.
    FragmentViewBase localFragmentViewBase = this.viewCache.get(paramString);
    Log.d("PersistableEx", "getPersistViewBase = " + localFragmentViewBase);
    return localFragmentViewBase;
  }

  public void removeViewBase(String paramString) {
    if ((SwordSwitches.switches6 != null) && (SwordProxy.proxy1Arg(paramString, this, 580460536056372L).isSupported))
      return;
    if (!this.enabled) {
      return;
    }
    Log.d("PersistableEx", "removePersistViewBase = " + paramString);
    this.viewCache.remove(paramString);
  }
}
