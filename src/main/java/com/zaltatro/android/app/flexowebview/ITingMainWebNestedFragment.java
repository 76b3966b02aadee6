package com.zaltatro.android.app.flexowebview;

/**
 * 嵌套web页面的标记接口
 */
public interface ITingMainWebNestedFragment {

}
