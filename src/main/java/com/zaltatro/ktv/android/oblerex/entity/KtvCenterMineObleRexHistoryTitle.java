package com.zaltatro.ktv.android.oblerex.entity;

/**
 * The history title row of the "mine" KTV center list; like KtvCenterMineObleRexEntrance it
 * takes the whole row width (KtvCenterListMineFragment's span lookup). No caller reads a member.
 */
public class KtvCenterMineObleRexHistoryTitle {
}
