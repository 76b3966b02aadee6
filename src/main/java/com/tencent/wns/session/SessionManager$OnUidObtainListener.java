/*
 * Declares an empty listener interface that has no methods to implement.
 */
package com.tencent.wns.session;

public interface SessionManager$OnUidObtainListener {}
