/*
 * Shows a full-width introduction image for the player encounter feature, with a progress dialog
 * until the image loads. onViewCreated sets up the title bar with a back button that finishes the
 * page. It then sizes the image view from the screen width and loads a remote PNG with Glide at
 * exactly that size. Both the success and failure callbacks dismiss the progress dialog, so it
 * never stays up after the load ends.
 */
package com.zaltatro.segue.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.playerencounter.PlayerEncounterSptFragment;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.jetbrains.annotations.Nullable;

@PageInfoAnnotation(id = 901184382)
public class PlayerEncounterIntroFragment extends PlayerEncounterSptFragment {
    private ImageView introImage;
    private View titleView;
    private View titleBackView;

    @Override
    @Nullable
    public String getTraceVar1() {
        return "介绍页";
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.kg_player_encounter_intro_layout, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shown before the load starts; each Glide callback below dismisses it.
        showProgressDialog();

        introImage = (ImageView) findViewById(R.id.player_encounter_intro_iv);

        titleView = findViewById(R.id.player_encounter_intro_title);
        SystemUtils.adjustStatusBarView(titleView, getContext());
        titleBackView = findViewById(R.id.player_encounter_intro_title_back);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        int width = SystemUtils.getScreenWidth();
        // The height is the width divided by 0.43, so a 1080-pixel-wide screen gives an image view
        // 2511 pixels tall.
        final int height = (int) (width / 0.43f);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) introImage.getLayoutParams();
        params.width = width;
        params.height = height;
        introImage.setLayoutParams(params);

        // Overriding to the view's own width and height makes Glide decode the image at the size
        // it will be shown.
        Glide.with(getContext())
                .load("http://static.example/c30565e09e3ef11e8c7ca9e36e99bee1.png")
                .crossFade()
                .override(width, height)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        dismissProgressDialog();
                        introImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        dismissProgressDialog();

                    }
                });

    }


}
