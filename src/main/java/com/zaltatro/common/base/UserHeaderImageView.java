/*
 * Shows a user avatar: a layout with head, VIP and loading images is inflated into this
 * RelativeLayout and configured from HeaderAvatar XML attributes. Bitmaps from a file, a resource
 * or a caller reach headerView either as they are or, in round mode, through buildAvatar, which
 * scales to the icon size, clips to a circle via toCircle, pads via addBorder and crops. The last
 * bitmap applied is kept in headerBitmap. On a skin update with no user logged in, it falls back
 * to the skin's default logged-out drawable.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.widget.KGTransImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import skin.custom.SkinManager;

public class UserHeaderImageView extends RelativeLayout implements ISkinViewUpdate {

	private KGTransImageView headerView;
	private ImageView vipView;
	private ImageView loadingView;
	/**
	 * These come from XML attributes and keep the Java defaults (false or 0) when attrs is null;
	 * roundImage selects the circular path in setHeaderBitmap, and border adds the 5-pixel margin
	 * in buildAvatar.
	 */
	boolean roundImage;
	boolean privilege;
	boolean border;
	int vipType;
	int vipStyle;
	Bitmap headerBitmap;
	private Context context;
	private boolean showLoadingCycle=false;
	

	public UserHeaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated without a parent, so the layout root's own layout_ params are ignored and
		// addView gives it default ones.
		View view = LayoutInflater.from(context).inflate(R.layout.kg_user_avatar, null);
		addView(view);
		headerView = (KGTransImageView) view.findViewById(R.id.img_head);
		vipView = (ImageView) view.findViewById(R.id.img_vip);
		loadingView = (ImageView) view.findViewById(R.id.img_loading);
		if (attrs != null) {
			TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.HeaderAvatar);
			// 是否圆形
			roundImage = a.getBoolean(R.styleable.HeaderAvatar_isRoundImage, true);
			privilege = a.getBoolean(R.styleable.HeaderAvatar_isPrivilege, false);
			border = a.getBoolean(R.styleable.HeaderAvatar_hasBorder, true);
			vipType = a.getInt(R.styleable.HeaderAvatar_vip_type, 0);
			Drawable drawable = a.getDrawable(R.styleable.HeaderAvatar_heaaderSrc);
			headerView.setImageDrawable(drawable);
			// setVipInfo here only stores the type and hides the VIP badge.
			setVipInfo(vipType, 0);
		}
	}

	/**
	 * 根据传入的bitmap构建头像
	 * 
	 * @param resource
	 *            原始的bitmap
	 * @return 经过圆角处理的bitmap
	 */
	public Bitmap buildAvatar(Bitmap resource) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(resource, this, 424987014127661L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		// The target square is navigation_header_icon_size on both sides. Example with size 100
		// and border on: scaled to 100x100, clipped to a circle, placed at offset 5 on a 110x110
		// canvas, then cropped at 0,0 to 110x110, which is the full canvas.
		int width = context.getResources().getDimensionPixelSize(R.dimen.navigation_header_icon_size);
		int height = context.getResources().getDimensionPixelSize(R.dimen.navigation_header_icon_size);
		// 改变图层的大小
		resource = scaleBitmap(resource, width, height);
		Bitmap rect = null;
		if (resource != null) {
			// buildAvatar passes border_color 0 to addBorder, which is fully transparent, so the
			// border is an empty margin rather than a visible ring.
			int border_w = border?5:0;
			// bitmap添加border
			Bitmap circle = addBorder(resource, 5, border_w, 0);
			rect = BitmapUtil.cropBitmap(circle, 0, 0, width + border_w * 2, height + border_w * 2);
			// The scaled and bordered intermediates are recycled once cropped; a null input skips
			// this block and returns null.
			resource.recycle();
			circle.recycle();
		}
		return rect;
	}

	/**
	 * Paints an opaque oval filling the bitmap's bounds, then draws the bitmap with SRC_IN so only
	 * pixels inside the oval survive; the oval color matters only for its alpha. Returns a new
	 * same-size ARGB_8888 bitmap, or null for null input.
	 */
	public Bitmap toCircle(Bitmap bitmap, float pixels) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, pixels, this, 425029963801135L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		if (bitmap == null) {
			return null;
		}
		Bitmap circle = BitmapUtil.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return circle;
	}

	/**
	 * Clips to a circle, then draws it centred on a canvas border_w larger on every side, over an
	 * oval filled with border_color. For example, 100x100 with border_w 5 gives 110x110 with the
	 * image spanning 5 to 105. Returns null when toCircle does.
	 */
	public Bitmap addBorder(Bitmap bitmap, float pixels, int border_w, int border_color) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(bitmap, pixels, border_w, border_color, this, 425025668833838L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		Bitmap roundCorner = toCircle(bitmap, pixels);
		if (roundCorner == null) {
			return null;
		}
		Bitmap circle = BitmapUtil.createBitmap(roundCorner.getWidth() + border_w * 2, roundCorner.getHeight() + border_w * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, roundCorner.getWidth() + border_w * 2, roundCorner.getHeight() + border_w * 2);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setColor(border_color);
		canvas.drawOval(rectF, paint);

		final Paint bitmapPaint = new Paint();
		final Rect src = new Rect(0, 0, roundCorner.getWidth(), roundCorner.getHeight());
		final Rect dst = new Rect(border_w, border_w, roundCorner.getWidth() + border_w, roundCorner.getHeight() + border_w);
		bitmapPaint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(roundCorner, src, dst, bitmapPaint);
		return circle;
	}

	/**
	 * Round mode goes through buildAvatar, which returns null for a null bitmap, so either way a
	 * null input clears the image.
	 */
	public void applyBitmap(Bitmap bitmap, boolean roundImage) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(bitmap, roundImage, this, 424961244323375L).isSupported) {
			return;
		}
		if (roundImage) {
			headerBitmap = buildAvatar(bitmap);
		} else {
			headerBitmap = bitmap;
		}
		headerView.setImageBitmap(headerBitmap);
	}

	/**
	 * An empty path or a missing file gives a null bitmap, which applyBitmap turns into a cleared
	 * image.
	 */
	public void loadBitmapFromFile(String path, boolean roundImage) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(path, roundImage, this, 424969834258473L).isSupported) {
			return;
		}
        Bitmap decodeFile = !TextUtils.isEmpty(path) && FileUtil.isFileExist(path) ?
                BitmapUtil.decodeFile(path) : null;
		applyBitmap(decodeFile, roundImage);
	}

	public void setDefaultHeader() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 424952654388781L).isSupported) {
			return;
		}
		Drawable defaultHeader = SkinManager.getInstance().getDrawable("skin_img_navigation_logout_default", R.drawable.skin_img_navigation_logout_default);
		headerView.setImageDrawable(defaultHeader);
	}

	/**
	 * Stores both values, but the badge is hidden for every type and style.
	 */
	public void setVipInfo(int vipType, int vipStyle) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(vipType, vipStyle, this, 424978424193067L).isSupported) {
			return;
		}
		this.vipType = vipType;
		this.vipStyle = vipStyle;
		vipView.setVisibility(View.GONE);
	}

	public ImageView getHeaderView() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 424995604062255L);
			if (result.isSupported) {
				return (ImageView) result.result;
			}
		}
		return headerView;
	}

	/**
	 * 
	 * @param bitmap
	 *            原始图片
	 * @param newWidth
	 *            目标宽度
	 * @param newHeight
	 *            目标高度
	 * @return 缩放后的图片
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(bitmap, newWidth, newHeight, this, 424991309094958L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		bitmap = BitmapUtil.transformBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}

	public void setHeaderBitmap(Bitmap bitmap) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bitmap, this, 424956949356078L).isSupported) {
			return;
		}
		// Uses the XML roundImage flag; in the layout editor buildAvatar is skipped and the bitmap
		// is shown as it is.
		if (roundImage && !isInEditMode()) {
			headerBitmap = buildAvatar(bitmap);
		} else {
			headerBitmap = bitmap;
		}
		headerView.setImageBitmap(headerBitmap);
	}

	public void setHeaderBitmapPath(String path) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 424974129225770L).isSupported) {
			return;
		}
		// Always takes the round path, whatever roundImage says.
		loadBitmapFromFile(path, true);
	}

	public void setHeaderResourse(int id) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 424965539291176L).isSupported) {
			return;
		}
		// Resource images are never rounded; an OutOfMemoryError while decoding is printed and
		// leaves the current image in place.
		try {
			applyBitmap(BitmapFactory.decodeResource(context.getResources(), id), false);
		} catch (OutOfMemoryError OOMError) {
			OOMError.printStackTrace();
		}
	}

	public void setHeaderView(KGTransImageView imageView) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(imageView, this, 424999899030056L).isSupported) {
			return;
		}
		// Only swaps the reference used by later calls; the new view is not added to this layout,
		// and the inflated one stays.
		this.headerView = imageView;
	}

	public void setShowLoadingCycle(boolean showLoadingCycle) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(showLoadingCycle, this, 425004193997353L).isSupported) {
			return;
		}
		this.showLoadingCycle = showLoadingCycle;
	}

	@Override
	public void updateSkin() {
		// On a skin change the avatar resets to the skin's default only when logged out; a
		// logged-in user's image is kept.
		if (!CommonEnvManager.isLoggedIn()) {
			setDefaultHeader();
		}
	}

}
