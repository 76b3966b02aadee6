/*
 * Process-wide holder of a SparseArray of ThemeItem keyed by int id, created lazily by getInstance
 * and dropped by clearInstance. The array is supplied from outside through setThemes, and until
 * then every lookup reports nothing.
 */
package app.skin;

import android.util.SparseArray;

import com.zaltatro.android.skin.entity.ThemeItem;

import j10.SkinVersion;

public class ThemeCache {
	public SparseArray<ThemeItem> themes;

	private static ThemeCache instance;

	/**
	 * Double-checked lazy creation: the lock is taken only while no instance exists.
	 */
	public static ThemeCache getInstance() {
		if (instance == null) {
			synchronized (ThemeCache.class) {
				if (instance == null) {
					instance = new ThemeCache();
				}
				return instance;
			}
		}
		return instance;
	}

	public boolean containsTheme(int id) {
		return themes != null && themes.size() > 0 && themes.get(id) != null;
	}

	public SparseArray<ThemeItem> getThemes() {
		return themes;
	}

	public ThemeItem findUpgradableTheme(String themeJsonPath, SkinVersion osSkinVersion) {
		if (themes != null && themes.size() > 0) {
			for (int i = 0, size = themes.size(); i < size; i++) {
				ThemeItem t = themes.valueAt(i);
				if (t != null && t.getThemeFilePath().endsWith(themeJsonPath)) {
					SkinVersion skinVersion = t.getSkinVersion();
					// Returns the first theme whose path ends with themeJsonPath and where any one
					// of major, minor or patch exceeds the given version, each part compared on
					// its own.
					if (skinVersion.getMajor() > osSkinVersion.getMajor()
							|| skinVersion.getMinor() > osSkinVersion.getMinor()
							|| skinVersion.getPatch() > osSkinVersion.getPatch()) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/**
	 * After this, getInstance builds a new cache with no themes; existing references still see the
	 * old array.
	 */
	public void clearInstance() {
		synchronized (ThemeCache.class) {
			if (instance != null) {
				instance = null;
			}
		}
	}

	public void setThemes(SparseArray<ThemeItem> themes) {
		this.themes = themes;
	}
}
