/*
 * Loads a user's nameplate image into an AnimateImageView with Glide and sizes the view to a fixed
 * pixel height. loadNameplate first cancels earlier requests through clearNameplate, picks a URL
 * with getNameplateUrl, then starts either an animated WebP request or a regular drawable request.
 * Both targets scale the result with setMatrixScale and resizeViewToHeight before setting it on
 * the view. Pending Glide targets are stored as view tags, so a later call or clearNameplate can
 * cancel them and a late result from an old request cannot overwrite a newer one. For picture-type
 * nameplates a second request loads a user picture, starting from a default avatar. The remaining
 * helpers check the preference switch, the data type and whether a URL is present.
 */
package app.account3;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.WebpTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.uiloader.core.gif.GifFileUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.entity.INameplateDataInterface;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AnimateImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import app.image.effect.RoundedCornerTransform;

public class NameplateImageLoader {
    /**
     * Pixel values for 20dp and 24dp, computed once when the class loads; loadNameplate falls back
     * to smallIconSize when the view has no usable height tag.
     */
    public static final int smallIconSize = SystemUtils.dipToPx(20.0F);
    public static final int largeIconSize = SystemUtils.dipToPx(24.0F);

    /**
     * 清除掉之前请求的tag
     */
    public static void clearNameplate(AnimateImageView view, boolean needClearDrawable) {
        // In every method of this class, a non-null switch table and a supported SwordProxy result
        // replace the method body with the proxy's result.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(view, needClearDrawable, null, 440427421787176L).isSupported) {
            return;
        }
        // Null views are ignored. Each tag is cleared only when it holds a Glide Target;
        // Glide.clear cancels that request, so its callback can no longer write into this view.
        if (view != null) {
            Object tag = view.getTag(R.id.kg_nameplate_bg);
            if (tag instanceof Target) {
                Glide.clear((Target<?>) tag);
                view.setTag(R.id.kg_nameplate_bg, null);
            }

            Object userPicTag = view.getTag(R.id.kg_nameplate_user_pic);
            if (userPicTag instanceof Target) {
                Glide.clear((Target<?>) userPicTag);
                view.setTag(R.id.kg_nameplate_user_pic, null);
            }
            //小头像为空头像
            if (needClearDrawable) {
                view.setUserPicDrawable(null);
            }
        }
    }

    /**
     * 获取勋章，如果有动态地址就使用动态地址，没有使用静态地址
     */
    @NonNull
    public static String getNameplateUrl(INameplateDataInterface vipDataInterface) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(vipDataInterface, null, 440401651982890L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The result is never null: null data, an unknown type or two empty URLs all give the
        // empty string, and the dynamic URL is checked first.
        if (!isNameplateDataValid(vipDataInterface)) {
            return "";
        }

        String dynamicUrl = vipDataInterface.getNameplateDynamicDataV1();
        if (!TextUtils.isEmpty(dynamicUrl)) {
            return dynamicUrl;
        }

        String url = vipDataInterface.getNameplateDataUrlV1();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        return "";
    }

    /**
     * 检查是否开启勋章功能的sp key
     */
    private static final String SP_VIP_SWITCH = "sp_key_nameplate_switch";

    /**
     * 检查是否开启了勋章功能
     *
     * @return true已开启
     */
    public static boolean isNameplateEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 440388767080495L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The value is stored as an int, not a boolean; only 1 enables the feature, and a missing
        // key reads as 0, which means disabled.
        return SpUtils.getDefault().getInt(SP_VIP_SWITCH, 0) == 1;
    }

    public static boolean isPictureNameplateType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 440414536884781L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only these two types make loadNameplate load a user picture.
        return type == 4 || type == 3;
    }

    /**
     * 是否有勋章链接等相关
     */
    public static boolean hasNameplateUrl(INameplateDataInterface vipDataInterface) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(vipDataInterface, null, 440410241917484L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This follows the same rules as getNameplateUrl, so null data and unknown types also give
        // false.
        return !TextUtils.isEmpty(getNameplateUrl(vipDataInterface));
    }

    /**
     * Undoes setMatrixScale by resetting the matrix to identity and returning to FIT_CENTER; the
     * null check only supplies a Matrix when the view returns none.
     */
    public static void resetImageMatrix(ImageView view) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(view, null, 440444601656364L).isSupported) {
            return;
        }
        Matrix matrix = view.getImageMatrix();
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.reset();
        view.setImageMatrix(matrix);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public static void loadNameplate(final INameplateDataInterface vipDataInterface,
                                     final RequestManager requestManager,
                                     final AnimateImageView view) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(vipDataInterface, requestManager, view, null, 440423126819375L).isSupported) {
            return;
        }

        // Passing true also empties the user picture, so a previous user's picture is not shown
        // while the new requests run.
        clearNameplate(view, true);
        String vipUrl = getNameplateUrl(vipDataInterface);
        // With no URL the view is blanked (user picture, bitmap, then a transparent drawable), and
        // no request is started and no tag is stored.
        if (TextUtils.isEmpty(vipUrl)) {
            view.setUserPicDrawable(null);
            view.setImageBitmap(null);
            view.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            return;
        }

        // A null manager falls back to one bound to the view's context.
        RequestManager newRequestManager = requestManager != null ? requestManager : Glide.with(view.getContext());

        // The tag gives a custom height in pixels; a missing tag, a non-Integer or a value of 0 or
        // less falls back to smallIconSize. For example, tag 48 gives 48 and tag 0 gives
        // smallIconSize.
        Object tag = view.getTag(R.id.kg_vip_icon_define_height);
        int height;
        if (tag instanceof Integer) {
            height = (int) tag;
        } else {
            height = -1;
        }
        if (height <= 0) {
            height = smallIconSize;
        }
        final int finalHeight = height;

        SimpleTarget target;
        // WebP paths are requested as WebpDrawable so the animation can be started;
        // DiskCacheStrategy.SOURCE keeps the downloaded source on disk.
        if (GifFileUtils.isWebpPath(vipUrl)) {
            target = new SimpleTarget<WebpDrawable>() {
                @Override
                public void onResourceReady(WebpDrawable resource,
                                            GlideAnimation<? super WebpDrawable> glideAnimation) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy2Arg(resource, glideAnimation, this, 440380177145901L).isSupported) {
                        return;
                    }
                    if (resource != null) {
                        // The animation is started before the drawable is attached; a null
                        // resource skips the start, and both sizing helpers return early for it.
                        resource.start();
                    }
                    // Both helpers use the same finalHeight, so the matrix scale and the resized
                    // view agree.
                    setMatrixScale(resource, view, finalHeight);
                    resizeViewToHeight(resource, view, finalHeight);
                    view.setImageDrawable(resource);
                }
            };
            WebpTypeRequest.asWebp(newRequestManager.load(vipUrl))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        } else {
            // Other images use the regular drawable path with centerCrop and need no start call.
            target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy2Arg(resource, glideAnimation, this, 439933500540461L).isSupported) {
                        return;
                    }
                    setMatrixScale(resource, view, finalHeight);
                    resizeViewToHeight(resource, view, finalHeight);
                    view.setImageDrawable(resource);
                }
            };
            newRequestManager.load(vipUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(target);
        }
        // Stored under the tag that clearNameplate reads, so the next load or clear can cancel
        // this request.
        view.setTag(R.id.kg_nameplate_bg, target);
        //勋章类型为 恋人图片勋章 时,动态加载头像
        if (isPictureNameplateType(vipDataInterface.getNameplateDataType())) {
            // Puts the loaded picture into the view's separate user picture slot, not the
            // nameplate image.
            SimpleTarget userPicTarget = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy2Arg(resource, glideAnimation, this, 440109594202158L).isSupported) {
                        return;
                    }
                    view.setUserPicDrawable(resource);
                }
            };
            // The default avatar is set at once; it stays when there is no picture URL, and
            // otherwise until the picture request completes.
            Drawable defaultDrawable = AppState.getContext().getResources().getDrawable(
                    R.drawable.kg_quick_login_default_user_avatar);
            view.setUserPicDrawable(defaultDrawable);

            // The picture is requested only when its URL is non-empty and is drawn through a
            // RoundedCornerTransform; the target is tagged in both cases.
            if (!TextUtils.isEmpty(vipDataInterface.getNameplateDataLoversPic())) {
                newRequestManager.load(vipDataInterface.getNameplateDataLoversPic())
                        .transform(new RoundedCornerTransform(AppState.getContext(), 100))
                        .into(userPicTarget);
            }
            view.setTag(R.id.kg_nameplate_user_pic, userPicTarget);
        } else {
            // Non-picture types get no user picture.
            view.setUserPicDrawable(null);
        }

    }

    /**
     * 动态设置图片ImageView大小， 宽度根据原图的比例设置，高度使用值设置
     */
    public static void resizeViewToHeight(Drawable drawable, ImageView imageView, @IntRange(to = Integer.MAX_VALUE, from = Integer.MIN_VALUE) int expectHeight) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(drawable, imageView, expectHeight, null, 440448896623661L).isSupported) {
            return;
        }
        // A null drawable leaves the view's size unchanged.
        if (drawable == null) {
            return;
        }
        // Worked example: expectHeight 40 and an intrinsic size of 100x50 give scale 0.8, so the
        // width becomes 80 plus left and right padding and the height 40 plus top and bottom
        // padding. The layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        final float scale = (float) expectHeight / drawable.getIntrinsicHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (drawable.getIntrinsicWidth() * scale) + imageView.getPaddingLeft() + imageView.getPaddingRight();
        layoutParams.height = expectHeight + imageView.getPaddingTop() + imageView.getPaddingBottom();
        imageView.setLayoutParams(layoutParams);
    }

    private static void setMatrixScale(Drawable drawable, ImageView imageView, @IntRange(to = Integer.MAX_VALUE, from = Integer.MIN_VALUE) int expectHeight) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(drawable, imageView, expectHeight, null, 440440306689067L).isSupported) {
            return;
        }
        if (drawable == null) {
            return;
        }
        // Uses the same ratio as resizeViewToHeight, for example 40/50 = 0.8 in both directions,
        // so the drawable fills the resized view. The MATRIX scale type makes the view apply this
        // matrix instead of its own fitting.
        final float scale = (float) expectHeight / drawable.getIntrinsicHeight();
        Matrix matrix = imageView.getImageMatrix();
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.reset();
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    public static boolean isNameplateDataValid(INameplateDataInterface vipDataInterface) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(vipDataInterface, null, 440418831852078L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null data is invalid, and only types 1 to 4 are accepted; getNameplateUrl and
        // hasNameplateUrl depend on this check.
        if (vipDataInterface == null) {
            return false;
        }

        int type = vipDataInterface.getNameplateDataType();
        return type == 1 || type == 2 || type == 3 || type == 4;
    }
}
