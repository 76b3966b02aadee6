package com.zaltatro.android.app.flexowebview;

/**
 * KGFlexoWebActivity declared without a launch mode (standard), so each web page opened from
 * WebCommandDispatcher gets its own activity instance. Route 428811194 of the Listen mapping.
 */
public class KGFlexoWebNoLaunchModeActivity extends KGFlexoWebActivity {
}
