/*
 * Empty subclass of BaseEvent2 that adds no members and inherits everything unchanged.
 */
package com.zaltatro.common.base;

import app.event5.BaseEvent2;

public class DefaultPageBase extends BaseEvent2{

}
