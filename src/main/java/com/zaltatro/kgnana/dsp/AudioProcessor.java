/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.zaltatro.kgnana.dsp;

public interface AudioProcessor {
}
