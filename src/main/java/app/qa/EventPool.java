/*
 * Declares a static object list and an empty constructor.
 */
package app.qa;

import java.util.ArrayList;
import java.util.List;

/**
 *  事件池
 */
public class EventPool {

  static private final List<Object> pool = new ArrayList<>( );

  public EventPool() {
  }
}
