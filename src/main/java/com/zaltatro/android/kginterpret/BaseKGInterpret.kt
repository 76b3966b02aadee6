package com.zaltatro.android.kginterpret

import android.os.Bundle

/**
 * One interpret biz loaded as a module plugin (InterpretManager): init once, afterInitSo once the
 * native libraries it names are loaded, then forward each input bundle to the callback added last.
 */
abstract class BaseKGInterpret {
    abstract fun init()

    abstract fun afterInitSo()

    abstract fun addCallBack(ikgInterpretCallBack: IKGInterpretCallBack<Any>?)

    /** Names of the native libraries forward needs (KGInterpretSoManager.registerSo). */
    abstract fun getUsedForwardSoName(): Array<String>

    abstract fun forward(bundle: Bundle)
}
