package com.zaltatro.pulu.video.fragment;

import java.io.Serializable;

/**
 * Gives the fit mode of a video page's covers and player (VideoAdapter's scale type). It travels in
 * the page's arguments, so it is Serializable.
 */
public interface IFitModeProvider extends Serializable {
    int getFitMode();
}
