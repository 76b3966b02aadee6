/*
 * A RelativeLayout title bar that inflates a back image and a title text. It applies XML
 * attributes through its public setters: back shown by default, 17 converted by
 * SdkUtils.toPixelSize as the default text size, and #222222 as the default color. After inflation
 * it posts a task that makes itself taller by the status bar height and pads its top by the same
 * amount, so the content sits below the status bar. Each setter does nothing if its child view was
 * not found.
 */
package cn.zenrevik.auth.kwauthsdk.widgets;

import base.Layouts;
import base.ViewIds;
import base.TitleBarStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.WindowUtils;

import util.SdkUtils;

import sdk.SdkLoadIndicator_110;
import sdk.SdkMark;

/**
 * 标题栏视图，主要完成以下功能：
 * <ul>
 *     <li>标题设置和颜色设置</li>
 *     <li>按状态栏的高度，让整个标题向下填充</li>
 * </ul>
 */
@SdkMark(code = 110)
public class KwTitleBar extends RelativeLayout {

	static {
		SdkLoadIndicator_110.trigger();
	}

	private ImageView backImage;
	private TextView titleText;

	/**
	 * The two-argument form used by XML inflation, with defStyleAttr 0.
	 */
	public KwTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KwTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Children must be inflated first; otherwise the setters called while reading attributes
		// would find null views and skip silently.
		initViews();
		readStyleAttributes(attrs);
	}


	/**
	 * Grows the laid-out height by the status bar height and pads the top by the same amount. For
	 * example, a 48px bar with a 24px status bar becomes 72px with 24px top padding. It is called
	 * once, from the post in onFinishInflate.
	 */
	private void applyStatusBarInset() {

		int statusBarHeight = WindowUtils.getStatusBarHeight(getContext(), this);

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = getHeight() + statusBarHeight;

		// shift the content down by the status bar height
		setPadding(0, statusBarHeight, 0, 0);
	}


	private void readStyleAttributes(AttributeSet attrs) {
		TypedArray arr = null;
		try {

			// The finally block recycles the TypedArray even if a setter throws.
			arr = getContext().obtainStyledAttributes(attrs, TitleBarStyleable.STYLEABLE);
			boolean backShown = arr.getBoolean(TitleBarStyleable.BACK_SHOWN, true);
			setIsBackShown(backShown);

			// The fallback is converted to pixels here because setTitleTextSize treats its
			// argument as raw pixels.
			int textSize = arr.getDimensionPixelSize(TitleBarStyleable.TITLE_TEXT_SIZE, SdkUtils.toPixelSize(getContext(), 17.0F));
			setTitleTextSize(textSize);

			// Returns null when the attribute is unset, which TextView shows as empty text.
			CharSequence text = arr.getText(TitleBarStyleable.TITLE_TEXT);
			setTitleText(text);

			int color = arr.getColor(TitleBarStyleable.TITLE_TEXT_COLOR, Color.parseColor("#222222"));
			setTitleTextColor(color);
		} finally {
			if (arr != null) {
				arr.recycle();
			}
		}
	}

	private void initViews() {

		// Passing this as root attaches the inflated children directly to the bar.
		inflate(getContext(), Layouts.TITLE_BAR, this);
		backImage = findViewById(ViewIds.BACK_IMAGE);
		titleText = findViewById(ViewIds.TITLE_TEXT);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//指示出状态栏的高度，将自己整体向下偏移一个状态栏的距离
		post(new Runnable() {
			@Override
			public void run() {
				applyStatusBarInset();
			}
		});

	}

	public void setBackClickListener(OnClickListener l) {
		if (backImage != null) {
			backImage.setOnClickListener(l);
		}
	}

	/**
	 * 设置返回是否显示
	 * @param show  是否显示，默认为true
	 */
	public void setIsBackShown(boolean show) {
		if (backImage != null) {
			backImage.setVisibility(show ?VISIBLE : GONE);
		}
	}

	/**
	 * 设置标题栏的标题的内容
	 */
	public void setTitleText(CharSequence text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}

	/**
	 * 设置标题的字体的颜色
	 */
	public void setTitleTextColor(int color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		}
	}

	/**
	 * 设置标题的字体的大小像素
	 */
	public void setTitleTextSize(float size) {
		if (titleText != null) {
			// The unit is pixels, so callers must not pass sp or dp values.
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
