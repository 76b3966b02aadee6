/*
 * Owns one root PreferenceScreen and what its rows share: a counter for row ids, SharedPreferences
 * opened lazily (by default named after the package plus "_preferences"), an editor shared while
 * inflating, listeners for the activity's destruction and one tree-click listener.
 * inflateFromResource switches to no-commit mode so that writes made during inflation go into one
 * editor, which is applied when inflation ends. Outside that mode each getEditor call returns a
 * fresh editor. setPreferences then installs the screen that findPreference searches.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a settings screen: inflates it from XML, gives its rows their ids and the
 * SharedPreferences they store into, and hands row clicks and the activity's destruction on.
 */
public class PreferenceManager {

    /** Told when the activity of the screen is destroyed (dialog rows close their dialog). */
    public interface OnActivityDestroyListener {
        void onActivityDestroy();
    }

    /** Told when a row of the screen is clicked; true means the click was handled. */
    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference);
    }

    private final Context context;
    /**
     * Ids start at 0 and rise by one per getNextId call.
     */
    private long nextId = 0;
    /**
     * Null means not yet opened. The name and mode setters reset it so the next
     * getSharedPreferences reopens with the new values.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Used only in no-commit mode, shared by all writes made while inflating.
     */
    private SharedPreferences.Editor editor;
    private boolean noCommit;
    private String sharedPreferencesName;
    /**
     * Defaults to 0, which is Context.MODE_PRIVATE.
     */
    private int sharedPreferencesMode;
    private PreferenceScreen preferenceScreen;
    private List<OnActivityDestroyListener> activityDestroyListeners;
    private OnPreferenceTreeClickListener onPreferenceTreeClickListener;

    public PreferenceManager(Context context) {
        this.context = context;
        // For example, the package com.example.app gives the file com.example.app_preferences.
        setSharedPreferencesName(getDefaultSharedPreferencesName(context));
    }

    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Opens the same file that a manager with the default name and mode uses.
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    /** Inflates the XML into rootPreferences (or a new screen when it is null). */
    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        // Switched on before inflating so that every getEditor call during inflation returns the
        // shared editor. setNoCommit(false) below applies it.
        setNoCommit(true);
        PreferenceInflater inflater = new PreferenceInflater(context, this);
        // With a null root the inflater attaches the XML root to this manager and returns it. The
        // cast needs the root tag to be a PreferenceScreen.
        rootPreferences = (PreferenceScreen) inflater.inflate(resId, rootPreferences, true);
        rootPreferences.onAttachedToHierarchy(this);
        setNoCommit(false);
        return rootPreferences;
    }

    public PreferenceScreen createPreferenceScreen(Context context) {
        final PreferenceScreen preferenceScreen = new PreferenceScreen(context, null);
        preferenceScreen.onAttachedToHierarchy(this);
        return preferenceScreen;
    }

    long getNextId() {
        synchronized (this) {
            // Post-increment, so the first id is 0.
            return nextId++;
        }
    }

    public String getSharedPreferencesName() {
        return sharedPreferencesName;
    }

    public void setSharedPreferencesName(String sharedPreferencesName) {
        this.sharedPreferencesName = sharedPreferencesName;
        this.sharedPreferences = null;
    }

    public void setSharedPreferencesMode(int sharedPreferencesMode) {
        this.sharedPreferencesMode = sharedPreferencesMode;
        this.sharedPreferences = null;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // Opened on first use with the current name and mode, then cached.
            sharedPreferences = context.getSharedPreferences(sharedPreferencesName, sharedPreferencesMode);
        }
        return sharedPreferences;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    /** Sets the root screen; false when it is already the one. */
    public boolean setPreferences(PreferenceScreen preferenceScreen) {
        // Compared by identity: passing the current screen changes nothing and returns false. The
        // list view is not rebound here.
        if (preferenceScreen != this.preferenceScreen) {
            this.preferenceScreen = preferenceScreen;
            return true;
        }
        return false;
    }

    public Preference findPreference(CharSequence key) {
        if (preferenceScreen == null) {
            return null;
        }
        return preferenceScreen.findPreference(key);
    }

    /** The editor rows write with; while inflating, writes are applied together afterwards. */
    SharedPreferences.Editor getEditor() {
        // The same editor serves the whole inflation. Outside it, each call gets a new editor, and
        // shouldCommit tells the row to save the write itself.
        if (noCommit) {
            if (editor == null) {
                editor = getSharedPreferences().edit();
            }
            return editor;
        }
        return getSharedPreferences().edit();
    }

    boolean shouldCommit() {
        return !noCommit;
    }

    private void setNoCommit(boolean noCommit) {
        // Applied only when leaving no-commit mode. The editor is not cleared, so a later
        // inflation reuses it.
        if (!noCommit && editor != null) {
            editor.apply();
        }
        this.noCommit = noCommit;
    }

    void registerOnActivityDestroyListener(OnActivityDestroyListener listener) {
        synchronized (this) {
            if (activityDestroyListeners == null) {
                activityDestroyListeners = new ArrayList<OnActivityDestroyListener>();
            }
            // Registering the same listener twice keeps one entry.
            if (!activityDestroyListeners.contains(listener)) {
                activityDestroyListeners.add(listener);
            }
        }
    }

    void unregisterOnActivityDestroyListener(OnActivityDestroyListener listener) {
        synchronized (this) {
            if (activityDestroyListeners != null) {
                activityDestroyListeners.remove(listener);
            }
        }
    }

    /** Tells the registered rows that the activity is destroyed. */
    public void dispatchActivityDestroy() {
        // The list is copied under the lock and the listeners are called outside it, so a listener
        // can unregister itself during the call without changing the list being iterated.
        List<OnActivityDestroyListener> list = null;
        synchronized (this) {
            if (activityDestroyListeners != null) {
                list = new ArrayList<OnActivityDestroyListener>(activityDestroyListeners);
            }
        }
        if (list != null) {
            for (int i = 0, n = list.size(); i < n; i++) {
                list.get(i).onActivityDestroy();
            }
        }
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener listener) {
        onPreferenceTreeClickListener = listener;
    }

    OnPreferenceTreeClickListener getOnPreferenceTreeClickListener() {
        return onPreferenceTreeClickListener;
    }
}
