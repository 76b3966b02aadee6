/*
 * Shows a checkbox preference whose whole row looks disabled unless clickable is true; clicks on
 * such a row go to OnDisableClickListener instead of toggling.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DisabledAppearanceCheckboxPreference extends  KGCheckBoxPreference
{
  private OnDisableClickListener clickListener;
  protected boolean clickable = false;

  public DisabledAppearanceCheckboxPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @Override
  protected void onBindView(View paramView)
  {
    super.onBindView(paramView);
    // The row stays enabled only when the preference is enabled and clickable, which defaults to
    // false.
    setViewTreeEnabled(paramView, (isEnabled()) && (this.clickable));
  }

  @Override
  protected void onClick()
  {
    if (this.clickable)
    {
      super.onClick();
      return;
    }
    // With no listener set, a click on a non-clickable row does nothing.
    if (this.clickListener != null)
      this.clickListener.onDisabledClick();
  }

  /**
   * Recurses through every descendant, so a row of text views and a checkbox is greyed out as one.
   */
  protected void setViewTreeEnabled(View paramView, boolean paramBoolean)
  {
    paramView.setEnabled(paramBoolean);
    if ((paramView instanceof ViewGroup))
    {
      ViewGroup localViewGroup = (ViewGroup)paramView;
      for (int i = 0; ; i++)
      {
        if (i >= localViewGroup.getChildCount())
	        return;
	        setViewTreeEnabled(localViewGroup.getChildAt(i), paramBoolean);
      }
    }
  }

  public static abstract interface OnDisableClickListener
  {
    public abstract void onDisabledClick();
  }
}
