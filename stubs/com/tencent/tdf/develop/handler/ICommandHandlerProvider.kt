// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: makes a command handler
// when it is first needed.
package com.tencent.tdf.develop.handler

fun interface ICommandHandlerProvider {
    fun get(): ICommandHandler
}
