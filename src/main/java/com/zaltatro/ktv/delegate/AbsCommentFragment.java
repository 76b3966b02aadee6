/*
 * Abstract DialogFragment base that adds no members; subclasses supply all behavior.
 */
package com.zaltatro.ktv.delegate;

import androidx.fragment.app.DialogFragment;

public abstract class AbsCommentFragment extends DialogFragment {
}
