/*
 * Shows a dialog that asks the user to open or upgrade a VIP membership, with wording and the
 * button's action chosen by a VIP tier code. The constructor sizes the window, inflates the layout
 * and calls initViews, which stores resolveVipType's result in payMode and wires the close and
 * open buttons to onClick. onClick then reads payMode and source, which setSourceInfo fills in, to
 * choose between the recharge page built by buildVipUrl and the generic VIP jump. showCommentGuide
 * and showKzoneGuide restyle the views that initViews has already found, so they only work after
 * construction.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.funnel.FunnelEntity;
import app.user.CommonEnvManager;
import app.alarm.store.AdConfig;
import app.context2.AppState;
import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

public class AnnualVipDialog extends ControlDialog implements View.OnClickListener
{
    /**
     * Chooses between the two tip texts when payMode is 2; it is set in the constructor before
     * initViews reads it.
     */
    private boolean limitReached;
    /**
     * Tier code from resolveVipType, from 1 to 4. It picks the texts in initViews and the target
     * in onClick.
     */
    private int payMode = 3;

    private TextView vipTipText;
    private TextView openVipButton;
    private ImageView vipImageBackground;
    private View replyText;
    private View likeText;
    private TextView tipsText;
    private View closeButton;
    private View vipBackground;

    /**
     * Optional funnel source from setSourceInfo. When it is null, no funnel report is sent, no
     * source_id is added to the URL, and the jump gets 0 and an empty collection id.
     */
    private FunnelEntity source;

    public AnnualVipDialog(Context context, boolean limitReached, DialogInfoBean dialogInfoBean) {
        // 设置主题
        super(context, R.style.PopDialogTheme, dialogInfoBean);
        // Must be assigned before initViews runs, because initViews reads it to pick the tip text.
        this.limitReached = limitReached;
        // Runs before setContentView and only changes the window's layout attributes: full width,
        // height wrapped to the content.
        adjustWindowSize();

        // 设置布局
        setContentView(R.layout.kg_open_annual_vip_dialog);

        // 设置点击空白不可关闭对话框
        this.setCanceledOnTouchOutside(false);
        // Has to follow setContentView, since every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    /**
     * When SwordSwitches.switches3 is non-null and the proxy reports isSupported, the proxy's
     * result is returned and the body is skipped; the other methods here use the same guard.
     * Otherwise a non-year VIP gets 4 with a voucher and 3 without. A year VIP gets 1 if bit2 is
     * set, 4 with a voucher and bit1, and 2 otherwise. Example: a VIP type of 6 with bit2 false,
     * quality 3 and bit1 true returns 4.
     */
    public static int resolveVipType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 259630773839897L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        String vipValue = String.valueOf(CommonSettingPrefs.getInstance().getVipType());
        // A value that does not parse falls back to 0, which leads into the non-year branch.
        int currentVip = StringUtils2.parseInt(vipValue, 0);
        int voucherQuality = BelriVikUtils.getSelectedFeeQuality();
        // Only quality values 1 through 4 count as a voucher; 0, negatives and 5 or more do not.
        boolean hasVoucher = voucherQuality > 0 && voucherQuality < 5;
        boolean isYearVip = currentVip == 6;
        boolean bit2 = CommonEnvManager.isVipFlagBit2();
        boolean bit1 = CommonEnvManager.isVipFlagBit1();
        if (!isYearVip) {
            return hasVoucher ? 4 : 3;
        } else {
            if (bit2) {
                return 1;
            } else if (hasVoucher && bit1) {
                return 4;
            } else {
                return 2;
            }
        }
    }

    private void initViews() {

        this.tipsText = (TextView)this.findViewById(R.id.kg_dialog_tips);
        this.vipTipText = (TextView)this.findViewById(R.id.kg_dialog_vip_txt_tip);
        this.openVipButton = (TextView)this.findViewById(R.id.kg_dialog_open_annual_vip);

        // For payMode 1 no branch below matches, so the tips text and button text keep whatever
        // the layout defines.
        payMode = resolveVipType();
        if (payMode == 2) {
            // The limitReached wording tells the user today's publishing quota is used up, and an
            // upgrade allows three a day.
            if (limitReached)
            {
                this.tipsText.setText("今日发布权限已用完，升级年费豪华VIP每日可发3首");
            }
            else
            {
                this.tipsText.setText("升级年费豪华VIP即享该特权");
            }
            this.openVipButton.setText("立即升级");
        } else if (payMode == 3) {
            this.tipsText.setText("开通豪华VIP即享该特权");
            this.openVipButton.setText("立即开通");
        } else if (payMode == 4){
            this.tipsText.setText("升级豪华VIP即享该特权");
            this.openVipButton.setText("立即升级");
        }

        vipBackground = this.findViewById(R.id.kg_dialog_vip_bg);
        replyText = this.findViewById(R.id.kg_dialog_reply_txt);
        likeText = this.findViewById(R.id.kg_dialog_like_txt);
        closeButton = this.findViewById(R.id.kg_dialog_close);
        vipImageBackground = (ImageView) this.findViewById(R.id.kg_dialog_vip_img_bg);


        // Fixed-size rounded shape backgrounds: the first drawable goes on replyText and the
        // second on likeText.
        GradientDrawable likeDrawable = DrawableUtils.createShapeDrawable(0, SystemUtils.dipToPx(60f), SystemUtils.dipToPx(21f), -16661409);
        likeDrawable.setCornerRadius(SystemUtils.dipToPx(6f));
        replyText.setBackgroundDrawable(likeDrawable);

        GradientDrawable replyDrawable = DrawableUtils.createShapeDrawable(0, SystemUtils.dipToPx(55f), SystemUtils.dipToPx(21f), -27461);
        replyDrawable.setCornerRadius(SystemUtils.dipToPx(6f));
        likeText.setBackgroundDrawable(replyDrawable);

        // Only these two views get the listener, so onClick only has to handle these two ids.
        closeButton.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
    }

    public void adjustWindowSize() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 259626478872600L).isSupported) {
                return;
            }
        }
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Uses VipUrlConst.annualVipUrl, or a built-in fallback when that is null or empty. It then
     * appends source_id with "?" if the URL has no query yet, and with "&" if it does. Example: a
     * URL ending in ".html" and a source id of 5 becomes ".html?source_id=5".
     */
    public String buildVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 259635068807194L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String vipUrl = VipUrlConst.annualVipUrl;
        if (TextUtils.isEmpty(vipUrl)) {
            vipUrl = "http://m.example/vip/v2/y_svip.html";
        }
        if (source != null) {
            if (-1 == vipUrl.indexOf("?")) {
                vipUrl += ("?source_id=" + source.getSourceId());
            } else {
                vipUrl += ("&source_id=" + source.getSourceId());
            }
        }
        return vipUrl;
    }

    @Override
    public void onClick(View view) {
        // Statistic code 1 marks the open button and code 2 marks the close button.
        if (R.id.kg_dialog_open_annual_vip == view.getId()) {
            sendStatistic(1);
            //校验网络
            if (!SystemUtils.isLegacySpecialDevice(view.getContext())) {
                ToastUtil.show(view.getContext(), R.string.no_network);
                return;
            }
            if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showDefaultDialog(view.getContext());
                return;
            }
            // The dialog is dismissed before the jump. For payMode 1 nothing else runs after that,
            // apart from the funnel report.
            dismiss();
            if (source != null) {
                StatisticsReporter.reportTaskEvent(new FunnelReport(source));
            }
            // Mode 2 opens the recharge page built by buildVipUrl; modes 3 and 4 use the generic
            // VIP jump and pass the source id and global collection id.
            if (payMode == 2) {
                VipJumpLauncher.showVipRecharge(view.getContext(), buildVipUrl(), "");
            } else if (payMode == 3 || payMode == 4) {
                VipJumpLauncher.showVipJump(
                        view.getContext(),
                        "",
                        source != null? source.getSourceId():0,
                        "",
                        null,
                        "",
                        source != null? source.getGlobalCollectionId():"");
            }
        } else if (R.id.kg_dialog_close == view.getId()) {
            sendStatistic(2);
            dismiss();
        }
    }

    /**
     * Call this before the user taps the open button, because buildVipUrl and onClick read source
     * at click time.
     */
    public void setSourceInfo(FunnelEntity source) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(source, this, 259613593970205L).isSupported) {
                return;
            }
        }
        this.source = source;
    }

    /**
     * Recolors the header and the open button with the same two-stop gradient, swaps the image and
     * tip text, and hides the like and reply views. Only the first four corner radius values get
     * the 6dp size; the other four are zero.
     */
    public void showCommentGuide() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 259622183904799L).isSupported) {
                return;
            }
        }
        float corner = DeviceInfoUtils.dpToPx(AppState.getContext(), 6f);
        GradientDrawable bgDrawable = DeviceInfoUtils.createGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#2faffa"), Color.parseColor("#41cefc")},
                new float[]{corner, corner, corner, corner, 0f, 0f, 0f, 0f});
        vipBackground.setBackgroundDrawable(bgDrawable);
        vipImageBackground.setImageResource(R.drawable.ktv_dialog_guide_comment);
        vipTipText.setText("发布K歌作品到原唱评论区");
        likeText.setVisibility(View.INVISIBLE);
        replyText.setVisibility(View.INVISIBLE);

        Drawable vipBtnDrawable = DeviceInfoUtils.createHorizontalGradientDrawable(
                new int[]{Color.parseColor("#2faffa"), Color.parseColor("#41cefc")},
                DeviceInfoUtils.dpToPx(AppState.getContext(), 15f));
        openVipButton.setBackgroundDrawable(vipBtnDrawable);
    }

    /**
     * Same restyling as showCommentGuide, with a different colour pair, image and tip text.
     */
    public void showKzoneGuide() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 259617888937502L).isSupported) {
                return;
            }
        }
        float corner = DeviceInfoUtils.dpToPx(AppState.getContext(), 6f);
        GradientDrawable bgDrawable = DeviceInfoUtils.createGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#f75077"), Color.parseColor("#ff7a93")},
                new float[]{corner, corner, corner, corner, 0f, 0f, 0f, 0f});
        vipBackground.setBackgroundDrawable(bgDrawable);
        vipImageBackground.setImageResource(R.drawable.ktv_dialog_guide_kzone);
        vipTipText.setText("发布K歌作品到K歌动态区");
        likeText.setVisibility(View.INVISIBLE);
        replyText.setVisibility(View.INVISIBLE);

        Drawable vipBtnDrawable = DeviceInfoUtils.createHorizontalGradientDrawable(
                new int[]{Color.parseColor("#f75077"), Color.parseColor("#ff7a93")},
                DeviceInfoUtils.dpToPx(AppState.getContext(), 15f));
        openVipButton.setBackgroundDrawable(vipBtnDrawable);
    }
}
