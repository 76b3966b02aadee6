/*
 * Declares an empty interface with no methods, in the record helper package.
 */
package com.zaltatro.ktv.android.record.helper;

public interface ICreateObleRexInterface
{
}
