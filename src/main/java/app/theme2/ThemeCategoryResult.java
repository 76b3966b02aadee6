/*
 * Holds the outcome of one skin-category load: themes keyed by id, ordered categories, the
 * response metadata, and the status and error code from the server.
 */
package app.theme2;

import android.util.SparseArray;

import netapm.NetApmData;
import app.theme.SkinCategoryEntry;

import com.zaltatro.android.skin.entity.ThemeItem;

import java.util.ArrayList;

/**
 * 皮肤分类数据的加载结果
 */
public final class ThemeCategoryResult {
    public ThemeCategoryResult(){
    }

    /**
     * 皮肤id,键值对
     */
    public SparseArray<ThemeItem> themes = new SparseArray<ThemeItem>();
    /**
     * 皮肤分类集合
     */
    public ArrayList<SkinCategoryEntry> categories = new ArrayList<SkinCategoryEntry>();

    /**
     * Stays at Integer.MIN_VALUE until a theme id is recorded; a failed parse resets it to this
     * value.
     */
    public int maxThemeId = Integer.MIN_VALUE;
    /**
     * 用户请求封装携带的meta数据
     */
    public NetApmData responseMeta;
    /**
     * 接口请求返回 status值
     */
    public int status;
    /**
     * 错误码
     */
    public int errCode;
}
