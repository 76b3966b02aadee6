package com.zaltatro.android.skin;

import android.util.SparseArray;

import com.zaltatro.android.skin.entity.ThemeItem;

import java.util.ArrayList;

import app.theme.SkinCategoryEntry;

/**
 * What the skin center loads in one go (SkinMainFragment): the local themes, the online themes by
 * theme id and their category groups, and whether the list shows offline (no network).
 */
public class SkinThemeHolder {
    public ArrayList<ThemeItem> themeItems;
    public SparseArray<ThemeItem> themeItemsById;
    public ArrayList<SkinCategoryEntry> themeGroups;
    public boolean enabled;
}
