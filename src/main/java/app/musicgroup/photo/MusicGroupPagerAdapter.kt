/*
 * Supplies ViewPager pages, each a full-size image of an IxneZa item's smallBg. With two or more
 * items the first item is repeated at the end, so three items make four pages. ImageViews are
 * created in setData and picked by page position in instantiateItem. Each ImageView is also the
 * page key that isViewFromObject matches.
 */
package app.musicgroup.photo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import com.zaltatro.common.R

class MusicGroupPagerAdapter : PagerAdapter() {

    private val photos = ArrayList<IxneZa>()
    private val imageViews = ArrayList<ImageView>()

    fun setData(context: Context, data: List<IxneZa>) {
        photos.clear()
        if (data.size < 2) {
            photos.addAll(data)
        } else {
            // 多张时在末尾再追加第一张
            photos.addAll(data)
            photos.add(data[0])
        }
        for (i in photos.indices) {
            imageViews.add(ImageView(context))
        }
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only Views are detached. Any other key is left alone.
        if (obj !is View) {
            return
        }
        container.removeView(obj)
    }

    override fun getCount(): Int {
        return photos.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Reuses the view made in setData for this position instead of creating one per call.
        val iv = imageViews[position]
        iv.scaleType = ImageView.ScaleType.FIT_XY
        container.addView(iv)
        Glide.with(container.context)
            .load(photos[position].smallBg)
            .placeholder(R.drawable.kg11_novel_rec_read_default)
            .into(iv)
        return iv
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
