package com.zaltatro.android.zego.priribex.view;

public interface IViewForZegoListener {
}
