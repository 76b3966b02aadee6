/*
 * Opens an AlertDialog when the preference is clicked, built from the stored title, icon, message
 * and button texts or from an inflated layout. On dismissal it reports whether the positive button
 * closed the dialog. Subclasses shape the dialog through onPrepareDialogBuilder, createDialogView,
 * needsInputMethod and onDialogClosed. While a dialog is open the preference is registered for
 * activity-destroy callbacks, which dismiss it. An open dialog's state is saved and reopened when
 * the preference's state is restored.
 */
package com.zaltatro.framework.setting.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.context2.AppState;

public abstract class DialogPreference extends  Preference
  implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener
{
  private AlertDialog.Builder builder;
  private Dialog dialog;
  private Drawable icon;
  private int layoutResource;
  private CharSequence message;
  private CharSequence negativeButtonText;
  private CharSequence positiveButtonText;
  private CharSequence title;
  /**
   * Last dialog button pressed, as a DialogInterface constant; only -1, the positive button, is
   * reported as a positive close.
   */
  private int whichButton;

  public DialogPreference(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public DialogPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  private void configureWindow(Dialog paramDialog)
  {
    // Applied only when needsInputMethod returns true, so dialogs without text entry keep the
    // default soft-input behaviour.
    paramDialog.getWindow().setSoftInputMode(21);
  }

  public void showDialog(Bundle paramBundle)
  {
    Context localContext = getContext();
    // Starts as the negative button, so a dismissal with no button press, such as back or an
    // outside tap, counts as not positive.
    this.whichButton = -2;
    this.builder = new AlertDialog.Builder(localContext).setTitle(this.title).setIcon(this.icon).setPositiveButton(this.positiveButtonText, this).setNegativeButton(this.negativeButtonText, this);
    View localView = createDialogView();
    // A custom layout takes the message into its own message view; without one the message goes
    // straight into the builder.
    if (localView != null)
    {
      bindMessageView(localView);
      this.builder.setView(localView);
    }
    else
    {
      this.builder.setMessage(this.message);
    }
    // Runs after the defaults are set, so subclasses can override any of them.
    onPrepareDialogBuilder(this.builder);
    // Paired with the unregister in onDismiss, so the destroy callback is active only while this
    // dialog exists.
    getPreferenceManager().registerOnActivityDestroyListener(this);
    AlertDialog localAlertDialog = this.builder.create();
    this.dialog = localAlertDialog;
    // Restored before show, so the dialog reappears with its saved contents.
    if (paramBundle != null)
      localAlertDialog.onRestoreInstanceState(paramBundle);
    if (needsInputMethod())
      configureWindow(localAlertDialog);
    localAlertDialog.setOnDismissListener(this);
    localAlertDialog.show();
  }

  @Override
  protected void onClick()
  {
    showDialog(null);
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
    // Reopens a dialog that was showing when the state was saved, passing its own saved bundle.
    if (localSavedState.dialogShowing)
      showDialog(localSavedState.dialogState);
  }

  @Override
  protected Parcelable onSaveInstanceState()
  {
    Parcelable localParcelable = super.onSaveInstanceState();
    // A closed dialog needs nothing saved beyond the parent's state.
    if ((this.dialog == null) || (!this.dialog.isShowing()))
      return localParcelable;
    SavedState localSavedState = new SavedState(localParcelable);
    localSavedState.dialogShowing = true;
    localSavedState.dialogState = this.dialog.onSaveInstanceState();

    return localSavedState;
  }

  @Override
  public void onActivityDestroy()
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
  }

  protected View createDialogView()
  {
    if (this.layoutResource == 0)
      return null;
    return ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(this.layoutResource, null);
  }

  public CharSequence getMessage()
  {
    return this.message;
  }

  protected void bindMessageView(View paramView)
  {
    // 0 is View.VISIBLE and 8 is View.GONE: an empty message hides the message view and any other
    // message shows it. A message view that is not a TextView is shown without text.
    int i = 0;
    View localView = paramView.findViewById(android.R.id.message);
    if (localView != null)
    {
      CharSequence localCharSequence = getMessage();
      if (TextUtils.isEmpty(localCharSequence))
	    i = 8;
      else
      {
        if ((localView instanceof TextView))
	      ((TextView)localView).setText(localCharSequence);
      }
      // Visibility is changed only when it differs.
      if (localView.getVisibility() != i)
	    localView.setVisibility(i);
    }
  }

  protected boolean needsInputMethod()
  {
    return false;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only records the button; the dialog then dismisses, and onDismiss acts on the recorded
    // value.
    this.whichButton = paramInt;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    getPreferenceManager().unregisterOnActivityDestroyListener(this);
    this.dialog = null;
	// dialog is cleared before this callback, so a state save made during onDialogClosed stores no
	// open dialog.
	onDialogClosed(this.whichButton == -1);
  }

  protected void onDialogClosed(boolean paramBoolean)
  {
  }

  protected void onPrepareDialogBuilder(AlertDialog.Builder paramBuilder)
  {
  }

  private static class SavedState extends Preference.BaseSavedState
  {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      @Override
      public DialogPreference.SavedState createFromParcel(Parcel paramAnonymousParcel)
      {
        return new DialogPreference.SavedState(paramAnonymousParcel);
      }

      @Override
      public DialogPreference.SavedState[] newArray(int paramAnonymousInt)
      {
        return new DialogPreference.SavedState[paramAnonymousInt];
      }
    };
    boolean dialogShowing;
    Bundle dialogState;

    public SavedState(Parcel paramParcel)
    {
      super(paramParcel);
      this.dialogShowing = (paramParcel.readInt() == 1);
      // Uses the application context's class loader so that Parcelables inside the dialog bundle
      // can be rebuilt; fields are read in the order writeToParcel writes them.
      this.dialogState = paramParcel.readBundle(AppState.getContext().getClassLoader());
    }

    public SavedState(Parcelable paramParcelable)
    {
      super(paramParcelable);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      super.writeToParcel(paramParcel, paramInt);
      paramParcel.writeInt(this.dialogShowing ? 1 : 0);
      paramParcel.writeBundle(this.dialogState);
    }
  }
}
