/*
 * Shows a saved image as a card with a row of share channels below it, and either saves the image
 * or shares it. onCreate inflates the layout. initView then sets up the title bar, loads the image
 * named by the IMG_PATH extra, sizes the card and fills the horizontal channel list. A tap goes to
 * OnContainerClick, which asks for storage permission first only for the save entry on older
 * Android releases. shareItem then reads the launch extras and either saves the file to the album
 * or passes the image and song data to ShareUtils.shareMusicImg. All of this data arrives in the
 * Intent extras that start puts in.
 */
package com.zaltatro.android.share.ixneza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.share.countersign.entity.ShareBottomTitleEntity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;

import resids.ColorIds;
import resids.StringIds;

import app.realtime.ConfigManager2;

import com.zaltatro.fanxing.pro.base.JsonUtils2;


import app.share.apm.LyricPosterConfig2;

import calrovio.ShareChannelTracker;

import app.syvavo.view.MediaSaver;

import share.ui2.ShareItemAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 分享图片成卡 Activity。
 */
@PageInfoAnnotation(id = 977618812)
public class ShareImgCardActivity extends DelegateActivity {
    /**
     * Channel entries in display order. Adapter positions index directly into this list, so
     * addShareItems has to fill it before any click arrives.
     */
    private List<ShareItem> shareItems = new ArrayList<>(5);
    /**
     * Extra keys for the Bundle given to start. MIX_SONG_ID, DURATION and S_CID are read as longs
     * and the other keys as strings.
     */
    public static final String SHORT_PATH = "SHORT_PATH"; //分享链接
    public static final String SONG_NAME = "SONG_NAME";
    public static final String SINGER_NAME = "SINGER_NAME";
    public static final String ALBUM_URL = "ALBUM_URL";
    public static final String IMG_PATH = "IMG_PATH";
    public static final String HASH_VALUE = "HASH_VALUE";
    public static final String MIX_SONG_ID = "MIX_SONG_ID";
    public static final String DURATION = "DURATION";
    public static final String S_CID = "S_CID";


    /**
     * Maps a ShareItem type to the channel name that goes into the share bundle and is matched in
     * shareItem. Type 6, the save entry, has no mapping. A new map is built on every call.
     */
    private Map<Integer,String> getShareChannelNames(){
        Map<Integer,String> shareNames=new HashMap<Integer,String>();
        shareNames.put(1,"wechat");
        shareNames.put(0,"wechat_group");
        shareNames.put(21,"xiaohongshu");
        shareNames.put(3,"qq_client");
        shareNames.put(4,"qzone");
        shareNames.put(5,"sina");
        return shareNames;
    }


