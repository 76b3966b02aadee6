package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's (hackware1993, JitPack only; not on a served registry) navigator
 * interface: what a MagicIndicator host forwards the pager's events to. Members are the ones the
 * app calls.
 */
public interface IPagerNavigator {

    /** Called once the navigator has been added to the indicator. */
    void onAttachToMagicIndicator();

    /** Called before the indicator drops this navigator for another. */
    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
