/*
 * A concrete IUserStatusObserver that adds no members or behaviour of its own.
 */
package app.subject;

import com.zaltatro.common.dialog8.event.IUserStatusObserver;

public class DefaultUserStatusObserver implements IUserStatusObserver {
}
