/*
 * Binds a settings row in the common widget layout and adjusts it according to the preference's
 * key. On each bind it applies the corner radii to the content container and either shows the
 * right-hand widget or pushes the sub summary to the right edge. It then picks summary and
 * sub-summary colours, shows or hides the icon beside the title, and toggles dividers. For two
 * notification keys it adds a title icon that opens the notification guide dialog. Text set
 * through setSummaryText is applied on the next bind.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.framework.setting.dialog.AppNotificationGuideDialog;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;

import resids.ColorRes2;

import skincolor.SkinColorKey;

import app.context2.AppState;

import skin.custom.SkinManager;

import zentatia.DrawableBuilder;

import click.DebouncedClickListener;

public class KGPreference extends Preference
{
  /**
   * Used for resource lookups during binding and for the dialog opened from the title icon.
   */
  private Context context;
  private int iconResId;
  private boolean showIcon = false;
  /**
   * While empty, no text is written to the sub summary, which then only gets the plain summary
   * colour.
   */
  private String summary = "";

  public KGPreference(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
	this.context = paramContext;
	setWidgetLayoutResource(R.layout.preference_widget_common);
  }

  public KGPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
	this.context = paramContext;
	setWidgetLayoutResource(R.layout.preference_widget_common);
  }

  public KGPreference(Context paramContext)
  {
    super(paramContext);
	this.context = paramContext;
	setWidgetLayoutResource(R.layout.preference_widget_common);
  }

  /**
   * Returns the context the preference was created with; the title click listener uses it to open
   * the guide dialog.
   */
  static Context getPreferenceContext(KGPreference paramKGPreference)
  {
    return paramKGPreference.context;
  }

  @Override
  protected void onBindView(View paramView)
  {
    super.onBindView(paramView);
    View localView1 = paramView.findViewById(R.ViewIdResources.preference_content_container);
    if (this.customCorners)
    {
      // Only KGUIRelativeLayout and KGUILinearLayout containers take the radii; the uniform corner
      // is zeroed before the separate top and bottom radii are set.
      if ((localView1 instanceof KGUIRelativeLayout))
      {
        ((KGUIRelativeLayout)localView1).setCorner(0.0F);
	        ((KGUIRelativeLayout)localView1).setCornerRadius(this.topCornerRadius, this.bottomCornerRadius);
      }
      else
      {
	        if ((localView1 instanceof KGUILinearLayout))
          {
            ((KGUILinearLayout)localView1).setCorner(0.0F);
	            ((KGUILinearLayout)localView1).setCornerRadius(this.topCornerRadius, this.bottomCornerRadius);
          }
      }
    }
	// getKey() is dereferenced, so a key must be set. For every key except check update, good
	// comment and clear chat record, the widget frame is shown and the sub summary is released
	// from the right edge.
	if ((!getKey().equals(this.context.getResources().getString(com.zaltatro.common.R.string.st_check_update_key))) && (!getKey().equals(this.context.getResources().getString(com.zaltatro.common.R.string.st_give_kugou_good_comment_key))) && (!getKey().equals(this.context.getResources().getString(com.zaltatro.common.R.string.st_clear_chat_record_key))))
    {
      View localView3 = paramView.findViewById(android.R.id.widget_frame);
      if (localView3 != null)
	        localView3.setVisibility(View.VISIBLE);
      View localView4 = paramView.findViewById(R.ViewIdResources.sub_summary);
      if (localView4 != null)
      {
	        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)localView4.getLayoutParams();
        // Storage manage and auto hello rows keep a 20-pixel right margin; all others get none.
        if ((getKey().equals(this.context.getResources().getString(com.zaltatro.common.R.string.st_storage_manage_key))) || (getKey().equals(this.context.getResources().getString(com.zaltatro.common.R.string.st_auto_hello_kugou_key))))
          localLayoutParams2.setMargins(0, 0, 20, 0);
        else
	      localLayoutParams2.setMargins(0, 0, 0, 0);
        // addRule(11, 0) clears ALIGN_PARENT_RIGHT, which the other branch sets.
        localLayoutParams2.addRule(11, 0);
        localView4.setLayoutParams(localLayoutParams2);
      }
    }
    else
    {
      // Reserve room for the hidden widget's icon next to the sub summary
      int i = ((LinearLayout)paramView.findViewById(android.R.id.widget_frame)).getChildAt(0).getBackground().getIntrinsicWidth();
      // These three rows require the widget frame and a first child with a background; the frame
      // is hidden and the sub summary is aligned to the parent's right.
      paramView.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
      RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)paramView.findViewById(R.ViewIdResources.sub_summary).getLayoutParams();
      // Example: a 48-pixel-wide icon adds 16 pixels to the dimension margin.
      localLayoutParams1.setMargins(0, 0, this.context.getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.preference_childitem_marginright) + i / 3, 0);
      localLayoutParams1.addRule(11);
      paramView.findViewById(R.ViewIdResources.sub_summary).setLayoutParams(localLayoutParams1);
    }
    TextView localTextView1 = (TextView)paramView.findViewById(android.R.id.summary);
    if (localTextView1 != null)
    {
      // Download folder and account rows use the skin's secondary text colour; all others use the
      // fixed summary colour resource.
      if ((!getKey().equals("DOWNLOADED_FOLDER")) && (!getKey().equals("SETTING_ACCOUNT_KEY")))
	    localTextView1.setTextColor(this.context.getResources().getColor(ColorRes2.summaryTextColor));
      else
        localTextView1.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
    }
    TextView localTextView2 = (TextView)paramView.findViewById(R.ViewIdResources.sub_summary);
    if (localTextView2 != null)
    {
      if (!TextUtils.isEmpty(this.summary))
      {
        localTextView2.setText(this.summary);
        localTextView2.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
      }
      else
      {
        localTextView2.setTextColor(this.context.getResources().getColor(ColorRes2.summaryTextColor));
      }
    }
    ImageView localImageView = (ImageView)paramView.findViewById(R.ViewIdResources.next_to_text_icon);
    // The icon is shown only when showIcon is true, and it starts false.
    if (localImageView != null)
    {
      if (this.showIcon)
      {
        localImageView.setImageResource(iconResId);
        localImageView.setVisibility(View.VISIBLE);
      }
      else
      {
        localImageView.setVisibility(View.GONE);
      }
    }
    // The bottom divider is only ever made visible here, for the message blacklist row.
    if (this.context.getResources().getString(com.zaltatro.common.R.string.st_message_blacklist_key).equals(getKey()))
      paramView.findViewById(R.ViewIdResources.divider_bottom).setVisibility(View.VISIBLE);
    View localView2 = paramView.findViewById(R.ViewIdResources.divider_top);
    // The top divider is shown for rows flagged showTopDivider and for the unsubscribe row.
    if (this.showTopDivider)
	      PlayerUtils.showViews(localView2);
    if ("UNSUBSCRIBE_KEY".equals(getKey()))
	      paramView.findViewById(R.ViewIdResources.divider_top).setVisibility(View.VISIBLE);
    // Section title rows get a transparent container background.
    if (((getKey().equals("TITLE_INTERACTION_KEY")) || (getKey().equals("TITLE_LIVE_KEY")) || (getKey().equals("SUBSCRIBE_CONTENT_KEY")) || (getKey().equals("TITLE_OTHER_KEY"))) && (localView1 != null))
	        localView1.setBackgroundColor(0);
      // Only the subscribe content and interaction titles get the trailing guide icon, tinted with
      // the skin widget colour at alpha 0.2.
      if ((getKey().equals("SUBSCRIBE_CONTENT_KEY")) || (getKey().equals("TITLE_INTERACTION_KEY")))
    {
      TextView localTextView3 = (TextView)paramView.findViewById(android.R.id.title);
      if (localTextView3 != null)
      {
        DrawableBuilder localDrawableBuilder = new DrawableBuilder(AppState.getContext().getResources().getDrawable(R.drawable.app_notification_guide_entrance));
        localDrawableBuilder.setBounds(0, 0, ByteConvertUtils.roundFloat(16.0F), ByteConvertUtils.roundFloat(16.0F));
        localDrawableBuilder.setTint(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET, 0.2F));
        localTextView3.setCompoundDrawables(null, null, localDrawableBuilder.getDrawable(), null);
        localTextView3.setCompoundDrawablePadding(ByteConvertUtils.roundFloat(4.0F));
        // Clicks on the title pass through DebouncedClickListener before the notification guide
        // dialog opens.
        localTextView3.setOnClickListener(new DebouncedClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View paramAnonymousView)
          {
            new AppNotificationGuideDialog(KGPreference.getPreferenceContext(KGPreference.this), false).show();
          }
        }));
      }
    }
  }

  /**
   * Takes effect on the next bind; nothing here triggers a rebind.
   */
  public void setSummaryText(String paramString)
  {
    this.summary = paramString;
  }
}
