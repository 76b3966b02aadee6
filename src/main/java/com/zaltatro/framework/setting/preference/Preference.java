/*
 * Builds a settings row from XML attributes (key, title, layout, default value, dependency and so
 * on), then attaches it to a PreferenceManager. The manager gives the row an id, its
 * SharedPreferences, an editor and a lookup of other rows by key. On attach, the row's initial
 * value is either restored from storage or taken from the XML default. Once the hierarchy is
 * complete, the row registers with the row its dependency key names, and enabled-state changes
 * then cascade through the dependents. Changes to title, summary, icon, enablement or order go
 * through an internal listener so the adapter showing the rows can rebind or rebuild them. The
 * typed persist and getPersisted helpers only touch storage when the row is attached, persistent
 * and keyed, and instance state is saved into a Bundle under the row's key.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a settings screen (the app's own copy of the platform preference framework): a key,
 * a title and summary, a row layout with an optional widget, a value persisted in the
 * PreferenceManager's SharedPreferences, and dependencies between rows. Rows are shown by a
 * PreferenceAdapter. The KG rows add rounded corners (cornerEnabled, cornerType, cornerRadius,
 * customCorners with top/bottom radii) and a top divider (showTopDivider).
 */
public class Preference implements Comparable<Preference> {

    /**
     * Rows that keep this order on both sides of compareTo are sorted by title instead of by
     * number.
     */
    public static final int DEFAULT_ORDER = Integer.MAX_VALUE;

    /** Called when the user changed the value, before it is persisted; false rejects it. */
    public interface OnPreferenceChangeListener {
        /**
         * Returning false leaves both the stored value and the row's field unchanged, because
         * subclasses such as ListPreference only call setValue after this returns true.
         */
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    /** Called when the row is clicked; true means the click was handled. */
    public interface OnPreferenceClickListener {
        /**
         * A true result stops performClick before the manager's tree listener and the intent are
         * tried.
         */
        boolean onPreferenceClick(Preference preference);
    }

    /** Told by a row when it changed (state) or when rows were added or removed (hierarchy). */
    interface OnPreferenceChangeInternalListener {
        /**
         * State changes mean the row itself must be rebound; hierarchy changes mean the set or
         * order of rows must be rebuilt.
         */
        void onPreferenceStateChanged(Preference preference);

        void onPreferenceHierarchyChanged(Preference preference);
    }

    private final Context context;
    private PreferenceManager preferenceManager;
    /**
     * Assigned by the manager's getNextId when the row is attached, and stays 0 before that.
     */
    private long id;
    private OnPreferenceChangeListener onChangeListener;
    private OnPreferenceClickListener onClickListener;
    private OnPreferenceChangeInternalListener internalListener;
    private int order = DEFAULT_ORDER;
    private CharSequence title;
    /**
     * Non-zero only when the title came from a string resource; setting a literal title resets it
     * to 0.
     */
    private int titleRes;
    private CharSequence summary;
    private int iconResId;
    private Drawable icon;
    private String key;
    private Intent intent;
    private String fragment;
    private Bundle extras;
    private boolean enabled = true;
    private boolean selectable = true;
    /**
     * Once set by requireKey, later setKey calls re-check that a key is still present.
     */
    private boolean requiresKey;
    private boolean persistent = true;
    private String dependencyKey;
    private Object defaultValue;
    /**
     * False while the row this one depends on asks for its dependents to be disabled; isEnabled
     * ANDs it with the row's own flag.
     */
    private boolean dependencyMet = true;
    private int layoutResId;
    private int widgetLayoutResId;
    private boolean hasSpecifiedLayout;
    /**
     * Rows that named this row's key as their dependency, created on the first registration.
     */
    private List<Preference> dependents;
    /**
     * Cleared before and checked after calls to onSaveInstanceState and onRestoreInstanceState, so
     * a subclass that skips the super call is caught.
     */
    private boolean baseMethodCalled;

