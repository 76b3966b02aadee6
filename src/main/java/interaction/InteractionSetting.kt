package interaction

import sdk.SdkMark

/**
 * The headset's interaction setting that a mode-and-setting response carries (ResponseBaseWithModeSetting.setting).
 * No response in the tree fills it and no caller reads a member of it, so it declares none.
 */
@SdkMark(code = 547)
class InteractionSetting
