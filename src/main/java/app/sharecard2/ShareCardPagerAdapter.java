/*
 * Builds and caches the pages of a pager that shows music share cards, one page per entity, with
 * layout and styling chosen by each entity's type. instantiateItem inflates a page once per
 * position, keeps it in itemViews and adds it to the container, and destroyItem leaves it there,
 * so each page view lives as long as the adapter. Every bind goes through bindItemView, which runs
 * the style-specific binder first and then bindInfoView for song text, listen count, cover and QR
 * image. The listen count, QR bitmap and card size are shared by all pages, and each of their
 * setters rebinds every cached page through notifyDataSetChanged.
 */
package app.sharecard2;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.musiccard.entity.ShareMusicCardEntity;
import com.zaltatro.android.musiccard.widgets.CustomModelCardLayout;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.widget.ViewUtils;

import app.color.ThemeColors;
import app.context2.AppState;
import widget.adapter.ListPagerAdapter;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享音乐卡片ViewPager适配器
 */
public class ShareCardPagerAdapter extends ListPagerAdapter<ShareMusicCardEntity> {

    /**
     * Page views indexed by adapter position; slots hold null until instantiateItem fills them,
     * and no code here removes entries.
     */
    private final List<View> itemViews = new ArrayList<>();
    /**
     * QR image shown on every page; while it is null the QR view keeps whatever its layout shows.
     */
    private Bitmap qrBitmap;
    /**
     * Listen count shared by all pages; zero or below hides the count views.
     */
    private int listenCount;
    private DelegateActivity activity;
    /**
     * Base size handed to custom model cards; 0 means unset, and instantiateItem replaces 0 with
     * 270 x 430 dp when it first inflates a page.
     */
    private int cardWidth;
    private int cardHeight;

    public ShareCardPagerAdapter(DelegateActivity activity, List<ShareMusicCardEntity> itemList) {
        super(itemList);
        this.activity = activity;
    }

