/*
 * A text view that runs its skin update once during construction, from both constructors; the
 * update method has no body, so construction adds no styling of its own.
 */
package com.zaltatro.android.app.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;

public class AITitleTitleView extends KGUITextView implements ISkinViewUpdate {

  public AITitleTitleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initSkin();
  }

  public AITitleTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSkin();
  }

  @Override
  public void updateSkin() {
  }

  /**
   * Called last in each constructor, after the base view has been built, so the skin refresh
   * always runs once per new view.
   */
  private void initSkin(){
    updateSkin();
  }
}
