/*
 * Draws the section headers and the spacing for a skin list in a RecyclerView, and gets all
 * per-position data through DecorationCallBack. getItemOffsets reserves a header band above the
 * first row of each category, a 10dp gap under a category's last row, and side insets per column
 * for 3- and 4-column grids. onDraw paints that bottom gap, and onDrawOver paints the header with
 * its title, icon and sort labels, keeping it at the top while its row scrolls. While drawing,
 * onDrawOver writes each label's touch area into the four Rect maps given to the constructor, so
 * code holding those maps sees where the labels sat in the latest frame. Colors come from
 * SkinManager and are read again only through resetColors.
 */
package com.zaltatro.android.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;

import app.context2.AppState;
import app.skin2.SkinColorUtil;
import app.theme.SkinFeatureSwitch;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SyviTiaItemDecoration extends RecyclerView.ItemDecoration {

    private final String logTag = "SyviTiaItemDecoration";

    /**
     * Supplies all per-adapter-position data; with a null callback, getItemOffsets and both draw
     * passes skip every child.
     */
    public interface DecorationCallBack {

        /**
         * All calls here pass true for checkHasRecommend; the result, clamped at zero, is taken
         * modulo the span count to find an item's column.
         */
        int getCategoryIndex(int position, boolean checkHasRecommend);

        /**
         * A non-null result is what lets onDraw paint the band under a category's last row.
         */
        SkinCategoryBean getRecommendCategory(SkinCategoryBean category);

        /**
         * onDrawOver compares the result with the current category by id and name to decide
         * whether the header must be pushed up.
         */
        SkinCategoryBean getNextCategory(SkinCategoryBean category, ThemeItem themeItem, int position);

        ThemeItem getThemeItem(int position);

        SkinCategoryBean getCategory(int position);

    }

    private final DecorationCallBack callback;
    /**
     * Header band height of 55dp; hot categories use 2.5dp less, and local-recommend categories
     * use categoryTopOffset. getItemOffsets and onDrawOver compute the same height, so changing
     * one place alone would make headers overlap items.
     */
    private final int itemTopOffset;
    private final int categoryTopOffset;
    private final Paint paint;
    /**
     * Fixed value that is not read from the skin, so resetColors leaves it unchanged; it is the
     * text color of whichever sort label is highlighted.
     */
    private int dimPrimaryColor;
    private LinearGradient gradient;
    private int accentColor;
    private int primaryTextColor;
    private int commonWidgetColor;
    private int emptyColor;
    private int secondaryTextColor;
    private int boldLineColor;
    private Bitmap hotIcon;
    private Bitmap newestIcon;
    private Bitmap normalIcon;
    private Bitmap vipIcon;
    /**
     * Caller-owned maps keyed by category, so lookups rely on SkinCategoryBean's equals and
     * hashCode; onDrawOver creates each Rect on demand and overwrites its bounds every time that
     * header is drawn.
     */
    private final HashMap<SkinCategoryBean, Rect> recommendBounds;
    private final HashMap<SkinCategoryBean, Rect> hotBounds;
    private final HashMap<SkinCategoryBean, Rect> latestBounds;
    private final HashMap<SkinCategoryBean, Rect> rowBounds;
    private final String popularTip = "最多人用这些皮肤";
    private int dimAccentColor;
    /**
     * getItemOffsets uses horizontalGap at the outer grid edges, innerGap between 4-column cells
     * and edgeGap between 3-column cells.
     */
    private int horizontalGap;
    private int innerGap;
    private int edgeGap;

    private int previousType;
    private float progress;
    private Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private Typeface normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    /**
     * -1 means no selection; 1 is the value isHotSelected checks.
     */
    private int selectedType = -1;

    /**
     * When true, the hot category's header shows only its title and icon, with no sort labels.
     */
    private boolean labelsHidden = false;
    /**
     * Field initializers run before the constructor body, so these conversions also need
     * AppState's context at construction. tagTop and tagBottom give the highlight pill's vertical
     * span, 15dp to 38dp below the header top.
     */
    private int smallTextSize = dpToPx(12.0f);
    private int tagTop = dpToPx(15.0f);
    private int tagBottom = dpToPx(38.0f);

    /**
     * Keeps references to the maps themselves, so Rects written in onDrawOver are visible to
     * whoever passed them in; colors are captured here once through initColors.
     */
    public SyviTiaItemDecoration(DecorationCallBack callBack, HashMap<SkinCategoryBean, Rect> recommendBounds, HashMap<SkinCategoryBean, Rect> hotBounds, HashMap<SkinCategoryBean, Rect> latestBounds, HashMap<SkinCategoryBean, Rect> rowBounds) {
        this.callback = callBack;
        this.itemTopOffset = dpToPx(55.0f);
        this.categoryTopOffset = dpToPx(55.0f);
        this.paint = new Paint();
        this.recommendBounds = recommendBounds;
        this.hotBounds = hotBounds;
        this.latestBounds = latestBounds;
        this.rowBounds = rowBounds;
        this.horizontalGap = SystemUtils.dipToPxWith(AppState.getContext(), 10.0f);
        this.innerGap = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);
        this.edgeGap = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);
        initColors();
    }

    private int dpToPx(float dp) {
        return SystemUtils.dipToPxWith(AppState.getContext(), dp);
    }

    /**
     * Decodes the icon from the parent's resources on first use and again if it was recycled, and
     * otherwise reuses the cached bitmap across frames; the three loaders below follow the same
     * pattern.
     */
    private Bitmap loadHotIcon(RecyclerView parent) {
        if (hotIcon == null || hotIcon.isRecycled()) {
            hotIcon = BitmapFactory.decodeResource(parent.getResources(), R.drawable.skin_center_hot_category_icon);
        }
        return hotIcon;
    }

    private Bitmap loadNewestIcon(RecyclerView parent) {
        if (newestIcon == null || newestIcon.isRecycled()) {
            newestIcon = BitmapFactory.decodeResource(parent.getResources(), R.drawable.skin_center_newest_category_icon);
        }
        return newestIcon;
    }

    private Bitmap loadNormalIcon(RecyclerView parent) {
        if (normalIcon == null || normalIcon.isRecycled()) {
            normalIcon = BitmapFactory.decodeResource(parent.getResources(), R.drawable.skin_center_normal_category_icon);
        }
        return normalIcon;
    }

    private Bitmap loadVipIcon(RecyclerView parent) {
        if (vipIcon == null || vipIcon.isRecycled()) {
            vipIcon = BitmapFactory.decodeResource(parent.getResources(), R.drawable.skin_center_vip_category_icon);
        }
        return vipIcon;
    }

    /**
     * accentColor and dimAccentColor both take the primary text color through replaceAlpha with
     * 0.5f, so they hold the same value.
     */
    private void initColors() {
        this.dimPrimaryColor = -1;
        this.accentColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.5f);
        this.primaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        this.commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        this.emptyColor = Color.TRANSPARENT;
        this.secondaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        this.boldLineColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        this.dimAccentColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.5f);
    }

    /**
     * Builds a horizontal gradient from the common-widget color to the gradient color across
     * startX to endX, clamped beyond both ends. The colors are read on every call, so each pill
     * uses the current skin, and the last gradient built is kept in the gradient field.
     */
    public LinearGradient createGradient(float startX, float endX) {
        return gradient = new LinearGradient(startX, 0, endX, 0,
                SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET),
                SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR),
                Shader.TileMode.CLAMP);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes outRect, so any side not set below stays at zero.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (callback == null || position < 0) {
            return;
        }

        ThemeItem themeItem = callback.getThemeItem(position);
        SkinCategoryBean category = callback.getCategory(position);
        if (themeItem == null || category == null) {
            return;
        }

        // Only a category's first row gets the header band, and later rows sit flush against each
        // other.
        if (themeItem.isFirstLine() || themeItem.isCateFirst()) {
            if (category.isHotSkin()) {
                outRect.top = itemTopOffset - dpToPx(2.5f);
            } else if (category.isLocalRecommend()){
                outRect.top = categoryTopOffset;
            } else {
                outRect.top = itemTopOffset;
            }
        } else {
            outRect.top = 0;
        }

        // The 10dp bottom gap is the area onDraw fills with its band.
        if (themeItem.isLastLine()) {
            outRect.bottom = dpToPx(10.0f);
        } else {
            outRect.bottom = 0;
        }

        int realPosition = callback.getCategoryIndex(position, true);
        // Hot categories keep zero side insets; local-recommend categories use 4 columns and all
        // others use 3.
        if (!category.isHotSkin()) {
            int spanCount = category.isLocalRecommend() ? 4 : 3;
            int column = Math.max(realPosition, 0) % spanCount;
            if (category.isLocalRecommend()) {
                // Example with horizontalGap 10 and innerGap 2 pixels: columns 0 to 3 get (left,
                // right) of (10, -3), (7, 2), (2, 7) and (-3, 10), because innerGap minus half of
                // horizontalGap is negative.
                if (column == 0) {
                    outRect.left = horizontalGap;
                    outRect.right = (int) (innerGap - 1.0f * horizontalGap / 2);
                } else if (column == spanCount - 1) {
                    outRect.left = (int) (innerGap - 1.0f * horizontalGap / 2);
                    outRect.right = horizontalGap;
                } else if (column == 1) {
                    outRect.left = (int) (innerGap + 1.0f * horizontalGap / 2);
                    outRect.right = innerGap;
                } else {
                    outRect.left = innerGap;
                    outRect.right = (int) (innerGap + 1.0f * horizontalGap / 2);
                }
            } else {
                // Example with horizontalGap 10 and edgeGap 2 pixels: columns 0, 1 and 2 get (10,
                // 2), (4, 4) and (2, 10), so each cell gives up 12 pixels and the three cells stay
                // equal in width.
                if (column == 0) {
                    outRect.left = horizontalGap;
                    outRect.right = edgeGap;
                } else if (column == spanCount - 1 && column != 1) {
                    outRect.left = edgeGap;
                    outRect.right = horizontalGap;
                } else {
                    outRect.left = edgeGap * 2;
                    outRect.right = edgeGap * 2;
                }
            }
        }
    }

    /**
     * True when setSelectedType last received 1; onDrawOver then gives the hot category the hot
     * title and icon instead of the newest ones.
     */
    public boolean isHotSelected() {
        return selectedType == 1;
    }

    /**
     * Clears both the current selection type and the one remembered before it.
     */
    public void resetSelection() {
        selectedType = -1;
        previousType = -1;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Moves the current type into previousType before replacing it.
     */
    public void setSelectedType(int type) {
        previousType = selectedType;
        selectedType = type;
    }

    public void setLabelsHidden(boolean hidden) {
        this.labelsHidden = hidden;
    }

    /**
     * Drops the cached gradient and reads the skin colors again; without this call the colors
     * captured at construction stay in use.
     */
    public void resetColors() {
        this.gradient = null;
        initColors();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        // This is the x of the content's right edge, not the padding width; onDrawOver uses the
        // same value.
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        canvas.save();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (callback == null || position < 0) {
                continue;
            }

            paint.setAntiAlias(true);
            ThemeItem themeItem = callback.getThemeItem(position);
            SkinCategoryBean category = callback.getCategory(position);
            int realPosition = callback.getCategoryIndex(position, true);
            if (category == null || themeItem == null) {
                continue;
            }

            // Hot categories keep column 0, so every one of their last-row children qualifies.
            int column = 0;
            if (!category.isHotSkin()) {
                int spanCount = category.isLocalRecommend() ? 4 : 3;
                column = Math.max(realPosition, 0) % spanCount;
            }

            // Requiring column 0 makes only one child per row paint the band, which spans the full
            // padded width anyway.
            if (callback.getRecommendCategory(category) != null && themeItem.isLastLine() && column == 0) {
                paint.setColor(boldLineColor);
                canvas.drawRect(paddingLeft, child.getBottom(), paddingRight, child.getBottom() + dpToPx(10.0f), paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        canvas.save();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (callback == null || position < 0) {
                // Checking the flag first means no log strings are built when reporting is off.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(logTag, "listener is null : " + (callback == null) + " ** position :" + position);
                }
                continue;
            }

            paint.setAntiAlias(true);
            ThemeItem themeItem = callback.getThemeItem(position);
            SkinCategoryBean category = callback.getCategory(position);
            int realPosition = callback.getCategoryIndex(position, true);
            if (category == null || themeItem == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(logTag, " category is null :" + (category == null) + "** theme is null :" + (themeItem == null));
                }
                continue;
            }

            // Same header height rules as getItemOffsets, so the header exactly fills the reserved
            // band.
            int topOffset = category.isHotSkin() ? itemTopOffset - dpToPx(2.5f) : (category.isLocalRecommend() ? categoryTopOffset : itemTopOffset);
            int spanCount = 0;
            int column = 0;
            // Only ordinary 3-column categories get a real column here; hot and local-recommend
            // categories stay at column 0, unlike getItemOffsets, where local-recommend uses 4
            // columns.
            if (!category.isHotSkin() && !category.isLocalRecommend()) {
                spanCount = 3;
                column = Math.max(realPosition, 0) % spanCount;
            }

            // This condition reduces to: skip unless column is 0 and the child is either first in
            // its category or has its top above the list's top. Each category's first row gets a
            // header, and a column-0 child that is partly scrolled off also gets one, which keeps
            // the header stuck to the top.
            if (!themeItem.isCateFirst() && (themeItem.isCateFirst() || child.getTop() >= 0) || column != 0) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(logTag, " themeItem.isCateFirst() :" + themeItem.isCateFirst() + "** view.getTop() :" + child.getTop() + " ** column :" + column + " ** themeItem:" + themeItem.toString());
                }
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(logTag, "themeName : " + themeItem.getThemeTitle() + "-- isCategoryFirst :" + themeItem.isCateFirst() + "--category:" + category.getName() + "-realP:" + realPosition + "--result :" + (spanCount == 0 ? 10086 : realPosition % spanCount));
                }

                int childBottom = child.getBottom();
                // topY is the header's bottom edge: the child's top, but never less than
                // topOffset. Example with topOffset 55: a child at top 200 gets a header from 145
                // to 200, while a child at top -30 gets a header held at 0 to 55.
                float topY = Math.max(topOffset, child.getTop());
                if (position + 1 < itemCount) {
                    // Push the header up when the following item starts another category
                    SkinCategoryBean nextCategory = callback.getNextCategory(category, themeItem, position);
                    // When the next position belongs to another category and this child's bottom
                    // has risen above topY, the header's bottom follows the child's bottom, so the
                    // header slides up and out; a bottom of 40 gives a header from -15 to 40.
                    if ((nextCategory == null || nextCategory.getId() != category.getId() || !nextCategory.getName().equals(category.getName())) && childBottom < topY) {
                        topY = childBottom;
                    }
                }

                // Creates each category's Rects on first draw so the set calls below always have a
                // target.
                Rect rowBound = rowBounds.get(category);
                if (rowBound == null) {
                    rowBound = new Rect();
                    rowBounds.put(category, rowBound);
                }

                Rect latestBound = latestBounds.get(category);
                if (latestBound == null) {
                    latestBound = new Rect();
                    latestBounds.put(category, latestBound);
                }

                Rect hotBound = hotBounds.get(category);
                if (hotBound == null) {
                    hotBound = new Rect();
                    hotBounds.put(category, hotBound);
                }

                Rect recommendBound = recommendBounds.get(category);
                if (recommendBound == null) {
                    recommendBound = new Rect();
                    recommendBounds.put(category, recommendBound);
                }

                // rowBound covers the whole header strip across the padded width.
                int top = (int) (topY - topOffset);
                int bottom = (int) topY;
                rowBound.set(paddingLeft, top, paddingRight, bottom);
                // Title baseline sits 32.5dp below the header top and 9dp in from the left
                // padding.
                float textX = paddingLeft + dpToPx(9.0f);
                float textY = top + dpToPx(32.5f);

                // The Paint is shared across children and steps, so each draw below sets its own
                // color, size and typeface first.
                paint.setColor(primaryTextColor);
                paint.setTextSize(dpToPx(17.0f));
                paint.setTypeface(boldTypeface);

                RectF rectF = new RectF();
                // Hot categories draw their title in the branch below; local-recommend categories
                // show a fixed title instead of the display name.
                if (!category.isHotSkin()) {
                    String categoryName = category.isLocalRecommend() ? "官方推荐" : category.getDisplayName(true);
                    float nameLength = paint.measureText(String.valueOf(categoryName));
                    canvas.drawText(String.valueOf(categoryName), textX, textY, paint);
                    // The icon is placed 7dp right of the measured title, with its top 18dp below
                    // the header top.
                    Bitmap icon = category.isSpecialCategory() ? loadVipIcon(parent) : loadNormalIcon(parent);
                    canvas.drawBitmap(icon, textX + nameLength + dpToPx(7.0f), top + dpToPx(18.0f), paint);
                }

                // Local-recommend headers end here with only a title and icon, and get no sort
                // labels or label bounds.
                if (category.isLocalRecommend()) {
                    continue;
                }

                if (category.isHotSkin()) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair(logTag, "position :" + position + " ** category :" + category.getName() + " ** themeItem isFirst :" + themeItem.isCateFirst() + " ** themeName :" + themeItem.getThemeTitle());
                    }
                    // The selected hot state shows the hot title and icon;
                    // SkinFeatureSwitch.enabled then decides whether "最新" or "最热" takes the right
                    // end.
                    if (isHotSelected()) {
                        canvas.drawText("热门皮肤", textX, textY, paint);
                        float tagWidth = paint.measureText("热门皮肤");
                        canvas.drawBitmap(loadHotIcon(parent), textX + tagWidth + dpToPx(7.0f), top + dpToPx(18.0f), paint);
                        paint.setTypeface(normalTypeface);
                        paint.setTextSize(dpToPx(11.0f));
                        paint.setColor(dimAccentColor);
                        if (!labelsHidden) {
                            // The right label's x is paddingRight minus 13dp minus its width, and
                            // the next label sits 33dp further left. Example with 1dp as 1 pixel,
                            // paddingRight 400 and 24-pixel labels: right label at 363, left label
                            // at 306, and a pill behind the right one from 356 to 394. Here "最热"
                            // is highlighted and "最新" uses accentColor.
                            if (SkinFeatureSwitch.enabled) {
                                paint.setColor(accentColor);
                                paint.setTextSize(smallTextSize);
                                float newestWidth = paint.measureText("最新");
                                float newestX = paddingRight - dpToPx(13.0f) - newestWidth;
                                float newestY = top + dpToPx(30.5f);
                                if (!labelsHidden) {
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最新", newestX, newestY, paint);
                                    paint.setColor(commonWidgetColor);
                                    // latestBound runs from 20dp left of "最新" to the right edge,
                                    // over the full header height.
                                    latestBound.set((int) newestX - dpToPx(20.0f), top, paddingRight, bottom);
                                    paint.setColor(dimPrimaryColor);
                                    paint.setTextSize(smallTextSize);
                                    float hotWidth = paint.measureText("最热");
                                    float hotX = newestX - dpToPx(33.0f) - hotWidth;
                                    paint.setDither(true);
                                    // The shader is set only for the pill and cleared right after,
                                    // otherwise the following label text would be painted with the
                                    // gradient.
                                    paint.setShader(createGradient(hotX - dpToPx(7.0f), hotX + hotWidth + dpToPx(7.0f)));
                                    rectF.set(hotX - dpToPx(7.0f), top + tagTop, hotX + hotWidth + dpToPx(7.0f), top + tagBottom);
                                    canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                                    paint.setShader(null);
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最热", hotX, newestY, paint);
                                    // hotBound runs from 8dp left of "最热" to 13dp left of "最新".
                                    hotBound.set((int) hotX - dpToPx(8.0f), top, (int) newestX - dpToPx(13.0f), bottom);
                                } else {
                                    paint.setTextSize(smallTextSize);
                                    paint.setColor(dimPrimaryColor);
                                    paint.setDither(true);
                                    paint.setShader(createGradient(newestX - dpToPx(7.0f), newestX + newestWidth + dpToPx(7.0f)));
                                    rectF.set(newestX - dpToPx(7.0f), top + tagTop, newestX + newestWidth + dpToPx(7.0f), top + tagBottom);
                                    canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                                    paint.setShader(null);
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最热", newestX - dpToPx(8.0f), newestY, paint);
                                    hotBound.set((int) newestX - dpToPx(26.0f), top, paddingRight, bottom);
                                }
                            } else {
                                // With the switch off, "最热" is highlighted at the right end and
                                // "最新" sits to its left in accentColor.
                                paint.setColor(dimPrimaryColor);
                                paint.setTextSize(smallTextSize);
                                float hotWidth = paint.measureText("最热");
                                float hotX = paddingRight - dpToPx(13.0f) - hotWidth;
                                float hotY = top + dpToPx(30.5f);
                                paint.setDither(true);
                                paint.setShader(createGradient(hotX - dpToPx(7.0f), hotX + hotWidth + dpToPx(7.0f)));
                                rectF.set(hotX - dpToPx(7.0f), top + tagTop, hotX + hotWidth + dpToPx(7.0f), top + tagBottom);
                                canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                                paint.setShader(null);
                                paint.setTextSize(smallTextSize);
                                canvas.drawText("最热", hotX, hotY, paint);
                                // hotBound starts 20dp left of "最热", and latestBound below ends at
                                // that same x.
                                hotBound.set((int) hotX - dpToPx(20.0f), top, paddingRight, bottom);
                                if (!labelsHidden) {
                                    paint.setColor(accentColor);
                                    paint.setTextSize(smallTextSize);
                                    float newestWidth = paint.measureText("最新");
                                    float newestX = hotX - dpToPx(33.0f) - newestWidth;
                                    canvas.drawText("最新", newestX, hotY, paint);
                                    latestBound.set((int) newestX - dpToPx(8.0f), top, (int) hotX - dpToPx(20.0f), bottom);
                                }
                            }
                        }
                    } else {
                        // When hot is not selected, the newest title and icon are shown and "最新"
                        // is the highlighted label.
                        canvas.drawText("最新皮肤", textX, textY, paint);
                        float tagWidth = paint.measureText("最新皮肤");
                        canvas.drawBitmap(loadNewestIcon(parent), textX + tagWidth + dpToPx(7.0f), top + dpToPx(18.0f), paint);
                        paint.setTypeface(normalTypeface);
                        paint.setTextSize(dpToPx(11.0f));
                        paint.setColor(dimAccentColor);
                        if (!labelsHidden) {
                            // With the switch on, "最新" is highlighted with a pill at the right end
                            // and "最热" sits to its left in accentColor.
                            if (SkinFeatureSwitch.enabled) {
                                paint.setColor(dimPrimaryColor);
                                paint.setTextSize(smallTextSize);
                                float newestWidth = paint.measureText("最新");
                                float newestX = paddingRight - dpToPx(13.0f) - newestWidth;
                                float newestY = top + dpToPx(30.5f);
                                paint.setDither(true);
                                paint.setShader(createGradient(newestX - dpToPx(7.0f), newestX + newestWidth + dpToPx(7.0f)));
                                rectF.set(newestX - dpToPx(7.0f), top + tagTop, newestX + newestWidth + dpToPx(7.0f), top + tagBottom);
                                canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                                paint.setShader(null);
                                if (!labelsHidden) {
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最新", newestX, newestY, paint);
                                    latestBound.set((int) newestX - dpToPx(20.0f), top, paddingRight, bottom);
                                    paint.setColor(accentColor);
                                    paint.setTextSize(smallTextSize);
                                    float hotWidth = paint.measureText("最热");
                                    float hotX = newestX - dpToPx(33.0f) - hotWidth;
                                    canvas.drawText("最热", hotX, newestY, paint);
                                    // hotBound runs from 8dp left of "最热" up to latestBound's left
                                    // edge at 20dp left of "最新".
                                    hotBound.set((int) hotX - dpToPx(8.0f), top, (int) newestX - dpToPx(20.0f), bottom);
                                } else {
                                    paint.setTextSize(smallTextSize);
                                    paint.setColor(dimPrimaryColor);
                                    canvas.drawText("最热", newestX - dpToPx(8.0f), newestY, paint);
                                    hotBound.set((int) newestX - dpToPx(26.0f), top, paddingRight, bottom);
                                }
                            } else {
                                // With the switch off, "最热" sits at the right end in accentColor
                                // and "最新" sits to its left with the pill; the width and x here
                                // come from "最热" even though the locals are named for newest.
                                paint.setColor(accentColor);
                                paint.setTextSize(smallTextSize);
                                float newestWidth = paint.measureText("最热");
                                float newestX = paddingRight - dpToPx(13.0f) - newestWidth;
                                float newestY = top + dpToPx(30.5f);
                                paint.setShader(null);
                                if (!labelsHidden) {
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最热", newestX, newestY, paint);
                                    hotBound.set((int) newestX - dpToPx(20.0f), top, paddingRight, bottom);
                                    paint.setColor(dimPrimaryColor);
                                    paint.setTextSize(smallTextSize);
                                    float hotWidth = paint.measureText("最新");
                                    float hotX = newestX - dpToPx(33.0f) - hotWidth;
                                    paint.setDither(true);
                                    paint.setShader(createGradient(hotX - dpToPx(7.0f), hotX + hotWidth + dpToPx(7.0f)));
                                    rectF.set(hotX - dpToPx(7.0f), top + tagTop, hotX + hotWidth + dpToPx(7.0f), top + tagBottom);
                                    canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                                    paint.setShader(null);
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最新", hotX, newestY, paint);
                                    // latestBound ends where hotBound starts, 20dp left of the
                                    // right-end label.
                                    latestBound.set((int) hotX - dpToPx(8.0f), top, (int) newestX - dpToPx(20.0f), bottom);
                                } else {
                                    paint.setColor(dimPrimaryColor);
                                    paint.setTextSize(smallTextSize);
                                    canvas.drawText("最热", newestX - dpToPx(20.0f), newestY, paint);
                                    hotBound.set((int) newestX - dpToPx(26.0f), top, paddingRight, bottom);
                                }
                            }
                        }
                    }
                } else {
                    // Ordinary categories show labels only when they hold more than one theme,
                    // placed right to left as "最新", "最热" and "推荐", 33dp apart. isSortTypeTwo,
                    // isSortTypeOne and isSortTypeZero each highlight one of them in that order
                    // with a pill and dimPrimaryColor, and the rest use accentColor.
                    paint.setTypeface(normalTypeface);
                    if (category.getThemeCount() > 1) {
                        if (category.isSortTypeTwo()) {
                            paint.setColor(dimPrimaryColor);
                        } else {
                            paint.setColor(accentColor);
                        }
                        paint.setTextSize(smallTextSize);
                        float newWidth = paint.measureText("最新");
                        float newX = paddingRight - dpToPx(13.0f) - newWidth;
                        float newY = top + dpToPx(30.5f);
                        if (category.isSortTypeTwo()) {
                            rectF.set(newX - dpToPx(7.0f), top + tagTop, newX + newWidth + dpToPx(7.0f), top + tagBottom);
                            paint.setDither(true);
                            paint.setShader(createGradient(newX - dpToPx(7.0f), newX + newWidth + dpToPx(7.0f)));
                            canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                            paint.setShader(null);
                        }
                        paint.setTextSize(smallTextSize);
                        canvas.drawText("最新", newX, newY, paint);
                        // latestBound runs from 20dp left of "最新" to the right edge.
                        latestBound.set((int) newX - dpToPx(20.0f), top, paddingRight, bottom);
                        if (category.isSortTypeOne()) {
                            paint.setColor(dimPrimaryColor);
                        } else {
                            paint.setColor(accentColor);
                        }
                        paint.setTextSize(smallTextSize);
                        float hotWidth = paint.measureText("最热");
                        float hotX = newX - dpToPx(33.0f) - hotWidth;
                        if (category.isSortTypeOne()) {
                            rectF.set(hotX - dpToPx(7.0f), top + tagTop, hotX + hotWidth + dpToPx(7.0f), top + tagBottom);
                            paint.setDither(true);
                            paint.setShader(createGradient(hotX - dpToPx(7.0f), hotX + hotWidth + dpToPx(7.0f)));
                            canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                            paint.setShader(null);
                        }
                        paint.setTextSize(smallTextSize);
                        canvas.drawText("最热", hotX, newY, paint);
                        // hotBound runs from 16dp left of "最热" to 16dp left of "最新".
                        hotBound.set((int) hotX - dpToPx(16.0f), top, (int) newX - dpToPx(16.0f), bottom);
                        if (category.isSortTypeZero()) {
                            paint.setColor(dimPrimaryColor);
                        } else {
                            paint.setColor(accentColor);
                        }
                        paint.setTextSize(smallTextSize);
                        float recommendWidth = paint.measureText("推荐");
                        float recommendX = hotX - dpToPx(33.0f) - recommendWidth;
                        if (category.isSortTypeZero()) {
                            rectF.set(recommendX - dpToPx(7.0f), top + tagTop, recommendX + recommendWidth + dpToPx(7.0f), top + tagBottom);
                            paint.setDither(true);
                            paint.setShader(createGradient(recommendX - dpToPx(7.0f), recommendX + recommendWidth + dpToPx(7.0f)));
                            canvas.drawRoundRect(rectF, dpToPx(25.0f), dpToPx(25.0f), paint);
                            paint.setShader(null);
                        }
                        paint.setTextSize(smallTextSize);
                        canvas.drawText("推荐", recommendX, newY, paint);
                        // recommendBound runs from 15dp left of "推荐" to hotBound's left edge, so
                        // the three touch areas sit side by side.
                        recommendBound.set((int) recommendX - dpToPx(15.0f), top, (int) hotX - dpToPx(16.0f), bottom);
                    }
                }
            }
        }
        canvas.restore();
    }
}
