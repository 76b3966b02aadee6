/*
 * Restyles the download button of a font download confirmation dialog. It sets the button's
 * margins and height. In mode 2 it labels the button "下载并预览" (download and preview) with a
 * SyvaVoButtonState; otherwise it installs a gradient default state with white text. It then hands
 * over to the parent refresh.
 */
package font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.domain.menu.font.ConfirmDownloadFontDialog;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.syvavo.SyvaVoButtonState;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

public class DownloadPreviewDialog extends ConfirmDownloadFontDialog{

	public DownloadPreviewDialog(@NonNull Context context, FontRequestResult.DataBean.FontsBean font, int mode, boolean isPlaying) {
		super(context, font, mode, isPlaying);
	}

	@Override
	public void refreshButtonState() {
		// When the switch is set and the proxy reports it handled this call, none of the restyling
		// below runs.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94940253492744L).isSupported) {
			return;
		}
		// The cast needs the button's parent to supply margin layout params; any other kind throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
				downloadButton.getLayoutParams();
		int margin = SystemUtils.dipToPxWith(getContext(), 20.0F);
		layoutParams.topMargin = margin;
		layoutParams.bottomMargin = margin;
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		layoutParams.height = SystemUtils.dipToPxWith(getContext(), 36.0F);
		downloadButton.setSize(0);
		if (mode == 2) {
			downloadButton.setText("下载并预览");
			fontButtonState = new SyvaVoButtonState();
		} else {
			defaultButtonState = new AbsButtonState(){
				@Override
				public Drawable initNormalDrawable() {
					if (SwordSwitches.switches1 != null) {
						SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 94948843427338L);
						if (proxyResult.isSupported) {
							return (Drawable)proxyResult.result;
						}
					}
					// The fill runs left to right, from the skin's gradient color to its common
					// widget color.
					int[] colors = new int[] {
							obtainSkinColor(SkinColorKey.GRADIENT_COLOR),
							obtainSkinColor(SkinColorKey.COMMON_WIDGET)};
					GradientDrawable gradientDrawable = new GradientDrawable(
	        				GradientDrawable.Orientation.LEFT_RIGHT,
	        				colors);
					gradientDrawable.setShape(GradientDrawable.RECTANGLE);
					// A radius of 18 dp is half the 36 dp button height, so both ends come out
					// fully rounded.
					gradientDrawable.setCornerRadius(SystemUtils.dipToPxWith(DownloadPreviewDialog.this.getContext(), 18.0F));
					return gradientDrawable;
				}
				@Override
				public int initNormalTextColor() {
					if (SwordSwitches.switches1 != null) {
						SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 94953138394635L);
						if (proxyResult.isSupported) {
							return (Integer)proxyResult.result;
						}
					}
					return Color.WHITE;
				}
			};
		}
		// The button states are assigned before this call, so they are already in place when the
		// parent's refresh runs.
		super.refreshButtonState();
		// Edits to the layout params only show after a new layout pass, which this requests.
		downloadButton.requestLayout();
	}

}
