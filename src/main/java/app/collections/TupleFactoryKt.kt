/*
 * Three factory functions build an IntObjectPair, a LongLongPair or a LongObjectPair from their
 * two arguments, each letting SwordProxy supply the result first when switches7 is set and the
 * proxy reports isSupported.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The proxy result is cast unchecked to the requested pair type.
 */
fun <B> pairWithInt(value: Int, that: B): IntObjectPair<B> { if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy2Arg(value, that, null, 624939216500792L); if (r.isSupported) return r.result as IntObjectPair<B> }; return IntObjectPair(value, that) }

fun pairOfLongs(`this`: Long, that: Long): LongLongPair { if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy2Arg(`this`, that, null, 624943511468089L); if (r.isSupported) return r.result as LongLongPair }; return LongLongPair(`this`, that) }

fun <B> pairWithLong(value: Long, that: B): LongObjectPair<B> { if (SwordSwitches.switches7 != null) { val r = SwordProxy.proxy2Arg(value, that, null, 624934921532991L); if (r.isSupported) return r.result as LongObjectPair<B> }; return LongObjectPair(value, that) }