    /** Rounded corners of the row's content container (KG rows). */
    protected boolean cornerEnabled;
    protected int cornerType;
    protected float cornerRadius;
    /** A radius of its own for the corners named by bottomCornerRadius (a Corner value). */
    protected boolean customCorners;
    protected float topCornerRadius;
    /**
     * Holds a corner selection rather than a radius, even though it is named like topCornerRadius.
     */
    protected int bottomCornerRadius;
    /** Shows the divider above the row. */
    protected boolean showTopDivider;

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Every row starts with the shared row layout; a "layout" attribute replaces it and marks
        // the layout as the row's own.
        this.layoutResId = com.zaltatro.common.R.layout.preference;
        // Attributes are matched by bare name, so a namespaced or platform attribute with the same
        // local name is read as well.
        if (attrs != null) {
            for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
                String name = attrs.getAttributeName(i);
                if ("key".equals(name)) {
                    key = readString(attrs, i);
                } else if ("title".equals(name)) {
                    // The resource id is kept even if the title is literal text, in which case it
                    // stays 0.
                    titleRes = attrs.getAttributeResourceValue(i, 0);
                    title = readString(attrs, i);
                } else if ("summary".equals(name)) {
                    summary = readString(attrs, i);
                } else if ("order".equals(name)) {
                    // When the attribute is not an integer, the current order (DEFAULT_ORDER) is
                    // kept.
                    order = attrs.getAttributeIntValue(i, order);
                } else if ("fragment".equals(name)) {
                    fragment = readString(attrs, i);
                } else if ("layout".equals(name)) {
                    layoutResId = attrs.getAttributeResourceValue(i, layoutResId);
                    hasSpecifiedLayout = true;
                } else if ("widgetLayout".equals(name)) {
                    // A widget layout read from XML does not set hasSpecifiedLayout; only
                    // setWidgetLayoutResource does when the value changes.
                    widgetLayoutResId = attrs.getAttributeResourceValue(i, widgetLayoutResId);
                } else if ("enabled".equals(name)) {
                    enabled = attrs.getAttributeBooleanValue(i, true);
                } else if ("selectable".equals(name)) {
                    selectable = attrs.getAttributeBooleanValue(i, true);
                } else if ("persistent".equals(name)) {
                    persistent = attrs.getAttributeBooleanValue(i, true);
                } else if ("dependency".equals(name)) {
                    dependencyKey = readString(attrs, i);
                } else if ("defaultValue".equals(name)) {
                    // Read as text, so the subclass hook onGetDefaultValue with its TypedArray is
                    // not used on this path.
                    defaultValue = readDefaultValue(attrs, i);
                } else if ("icon".equals(name)) {
                    iconResId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preference(Context context) {
        this(context, null);
    }

    private String readString(AttributeSet attrs, int index) {
        // Returns 0 when the attribute is literal text, so the raw value is returned below; for
        // example title="@string/x" resolves to the string, while title="Sound" stays "Sound".
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return context.getString(res);
        }
        return attrs.getAttributeValue(index);
    }

    /** The default value as written in XML: a boolean or an int if it reads as one, else text. */
    private Object readDefaultValue(AttributeSet attrs, int index) {
        String value = readString(attrs, index);
        // Only the exact lowercase strings become Boolean; "True", "1" or "5" are all returned
        // unchanged as text.
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf(value);
        }
        return value;
    }

    /** Reads the default value of a row from XML attributes; subclasses read their own type. */
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return null;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getFragment() {
        return fragment;
    }

    public Bundle getExtras() {
        // Created lazily so rows without extras carry no Bundle, and peekExtras can tell the two
        // cases apart by returning null.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public Bundle peekExtras() {
        return extras;
    }

    public void setLayoutResource(int layoutResId) {
        // Setting the current layout again leaves hasSpecifiedLayout as it was.
        if (layoutResId != this.layoutResId) {
            hasSpecifiedLayout = true;
        }
        this.layoutResId = layoutResId;
    }

    public int getLayoutResource() {
        return layoutResId;
    }

    /** True when the row has a layout of its own, so its views are never recycled for others. */
    boolean hasSpecifiedLayout() {
        return hasSpecifiedLayout;
    }

    public void setWidgetLayoutResource(int widgetLayoutResId) {
        if (widgetLayoutResId != this.widgetLayoutResId) {
            hasSpecifiedLayout = true;
        }
        this.widgetLayoutResId = widgetLayoutResId;
    }

    public int getWidgetLayoutResource() {
        return widgetLayoutResId;
    }

