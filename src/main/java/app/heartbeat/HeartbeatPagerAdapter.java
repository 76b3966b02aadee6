/*
 * Supplies a ViewPager with one HeartbeatTemplateVideoView per BackgroundMusicEntity, set up from
 * the entity's conf video, cover and media range. The pager builds pages through instantiateItem
 * and drops them through destroyItem, which releases the player before removing the view. It
 * reports the page on screen through setPrimaryItem, and getCurrentItem uses that index to look up
 * the current entity.
 */
package app.heartbeat;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.ConfEntity;
import com.zaltatro.welvanix.template.view.HeartbeatTemplateVideoView;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatPagerAdapter extends PagerAdapter {

    /**
     * Index last passed in by setPrimaryItem; it stays 0 until the pager reports a page.
     */
    protected int position;
    protected List<BackgroundMusicEntity> items = new ArrayList<>();

    public HeartbeatPagerAdapter() {
    }

    @Nullable
    public BackgroundMusicEntity getCurrentItem() {
        // Guards against an index left over from a longer list; for example, index 3 after
        // setItems with two entries gives null.
        if (position < items.size()) {
            return getItems().get(position);
        }

        return null;
    }

    public List<BackgroundMusicEntity> getItems() {
        return items;
    }

    public String tagForPosition(int position) {
        // Page 2 gets the View class name followed by "2", so a caller can find that page by its
        // tag.
        return View.class.getName() + position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HeartbeatTemplateVideoView videoView = (HeartbeatTemplateVideoView) object;
        if (videoView != null){
            videoView.release();
        }
        container.removeView((View) object);
    }

    public void setItems(List<BackgroundMusicEntity> items) {
        // Keeps the caller's list itself; the pager still has to be told of the change through
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BackgroundMusicEntity dataBean = items.get(position);
        // 去加载View
        HeartbeatTemplateVideoView videoView = new HeartbeatTemplateVideoView(container.getContext());
        videoView.setVideoPath(dataBean.conf.video);
        videoView.setCoverPath(dataBean.conf.video_cover);
        ConfEntity conf = dataBean.conf;
        videoView.setMediaRange(conf.min_media, conf.max_media);
        videoView.setTag(tagForPosition(position));
        container.addView(videoView);
        return videoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page and its key are the same object, because instantiateItem returns the view it
        // added.
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        this.position = position;
        super.setPrimaryItem(container, position, object);
    }
}
