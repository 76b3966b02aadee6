/*
 * Collects add operations for a UnitManager and hands the whole list over on commit, where the
 * manager applies them in order.
 */
package ui.host

import androidx.annotation.IdRes

class UnitTransaction<HostType : Any>(private val manager: UnitManager<HostType>) {

    class Operation<T : Any>(val type: Int, val unit: HostUnit<T>) {
        companion object {
            const val OP_ADD = 1
            const val OP_REMOVE = 2
        }
    }

    private val operations = mutableListOf<Operation<HostType>>()

    private fun addOperation(op: Operation<HostType>) {
        operations.add(op)
    }

    //only support add
    fun addUnit(unit: HostUnit<HostType>, @IdRes containerId: Int): UnitTransaction<HostType> {
        // The id is stored on the unit at once, before commit, so attach can resolve the container
        // when the add runs.
        unit.setContainerId(containerId)
        addOperation(Operation(Operation.OP_ADD, unit))
        return this
    }

    fun commit() {
        manager.commitOperations(operations)
    }
}
