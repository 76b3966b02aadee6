/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.zaltatro.common.userCenter.protocol;

public final class ProtocolConstants {}
