/*
 * A menu delegate that does nothing: the update and lifecycle methods are empty, and
 * onMenuItemClick returns false for every item.
 */
package menu;

import android.view.MenuItem;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.song.delegate.IMenuDelegate;

public class NoOpMenuDelegate implements IMenuDelegate {

    @Override
    public void updateMenuItem(MenuItem item, KGMusic music) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, KGMusic music) {
        return false;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void release() {
    }
}
