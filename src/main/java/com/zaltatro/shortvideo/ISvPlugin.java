package com.zaltatro.shortvideo;

/**
 * Base of the short-video plugin entry interfaces (ISvRecord extends it). No code of the tree calls
 * a member through it, so it declares none.
 */
public interface ISvPlugin {
}
