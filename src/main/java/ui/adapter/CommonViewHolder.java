/*
 * A RecyclerView view holder that caches child views by id in a SparseArray, so each id is
 * normally looked up once per holder. It offers setters for Glide image loading with center crop
 * and rounded corners, for text and for visibility. Most setters return the holder so calls can be
 * chained.
 */
package ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zaltatro.welvanix.api.GlideRoundTransform;

import app.logging.Logger2;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;
    private View rootView;

    public CommonViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.rootView = view;
        views = new SparseArray<>();
    }

    /**
     * An id that is not found stores null, so its lookup repeats on every call. The cast is
     * unchecked, so asking for the wrong view type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Uses a fixed corner radius of 8, the same as setImageUrlWithRadius(viewId, imageUrl, 8);
     * exceptions thrown while setting up the load are logged instead of propagated.
     */
    public CommonViewHolder setImageUrl(int viewId, String imageUrl) {
        ImageView imageView = findView(viewId);
        try {
            // 使用glide加载图片
            Glide.with(context).load(imageUrl)
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 8))
                    .into(imageView);
        } catch (Exception ex) {
            Logger2.error("CommonRecyclerViewHolder", "setImageUrl: " + ex.getMessage());
        }
        return this;
    }

    public CommonViewHolder setImageUrlWithRadius(int viewId, String imageUrl, int radius) {
        ImageView imageView = findView(viewId);
        try {
            // 使用glide加载图片
            Glide.with(context).load(imageUrl)
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, radius))
                    .into(imageView);
        } catch (Exception ex) {
            Logger2.error("CommonRecyclerViewHolder", "setImageUrl: " + ex.getMessage());
        }
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setText3(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE removes the view from layout entirely, rather than only hiding it as INVISIBLE
        // would.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
