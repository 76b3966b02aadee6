/*
 * Declares a final, memberless class that can serve only as a type.
 */
package com.zaltatro.dto.sing.main;

public final class EmptyMarker {
}
