/*
 * Pairs one skin category record with the color blocks shown for it.
 */
package app.theme;

import com.zaltatro.android.skin.SkinCategoryBean;

public class SkinCategoryEntry {

    //APP皮肤分类首页的数据models
    public SkinCategoryBean skin;

    //皮肤分类首页上的色块颜色
    public int[] colors;
}
