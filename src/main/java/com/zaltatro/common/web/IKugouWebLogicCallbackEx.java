package com.zaltatro.common.web;

/**
 * The resume calls a web page logic takes besides IKugouWebLogicCallBack's: the host fragment
 * resumed (onFragmentResume) and the page itself resumed (onResume).
 */
public interface IKugouWebLogicCallbackEx {
    void onFragmentResume();

    void onResume();
}
