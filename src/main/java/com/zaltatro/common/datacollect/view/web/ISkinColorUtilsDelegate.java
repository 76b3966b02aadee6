package com.zaltatro.common.datacollect.view.web;

/** The current skin's colors as JSON, for web pages that follow the app's skin. */
public interface ISkinColorUtilsDelegate {

    String getSkinColorJson();
}
