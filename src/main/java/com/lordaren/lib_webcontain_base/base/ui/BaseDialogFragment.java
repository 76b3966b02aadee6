package com.lordaren.lib_webcontain_base.base.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the container's dialog fragments (WebViewHalfDialog): its dialog is a BaseDialog (no
 * title unless the theme asks for one) unless the subclass builds its own.
 */
public class BaseDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BaseDialog(requireContext(), getTheme());
    }
}
