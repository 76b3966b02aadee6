/*
 * A list item for a favorited video. onClick routes clicks by view id to the play listener, the
 * right-menu listener, the video click listener or the audio layout. Audio-only mode redirects
 * video clicks to the audio layout. setCurIsPlaying restyles the title, subtitle and icon using
 * skin colors cached in fields.
 */
package com.zaltatro.android.common.widget.songItem;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.RecommendDrawableUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class FavVideoItem extends KGUIFrameLayout implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {

    public interface FavVideoPlayListener {

        /**
         * Receives the item's data, the container the video should play in, and the item itself.
         */
        void onPlayClick(KGMusicForUI data, ViewGroup videoParent, FavVideoItem item);
    }

    private ViewGroup videoContainer;
    private KGImageView playIcon;
    private KGUITextView titleText;
    private KGUITextView subtitleText;
    private KGUIImageView sortImage;
    private FavVideoPlayListener playListener;
    private KGMusicForUI musicData;
    private View.OnClickListener rightMenuListener;
    private View.OnClickListener videoClickListener;
    private View audioLayout;
    /**音频播放模式*/
    private boolean audioOnly;
    //颜色状态
    private int headlineColor;
    private int primaryColor;
    private int secondaryColor;

    protected FavVideoItem() {
        // Passes a null Context to the base.
        super(null);
    }

    private int getSKinColor_HEADLINE_TEXT()
    {
        // A value of -1 makes this fetch the color from SkinManager and keep it. Any other value
        // is returned as stored.
        if(headlineColor==-1)
        {
            headlineColor= SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        }
        return headlineColor;
    }

    private int getSKinColor_PRIMARY_TEXT()
    {
        if(primaryColor==-1)
        {
            primaryColor= SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        }
        return primaryColor;
    }

    private int getSKinColor_SECONDARY_TEXT()
    {
        if(secondaryColor==-1)
        {
            secondaryColor= SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        }
        return secondaryColor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fav_video_list_play_image) {
            // Without video data it shows a "still loading" toast and stops, even in audio-only
            // mode.
            if (musicData.getMv() == null) {
                ToastUtil.show("视频数据获取中...");
                return;
            }

            if (audioOnly) {
                return;
            }

            if (playListener != null) {
                playListener.onPlayClick(musicData, videoContainer, this);
            }
        } else if (v.getId() == R.id.fav_video_singer_toogle) {
            if (rightMenuListener != null) {
                rightMenuListener.onClick(v);
            }
        } else if (v.getId()==R.id.fav_video_list_video_layout||v.getId()==R.id.fav_video_root) {
            if (audioOnly) {
                audioLayout.performClick();
                return;
            }

            if (musicData.getMv()!=null) {
                if (!TextUtils.isEmpty(musicData.getMv().getHash())) {
                    if (videoClickListener != null) {
                        videoClickListener.onClick(v);
                    }
                }
            }
        } else if (v.getId() == R.id.fav_video_audio_layout) {
            audioLayout.performClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //也响应一下音频区域的长按
        audioLayout.performLongClick();
        // Returning false leaves the long click unconsumed after it is forwarded to the audio
        // layout.
        return false;
    }

    public void setCurIsPlaying(boolean isPlaying) {
        // While playing, both lines use the headline color and bold. Otherwise the title uses the
        // primary color and the subtitle the secondary color, both in normal weight.
        if (isPlaying) {
            titleText.setTextColor(getSKinColor_HEADLINE_TEXT());
            subtitleText.setTextColor(getSKinColor_HEADLINE_TEXT());
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            subtitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            playIcon.setImageDrawable(RecommendDrawableUtil.createRecommendIcon(SkinColorKey.HEADLINE_TEXT));
        } else {
            titleText.setTextColor(getSKinColor_PRIMARY_TEXT());
            subtitleText.setTextColor(getSKinColor_SECONDARY_TEXT());
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            subtitleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            playIcon.setImageDrawable(RecommendDrawableUtil.createRecommendIcon(SkinColorKey.BASIC_WIDGET));
        }
    }

    public void setFavVideoPlayListener(FavVideoPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setOnVideoIconClickListener(View.OnClickListener listener) {
        this.videoClickListener = listener;
    }
    public KGUIImageView getImageSort() {
        return sortImage;
    }
    public View.OnClickListener getRightMenuClickListener() {
        return rightMenuListener;
    }

    public View.OnClickListener getOnVideoIconClickListener() {

        return videoClickListener;
    }

    public void setRightMenuClickListener(View.OnClickListener listener) {
        this.rightMenuListener = listener;
    }
}