    private void addShareItems() {
        //分享渠道
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_downloadblue, "保存", 6));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_wechat, "微信好友", 1));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_moment, "朋友圈", 0));
        // The Xiaohongshu entry appears only when LyricPosterConfig2 enables it, so the positions
        // of the two QQ entries move by one depending on that flag.
        if(LyricPosterConfig2.isShareEnabled()){
            shareItems.add(new ShareItem(R.drawable.ic_sharepopup_redbook, "小红书", 21));
        }
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_qq, "QQ好友", 3));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_qzone, "QQ空间", 4));
    }

    /**
     * Fits the card container into a 29:47 width-to-height box within the screen minus fixed
     * margins. It then scales the container's bottom padding against a 290 x 470 dp reference
     * card.
     */
    private void resizeContentView(){
        FrameLayout mFlScaleContent= (FrameLayout) findViewById(com.zaltatro.android.R.ViewIdResources.fl_scale_content);
        int parentHeight=NavigationBarUtils.getScreenHeight(this)-SystemUtils.dip2px(this,230);
        int parentWidth=NavigationBarUtils.getScreenWidth(this)-SystemUtils.dip2px(this,70);
        int scaleWidth;
        int scaleHeight;
        // Pixels per ratio unit on each axis: the smaller value marks the tighter dimension, and
        // that dimension sets the box size.
        float parentScale=(float) parentWidth/ 29;
        float scanleScale=(float) parentHeight/ 47;
        float realScaleScale;
        if(parentScale>scanleScale){
            scaleHeight=parentHeight;
            scaleWidth=(scaleHeight*29)/47;
            realScaleScale=(float)scaleHeight/SystemUtils.dip2px(this,470.0F);
        }else{
            // Example: a 1080 x 2340 px screen at density 3 gives parentWidth 870 and parentHeight
            // 1650. Since 30 is less than about 35.1, this branch runs and the box becomes 870 x
            // 1410 px, with realScaleScale 870 / 870 = 1.0 and a bottom padding of 30 px.
            scaleWidth=parentWidth;
            scaleHeight=(scaleWidth *47)/29;
            realScaleScale=(float)scaleWidth/SystemUtils.dip2px(this,290.0F);
        }
        FrameLayout.LayoutParams mFlLayoutParams= (FrameLayout.LayoutParams) mFlScaleContent.getLayoutParams();
        mFlLayoutParams.height=scaleHeight;
        mFlLayoutParams.width=scaleWidth;
        mFlScaleContent.setLayoutParams(mFlLayoutParams);
        // The padding is a 10 dp gap at reference size that shrinks or grows with the card.
        mFlScaleContent.setPadding(0,0,0,SystemUtils.dip2px(this,10*realScaleScale));
    }

    /**
     * Reads the song data and image path from the launch extras, reports the chosen entry to
     * ShareChannelTracker, then saves or shares. If the Intent has no extras it does nothing.
     */
    private void shareItem(@IntRange(from = 0) final int position) {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // position must be a valid index into shareItems, such as the one the adapter passes on a
        // click.
        ShareItem item = shareItems.get(position);
        Bundle bundle = intent.getExtras();
        String shortPath=bundle.getString(SHORT_PATH);
        String songName= bundle.getString(SONG_NAME);
        String singerName=bundle.getString(SINGER_NAME);
        String albumUrl= bundle.getString(ALBUM_URL);
        String sHaseId=bundle.getString(HASH_VALUE);
        long evleLioId=bundle.getLong(MIX_SONG_ID);
        long duration=bundle.getLong(DURATION,0L);
        long sCId=bundle.getLong(S_CID);
        String imgPath=bundle.getString(IMG_PATH);
        // Save entry: it records the event, then copies the file at IMG_PATH into the album.
        if (item.getType() == 6) {
            ShareChannelTracker.reportShareFinish("1", "3", String.valueOf(evleLioId));
            saveImageToAlbum(imgPath);
        } else {
            String title=bundle.getString(SONG_NAME);
            String description=bundle.getString(SINGER_NAME);
            // The description joins song and singer, so song A and singer B give "A - B". If
            // either is empty, the description is just the song name.
            if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(description)) {
                description = title+" - "+description;
            }else{
                description=title;
            }
            Bundle shareBundle=new Bundle();
            shareBundle.putString("url", shortPath);
            // Looks up the channel by item type; each type that addShareItems adds, except 6, has
            // an entry in the map.
            String channel=getShareChannelNames().get(item.getType());
            // Each channel reports its own tracker code, while the other two arguments are the
            // same for all channels.
            switch (channel){
                case "wechat":
                    ShareChannelTracker.reportShareFinish("3", "3", String.valueOf(evleLioId));
                    break;
                case "wechat_group":
                    ShareChannelTracker.reportShareFinish("2", "3", String.valueOf(evleLioId));
                    break;
                case "qq_client":
                    ShareChannelTracker.reportShareFinish("8", "3", String.valueOf(evleLioId));
                    break;
                case "qzone":
                    ShareChannelTracker.reportShareFinish("9", "3", String.valueOf(evleLioId));
                    break;
                case "sina":
                    ShareChannelTracker.reportShareFinish("7", "3", String.valueOf(evleLioId));
                    break;
                case "xiaohongshu":
                    ShareChannelTracker.reportShareFinish("6", "3", String.valueOf(evleLioId));
                    break;
            }
            shareBundle.putString("channel", channel);
            shareBundle.putString("type", "music_group_photo");
            shareBundle.putInt("ShareConstantsType", item.getType());
            // The card image's current on-screen width and height are sent along with the file
            // path.
            int[] size=new int[2];
            ImageView mIvImgCard= (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.iv_img_card);
            size[0]=mIvImgCard.getWidth();
            size[1]=mIvImgCard.getHeight();
            ShareUtils.shareMusicImg(
                    this, Initiator.fromRequest(getFaceKey()),
                    imgPath,
                    songName,
                    sHaseId, evleLioId + "",
                    duration, size, description, shareBundle);
        }
    }

    /**
     * Below Android 13 (TIRAMISU), saving first requests the storage permission group; from 13 on,
     * it saves directly.
     */
    private boolean needLegacyStoragePermissionForSave() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Launch entry point. initView builds a File from IMG_PATH, so the bundle needs that key along
     * with the song data that shareItem reads.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ShareImgCardActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The title delegate is enabled and initialised before getTitleDelegate is used to style it.
     */
    private void initView() {
        // 初始化 TitleDelegate
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setBackgroundColor(SystemUtils.getColorById(R.color.translucent_background));


        // 配置标题
        ShareBottomTitleEntity bottomTitleEntity = JsonUtils2.parseObject(ConfigManager2.getInstance().getString(KGConfigKeys.SHARE_BOTTOM_TITLE),
                ShareBottomTitleEntity.class);
        // The title comes from the SHARE_BOTTOM_TITLE config value parsed as JSON when it holds a
        // non-empty ixneZaTitle; otherwise the fixed default below is used.
        String title="";
        if(bottomTitleEntity!=null&&!TextUtils.isEmpty( bottomTitleEntity.ixneZaTitle)){
            title=bottomTitleEntity.ixneZaTitle;
        }
        if(TextUtils.isEmpty( title)){
            title="音乐合照";
        }
        getTitleDelegate().setTitle(title);
        getTitleDelegate().setTitleTextColor(SystemUtils.getColorById(ColorIds.titleColor));
        getTitleDelegate().setTitleVisible(true);
        getTitleDelegate().setBackIconResource(R.drawable.ic_1stnavigator_back);
        getTitleDelegate().setBackIconTint(SystemUtils.getColorById(ColorIds.titleColor));
        getTitleDelegate().setBackVisibility(View.VISIBLE);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        ImageView mIvImgCard= (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.iv_img_card);
        String imgPath=getIntent().getStringExtra(IMG_PATH);
        Glide
                .with(this)
                .load(new File(imgPath))
                .into(mIvImgCard);
        // Sizing runs after setContentView, because it changes the layout params the container
        // already has.
        resizeContentView();

        // Items are added once per onCreate, before the adapter receives the list, so click
        // positions match the entries shown.
        addShareItems();
        RecyclerView rvContent= (RecyclerView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_share_item_list_view);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        MultiItemTypeAdapter<ShareItem> adapter=new ShareItemAdapter2(getActivity(), com.zaltatro.android.R.layout.share_music_card_channle_item, shareItems);
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clicks go through OnContainerClick so that the save entry can wait for the
                // permission result.
                OnContainerClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        findViewById(com.zaltatro.android.R.ViewIdResources.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static bridge that the permission callback uses to run shareItem on the activity once access
     * is granted.
     */
    static void shareItemOnGranted(ShareImgCardActivity activity, int position) {
        activity.shareItem(position);
    }

    /**
     * Requests the storage group with a rationale dialog. grantAction runs when access is granted;
     * a denial does nothing, so no image is saved and no message is shown.
     */
    private void requestStoragePermission(GrantAction<List<String>> grantAction) {
        KGPermission.with(mContext).runtime()
                .permission(
                        Permission.Group.STORAGE
                ).rationale(new KGCommonRational.Builder(this)
                        .setTitleResId(StringIds.storagePermissionTitle)
                        .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(grantAction)
                .onDenied(new DenyAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //do nothing
                    }
                })
                .start();
    }

    /**
     * An empty path is skipped; otherwise MediaSaver copies the image and a toast reports success
     * or failure.
     */
    private void saveImageToAlbum(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        if (MediaSaver.INSTANCE.saveImage(getApplicationContext(), imgPath)) {
            ToastUtil.showToast(getApplicationContext(), "成功保存到相册");
        } else {
            ToastUtil.showToast(getApplicationContext(), "保存到相册失败");
        }
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the swipe enter and exit animations before the activity's own creation runs.
        overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.activity_share_img_card);
        initView();
    }

    /**
     * Routes a tapped position. Only the save entry on releases before Android 13 waits for the
     * storage permission; every other case goes to shareItem right away.
     */
    public void OnContainerClick(@IntRange(from = 0) final int position) {
        if (6 == shareItems.get(position).getType()) {
            if (needLegacyStoragePermissionForSave()) {
                requestStoragePermission(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> permissions) {
                        // Runs from the grant callback, so the save happens only after permission
                        // is given.
                        shareItemOnGranted(ShareImgCardActivity.this, position);
                    }
                });
            } else {
                shareItem(position);
            }
        } else {
            shareItem(position);
        }
    }
}
