/*
 * Holds layout resource ids in static fields that are not final: five are fixed int literals and
 * four are read from the common library's R.layout.
 */
package resid;

import com.zaltatro.common.R;

public final class LayoutIds {
  public static int layoutA = 2131558720;
  public static int layoutB = 2131559592;
  public static int layoutC = 2131559593;
  public static int layoutD = 2131559819;
  public static int layoutE = 2131559828;
  /**
   * These follow R, so they change with the resource build, while the literals above stay fixed.
   */
  public static int appStartPrivacyActivity = R.layout.app_start_privacy_activity;
  public static int appStartPrivacyNoticeDialog = R.layout.app_start_privacy_notice_dialog;
  public static int personalizeCloseCheckDialog = R.layout.personalize_close_check_dialog;
  public static int privacyWebFragment = R.layout.privacy_web_fragment;
}
