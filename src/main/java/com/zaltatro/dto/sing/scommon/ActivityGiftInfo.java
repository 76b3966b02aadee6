package com.zaltatro.dto.sing.scommon;

/**
 * A gift of a running activity, as the dress-up config lists it.
 */
public class ActivityGiftInfo {
}
