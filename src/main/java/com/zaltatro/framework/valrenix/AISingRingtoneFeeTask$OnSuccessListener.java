/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.zaltatro.framework.valrenix;

public interface AISingRingtoneFeeTask$OnSuccessListener {
    }
