/*
 * Exposes an effect controller and a flag telling whether effects are supported.
 */
package com.zaltatro.common.player.manager;

import app.effect4.EffectController;

public interface IPlayEffectManager {
   EffectController getEffectController();

   boolean isSupportEffect();
}
