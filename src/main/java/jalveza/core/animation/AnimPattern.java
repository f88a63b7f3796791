/*
 * Holds one step of an animation: a method name, the surface it shows, its timing, offsets and
 * ids, plus a dirty flag. The boolean tests classify the step by its method name. The setters only
 * store values; is_dirty changes only through dirty(boolean) and clone.
 */
package jalveza.core.animation;

import java.util.Vector;

public class AnimPattern implements Cloneable {
  String method;
  int    surface_id;
  int    interval;
  int    offset_x;
  int    offset_y;
  int    start_id;
  Vector alternative_ids;
  int    insert_id;
  boolean is_dirty;


  /**
   * alternative_ids gets its own Vector, but Vector.clone is shallow, so both copies share the
   * elements; a null list stays null.
   */
  public Object clone() {
    AnimPattern pat = new AnimPattern();

    pat.method               = method;
    pat.surface_id           = surface_id;
    pat.interval             = interval;
    pat.offset_x             = offset_x;
    pat.offset_y             = offset_y;
    pat.start_id             = start_id;
    if( alternative_ids != null )
      pat.alternative_ids =
	(Vector)alternative_ids.clone();
    pat.insert_id            = insert_id;
    pat.is_dirty             = is_dirty;

    return pat;
  }


  public final String method() {
    return method;
  }
  
  
  public final String method( String name ) {
    method = name;
    return name;
  }
  
  
  public final int surface_id() {
    return surface_id;
  }


  public final int surface_id( int id ) {
    surface_id = id;
    return id;
  }


  public final int interval() {
    return interval;
  }


  public final int interval( int itv ) {
    interval = itv;
    return itv;
  }


  public final int offset_x() {
    return offset_x;
  }
  

  public final int offset_x( int off ) {
    offset_x = off;
    return off;
  }
  

  public final int offset_y() {
    return offset_y;
  }
  

  public final int offset_y( int off ) {
    offset_y = off;
    return off;
  }
  
  
  public final boolean dirty() {
    return is_dirty;
  }


  public final boolean dirty( boolean dirty ) {
    is_dirty = dirty;
    return dirty;
  }


  public final int start_id() {
    return start_id;
  }
  
  
  public final int start_id( int id ) {
    start_id = id;
    return id;
  }


  public final Vector alternative_ids() {
    return alternative_ids;
  }


  public final Vector alternative_ids( Vector ids ) {
    alternative_ids = ids;
    return ids;
  }


  public final int insert_id() {
    return insert_id;
  }


  public final int insert_id( int id ) {
    insert_id = id;
    return id;
  }


  /**
   * has_interval and does_sleep accept the same five method names; "bind" and "add" make a group
   * layer but give false here.
   */
  public boolean has_interval() {
    boolean result = false;
    
    if( method.equals("overlay")    ||
	method.equals("overlayfast")|| 
        method.equals("base")       ||
        method.equals("move")       ||
        method.equals("reduce") )
      result = true;
    return result;
  }


  public boolean does_make_group_layer() {
    boolean result = false;

    if( method.equals("overlay")    ||
	method.equals("overlayfast")||
        method.equals("reduce")     ||
        method.equals("bind")       ||
        method.equals("add") )
      result = true;
    return result;
  }

  
  public boolean does_sleep() {
    boolean result = false;

    if( method.equals("overlay")    ||
	method.equals("overlayfast")||
        method.equals("base")       ||
        method.equals("move")       ||
        method.equals("reduce") )
      result = true;
    return result;
  }
}
