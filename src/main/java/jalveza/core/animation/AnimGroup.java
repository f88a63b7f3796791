/*
 * Keeps one animation's ordered list of AnimPattern steps together with its interval kind,
 * interval argument and option. Every list edit sends a Swing ListDataEvent of the matching type
 * to the registered listeners, so a list view can track the group. The dirty state combines the
 * group's own flag with each pattern's flag.
 */
package jalveza.core.animation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AnimGroup implements Cloneable {
  int    id;
  String interval;
  int    interval_arg;
  String option;
  List   patterns;
  boolean is_dirty;
  List    list_data_listeners;


  /**
   * Patterns are cloned one by one so that edits to the copy leave the original alone; listeners
   * are not carried over, and the new group starts with an empty listener list.
   */
  public Object clone() {
    AnimGroup grp = new AnimGroup( id );
    grp.interval     = interval;
    grp.interval_arg = interval_arg;
    grp.option       = option;
    
    for( Iterator ite = patterns.iterator();
	 ite.hasNext(); ) {
      AnimPattern pat = (AnimPattern)ite.next();

      grp.patterns.add( pat.clone() );
    }
    grp.is_dirty     = is_dirty;

    return grp;
  }


  public final int id() {
    return id;
  }

  
  public final int id( int i ) {
    id = i;
    return i;
  }
  
  
  public final String interval() {
    return interval;
  }

  
  public final String interval( String itv ) {
    interval = itv;
    return itv;
  }


  public final int interval_arg() {
    return interval_arg;
  }
  
  
  public final int interval_arg( int arg ) {
    interval_arg = arg;
    return arg;
  }


  public final String option() {
    return option;
  }

  
  public final String option( String opt ) {
    option = opt;
    return opt;
  }


  public final AnimPattern get( int idx ) {
    return (AnimPattern)patterns.get( idx );
  }

  
  public final AnimPattern set( int idx, AnimPattern pattern ) {
    patterns.set( idx, pattern );
    changed( ListDataEvent.CONTENTS_CHANGED, idx );
    return pattern;
  }


  public final AnimPattern add( AnimPattern pat ) {
    patterns.add( pat );
    changed( ListDataEvent.INTERVAL_ADDED, patterns.size() - 1 );
    return pat;
  }

  
  public final AnimPattern insert( int idx, AnimPattern pat ) {
    patterns.add( idx, pat );
    changed( ListDataEvent.INTERVAL_ADDED, idx);
    return pat;
  }


  public final void remove( int idx ) {
    patterns.remove( idx );
    changed( ListDataEvent.INTERVAL_REMOVED, idx );
  }

  
  /**
   * The event always names the lower index first, so swap(4, 1) reports CONTENTS_CHANGED over 1 to
   * 4.
   */
  public void swap( int idx0, int idx1 ) {
    AnimPattern pat = (AnimPattern)patterns.get( idx0 );

    patterns.set( idx0, patterns.get(idx1) );
    patterns.set( idx1, pat );
    if( idx0 <= idx1 )
      changed( ListDataEvent.CONTENTS_CHANGED, idx0, idx1 );
    else
      changed( ListDataEvent.CONTENTS_CHANGED, idx1, idx0 );
  }


  /**
   * Adding the same listener twice has no effect.
   */
  public void addListDataListener( ListDataListener listener ) {
    if( !list_data_listeners.contains(listener) )
      list_data_listeners.add( listener );
  }


  public void removeListDataListener( ListDataListener listener ) {
    list_data_listeners.remove( listener );
  }


  /**
   * Lets a pattern report its own edit; indexOf finds the first equal element, and a pattern not
   * in this group sends nothing.
   */
  public void changed( AnimPattern pat ) {
    int idx = patterns.indexOf( pat );

    if( idx != -1 )
      changed( ListDataEvent.CONTENTS_CHANGED, idx );
  }


  protected void changed( int type, int index ) {
    changed( type, index, index );
  }


  /**
   * Any type other than INTERVAL_ADDED or INTERVAL_REMOVED goes to contentsChanged.
   */
  protected void changed( int type, int index0, int index1 ) {
    ListDataEvent ev = new ListDataEvent( this, type, index0, index1 );
    for( Iterator ite = list_data_listeners.iterator();
	 ite.hasNext(); ) {
      ListDataListener listener = (ListDataListener)ite.next();

      if( type == ListDataEvent.INTERVAL_ADDED )
	listener.intervalAdded( ev );
      else if( type == ListDataEvent.INTERVAL_REMOVED )
	listener.intervalRemoved( ev );
      else
	listener.contentsChanged( ev );
    }
  }


  /**
   * Clearing an empty group sends no event; otherwise one INTERVAL_REMOVED event covers 0 to the
   * old size minus one.
   */
  public final void clear() {
    int old_size = patterns.size();

    if( old_size > 0 ) {
      patterns.clear();
      changed( ListDataEvent.INTERVAL_REMOVED, 0, old_size - 1 );
    }
  }


  public final Iterator iterator() {
    return patterns.iterator();
  }


  public final int size() {
    return patterns.size();
  }


  /**
   * Edits through set, add, insert, remove, swap and clear only notify listeners; this result
   * comes only from is_dirty and the patterns' own flags.
   */
  public boolean dirty() {
    if( is_dirty )
      return true;
    for( Iterator ite = patterns.iterator();
	 ite.hasNext(); ) {
      AnimPattern pat = (AnimPattern)ite.next();

      if( pat.dirty() )
	return true;
    }
    return false;
  }


  /**
   * Setting true marks only the group; setting false also clears every pattern, so dirty() then
   * returns false.
   */
  public boolean dirty( boolean dirty ) {
    is_dirty = dirty;
    if( dirty ) {
      return true;
    }
    for( Iterator ite = patterns.iterator();
	 ite.hasNext(); ) {
      AnimPattern pat = (AnimPattern)ite.next();

      pat.dirty( false );
    }
    return false;
  }


  /**
   * Only the "random" and "talk" intervals use interval_arg.
   */
  public boolean has_interval_arg() {
    boolean result = false;
    
    if( interval.equals( "random" ) ||
	interval.equals( "talk" ) )
      result = true;
    return result;
  }


  /**
   * "runonce" starts automatically but is not periodic, which is the only difference from
   * is_periodic.
   */
  public boolean is_autostarted() {
    boolean result = false;
    
    if( interval.equals( "sometimes" ) ||
	interval.equals( "rarely" ) ||
	interval.equals( "random" ) ||
	interval.equals( "always" ) ||
	interval.equals( "runonce" ) )
      result = true;
    return result;
  }
  

  public boolean is_periodic() {
    boolean result = false;
    
    if( interval.equals( "sometimes" ) ||
	interval.equals( "rarely" ) ||
	interval.equals( "random" ) ||
	interval.equals( "always" ) )
      result = true;
    return result;
  }
  

  /**
   * interval_arg defaults to 1; interval and option start null, so interval must be set before the
   * interval tests are called.
   */
  private final void initialize() {
    interval_arg = 1;
  }


  public AnimGroup( int id ) {
    initialize();
    this.id         = id;
    this.patterns   = new Vector();
    this.list_data_listeners = new Vector();
  }
}
