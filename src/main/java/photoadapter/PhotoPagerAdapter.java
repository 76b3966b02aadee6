/*
 * Shows one ImageView page per item, built in instantiateItem and removed in destroyItem.
 */
package photoadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.List;

/** Pages of the picked photos, each filling the pager (cropped to it), loaded from the item's path. */
public class PhotoPagerAdapter extends PagerAdapter {

    private final List<MaterialItem> items;

    public PhotoPagerAdapter(List<MaterialItem> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<MaterialItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads the item's path asynchronously into the view that was already added.
        Glide.with(container.getContext()).load(items.get(position).getPath()).centerCrop().into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
