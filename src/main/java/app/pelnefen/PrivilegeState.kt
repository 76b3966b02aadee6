/*
 * Keeps the dialog's DialogState in a lateinit holder, which must be assigned before it is read.
 */
package app.pelnefen

import base.BaseState

class PrivilegeState : BaseState(){
    lateinit var holder: DialogState
}
