/*
 * Lets an implementer hand out its IEventAction through one getter.
 */
package com.zaltatro.modulecmt.impl;

import com.zaltatro.cmt.api.sub.IEventAction;

public interface IEventActionPager {
    IEventAction getEventAction();
}
