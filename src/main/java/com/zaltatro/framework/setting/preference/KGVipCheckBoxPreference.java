/*
 * Adds a VIP badge and a limit-tips label to a checkbox row. showVipIcon and showLimitTips record
 * their arguments and update the views if they are already bound. onBindView finds the views again
 * and replays any recorded state, so calls made before the row is bound still take effect. The
 * tips label gets a background matching night or day mode on every bind.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import app.skin2.SkinColorUtil;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class KGVipCheckBoxPreference extends KGCheckBoxPreference
{
  private KGUITextView limitTipsView;
  private String limitTips;
  /**
   * Set by the first showVipIcon or showLimitTips call and never reset in this class, so every
   * later bind replays the last values.
   */
  private boolean iconShown;
  private boolean tipsShown;
  private ImageView vipIcon;
  private boolean vip;

  public KGVipCheckBoxPreference(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
	setLayoutResource(R.layout.preference_play_download_item_vip);
  }

  public KGVipCheckBoxPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
	setLayoutResource(R.layout.preference_play_download_item_vip);
  }

  @Override
  protected void onBindView(View paramView)
  {
    super.onBindView(paramView);
    this.vipIcon = ((ImageView)paramView.findViewById(R.ViewIdResources.vip_icon));
	this.limitTipsView = ((KGUITextView)paramView.findViewById(R.ViewIdResources.text_limit_tips_tv));
    // Replays the stored VIP state only after showVipIcon has been called at least once.
    if ((this.vipIcon != null) && (this.iconShown))
      showVipIcon(this.vip);
    if (this.limitTipsView != null)
    {
      GradientDrawable localGradientDrawable = new GradientDrawable();
      // Night mode uses a fixed left-to-right gradient and a fixed text colour; day mode uses the
      // skin gradient colour at alpha 0.34 and the primary text colour made fully opaque.
      if (NightModeUtils.isNightMode())
      {
        localGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        localGradientDrawable.setColors(new int[] { -10720391, -13682364 });
        this.limitTipsView.setTextColor(-10600);
      }
      else
      {
        localGradientDrawable.setColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.34F));
        this.limitTipsView.setTextColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 1.0F));
      }
      // The background is set on every bind, even while the tips stay hidden.
      this.limitTipsView.setBackground(localGradientDrawable);
      if (this.tipsShown)
        showLimitTips(this.limitTips);
    }
  }

    public void showVipIcon(boolean paramBoolean)
    {
      if (DebugLog.anyLogEnabled)
      {
        String str=String.valueOf(paramBoolean);
	        DebugLog.logInfoWithStack("KGVipCheckBoxPreference", "showIcon " + str);
      }
      this.iconShown = true;
      this.vip = paramBoolean;
      // Before binding, only the state is stored, and onBindView applies it later.
      if (this.vipIcon == null)
	        return;
	      // true selects ic_ssign_vip_v2 and false selects ic_sign_vip_v2; the badge becomes
	      // visible either way.
	      if (paramBoolean)
        this.vipIcon.setImageResource(com.zaltatro.common.R.drawable.ic_ssign_vip_v2);
      else
        this.vipIcon.setImageResource(com.zaltatro.common.R.drawable.ic_sign_vip_v2);
      this.vipIcon.setVisibility(View.VISIBLE);
    }

    public void showLimitTips(String paramString)
    {
      if (DebugLog.anyLogEnabled)
          DebugLog.logInfoWithStack("KGVipCheckBoxPreference", "showLimitTips " + paramString);
    this.tipsShown = true;
        this.limitTips = paramString;
      if (this.limitTipsView == null)
	        return;
	      this.limitTipsView.setText(paramString);
      this.limitTipsView.setVisibility(View.VISIBLE);
    }
}
