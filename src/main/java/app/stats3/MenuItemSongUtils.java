/*
 * Pulls the song entity that a menu item carries in its intent extras.
 */
package app.stats3;

import android.os.Parcelable;
import android.view.MenuItem;

import com.zaltatro.common.dialog8.entity.MusicOrSongEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MenuItemSongUtils
{
  public static MusicOrSongEntity getSongFromMenuItem(MenuItem menuItem)
  {
    if (SwordSwitches.switches5 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(menuItem, null, 494350736991787L);
      if (localSwordProxyResult.isSupported)
        return (MusicOrSongEntity)localSwordProxyResult.result;
    }
    // Returns null when the item or its intent is missing, when the MenuItemListDialogSongName
    // extra is absent, or when that extra holds a Parcelable of another type.
    if ((menuItem != null) && (menuItem.getIntent() != null))
    {
      Parcelable localParcelable = menuItem.getIntent().getParcelableExtra("MenuItemListDialogSongName");
      if ((localParcelable instanceof MusicOrSongEntity))
        return (MusicOrSongEntity)localParcelable;
    }
    return null;
  }
}
