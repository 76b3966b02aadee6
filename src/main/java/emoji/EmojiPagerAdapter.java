/*
 * Adapts a list of EmojiGroupHolder panels to a ViewPager: each page is the holder's view, added
 * to the container when instantiated and removed when destroyed. Because getItemPosition returns
 * POSITION_NONE, a notifyDataSetChanged after setGroups makes the pager rebuild every page from
 * the new list.
 */
package emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.modulecmt.impl.ui.emoji.EmojiGroupHolder;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    private List<EmojiGroupHolder> emojiGroups;
    private View currentView;

    public EmojiPagerAdapter(List<EmojiGroupHolder> emojiGroups) {
        this.emojiGroups = emojiGroups;
    }

    public void setGroups(List<EmojiGroupHolder> emojiGroups) {
        this.emojiGroups = emojiGroups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
        return emojiGroups.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View emotPanelView = null;
        // An out-of-range position, a null holder, or an exception from getView or addView yields
        // null instead of a view.
        if (position >= 0 && position < emojiGroups.size()) {
            EmojiGroupHolder panel = emojiGroups.get(position);
            if (panel == null) {
                return null;
            }

            try {
                emotPanelView = panel.getView();
                container.addView(emotPanelView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return emotPanelView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, matching what instantiateItem returns and what
        // destroyItem casts back.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Holds the view the pager reports as its current page.
        this.currentView = (View) object;
    }

}
