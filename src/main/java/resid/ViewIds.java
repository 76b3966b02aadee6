/*
 * Holds view resource ids in static fields that are not final: twenty-four are fixed int literals,
 * and twelve come from the common library's R.id privacy entries for the privacy page, its dialog
 * buttons and the web page views.
 */
package resid;

import com.zaltatro.common.R;

public final class ViewIds {
  /**
   * The literal values are not linked to R, so unlike the R.id fields below they do not follow any
   * change in resource numbering.
   */
  public static int viewIdA = 2131361982;
  public static int viewIdB = 2131365107;
  public static int viewIdC = 2131365550;
  public static int viewIdD = 2131366019;
  public static int viewIdE = 2131369601;
  public static int viewIdF = 2131369744;
  public static int viewIdG = 2131370634;
  public static int viewIdH = 2131370921;
  public static int viewIdI = 2131371704;
  public static int viewIdJ = 2131371734;
  public static int viewIdK = 2131371735;
  public static int viewIdL = 2131371736;
  public static int viewIdM = 2131371737;
  public static int viewIdN = 2131373467;
  public static int viewIdO = 2131374018;
  public static int viewIdP = 2131374019;
  public static int viewIdQ = 2131374020;
  public static int viewIdR = 2131374021;
  public static int viewIdS = 2131374022;
  public static int viewIdT = 2131374023;
  public static int viewIdU = 2131374024;
  public static int viewIdV = 2131374025;
  public static int viewIdW = 2131375273;
  public static int viewIdX = 2131376141;
  /**
   * Read from R.id when ViewIds is initialised, so these track the library's current resource ids.
   */
  public static int fragmentContainer = R.id.privacy_fragment_container;
  public static int privacyTitle = R.id.privacy_title;
  public static int privacyScrollView = R.id.privacy_scroll_view;
  public static int privacyContent = R.id.privacy_content;
  public static int privacyAgreeButton = R.id.privacy_agree_button;
  public static int privacyDisagreeButton = R.id.privacy_disagree_button;
  public static int positiveButton = R.id.privacy_positive_button;
  public static int negativeButton = R.id.privacy_negative_button;
  public static int statusBarView = R.id.privacy_web_status_bar;
  public static int closeButton = R.id.privacy_web_close;
  public static int titleText = R.id.privacy_web_title;
  public static int webView = R.id.privacy_web_view;
}
