/*
 * Keeps a single boolean value and copies it into the row's checkbox view each time the row is
 * bound. A click offers the flipped value to the change listener. If the listener accepts it,
 * setChecked stores it, writes it to the persisted store, tells dependents whether to disable, and
 * triggers a rebind; that rebind also sends one pending accessibility click event. When the
 * preference is not persistent, the checked value travels through the saved instance state
 * instead.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;

public class CheckBoxPreference extends Preference
{
  /**
   * Starts false and changes only through setChecked, so persisting and dependency updates happen
   * only on real changes.
   */
  private boolean checked;
  /**
   * When true, dependents are disabled while checked instead of while unchecked; the constructor
   * sets it false.
   */
  private boolean inverted;
  /**
   * Set by every click, even one the change listener rejects, and cleared by the first bind that
   * can deliver the event.
   */
  private boolean pendingAccessibilityEvent;
    private AccessibilityManager accessibilityManager;

  public CheckBoxPreference(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
	this.inverted = false;

     accessibilityManager = (AccessibilityManager) getContext().getSystemService("accessibility");
  }

  public CheckBoxPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public CheckBoxPreference(Context paramContext)
  {
    this(paramContext, null);
  }

  @Override
  protected void onBindView(View paramView)
  {
    super.onBindView(paramView);
    View localView = paramView.findViewById(android.R.id.checkbox);
    if ((localView != null) && ((localView instanceof Checkable)))
    {
      ((Checkable)localView).setChecked(this.checked);
      // The event keeps waiting while accessibility is off or the checkbox is disabled, so a later
      // bind can still send it. obtain(1) is the view-clicked event type.
      if ((this.pendingAccessibilityEvent) && (this.accessibilityManager.isEnabled()) && (localView.isEnabled()))
      {
        this.pendingAccessibilityEvent = false;
        localView.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(1));
      }
    }
  }

  @Override
  protected void onClick()
  {
    super.onClick();
    boolean bool = !isChecked();
    this.pendingAccessibilityEvent = true;
    // If the listener refuses the new value, the checked state stays as it was.
    if (!callChangeListener(Boolean.valueOf(bool)))
      return;
    setChecked(bool);
  }

  @Override
  protected Object onGetDefaultValue(TypedArray paramTypedArray, int paramInt)
  {
    // A missing default-value attribute reads as false.
    return Boolean.valueOf(paramTypedArray.getBoolean(paramInt, false));
  }

  @Override
  protected void onRestoreInstanceState(Parcelable paramParcelable)
  {
    if ((paramParcelable == null) || (!paramParcelable.getClass().equals(SavedState.class)))
    {
      super.onRestoreInstanceState(paramParcelable);
      return;
    }
    SavedState localSavedState = (SavedState)paramParcelable;
    super.onRestoreInstanceState(localSavedState.getSuperState());
    setChecked(localSavedState.checked);
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    Parcelable localParcelable1 = super.onSaveInstanceState();
    // A persistent value is reloaded from storage, so only the parent's state is kept; otherwise
    // the checked flag is wrapped in SavedState.
    if (isPersistent())
      return localParcelable1;
    SavedState localParcelable2 = new SavedState((Parcelable)localParcelable1);
    localParcelable2.checked = this.isChecked();

    return localParcelable2;
  }

  @Override
  protected void onSetInitialValue(boolean paramBoolean, Object paramObject)
  {
    boolean bool;
    // With a persisted value, the current checked field is the fallback, so the call below changes
    // nothing unless storage holds the other value; without one, the default object must be a
    // non-null Boolean.
    if (paramBoolean)
      bool = getPersistedBoolean(this.checked);
    else
      bool = ((Boolean)paramObject).booleanValue();
    setChecked(bool);
  }

  public boolean isChecked()
  {
    return this.checked;
  }

  @Override
  public boolean shouldDisableDependents()
  {
	boolean inv = false;

      // Dependents are disabled when checked if inverted, otherwise when unchecked
      if (this.inverted == true)
      {
	    if(this.checked == true)
          {
		inv =true;
          }
      }
      else
      {
	    if(this.checked == false)
          {
		inv =true;
          }
      }

	// Example: with inverted false and checked false, inv becomes true and dependents are
	// disabled; otherwise the parent's answer decides.
	if(true == inv || super.shouldDisableDependents())
      {
          return true;
      }

       return false;
  }

  public void setChecked(boolean paramBoolean)
  {
    // Setting the current value again is ignored: nothing is persisted and no listener is
    // notified.
    if (this.checked != paramBoolean)
    {
	    this.checked = paramBoolean;
	    persistBoolean(paramBoolean);
	    notifyDependencyChange(shouldDisableDependents());
	    notifyChanged();
    }
  }

  /**
   * Parcels the checked flag after the parent's state as an int 1 or 0, and the Parcel constructor
   * reads it back in that same order.
   */
  private static class SavedState extends Preference.BaseSavedState
  {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      @Override
      public CheckBoxPreference.SavedState createFromParcel(Parcel paramAnonymousParcel)
      {
        return new CheckBoxPreference.SavedState(paramAnonymousParcel);
      }

      @Override
      public CheckBoxPreference.SavedState[] newArray(int paramAnonymousInt)
      {
        return new CheckBoxPreference.SavedState[paramAnonymousInt];
      }
    };
    boolean checked;

    public SavedState(Parcel paramParcel)
    {
      super(paramParcel);
      this.checked = (1 == paramParcel.readInt());
    }

    public SavedState(Parcelable paramParcelable)
    {
      super(paramParcelable);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      super.writeToParcel(paramParcel, paramInt);
      paramParcel.writeInt(this.checked ? 1 : 0);
    }
  }
}