    /**
     * Fills the fields that the card layouts share; a given layout may lack any of these views, so
     * each lookup is null-checked before use.
     */
    private void bindInfoView(View itemView, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        ShareMusicCardEntity itemData = getItem(position);
        TextView songNameView = itemView.findViewById(R.ViewIdResources.tv_song_name);
        TextView singerNameView = itemView.findViewById(R.ViewIdResources.tv_singer_name);
        TextView listenCountView = itemView.findViewById(R.ViewIdResources.tv_listen_count);
        TextView listenCountDescView = itemView.findViewById(R.ViewIdResources.tv_listen_count_desc);
        ImageView albumCoverView = itemView.findViewById(R.ViewIdResources.iv_album);

        if(songNameView != null) {
            songNameView.setText(TextUtils.isEmpty(itemData.getSongName()) ? "" : itemData.getSongName());
        }
        if(singerNameView != null) {
            singerNameView.setText(TextUtils.isEmpty(itemData.getSingerName()) ? "" : itemData.getSingerName());
        }
        if(listenCountView != null) {
            // Counts above 9999 are capped, e.g. 12345 shows as 9999+, and a count of 0 or less
            // hides the view.
            listenCountView.setText(listenCount > 9999 ? "9999+" : String.valueOf(listenCount));
            listenCountView.setVisibility(listenCount > 0 ? View.VISIBLE : View.GONE);
        }
        // When the layout has no separate description view, the suffix is appended to the count
        // text instead; the text was just reset above, so repeated binds do not stack the suffix.
        if(listenCountDescView != null) {
            listenCountDescView.setVisibility(listenCount > 0 ? View.VISIBLE : View.GONE);
        } else if(listenCountView != null && listenCountView.getVisibility()==View.VISIBLE) {
            listenCountView.setText(listenCountView.getText() + "人听过");
        }

        String coverUrl = itemData.getCoverUrl();
        if(!TextUtils.isEmpty(coverUrl)&&albumCoverView!=null) {
            // 优先按文件路径直接加载
            Bitmap decodedBitmap = BitmapFactory.decodeFile(coverUrl);
            // A null decode means the string is not a readable local image, so it goes to Glide as
            // a URL or path with no disk caching, showing the player background while loading and
            // on error.
            if(decodedBitmap!=null) {
                albumCoverView.setImageBitmap(decodedBitmap);
            } else {
                Glide.with(activity)
                        .load(coverUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(com.zaltatro.common.R.drawable.skin_player_bg)
                        .error(com.zaltatro.common.R.drawable.skin_player_bg)
                        .into(albumCoverView);
            }
        }

        ImageView qrView = itemView.findViewById(R.ViewIdResources.iv_qr_code);
        // A page bound before setQrCodeBitmap keeps its layout's image until the next rebind sets
        // the bitmap.
        if(qrBitmap!=null&&qrView!=null) {
            qrView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Styles a type-one card with a gradient background from the cover's theme color, a black logo
     * and description in the QR block, a configured record image, and margins scaled to the
     * measured card height.
     */
    private void bindStyleOneView(View itemView, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {

        ShareMusicCardEntity itemData = getItem(position);

        TextView songNameView = itemView.findViewById(R.ViewIdResources.tv_song_name);
        ImageView bgView = itemView.findViewById(R.ViewIdResources.iv_bg);
        ImageView albumCoverView = itemView.findViewById(R.ViewIdResources.iv_album);
        TextView listenCountView = itemView.findViewById(R.ViewIdResources.tv_listen_count);

        String coverUrl = itemData.getCoverUrl();
        if(!TextUtils.isEmpty(coverUrl)) {
            // 优先按文件路径直接加载
            Bitmap decodedBitmap = BitmapFactory.decodeFile(coverUrl);
            if(decodedBitmap!=null) {
                applyGradientBackground(decodedBitmap, bgView);  // 只更新背景
            } else {
                Glide.with(activity)
                        .load(coverUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(com.zaltatro.common.R.drawable.skin_player_bg)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Only a delivered bitmap updates the background; this binder
                                // never shows the cover itself, which bindInfoView handles.
                                applyGradientBackground(bitmap,bgView);
                            }
                        });
            }
        }

        ViewGroup qrCodeLayout = itemView.findViewById(R.ViewIdResources.layout_share_music_card_qr_code);
        ImageView logoView = qrCodeLayout.findViewById(R.ViewIdResources.iv_logo);
        logoView.setImageResource(R.drawable.ic_cmt_content_share_logo);
        logoView.setImageTintList(ColorStateList.valueOf(SystemUtils.getColorById(com.zaltatro.common.R.color.black)));
        TextView operationDescView = qrCodeLayout.findViewById(R.ViewIdResources.tv_operation_desc);
        operationDescView.setTextColor(Color.BLACK);

        ImageView vinylImageView = itemView.findViewById(R.ViewIdResources.iv_phonograph);

        // The record image address is looked up through Utils.getConfigOrDefault under the
        // type-one key, with the built-in address as fallback.
        String vinylUrl = Utils.getConfigOrDefault(CommonConfigKeys.musicCardType1PhonographUrl,
                "https://assets.cards.example/c847132e52eac121ba09f3633c68deea.webp");
        Glide.with(activity)
                .load(vinylUrl)
                .into(vinylImageView);

        // Heights read 0 until the view has been laid out, so the first bind skips these margins
        // and only later rebinds apply them.
        if (vinylImageView.getHeight() > 0) {
            ViewUtils.setMarginsDp(albumCoverView, 0, 0, 0, SystemUtils.pxToDip((float) (vinylImageView.getHeight() * 0.02)));
        }

        // Margins are fractions of the card height, e.g. a 1000 px card gives the song name a 95
        // px top margin and the QR block 35 px above and 53 px below, each converted by pxToDip
        // before use.
        if (itemView.getHeight() > 0) {
            ViewUtils.setMarginsDp(songNameView, 0, SystemUtils.pxToDip((float) (itemView.getHeight() * 0.095)), 0, 0);

            ViewUtils.setMarginsDp(qrCodeLayout, 20, SystemUtils.pxToDip((float) (itemView.getHeight() * 0.035)), 20, SystemUtils.pxToDip((float) (itemView.getHeight() * 0.053)));

            ViewUtils.setMarginsDp(listenCountView, 0, SystemUtils.pxToDip((float) (itemView.getHeight() * 0.035)), 0, 0);
        }
    }

    /**
     * Sets a top-to-bottom linear gradient from the bitmap's theme color down to white as the
     * view's background, leaving its image content untouched.
     */
    private void applyGradientBackground(Bitmap bitmap, ImageView bgView) {
        int color = ThemeColors.getBitmapThemeColor(bitmap);
        Drawable backgroundDrawable;
        GradientDrawable bgGradientDrawable = new GradientDrawable();
        bgGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bgGradientDrawable.setColors(new int[]{color, Color.WHITE});
        bgGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundDrawable = bgGradientDrawable;
        bgView.setBackground(backgroundDrawable);
    }

    /**
     * Styles a type-two card with height-scaled margins, a blurred and tinted copy of the cover as
     * backdrop, the logo, a dimmed description and a configured album mask image.
     */
    private void bindStyleTwoView(View view, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        ImageView iv = view.findViewById(R.ViewIdResources.view_blur_background);
        ViewGroup layoutShareMusicCardQrCode = view.findViewById(R.ViewIdResources.layout_share_music_card_qr_code);
        ImageView ivLogo = layoutShareMusicCardQrCode.findViewById(R.ViewIdResources.iv_logo);

        TextView songNameView = view.findViewById(R.ViewIdResources.tv_song_name);
        TextView listenCountView = view.findViewById(R.ViewIdResources.tv_listen_count);

        if (view.getHeight() > 0) {
            ViewUtils.setMarginsDp(songNameView, 20, SystemUtils.pxToDip((float) (view.getHeight() * 0.095)), 0, 0);

            ViewUtils.setMarginsDp(layoutShareMusicCardQrCode, 20, SystemUtils.pxToDip((float) (view.getHeight() * 0.053)), 20, SystemUtils.pxToDip((float) (view.getHeight() * 0.053)));

            ViewUtils.setMarginsDp(listenCountView, 0, SystemUtils.pxToDip((float) (view.getHeight() * 0.053)), 0, 0);
        }

        // The cover is requested at 270 x 430 dp, the same as the default card size, before being
        // blurred.
        final int round = SystemUtils.dipToPx(270);
        final int round2 = SystemUtils.dipToPx(430);

        ShareMusicCardEntity itemData = getItem(position);
        Glide.with(activity)
                .load(itemData.getCoverUrl())
                .asBitmap()
                .override(round, round2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The tint is the skin's bold line color at 10% alpha, drawn over the
                        // blurred cover by blurBitmap.
                        Bitmap blurredBitmap = blurBitmap(bitmap, SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BOLD_LINE,0.1f));
                        iv.setImageBitmap(blurredBitmap);
                    }
                });
        ivLogo.setImageResource(R.drawable.share_lyric_kugou_logo);
        TextView operationDescView = layoutShareMusicCardQrCode.findViewById(R.ViewIdResources.tv_operation_desc);
        operationDescView.setAlpha(0.7f);
        ImageView iv_album_mask = view.findViewById(R.ViewIdResources.iv_album_mask);
        String maskUrl = Utils.getConfigOrDefault(CommonConfigKeys.musicCardType2PhonographUrl,
                "https://assets.cards.example/a312cc80e38043e9b233756f90e6c33c.webp");
        Glide.with(activity)
                .load(maskUrl)
                .into(iv_album_mask);

    }

    /**
     * Returns a new blurred and tinted bitmap at one eighth of the source's width and height;
     * nothing is drawn onto the source.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, @IntRange(from = Long.MIN_VALUE,to = Long.MAX_VALUE) final int baseColor) {

        // 缩小到1/8后再模糊
        if(bitmap==null||bitmap.getWidth()/8<=0||bitmap.getHeight()/8<=0) {
            // A null bitmap, or one narrower or shorter than 8 px, would scale to 0 px, so a gray
            // bitmap is returned instead; e.g. 800 x 1200 becomes 100 x 150, while 7 x 400 falls
            // back.
            return BitmapCropUtils.createColorBitmap(Color.GRAY);
        }
        // Both gradient stops use the same color, so the gradient drawn later is a uniform tint.
        final int[] array = {
                baseColor, baseColor
        };
        // The target has the reduced size; the scaled copy is blurred separately and then drawn
        // onto it at the origin.
        final Bitmap bmp = BitmapCropUtils.createBitmap(bitmap.getWidth()/8, bitmap.getHeight()/8, Bitmap.Config.ARGB_8888);
        final Bitmap blurred = BlurUtil.blurSafe(AppState.getContext(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/8, bitmap.getHeight()/8, true), 25);
        bmp.setDensity(bitmap.getDensity());
        final Canvas c = new Canvas(bmp);
        c.drawBitmap(blurred, 0.0f, 0.0f, (Paint)null);
        final Paint alphaPaint = new Paint();
        alphaPaint.setColor(Color.argb(0, 0, 0, 0));
        alphaPaint.setStyle(Paint.Style.FILL);
        c.drawRect(0.0f, 0.0f, (float) bmp.getWidth(), (float) bmp.getHeight(), alphaPaint);
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, array);
        gradientDrawable.setShape(0);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The tint drawable is sized to the full source, larger than the target, so drawn at the
        // origin it covers the whole target and the canvas clips the rest.
        gradientDrawable.setSize(bitmap.getWidth(), bitmap.getHeight());
        final Bitmap bmpGradient = ImageUtil.drawableToBitmap(gradientDrawable);
        c.drawBitmap(bmpGradient,0.0f,0.0f,null);
        return bmp;
    }

    /**
     * Styles a type-three card with the logo, a half-transparent description, configured record
     * and background images, and a gray gradient standing in for the background while it loads.
     */
    private void bindStyleThreeView(View view, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        ViewGroup layoutShareMusicCardQrCode = view.findViewById(R.ViewIdResources.layout_share_music_card_qr_code);
        ImageView ivLogo = layoutShareMusicCardQrCode.findViewById(R.ViewIdResources.iv_logo);
        ivLogo.setImageResource(R.drawable.share_lyric_kugou_logo);
        TextView operationDescView = layoutShareMusicCardQrCode.findViewById(R.ViewIdResources.tv_operation_desc);
        operationDescView.setAlpha(0.5f);
        ImageView bgView2 = view.findViewById(R.ViewIdResources.iv_bg);
        GradientDrawable bgGradientDrawable2 = new GradientDrawable();
        bgGradientDrawable2.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bgGradientDrawable2.setColors(new int[]{0xFF7A7A7A, 0xFF282828});
        bgGradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ImageView vinylView = view.findViewById(R.ViewIdResources.iv_phonograph);
        String url3 = Utils.getConfigOrDefault(CommonConfigKeys.musicCardType3PhonographUrl,
                "https://assets.cards.example/72ae5f990179ffa8a494d97a9b4bce5e.webp");
        Glide.with(activity)
                .load(url3)
                .into(vinylView);

        String url = Utils.getConfigOrDefault(CommonConfigKeys.musicCardType3BgUrl,
                "https://assets.cards.example/10df787f3f429a2bb58b27aa25a759b6.webp");
        // The gray gradient built above serves only as this load's placeholder.
        Glide.with(activity)
                .load(url)
                .placeholder(bgGradientDrawable2)
                .into(bgView2);

        TextView listenCountView = view.findViewById(R.ViewIdResources.tv_listen_count);
        if (listenCountView.getHeight() > 0) {
            ViewUtils.setMarginsDp(listenCountView, 0, SystemUtils.pxToDip((float) (view.getHeight() * 0.035)), 0, 0);
        }

        // Top and bottom margins of the QR block are each 5.3% of the card height, e.g. 53 px for
        // a 1000 px card before dp conversion.
        if (view.getHeight() > 0) {
            ViewUtils.setMarginsDp(layoutShareMusicCardQrCode, 20, SystemUtils.pxToDip((float) (view.getHeight() * 0.053)), 20, SystemUtils.pxToDip((float) (view.getHeight() * 0.053)));
        }
    }

    /**
     * Hands size, cover and model data to a custom model card; nothing happens if the item or its
     * model data is null or the inflated root is not a CustomModelCardLayout.
     */
    private void bindModelCardView(View view, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        ShareMusicCardEntity itemData = getItem(position);
        
        if (itemData != null && itemData.getModelData() != null && view instanceof CustomModelCardLayout) {
            CustomModelCardLayout customLayout = (CustomModelCardLayout) view;
            // These are non-zero here unless setCardSize passed 0, since instantiateItem fills in
            // defaults before the first bind.
            customLayout.setBaseSize(cardWidth, cardHeight);
            customLayout.setCoverUrl(itemData.getCoverUrl());
            customLayout.setModelData(itemData.getModelData());
        }
    }

    /**
     * Runs the style binder for the entity's type and then bindInfoView, so the shared fields are
     * set after the style-specific ones; a type with no case gets only the shared binding.
     */
    private void bindItemView(View view, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        int type = getItemType(position);
        switch (type) {
            case TYPE_CARD_ONE:
                bindStyleOneView(view, position);
                break;
            case TYPE_CARD_TWO:
                bindStyleTwoView(view, position);
                break;
            case TYPE_CARD_THREE:
                bindStyleThreeView(view, position);
                break;
            case TYPE_COSTOM_MODEL:
                bindModelCardView(view, position);
                break;
        }
        // 绑定通用信息
        bindInfoView(view, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the View objects themselves, as instantiateItem returns them.
        return view == object;
    }

    /**
     * Card type values stored on each entity; getLayoutResource maps the same values to layouts.
     */
    private static final int TYPE_CARD_ONE = 0;
    private static final int TYPE_CARD_TWO = 1;
    private static final int TYPE_CARD_THREE = 2;
    private static final int TYPE_COSTOM_MODEL = 3;

    private int getItemType(@IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        ShareMusicCardEntity itemData = getItem(position);
        return itemData.getType();
    }

    /**
     * Takes a card type, not a page index; any other value gives -1, which makes instantiateItem
     * return null without adding a page.
     */
    private int getLayoutResource(@IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        switch (position) {
            case TYPE_CARD_ONE:
                return R.layout.item_share_music_card_type1;
            case TYPE_CARD_TWO:
                return R.layout.item_share_music_card_type2;
            case TYPE_CARD_THREE:
                return R.layout.item_share_music_card_type3;
            case TYPE_COSTOM_MODEL:
                return R.layout.item_share_music_card_type4;
            default:
                return -1;
        }
    }

    /**
     * Pages stay in the container and in the cache, so scrolling back reuses the same view and its
     * bound state.
     */
    @Override
    public void destroyItem(ViewGroup container, @IntRange(from = 0,to = Integer.MAX_VALUE) int position, Object object) {
        // 不进行父类的销毁操作，缓存
    }

    @Override
    public Object instantiateItem(ViewGroup container, @IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        // Pads the cache with nulls so that set at this position stays in range, e.g. size 1 and
        // position 3 adds three nulls.
        while (itemViews.size() <= position) {
            itemViews.add(null);
        }
        int layoutRes = getLayoutResource(getItemType(position));
        if(layoutRes==-1) {
            return null;
        }
        View itemView;
        // A cached view was added to the container on its first inflate, so here it is only
        // rebound.
        if(itemViews.get(position) != null) {
            itemView = itemViews.get(position);
        } else {
            // Inflated with no parent, so the root's layout attributes from the layout file are
            // not applied; the view is then added to the container directly.
            itemView = LayoutInflater.from(container.getContext()).inflate(layoutRes, null);
            // Defaults apply only where setCardSize has not already set a non-zero size.
            if (cardWidth == 0) {
                cardWidth = SystemUtils.dipToPx(270);
            }
            if (cardHeight == 0) {
                cardHeight = SystemUtils.dipToPx(430);
            }
            itemViews.set(position, itemView);
            container.addView(itemView);
        }
        bindItemView(itemView, position);
        return itemView;
    }

    @Override
    public float getPageWidth(@IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A cached page reports its own index and anything else reports POSITION_NONE, so after a
        // data change the pager keeps every cached page where it is.
        int index = itemViews != null ? itemViews.indexOf((View) object) : -1;
        return (index == -1) ? POSITION_NONE : index;
    }

    /**
     * 获取指定位置的视图
     */
    public View getItemView(@IntRange(from = 0,to = Integer.MAX_VALUE) int position) {
        // Returns null when the cache is empty, when the position lies past its end and for slots
        // not yet inflated.
        return (!CollectionUtils.isEmpty(itemViews) && position < itemViews.size()) ? itemViews.get(position) : null;
    }

    /**
     * 通知数据已更改，更新所有视图
     */
    @Override
    public void notifyDataSetChanged() {
        // With no page inflated yet the method returns before calling super, so the pager hears of
        // no change until pages exist.
        if(CollectionUtils.isEmpty(itemViews)) {
            return;
        }
        // Cached pages are not recreated, so rebinding them in place is how shared values such as
        // listen count and QR image reach pages already shown.
        for(int i=0; i<itemViews.size(); i++) {
            View item = itemViews.get(i);
            if(item!=null) {
                bindItemView(item,i);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Stores the value for every page and rebinds all cached pages at once.
     */
    public void setListenCount(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int listenCount) {
        this.listenCount = listenCount;
        notifyDataSetChanged();
    }

    public void setQrCodeBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
        notifyDataSetChanged();
    }
    
    /**
     * 设置卡片尺寸
     * @param width 卡片宽度
     * @param height 卡片高度
     */
    public void setCardSize(@IntRange(from = 0, to = Integer.MAX_VALUE) int width, 
                          @IntRange(from = 0, to = Integer.MAX_VALUE) int height) {
        // The new size reaches only custom model cards, through bindModelCardView on the rebind
        // that follows.
        this.cardWidth = width;
        this.cardHeight = height;
        notifyDataSetChanged();
    }
}
