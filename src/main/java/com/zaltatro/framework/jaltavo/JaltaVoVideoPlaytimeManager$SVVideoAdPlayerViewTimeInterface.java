/*
 * Declares an empty marker interface with nothing to implement.
 */
package com.zaltatro.framework.jaltavo;

public interface JaltaVoVideoPlaytimeManager$SVVideoAdPlayerViewTimeInterface {
}
