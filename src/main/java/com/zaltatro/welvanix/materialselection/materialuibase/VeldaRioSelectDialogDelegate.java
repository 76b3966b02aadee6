/*
 * Controls an album-picker panel already present in the host activity's layout: it finds the
 * panel, its album ListView and a dimming cover by id, fills the list through an AlbumListAdapter
 * and animates the panel and cover in and out. The constructor looks up views, binds the cover
 * click, loads animations and hides the list, in that order. showSelectDialog and hideSelectDialog
 * only animate views whose visibility is in the opposite state, while the animation listeners set
 * the final visibility and tell an optional OnDialogDisplayListener when the cover finishes
 * showing or hiding. Album choices reach albumSelectedListener through the adapter, and tapping
 * the cover closes the panel.
 */
package com.zaltatro.welvanix.materialselection.materialuibase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.zaltatro.welvanix.materialselection.data.AlbumItem;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.SystemUtils;
import logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.materialpicker.base.AlbumListAdapter;

public class VeldaRioSelectDialogDelegate implements View.OnClickListener {
    protected Activity activity;
    private ListView albumListView;
    private AlbumListAdapter albumAdapter;
    private View bgCoverView;
    private View selectListLayout;
    private Animation showDialogAnimation , hideDialogAnimation ;
    private Animation bgShowAnimation , bgHideAnimation ;
    protected OnAlbumSelectedListener albumSelectedListener;
    /**
     * Zero means the panel keeps its layout height; see applyLayoutHeight.
     */
    private int maxHeight = 0;
    private OnDialogDisplayListener displayListener ;
    public VeldaRioSelectDialogDelegate(Activity activity, OnAlbumSelectedListener albumSelectedListener) {
        this.activity = activity;
        this.albumSelectedListener = albumSelectedListener;
        // Read before initViews, which uses it to size the panel to the display height.
        maxHeight = SystemUtils.getDisplayHeight(activity) ;
        // initViews must run first, because bindEvents and the animation listeners use the views
        // it finds.
        initViews();
        bindEvents();
        setupAnimations();

        // The list view stays hidden until refreshAlbums calls showAlbumList.
        hideAlbumList() ;
    }

    private void setupAnimations() {
        showDialogAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.sv_multi_albumsdialog_in);
        showDialogAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible at the start so the slide-in animation is drawn.
                if(selectListLayout != null){
                    selectListLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(selectListLayout != null){
                    selectListLayout.setVisibility(View.VISIBLE);
                    Logger2.debug("VeldaRioSelectDialogDelegate", "onAnimationEnd: " + albumAdapter.getCount());
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideDialogAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.sv_multi_albumsdialog_out);
        hideDialogAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(selectListLayout != null){
                    // The panel stays visible for the whole slide-out and goes GONE only when the
                    // animation ends, so isShowing stays true until then.
                    selectListLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(selectListLayout != null){
                    selectListLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bgShowAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.sv_multi_dialog_bg_in);
        bgHideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.sv_multi_dialog_bg_out);

        bgShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(bgCoverView != null){
                    bgCoverView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // onShow is tied to the end of the cover animation, not the panel animation.
                if(displayListener != null){
                    displayListener.onShow();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bgHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(bgCoverView != null){
                    bgCoverView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is hidden before onDismiss runs, so the listener sees the closed
                // state.
                if(bgCoverView != null){
                    bgCoverView.setVisibility(View.GONE);
                }
                if(displayListener != null){
                    displayListener.onDismiss();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void bindEvents() {
        //蒙层的点击监听
        bgCoverView.setOnClickListener(this);
    }

    private void initViews() {
        selectListLayout = activity.findViewById(R.id.sv_pick_album_selectlist_layout);
        albumListView = (ListView) activity.findViewById(R.id.sv_pick_album_list_dir);
        bgCoverView = (View) activity.findViewById(R.id.sv_pick_album_select_bg_cover);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with the list as parent but not attached, so its layout params resolve, then
        // added as a header before the adapter is set.
        View headerView = inflater.inflate(R.layout.sv_multi_images_albumlist_header, albumListView, false);
        albumListView.addHeaderView(headerView);
        // createAdapter runs from the constructor, so a subclass override runs before the
        // subclass's own constructor body.
        albumAdapter = createAdapter();
        albumListView.setAdapter(albumAdapter);
        applyLayoutHeight();
        // Both views start GONE, which is the state showSelectDialog requires before it animates
        // them in.
        selectListLayout.setVisibility(View.GONE);
        bgCoverView.setVisibility(View.GONE);
    }

    private void applyLayoutHeight() {
        android.view.ViewGroup.LayoutParams params =  selectListLayout.getLayoutParams();
        // A height of 0 or less leaves the panel's height as the layout defines it.
        if(maxHeight > 0){
            params.height = maxHeight;
        }
        selectListLayout.setLayoutParams(params);
    }

    protected AlbumListAdapter createAdapter() {
        // The adapter gets the application context, not the activity.
        return new AlbumListAdapter(activity.getApplicationContext(), new ArrayList<>(), albumSelectedListener);
    }

    public void hideSelectDialog() {
        // Views that are not visible are skipped, so calling this on a closed panel does nothing.
        if(selectListLayout != null && selectListLayout.getVisibility() == View.VISIBLE){
            selectListLayout.startAnimation(hideDialogAnimation);
        }
        if(bgCoverView != null && bgCoverView.getVisibility() == View.VISIBLE){
            bgCoverView.startAnimation(bgHideAnimation);
        }
    }

    public boolean isShowing(){
        // Reflects only the panel, not the cover or the album list view.
        return selectListLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces and redraws the albums and reveals the list view, but does not open the panel.
     */
    public void refreshAlbums(List<AlbumItem> albumItems) {
        Logger2.debug("VeldaRioSelectDialogDelegate","refreshSelectAlbumsData: ");
        albumAdapter.setItems(albumItems) ;
        albumAdapter.notifyDataSetChanged();
        showAlbumList();
    }

    public void setDisplayListener(OnDialogDisplayListener listener){
        displayListener = listener ;
    }

    public void showSelectDialog() {
        if( selectListLayout != null && selectListLayout.getVisibility() == View.GONE){
            // Visibility is set right after the animation starts, so a second call sees VISIBLE
            // and does not restart it.
            selectListLayout.startAnimation(showDialogAnimation);
            selectListLayout.setVisibility(View.VISIBLE);
        }
        // The cover's visibility is set by bgShowAnimation's start callback, not here.
        if( bgCoverView != null  && bgCoverView.getVisibility() == View.GONE){
            bgCoverView.startAnimation(bgShowAnimation);
        }
    }


    public interface OnDialogDisplayListener{
        void onShow();
        void onDismiss() ;
    }


    /**
     * Toggles only the album list view inside the panel, not the panel or the cover.
     */
    public void showAlbumList() {
        albumListView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Any other view sharing this listener is ignored.
        if(view.getId() == R.id.sv_pick_album_select_bg_cover){
            hideSelectDialog();
        }
    }

    /**
     * Called by the constructor so the list stays hidden until albums arrive through
     * refreshAlbums.
     */
    public void hideAlbumList() {
        albumListView.setVisibility(View.GONE);
    }
}
