/*
 * Builds a native View for a UI tag. It looks up the component class registered for the tag,
 * creates it through its Context constructor and binds it to the fragment id. It then lets the
 * component build its view from the bean and marks that view with the bean id.
 */
package com.zaltatro.modulekux.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.modulekux.KuxBaseEngine;
import com.zaltatro.modulekux.bean.BaseBean;
import com.zaltatro.modulekux.ui.base.BaseComponent;

import java.lang.reflect.Constructor;

/**
 * 选择 UI 解析方式
 */
public class ParseUiType {
    /**
     * 根据不通过的 tag 类型初始化 UI
     *
     * @param tag     UI类型
     * @param bean    接口返回的Bean
     * @param context 上下文
     * @return 生成的 View，失败时为 null
     */
    @SuppressLint("WrongConstant")
    public static View selectUiTypeByTag(String tag, BaseBean bean, Context context, String fragmentId) {
        // Stays null when no class is found for the tag or when any later step throws.
        View view = null;
        try {
            // 属性解析方式不同
            Class componentClass = KuxBaseEngine.getComponent(tag);
            if (componentClass != null) {
                // Needs a public constructor that takes only a Context; otherwise getConstructor
                // throws and null is returned.
                Constructor constructor = componentClass.getConstructor(Context.class);
                BaseComponent baseComponent = (BaseComponent) constructor.newInstance(context);
                // Set before initView, so the component is already bound to its fragment while it
                // builds its view.
                baseComponent.fragmentId = fragmentId;
                view = baseComponent.initView(tag, bean);
                // Stores the bean id on the view under a resource key; a null view from initView
                // throws here and the method returns null.
                view.setTag(R.id.tag_kux_id, bean.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
