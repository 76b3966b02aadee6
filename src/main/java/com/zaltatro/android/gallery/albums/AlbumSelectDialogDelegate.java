/*
 * Controls an album list and a dim cover that sit in the activity layout, found once by id and
 * null-checked on every use. show and dismiss start paired animations, and the visibility changes
 * happen in the animation listeners. The list turns GONE when its slide-out ends, and the cover
 * turns VISIBLE when its fade-in starts and GONE when its fade-out ends. The display listener
 * hears onShow when the cover's fade-in ends and onDismiss when its fade-out ends. The albums
 * reach the shared adapter through setAlbums.
 */
package com.zaltatro.android.gallery.albums;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.zaltatro.common.R;

import gallery.album.AbstractMediaAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * The album list that drops down over the picker grid, with a dim cover behind it: both views live
 * in the activity layout, so this must be built after setContentView. A tap on the cover hides it.
 */
public class AlbumSelectDialogDelegate implements View.OnClickListener {

    public interface OnDialogDisplayListener {
        void onShow();

        void onDismiss();
    }

    private final Activity activity;
    private View albumListLayout;
    private ListView albumListView;
    private View bgCover;
    private AlbumSelectListAdapter adapter;
    private OnDialogDisplayListener displayListener;
    private Animation dialogInAnim, dialogOutAnim, bgInAnim, bgOutAnim;

    public AlbumSelectDialogDelegate(Activity activity, AlbumSelectListAdapter.OnAlbumSelectedListener listener) {
        this.activity = activity;
        albumListLayout = activity.findViewById(R.id.album_selectlist_layout);
        albumListView = (ListView) activity.findViewById(R.id.album_list_dir);
        bgCover = activity.findViewById(R.id.album_select_bg_cover);
        // The adapter starts with an empty list and gets its albums later through setAlbums.
        adapter = new AlbumSelectListAdapter(activity.getApplicationContext(), new ArrayList<AbstractMediaAlbum>(), listener);
        if (albumListView != null) {
            // The header row is added before the adapter is set.
            albumListView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.kg_multi_images_albumlist_header, albumListView, false));
            albumListView.setAdapter(adapter);
        }
        if (albumListLayout != null) {
            // Both views start GONE, because show acts only from GONE and dismiss only from
            // VISIBLE.
            albumListLayout.setVisibility(View.GONE);
        }
        if (bgCover != null) {
            bgCover.setVisibility(View.GONE);
            bgCover.setOnClickListener(this);
        }
        initAnimations();
    }

    private void initAnimations() {
        dialogInAnim = AnimationUtils.loadAnimation(activity, R.anim.kg_multi_albumsdialog_in);
        dialogOutAnim = AnimationUtils.loadAnimation(activity, R.anim.kg_multi_albumsdialog_out);
        bgInAnim = AnimationUtils.loadAnimation(activity, R.anim.kg_multi_dialog_bg_in);
        bgOutAnim = AnimationUtils.loadAnimation(activity, R.anim.kg_multi_dialog_bg_out);
        // The list stays VISIBLE while it slides out and turns GONE at the end.
        dialogOutAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (albumListLayout != null) {
                    albumListLayout.setVisibility(View.GONE);
                }
            }
        });
        // The cover stays GONE until its fade-in actually starts. onShow waits until the fade-in
        // has finished.
        bgInAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (bgCover != null) {
                    bgCover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (displayListener != null) {
                    displayListener.onShow();
                }
            }
        });
        // onDismiss follows the end of the cover's fade-out, not the list's slide-out.
        bgOutAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (bgCover != null) {
                    bgCover.setVisibility(View.GONE);
                }
                if (displayListener != null) {
                    displayListener.onDismiss();
                }
            }
        });
    }

    public boolean isShowing() {
        // Depends on the list alone. Because the list stays VISIBLE during its slide-out, this is
        // true until that animation ends.
        return albumListLayout != null && albumListLayout.getVisibility() == View.VISIBLE;
    }

    /** Animates in the list and the cover, each only from GONE. */
    public void show() {
        if (albumListLayout != null && albumListLayout.getVisibility() == View.GONE) {
            // The list turns VISIBLE before its animation, so isShowing is true at once.
            albumListLayout.setVisibility(View.VISIBLE);
            albumListLayout.startAnimation(dialogInAnim);
        }
        if (bgCover != null && bgCover.getVisibility() == View.GONE) {
            bgCover.startAnimation(bgInAnim);
        }
    }

    /** Animates out the list and the cover, each only while VISIBLE. */
    public void dismiss() {
        if (albumListLayout != null && albumListLayout.getVisibility() == View.VISIBLE) {
            albumListLayout.startAnimation(dialogOutAnim);
        }
        if (bgCover != null && bgCover.getVisibility() == View.VISIBLE) {
            bgCover.startAnimation(bgOutAnim);
        }
    }

    public void setAlbums(List<AbstractMediaAlbum> albums) {
        // Replaces the albums and redraws the list.
        adapter.setItems(albums);
        adapter.notifyDataSetChanged();
    }

    public void notifyAlbumChanged() {
        // Redraws the rows after the current albums changed in place.
        adapter.notifyDataSetChanged();
    }

    public void setOnDialogDisplayListener(OnDialogDisplayListener listener) {
        this.displayListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cover registers this listener; tapping it hides the list.
        if (v.getId() == R.id.album_select_bg_cover) {
            dismiss();
        }
    }

    /**
     * No-op base, so each listener above overrides only the callback it needs.
     */
    private static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