    /** The row's view: convertView rebound when given, else a new one. */
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView skips inflation, so onBindView must set every view state it
            // relies on, including visibility.
            convertView = onCreateView(parent);
        }
        onBindView(convertView);
        return convertView;
    }

    /** Inflates the row layout and puts the widget layout into android.R.id.widget_frame. */
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(layoutResId, parent, false);
        // Layouts without a widget_frame simply get no widget; with a frame but no widget layout,
        // the frame is hidden so it takes no space.
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            if (widgetLayoutResId != 0) {
                inflater.inflate(widgetLayoutResId, widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    /** Shows title, summary and icon in the row and enables its views as the row is. */
    protected void onBindView(View view) {
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence t = getTitle();
            // Empty or null text hides the view rather than showing a blank line, so rows without
            // a summary collapse to one line.
            if (!TextUtils.isEmpty(t)) {
                titleView.setText(t);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence s = getSummary();
            if (!TextUtils.isEmpty(s)) {
                summaryView.setText(s);
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }
        ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
        if (imageView != null) {
            if (iconResId != 0 || icon != null) {
                // The drawable is loaded from iconResId on the first bind and cached in icon, so
                // later binds reuse it.
                if (icon == null) {
                    icon = context.getResources().getDrawable(iconResId);
                }
                imageView.setImageDrawable(icon);
            }
            // A row with neither a resource nor a drawable hides the icon view, even when a
            // recycled view showed one before.
            imageView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        }
        if (shouldDisableView()) {
            // isEnabled also reflects the dependency, so a row disabled by its dependency is
            // greyed out too.
            setEnabledStateOnViews(view, isEnabled());
        }
    }

    /** Rows whose views follow the enabled state; true by default. */
    protected boolean shouldDisableView() {
        return true;
    }

    private void setEnabledStateOnViews(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Recurses through the whole subtree, so every nested child such as the widget matches
            // the row.
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                setEnabledStateOnViews(vg.getChildAt(i), enabled);
            }
        }
    }

    public void setOrder(int order) {
        // Only a real change reports a hierarchy change, since a new order means the adapter must
        // re-sort.
        if (order != this.order) {
            this.order = order;
            notifyHierarchyChanged();
        }
    }

    public int getOrder() {
        return order;
    }

    public void setTitle(CharSequence title) {
        // Compares by equals so that setting the same text again does not trigger a rebind.
        if ((title == null && this.title != null) || (title != null && !title.equals(this.title))) {
            // A literal title drops any remembered resource id.
            titleRes = 0;
            this.title = title;
            notifyChanged();
        }
    }

    public void setTitle(int titleResId) {
        // setTitle(CharSequence) resets titleRes to 0, so the id has to be stored after that call.
        setTitle(context.getString(titleResId));
        this.titleRes = titleResId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        // Drawables are compared by identity, so a different object with the same image still
        // counts as a change.
        if ((icon == null && this.icon != null) || (icon != null && this.icon != icon)) {
            this.icon = icon;
            notifyChanged();
        }
    }

    public void setIcon(int iconResId) {
        // Set before the drawable so that onBindView's reload path and this id stay in step.
        this.iconResId = iconResId;
        setIcon(context.getResources().getDrawable(iconResId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        if ((summary == null && this.summary != null) || (summary != null && !summary.equals(this.summary))) {
            this.summary = summary;
            notifyChanged();
        }
    }

    public void setSummary(int summaryResId) {
        setSummary(context.getString(summaryResId));
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Dependents get the new state before this row is rebound; disabling this row disables
            // all rows that depend on it.
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    /** Enabled when set so and when the row it depends on allows it. */
    public boolean isEnabled() {
        return enabled && dependencyMet;
    }

    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            this.selectable = selectable;
            notifyChanged();
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    long getId() {
        return id;
    }

    /** Called when the row is clicked; subclasses toggle or open their editor here. */
    protected void onClick() {
    }

    public void setKey(String key) {
        this.key = key;
        // Only re-checks when requireKey was called before; an empty key passes, because
        // requireKey only rejects null.
        if (requiresKey && !hasKey()) {
            requireKey();
        }
    }

    public String getKey() {
        return key;
    }

    void requireKey() {
        if (key == null) {
            throw new IllegalStateException("Preference does not have a key assigned.");
        }
        requiresKey = true;
    }

    public boolean hasKey() {
        return !TextUtils.isEmpty(key);
    }

    public boolean isPersistent() {
        return persistent;
    }

    /** True when the value is stored: persistent, with a key and a manager. */
    protected boolean shouldPersist() {
        // Both the stored-value lookup and every persist call depend on this, so a detached or
        // keyless row never touches storage.
        return preferenceManager != null && isPersistent() && hasKey();
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /** Asks the change listener; true when the new value may be taken. */
    protected boolean callChangeListener(Object newValue) {
        // With no listener, every new value is accepted.
        return onChangeListener == null || onChangeListener.onPreferenceChange(this, newValue);
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        onChangeListener = listener;
    }

    public OnPreferenceChangeListener getOnPreferenceChangeListener() {
        return onChangeListener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        onClickListener = listener;
    }

    public OnPreferenceClickListener getOnPreferenceClickListener() {
        return onClickListener;
    }

    /** A click on the row: onClick, then the click listener, the manager's listener, the intent. */
    public void performClick(PreferenceScreen preferenceScreen) {
        // Disabled rows, including those disabled through a dependency, ignore clicks entirely.
        if (!isEnabled()) {
            return;
        }
        // onClick runs before any listener, so a subclass's own toggle has already happened when
        // the listeners see the row.
        onClick();
        if (onClickListener != null && onClickListener.onPreferenceClick(this)) {
            return;
        }
        PreferenceManager manager = getPreferenceManager();
        if (manager != null) {
            PreferenceManager.OnPreferenceTreeClickListener listener = manager.getOnPreferenceTreeClickListener();
            // The tree listener is only asked when a screen is passed in; a null screen goes
            // straight to the intent.
            if (preferenceScreen != null && listener != null
                    && listener.onPreferenceTreeClick(preferenceScreen, this)) {
                return;
            }
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        if (preferenceManager == null) {
            return null;
        }
        return preferenceManager.getSharedPreferences();
    }

    public SharedPreferences.Editor getEditor() {
        if (preferenceManager == null) {
            return null;
        }
        return preferenceManager.getEditor();
    }

    public boolean shouldCommit() {
        return preferenceManager != null && preferenceManager.shouldCommit();
    }

    @Override
    public int compareTo(Preference another) {
        // When either side has an explicit order, the numbers decide; for example, order 3 against
        // order 5 gives -2, so the first row comes first.
        if (order != DEFAULT_ORDER || another.order != DEFAULT_ORDER) {
            return order - another.order;
        }
        // Both rows have the default order here; a row without a title sorts after one with a
        // title.
        if (title == null) {
            return 1;
        }
        if (another.title == null) {
            return -1;
        }
        // Case is ignored, so "audio" and "Audio" compare as equal.
        return title.toString().compareToIgnoreCase(another.title.toString());
    }

    final void setOnPreferenceChangeInternalListener(OnPreferenceChangeInternalListener listener) {
        internalListener = listener;
    }

    /** Tells the adapter that this row changed, so it is bound again. */
    protected void notifyChanged() {
        if (internalListener != null) {
            internalListener.onPreferenceStateChanged(this);
        }
    }

    /** Tells the adapter that rows were added, removed or reordered. */
    protected void notifyHierarchyChanged() {
        if (internalListener != null) {
            internalListener.onPreferenceHierarchyChanged(this);
        }
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /** Called when the row is added to a hierarchy; sets its value from the stored one. */
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
        // The manager hands out the id, so ids are only unique within one manager.
        this.id = preferenceManager.getNextId();
        // Runs after preferenceManager is set, because shouldPersist and getSharedPreferences need
        // it to choose between the stored value and the default.
        dispatchSetInitialValue();
    }

    /** Called when the hierarchy is done: registers with the row it depends on. */
    protected void onAttachedToActivity() {
        // Runs after the whole hierarchy is attached, because the row named by the dependency key
        // may be added after this one.
        registerDependency();
    }

    private void registerDependency() {
        if (TextUtils.isEmpty(dependencyKey)) {
            return;
        }
        Preference preference = findPreferenceInHierarchy(dependencyKey);
        if (preference == null) {
            // A dependency key that no attached row carries is treated as a broken hierarchy and
            // throws here instead of being ignored.
            throw new IllegalStateException("Dependency \"" + dependencyKey + "\" not found for preference \""
                    + key + "\" (title: \"" + title + "\"");
        }
        preference.registerDependent(this);
    }

    private void unregisterDependency() {
        if (dependencyKey != null) {
            // The row is found again by key, so it must still be in the manager for the
            // unregistration to take effect.
            Preference oldDependency = findPreferenceInHierarchy(dependencyKey);
            if (oldDependency != null) {
                oldDependency.unregisterDependent(this);
            }
        }
    }

    protected Preference findPreferenceInHierarchy(String key) {
        if (TextUtils.isEmpty(key) || preferenceManager == null) {
            return null;
        }
        return preferenceManager.findPreference(key);
    }

    private void registerDependent(Preference dependent) {
        if (dependents == null) {
            dependents = new ArrayList<Preference>();
        }
        dependents.add(dependent);
        // The new dependent is told the current state at once, so a row added under a disabled row
        // starts out disabled.
        dependent.onDependencyChanged(this, shouldDisableDependents());
    }

    private void unregisterDependent(Preference dependent) {
        if (dependents != null) {
            dependents.remove(dependent);
        }
    }

    /** Tells the rows that depend on this one whether they are to be disabled. */
    public void notifyDependencyChange(boolean disableDependents) {
        final List<Preference> list = dependents;
        if (list == null) {
            return;
        }
        // Uses an index loop over the list as it is when the loop starts.
        for (int i = 0, n = list.size(); i < n; i++) {
            list.get(i).onDependencyChanged(this, disableDependents);
        }
    }

    /** The row this one depends on changed: this row is enabled only while it allows. */
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        // Acts only when the state flips; for example, with dependencyMet true and
        // disableDependent true, the row becomes unmet, passes the change on and rebinds, while a
        // repeated true does nothing.
        if (dependencyMet == disableDependent) {
            dependencyMet = !disableDependent;
            // Passes the change further down, so a chain such as A to B to C disables C when A is
            // disabled.
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    /** True when the rows depending on this one are to be disabled: while this one is. */
    public boolean shouldDisableDependents() {
        return !isEnabled();
    }

    public void setDependency(String dependencyKey) {
        // Unregisters under the old key before switching, so the previous dependency stops
        // notifying this row.
        unregisterDependency();
        this.dependencyKey = dependencyKey;
        registerDependency();
    }

    public String getDependency() {
        return dependencyKey;
    }

    /** Called when the row is removed from the hierarchy. */
    protected void onPrepareForRemoval() {
        unregisterDependency();
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    private void dispatchSetInitialValue() {
        // contains is only called when shouldPersist is true, so a detached row never reaches the
        // shared preferences; without a stored value and with a null default, onSetInitialValue is
        // not called at all.
        if (!shouldPersist() || !getSharedPreferences().contains(key)) {
            if (defaultValue != null) {
                onSetInitialValue(false, defaultValue);
            }
        } else {
            // The default is passed as null here; subclasses read the stored value through
            // getPersisted with their current field as fallback.
            onSetInitialValue(true, null);
        }
    }

    /** Sets the row's value: the stored one when restoreValue, else defaultValue. */
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    }

    private void tryCommit(SharedPreferences.Editor editor) {
        // When the manager says not to commit, the put stays in the editor and apply is not called
        // here.
        if (preferenceManager.shouldCommit()) {
            editor.apply();
        }
    }

    protected boolean persistString(String value) {
        if (shouldPersist()) {
            // Compares with the stored string before writing so an unchanged value skips the
            // editor.
            if (value == getPersistedString(null)) {
                return true;
            }
            SharedPreferences.Editor editor = preferenceManager.getEditor();
            editor.putString(key, value);
            tryCommit(editor);
            return true;
        }
        return false;
    }

    protected String getPersistedString(String defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return preferenceManager.getSharedPreferences().getString(key, defaultReturnValue);
    }

    protected boolean persistInt(int value) {
        if (shouldPersist()) {
            // ~value is the fallback, and it can never equal value, so a missing key always leads
            // to a write; for example, value 5 uses fallback -6.
            if (value == getPersistedInt(~value)) {
                return true;
            }
            SharedPreferences.Editor editor = preferenceManager.getEditor();
            editor.putInt(key, value);
            tryCommit(editor);
            return true;
        }
        return false;
    }

    protected int getPersistedInt(int defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        // With no such key, the caller's fallback is returned.
        return preferenceManager.getSharedPreferences().getInt(key, defaultReturnValue);
    }

    protected boolean persistLong(long value) {
        if (shouldPersist()) {
            // Same complement trick as persistInt, applied to a long.
            if (value == getPersistedLong(~value)) {
                return true;
            }
            SharedPreferences.Editor editor = preferenceManager.getEditor();
            editor.putLong(key, value);
            tryCommit(editor);
            return true;
        }
        return false;
    }

    protected long getPersistedLong(long defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return preferenceManager.getSharedPreferences().getLong(key, defaultReturnValue);
    }

    protected boolean persistBoolean(boolean value) {
        if (shouldPersist()) {
            // !value is the fallback, so a missing key always writes, while an equal stored
            // boolean skips the editor.
            if (value == getPersistedBoolean(!value)) {
                return true;
            }
            SharedPreferences.Editor editor = preferenceManager.getEditor();
            editor.putBoolean(key, value);
            tryCommit(editor);
            return true;
        }
        return false;
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return preferenceManager.getSharedPreferences().getBoolean(key, defaultReturnValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        CharSequence t = getTitle();
        if (!TextUtils.isEmpty(t)) {
            sb.append(t).append(' ');
        }
        CharSequence s = getSummary();
        if (!TextUtils.isEmpty(s)) {
            sb.append(s).append(' ');
        }
        if (sb.length() > 0) {
            // Drops the trailing space; for example, title "Sound" and summary "On" give "Sound
            // On", and a row without either gives "".
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public void saveHierarchyState(Bundle container) {
        dispatchSaveInstanceState(container);
    }

    void dispatchSaveInstanceState(Bundle container) {
        // Rows without a key save nothing, because the key is the Bundle entry name; two rows with
        // the same key would overwrite each other.
        if (hasKey()) {
            baseMethodCalled = false;
            Parcelable state = onSaveInstanceState();
            if (!baseMethodCalled) {
                throw new IllegalStateException("Derived class did not call super.onSaveInstanceState()");
            }
            if (state != null) {
                // A subclass returning null stores nothing, and restore then skips the row.
                container.putParcelable(key, state);
            }
        }
    }

    protected Parcelable onSaveInstanceState() {
        baseMethodCalled = true;
        // The base row has no state of its own, so it returns the shared empty marker.
        return BaseSavedState.EMPTY_STATE;
    }

    public void restoreHierarchyState(Bundle container) {
        dispatchRestoreInstanceState(container);
    }

    void dispatchRestoreInstanceState(Bundle container) {
        if (hasKey()) {
            // Restore only runs when a state was saved under this key, so the super-call check
            // applies only then.
            Parcelable state = container.getParcelable(key);
            if (state != null) {
                baseMethodCalled = false;
                onRestoreInstanceState(state);
                if (!baseMethodCalled) {
                    throw new IllegalStateException("Derived class did not call super.onRestoreInstanceState()");
                }
            }
        }
    }

    protected void onRestoreInstanceState(Parcelable state) {
        baseMethodCalled = true;
        // Accepts the empty marker or any AbsSavedState, such as a subclass's BaseSavedState;
        // anything else throws.
        if (state != BaseSavedState.EMPTY_STATE && state != null && !(state instanceof AbsSavedState)) {
            throw new IllegalArgumentException("Wrong state class -- expecting Preference State");
        }
    }

    /** The saved state of a row; subclasses extend it with their own values. */
    public static class BaseSavedState extends AbsSavedState {
        public BaseSavedState(Parcel source) {
            super(source);
        }

        public BaseSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Needed so the platform can re-create saved row state from a Parcel, for example when the
         * Bundle is restored.
         */
        public static final Parcelable.Creator<BaseSavedState> CREATOR = new Parcelable.Creator<BaseSavedState>() {
            @Override
            public BaseSavedState createFromParcel(Parcel in) {
                return new BaseSavedState(in);
            }

            @Override
            public BaseSavedState[] newArray(int size) {
                return new BaseSavedState[size];
            }
        };
    }
}
