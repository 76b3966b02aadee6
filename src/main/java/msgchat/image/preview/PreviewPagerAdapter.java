/*
 * ViewPager adapter that shows one image per ImageEntry and keeps its own copy of the entry list.
 * Each page is a plain ImageView that is both the added child and the key object, which is why
 * isViewFromObject compares identity and destroyItem removes the key as a view. Methods other than
 * the constructor, getCount and instantiateItem first defer to SwordProxy when
 * SwordSwitches.switches3 is non-null and the call is supported.
 */
package msgchat.image.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 预览页适配器
 */
public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Owned by the adapter; setEntries copies items into it rather than keeping the caller's list.
     */
    private List<ImageEntry> entries = new ArrayList<>();

    private Context context;

    public PreviewPagerAdapter(Context context, List<ImageEntry> entries) {
        this.context = context;
        if (entries != null) {
            setEntries(entries);
        }
    }

    public ImageEntry getEntry(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 233779365299742L);
            if (result.isSupported) {
                return (ImageEntry) result.result;
            }
        }
        return entries.get(position);
    }

    public void setEntries(List<ImageEntry> entries) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entries, this, 233766480397851L).isSupported) {
            return;
        }
        // Guards against clearing the list that is about to be copied from. A null argument just
        // empties the adapter.
        if (this.entries == entries) {
            return;
        }
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
    }

    @Override
    public int getCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(container, position, object, this, 233770775365148L).isSupported) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, object, this, 233775070332445L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageEntry entry = getEntry(position);
        ImageView pic = new ImageView(context);
        container.addView(pic);
        // Glide loads the bitmap asynchronously from the entry's path, read as a local File, into
        // the view just added.
        Glide.with(context)
                .load(new File(entry.getPath()))
                .asBitmap()
                .into(pic);
        return pic;
    }

}
