package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's (hackware1993, JitPack only; not on a served registry) tab title
 * interface. The app's title views implement it as a type only and no caller invokes its
 * callbacks, so it has no members here.
 */
public interface IPagerTitleView {
}
