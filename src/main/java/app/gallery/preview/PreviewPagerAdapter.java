/*
 * Serves a ViewPager with one preview page per media item. Each page shows the item's image from
 * its file path and shows a play button only for videos. The adapter keeps its own copy of the
 * list. The page object handed to the pager is the inflated view itself, which isViewFromObject
 * and destroyItem rely on. Several methods first yield to SwordProxy when switches3 is set and the
 * call is supported.
 */
package app.gallery.preview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Owned copy of the caller's items; it is cleared and refilled but never reassigned.
     */
    private List<MediaItem> items = new ArrayList<>();

    public PreviewPagerAdapter(Context context, List<MediaItem> list) {
        this.context = context;
        // A null list leaves the adapter empty.
        if (list != null) {
            setItems(list);
        }
    }

    public MediaItem getItem(int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 280774898152988L);
            if (result.isSupported) {
                return (MediaItem) result.result;
            }
        }
        // List.get throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return items.get(i);
    }

    public void setItems(List<MediaItem> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 280762013251097L).isSupported) {
            return;
        }
        // If the argument were this adapter's own list, clear() would empty it before addAll could
        // copy from it, leaving no items.
        if (this.items != list) {
            this.items.clear();
            if (list != null) {
                this.items.addAll(list);
            }
        }
    }

    @Override
    public int getCount() {
        List<MediaItem> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, obj, this, 280770603185691L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Identity comparison works because instantiateItem returns the inflated view as the page
        // key.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewGroup, i, obj, this, 280766308218394L).isSupported) {
            return;
        }
        // The cast holds for the same reason: each key is the view that instantiateItem added.
        viewGroup.removeView((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        MediaItem item = getItem(i);
        // Inflated with attachToRoot false, so the page is attached to the container explicitly by
        // addView below.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_squaure_preview_item, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.album_square_preview_cover);
        // GIFs load into a GlideDrawableImageViewTarget and other images go straight into the
        // ImageView. Both read the local file with Glide's disk cache turned off.
        if (item.isGif()) {
            Glide.with(this.context).load(new File(item.getPath())).diskCacheStrategy(DiskCacheStrategy.NONE).into(new GlideDrawableImageViewTarget(imageView));
        } else {
            Glide.with(this.context).load(new File(item.getPath())).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.album_square_preview_play);
        // 0 and 8 are View.VISIBLE and View.GONE, so the play button takes no space on pages that
        // are not videos.
        imageView2.setVisibility(item.isVideo() ? 0 : 8);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(item.getPath()), "video/*");
                try {
                    PreviewPagerAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    ToastUtil.showToast(PreviewPagerAdapter.this.context, "无法打开");
                }
            }
        });
        // The page must be attached to the container before it is returned as its own key.
        viewGroup.addView(inflate);
        return inflate;
    }
}
