/*
 * Empty marker interface for song search event listeners; declares no methods.
 */
package com.zaltatro.framework.event;

public interface ISongSearchEvent {
}
