package com.norratra.cylevel.search.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * The search page's content: the keyword box. SearchFeature hands it out bare, and SearchFragment
 * hosts it (with the opener's search_from_page and search_entry_source arguments) and asks it for
 * the keyboard.
 */
internal class SearchContentFragment : Fragment() {

    private var searchBox: EditText? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EditText(requireContext()).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchBox = this
    }

    /** Focuses the keyword box and shows the soft keyboard on it. */
    fun showKeyboard() {
        val box = searchBox ?: return
        box.requestFocus()
        (box.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(box, InputMethodManager.SHOW_IMPLICIT)
    }
}
