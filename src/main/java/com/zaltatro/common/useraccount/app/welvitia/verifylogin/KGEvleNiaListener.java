/*
 * Redeclares the same-named parent-package listener here, adding no members.
 */
package com.zaltatro.common.useraccount.app.welvitia.verifylogin;

public interface KGEvleNiaListener extends com.zaltatro.common.useraccount.KGEvleNiaListener {
}
