package app.effect4;

/**
 * The effect controller of a player manager: KGCoreEffectController (MultiEffectController for a
 * core player with several internal players) or KGMediaEffectController for the system player.
 * Callers dispatch on the concrete type, as each player takes its effects its own way.
 */
public interface EffectController {
}
