/*
 * A load-failure view for a comment list that inflates its own layout into itself and shows notice
 * text in the refresh_bar_text TextView. It inherits KGLoadFailureCommonViewBase's visibility
 * control and one-time load reporting. show(desc) makes the view visible and sets the notice. The
 * setNoticeText overloads change only the text, and updateSkin recolours it from the current skin.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGLoadFailureViewForMineCmt extends KGLoadFailureCommonViewBase implements ISkinViewUpdate {
  private TextView noticeView;

  public KGLoadFailureViewForMineCmt(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public KGLoadFailureViewForMineCmt(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 559041533832241L).isSupported) {
      return;
    }
    // attachToRoot is true, so the inflated children are added directly to this view before the
    // findViewById below.
    LayoutInflater.from(context).inflate(R.layout.load_failure_view_for_mine_cmt, this, true);
    noticeView = (TextView) findViewById(R.id.refresh_bar_text);
    // Applies the skin colour once at construction, since skin changes only arrive through later
    // updateSkin calls.
    updateSkin();
  }

  @Override
  public void show(String desc) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(desc, this, 559054418734132L).isSupported) {
      return;
    }
    // The parent makes the view VISIBLE first, then the same description is written into the
    // notice.
    super.show(desc);
    noticeView.setText(desc);
  }

  public void setNoticeText(String text) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 559045828799538L).isSupported) {
      return;
    }
    noticeView.setText(text);
  }

  public void setNoticeText(@StringRes int resId){
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resId, this, 559050123766835L).isSupported) {
      return;
    }
    noticeView.setText(resId);
  }

  @Override
  public void updateSkin() {
    // noticeView must already be set by initView, so this relies on construction having completed.
    int color = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    noticeView.setTextColor(color);
  }
}
