/*
 * Keeps a thread-safe set capped at 1000 items in insertion order. When a new item would exceed
 * the cap, the oldest entry is dropped first. put, contains and the eviction helper all lock on
 * the same instance.
 */
package talvarix.internal;

import java.util.Iterator;
import java.util.LinkedHashSet;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class BoundedSet<T> {
	private int maxSize = -1;
	private LinkedHashSet<T> items = new LinkedHashSet<T>();

	static {
		SdkLoadIndicator_58.trigger();
	}

	public BoundedSet() {
		super();
		this.maxSize = 1000;
	}

	private synchronized T removeOldest() {
		if (this.items != null) {
			Iterator iterator = this.items.iterator();
			if (iterator != null && iterator.hasNext()) {
				Object first = iterator.next();
				this.items.remove(first);
				return (T) first;
			}
		}

		return null;
	}

	public final synchronized void put(T item) {
		// When the set is full, eviction happens even if the item is already present. A full set
		// can therefore end up one entry smaller after put.
		if (this.items.size() >= this.maxSize) {
			this.removeOldest();
		}

		this.items.add(item);
	}

	public final synchronized boolean contains(T item) {
		return this.items.contains(item);
	}
}
