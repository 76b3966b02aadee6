/*
 * Backs a list of emoji face entities with image cells and turns clicks into face selections. The
 * constructor caches an inflater and a Glide request manager bound to the given context. getView
 * creates a fresh ImageView on each call instead of reusing the recycled view. onClick forwards
 * the EmojiFaceEntity stored as a view's tag to the click listener.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AbstractKGAdapter;

import java.util.List;

public class EmojiFaceAdapter extends AbstractKGAdapter<EmojiFaceEntity> implements View.OnClickListener {
    private Context context;
    private EmojiBoundWrapper.OnEmojiClickListener clickListener;
    private static final int PADDING = SystemUtils.dipToPx(8.0F);
    private RequestManager requestManager;

    private LayoutInflater inflater = null;

    public EmojiFaceAdapter(Context context, List<EmojiFaceEntity> faceData, EmojiBoundWrapper.OnEmojiClickListener clickListener) {
        super(faceData);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.requestManager = Glide.with(this.context);
        this.clickListener = clickListener;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return new ImageView(viewGroup.getContext());
    }

    @Override
    public void onClick(View v) {
        // Both checks matter: with no listener there is nobody to notify, and an untagged view
        // carries no face, so the click is dropped.
        if (clickListener != null && v.getTag() != null) {
            clickListener.onFaceClicked((EmojiFaceEntity) v.getTag());
        }
    }
}
