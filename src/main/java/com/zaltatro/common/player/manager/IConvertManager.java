package com.zaltatro.common.player.manager;

/** A manager of audio conversion (MediaConvertManager). */
public interface IConvertManager {
}
