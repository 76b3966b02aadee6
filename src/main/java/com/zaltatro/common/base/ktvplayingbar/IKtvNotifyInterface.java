/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.zaltatro.common.base.ktvplayingbar;

public abstract interface IKtvNotifyInterface
{
}
