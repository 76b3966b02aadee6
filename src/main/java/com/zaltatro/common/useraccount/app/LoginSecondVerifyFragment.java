package com.zaltatro.common.useraccount.app;

/**
 * Page of LoginSecondVerifyActivity: the second verification a login may need. It gets the
 * activity's launch extras as its arguments.
 */
public class LoginSecondVerifyFragment extends CommonBaseAccountFragment {

    /** The verification form is not in the tree; the page still needs a view (RegBaseFragment makes its handlers in onViewCreated). */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return new android.widget.FrameLayout(inflater.getContext());
    }
}
