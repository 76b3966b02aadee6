/*
 * Declares a final class whose body is empty, with nothing to use.
 */
package com.zaltatro.dto.sing.scommon;

public final class ScommonConstantsTwo {
}
