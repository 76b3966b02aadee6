/*
 * Builds an outlined text tag: by default the painter fills with a transparent color, strokes a
 * 0.4dp outline with 2dp corners and draws bold 9dp text, and the type code picks the label plus
 * text and stroke colors, with a few types changing fill, stroke or size. After the switch,
 * nonzero caller colors replace the chosen ones, and the intrinsic width is recomputed from the
 * measured label width plus 6dp with a 12dp floor, so it tracks the text. create offers the call
 * to SwordProxy first and otherwise uses the two-argument constructor, which passes 0 for both
 * colors and so keeps the type's own colors.
 */
package app.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import icon.RoundRectIcon;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import nightmode.NightModeUtils;

/**
 * 带描边的文字标签 drawable，按类型设置文字和颜色，宽度随文字宽度而定
 */
public class TagDrawable extends BaseBadgeDrawable {

    /**
     * Passing 0 for both colors means neither override in the full constructor applies.
     */
    public TagDrawable(Context context, @IntRange(to = Integer.MAX_VALUE) int type) {
        this(context, type, 0, 0);
    }

    /**
     * textColor and strokeColor act as overrides only when nonzero, so a fully transparent color
     * (0) cannot be forced through them; a type missing from the switch gets no text here and is
     * sized to the 12dp minimum width.
     */
    public TagDrawable(Context context, @IntRange(to = Integer.MAX_VALUE) int type,
                       @IntRange(to = Integer.MAX_VALUE) int textColor,
                       @IntRange(to = Integer.MAX_VALUE) int strokeColor) {
        painter = new RoundRectIcon();
        painter.filled = true;
        painter.stroked = true;
        painter.cacheEnabled = isOppo();

        // The default tag shows only outline and text: the fill is transparent even though filled
        // stays true.
        painter.setFillColor(Color.TRANSPARENT);
        painter.setRadius(DeviceInfoUtils.dpToPx(context, 2));
        this.opacity = PixelFormat.OPAQUE;

        painter.strokeWidth = DeviceInfoUtils.dpToPx(context, 0.4f);
        painter.textSize = DeviceInfoUtils.dpToPx(context, 9);
        painter.bold = true;
        // Default height; several types below set their own, and that value survives because only
        // the width is recomputed after the switch.
        intrinsicHeight = DeviceInfoUtils.dpToPx(context, 12);
        switch (type) {
            // Most types set text and stroke to the same color and keep the default outline style;
            // types that also set intrinsicWidth lose that value to the recomputation after the
            // switch.
            case 196663:
                painter.textColor = context.getResources().getColor(R.color.ktv_vip_song_text_color);
                painter.strokeColor = context.getResources().getColor(R.color.ktv_vip_song_text_color);
                painter.text = "临境";
                break;
            case 196656:
                // The KTV, 视频 and 评分 types share one scheme: fixed colors in night mode, otherwise
                // the skin's COMMON_WIDGET color for text and the same color at 0.4 alpha for the
                // outline.
                painter.textColor = NightModeUtils.isNightMode() ? Color.parseColor("#51A9EC") : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                painter.strokeColor = NightModeUtils.isNightMode() ? Color.parseColor("#9951A9EC") : SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.4F);
                painter.text = "KTV";
                break;
            case 196658:
                painter.textColor = NightModeUtils.isNightMode() ? Color.parseColor("#51A9EC") : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                painter.strokeColor = NightModeUtils.isNightMode() ? Color.parseColor("#9951A9EC") : SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.4f);
                painter.text = "视频";
                break;
            case 196626:
                painter.textColor = NightModeUtils.isNightMode() ? Color.parseColor("#51A9EC") : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                painter.strokeColor = NightModeUtils.isNightMode() ? Color.parseColor("#9951A9EC") : SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.4F);
                painter.text = "评分";
                break;
            case 196625:
                // HQ follows the skin's SECONDARY_TEXT color in every mode, again with a 0.4-alpha
                // outline.
                painter.textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
                painter.strokeColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.SECONDARY_TEXT, 0.4f);
                painter.text = "HQ";
                break;
            case 196630:
                // The only type that turns the outline off and paints a solid fill, so it draws as
                // a filled badge; it also enlarges the text to 10dp and sets a 16dp height.
                painter.filled = true;
                painter.stroked = false;
                painter.fillColor = Color.parseColor("#FF275D");
                painter.textColor = Color.parseColor("#FFFFFF");
                painter.text = "语音房";
                painter.textSize = DeviceInfoUtils.dpToPx(context, 10);
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 35);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 16);
                break;
            case 196640:
                painter.textColor = Color.parseColor("#ff770b");
                painter.strokeColor = Color.parseColor("#ff770b");
                painter.text = "好友";
                // This intrinsicWidth is replaced by the measured width after the switch; only the
                // 15dp height carries through.
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 25);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 15);
                break;
            case 196631:
                painter.textColor = Color.parseColor("#ffa300");
                painter.strokeColor = Color.parseColor("#ffa300");
                painter.text = "优惠";
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 25);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 15);
                break;
            case 196645:
                painter.textColor = Color.parseColor("#6da1c6");
                painter.strokeColor = Color.parseColor("#6da1c6");
                painter.text = "片段";
                break;
            case 196646:
                painter.textColor = Color.parseColor("#3f6eff");
                painter.strokeColor = Color.parseColor("#3f6eff");
                painter.text = "清唱";
                break;
            case 196649:
                painter.textColor = Color.parseColor("#DA9809");
                painter.strokeColor = Color.parseColor("#DA9809");
                painter.text = "原唱";
                break;
            case 196648:
                painter.textColor = Color.parseColor("#00D48B");
                painter.strokeColor = Color.parseColor("#9900D48B");
                painter.text = "修音";
                break;
            case 196647:
                painter.textColor = Color.parseColor("#17A000");
                painter.strokeColor = Color.parseColor("#17A000");
                painter.text = "修音后";
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 35);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 16);
                break;
            case 196657:
                painter.textColor = Color.parseColor("#ff5b5b");
                painter.strokeColor = Color.parseColor("#ff5b5b");
                painter.text = "K房";
                break;
            case 196643:
                painter.textColor = Color.parseColor("#ff82a2");
                painter.strokeColor = Color.parseColor("#ff82a2");
                painter.text = "约歌";
                break;
            case 196644:
                painter.textColor = Color.parseColor("#ff5b5b");
                painter.strokeColor = Color.parseColor("#ff5b5b");
                painter.text = "擂台赛";
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 34);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 14);
                break;
            case 196642:
                painter.textColor = Color.parseColor("#72c540");
                painter.strokeColor = Color.parseColor("#72c540");
                painter.text = "合唱";
                break;
            case 196627:
                painter.textColor = Color.parseColor("#2299ed");
                painter.strokeColor = Color.parseColor("#2299ed");
                painter.text = "音译";
                break;
            case 196628:
                painter.textColor = Color.parseColor("#888888");
                painter.strokeColor = Color.parseColor("#888888");
                painter.text = "消音";
                break;
            case 196641:
                painter.textColor = Color.parseColor("#ff903f");
                painter.strokeColor = Color.parseColor("#ff903f");
                painter.text = "活动";
                break;
            case 196632:
                painter.textColor = Color.parseColor("#129b52");
                painter.strokeColor = Color.parseColor("#129b52");
                painter.text = "平台结算";
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 42);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 14);
                break;
            case 196629:
                painter.textColor = Color.parseColor("#2299ed");
                painter.strokeColor = Color.parseColor("#2299ed");
                // The label comes from PriribexUtilsCommon at construction time, so the tag's
                // width depends on what that call returns; a null or empty result leaves the width
                // at the 12dp floor.
                painter.text = PriribexUtilsCommon.getPriribexName();
                break;
            case 196633:
                painter.textColor = Color.parseColor("#ff8b8b");
                painter.strokeColor = Color.parseColor("#ff8b8b");
                painter.text = "你的粉丝";
                intrinsicWidth = DeviceInfoUtils.dpToPx(context, 45);
                intrinsicHeight = DeviceInfoUtils.dpToPx(context, 15);
                break;
            case 196659:
                painter.textColor = Color.parseColor("#00a9ff");
                painter.strokeColor = Color.parseColor("#00a9ff");
                painter.text = "已发布";
                break;
            case 196660:
                painter.textColor = Color.parseColor("#ff5b5b");
                painter.strokeColor = Color.parseColor("#ff5b5b");
                painter.text = "一战到底";
                break;
            default:
                break;
        }
        // Caller overrides are applied after the switch so they win over any type's colors,
        // including the night-mode and skin choices.
        if (textColor != 0) {
            painter.textColor = textColor;
        }
        if (strokeColor != 0) {
            painter.strokeColor = strokeColor;
        }
        // Worked example: if the label measures 20px and dpToPx gives 12 for 6dp, the width is 32;
        // an empty label gives 0 + 12 = 12, which the floor below raises to 24 if dpToPx gives 24
        // for 12dp.
        intrinsicWidth = (int) (measureText(painter) + DeviceInfoUtils.dpToPx(context, 6));
        if (intrinsicWidth < DeviceInfoUtils.dpToPx(context, 12)) {
            intrinsicWidth = DeviceInfoUtils.dpToPx(context, 12);
        }
    }

    /**
     * Unlike SongStatusDrawable.create, the type reaches the constructor unchanged, with no bits
     * split off.
     */
    public static Drawable create(Context context, int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, Integer.valueOf(type), null, 216247308536348L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return new TagDrawable(context, type);
    }

    /**
     * Created on first need and reused across measureText calls, so tags with no text never
     * allocate it.
     */
    private Paint measurePaint;

    /**
     * Returns the label width in pixels from a Paint set to the painter's text size and bold flag;
     * a null painter or null or empty text yields 0.
     */
    private float measureText(RoundRectIcon maskBuilder) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(maskBuilder, this, 216255898470942L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        if (maskBuilder == null) {
            return 0.0f;
        }
        //只测量文字所占的宽度
        if (!TextUtils.isEmpty(maskBuilder.text)) {
            if (measurePaint == null)
                measurePaint = new Paint();
            // Alignment does not change the width measureText returns; text size and fake bold are
            // copied from the painter so the measurement uses its settings.
            measurePaint.setTextAlign(Paint.Align.CENTER);
            measurePaint.setTextSize(maskBuilder.textSize);
            measurePaint.setFakeBoldText(maskBuilder.bold);
            return measurePaint.measureText(maskBuilder.text);
        }
        return (float) 0.0;
    }

    private boolean isOppo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 216243013569051L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 比较结果未被使用，始终返回 false
        try {
            TextUtils.equals(Build.BRAND, "OPPO");
        } catch (Exception e) {
            System.out.println(e);
        }
        return false;
    }
}
