// Stand-in for the XPM performance-monitor SDK's item-click listener (com.qqmusic.xpm.interfaces; no registry
// serves it): the app makes an instance without overriding anything.
package com.qqmusic.xpm.interfaces;

public interface IItemClickListener {
}
