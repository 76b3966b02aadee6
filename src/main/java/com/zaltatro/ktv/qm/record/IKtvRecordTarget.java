/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.zaltatro.ktv.qm.record;

public interface IKtvRecordTarget {
}
