package com.zaltatro.common.widget.pressedLayout;

/**
 * A layout that changes its look while pressed: updateState applies the pressed/normal look,
 * setEnable turns the pressed effect on or off.
 */
public interface IPressedBGTrans {
    void updateState();

    void setEnable(boolean enable);
}
