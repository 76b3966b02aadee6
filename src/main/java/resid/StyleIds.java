package resid;

import com.zaltatro.common.R;

/**
 * Style ids of the privacy screens; public and non-final like the other id holders here.
 */
public final class StyleIds {
  public static int dialogStyle = R.style.PrivacyNoticeDialog;
}
