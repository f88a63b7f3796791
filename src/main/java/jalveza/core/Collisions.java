/*
 * Ordered list of Collision objects that notifies registered ListDataListeners for each insert,
 * remove, clear, swap or explicit change. load appends entries parsed from "collisionN" keys of a
 * string map, and save replaces all such keys with the current list. The mutators never touch
 * is_dirty; callers mark changes with dirty(true), and save writes only when that flag is set.
 */
package jalveza.core;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jalveza.Main;

public class Collisions implements Cloneable {

    /**
     * The key must be exactly "collision" followed by digits; "collision1a" or "mycollision1" is
     * not a collision entry.
     */
    static final Pattern re_collision_key = 
	Pattern.compile("^collision(\\d+)$");
    // ^(x0),(y0),(x1),(y1),(id)$
    // --> (x0, y0, width, height), (id)
    static final Pattern re_collision_value = 
	Pattern.compile("^(-?\\d+),(-?\\d+),(-?\\d+),(-?\\d+),(.+)$");

    Vector list = new Vector();
    boolean is_dirty = false;
    /**
     * Holds each listener once, because addListDataListener skips a listener that is already
     * present.
     */
    Vector list_data_listeners = new Vector();

    public Object clone() {
	// Listeners are not copied, so the clone starts unobserved; each Collision is cloned, so
	// editing the copy leaves the original unchanged.
	Collisions clo = new Collisions();
	Iterator ite = this.list.iterator();
	while (ite.hasNext()) {
	    Collision c = (Collision)ite.next();
	    clo.list.add(c.clone());
	}
	clo.is_dirty = this.is_dirty;
	return clo;
    }

    // append one collision to tail
    public void add(Collision col) {
	this.insert(this.list.size(), col);
    }

    // append collisions to tail
    public void add(Collision[] colls) {
	this.insert(this.list.size(), colls);
    }

    /**
     * Appends without clearing and follows the map's key order; for a TreeMap "collision10" comes
     * before "collision2".
     */
    public void load(Map desc) {
	Iterator ite_key = desc.keySet().iterator();
	while (ite_key.hasNext()) {
	    String key = (String)ite_key.next();
	    Matcher m;

	    // collisions
	    if ((m = Collisions.re_collision_key.matcher(key)).find()) {
		String value = (String)desc.get(key);
		// parse
		if ((m = Collisions.re_collision_value.matcher(value)).find()) {
		    // The regex allows only digit groups, so parseInt fails only on values outside int
		    // range, which aborts the whole load instead of skipping the entry.
		    try {
			int left = Integer.parseInt(m.group(1));
			int top = Integer.parseInt(m.group(2));
			// Stored values are right and bottom edges: "10,20,40,60,a" gives
			// Rectangle(10,20,30,40).
			int width = Integer.parseInt(m.group(3)) - left;
			int height = Integer.parseInt(m.group(4)) - top;
			this.add(new Collision(new Rectangle(left, top, 
							     width, height), 
					       m.group(5)));
		    } catch(Exception e) {throw new RuntimeException(e);}
		} else { // error not fatal
		    // A value that does not match is reported and skipped, and loading goes on.
		    Main.error(new StringBuffer("Invalid collision: ").
			append(key).append(',').append(value).toString());
		}
	    }
	}
    }

    public void save(Map desc) {
	// While clean the map is left exactly as it is, including any old collision keys.
	if (!this.is_dirty) 
	    return;

	// clear old
	Iterator ite_key = desc.keySet().iterator();
	while (ite_key.hasNext()) {
	    String key = (String)ite_key.next();

	    // collisions
	    if (Collisions.re_collision_key.matcher(key).find()) {
		// Removing through the iterator is the only safe way to delete while iterating; all old
		// keys go, so a deleted collision cannot remain and the numbering restarts at 0.
		ite_key.remove();
	    }
	}

	// write new
	for (int i = 0; i < this.size(); i++) {
	    Collision c = this.get(i);
	    StringBuffer sb = new StringBuffer();
	    // The inverse of load: Rectangle(10,20,30,40) with id a is saved as "10,20,40,60,a".
	    sb.append(c.x());
	    sb.append(',');
	    sb.append(c.y());
	    sb.append(',');
	    // right exclusive
	    sb.append(c.x() + c.width());
	    sb.append(',');
	    sb.append(c.y() + c.height());
	    sb.append(',');
	    sb.append(c.id());
	    desc.put(new StringBuffer("collision").append(i).toString(), 
		     sb.toString());
	}
	this.is_dirty = false;
    }

    public final boolean dirty() {
	return this.is_dirty;
    }

    public final boolean dirty(boolean bool) {
	this.is_dirty = bool;
	return bool;
    }

    public void insert(int idx, Collision col) {
	this.list.add(idx, col);
	this.changed(ListDataEvent.INTERVAL_ADDED, idx);
    }

    public void insert(int idx, Collision[] colls) {
	synchronized(colls) {
	    if (colls.length > 0) {
		// Inserting backwards at one index keeps the array's order: [A,B] at 1 into [X,Y] gives
		// [X,B,Y], then [X,A,B,Y]. One event covers the whole span, and an empty array fires no
		// event.
		for (int i = colls.length - 1; i >= 0; i--) {
		    this.list.add(idx, colls[i]);
		}
		this.changed(ListDataEvent.INTERVAL_ADDED, idx, 
			     idx + colls.length - 1);
	    }
	}
    }

    public void remove(int idx) {
	this.list.remove(idx);
	this.changed(ListDataEvent.INTERVAL_REMOVED, idx);
    }

    public void remove(Collision[] colls) { 
	synchronized(colls) {
	    for (int i = 0; i < colls.length; i++) {
		// Collision does not override equals, so this finds the same object, not an equal
		// rectangle. Items not in the list are skipped, and each removal fires its own event with
		// the index at that moment.
		int idx = this.list.indexOf(colls[i]);
		if (idx != -1) 
		    this.remove(idx);
	    }
	}
    }

    public void clear() {
	// The size is captured first because the event must report the range that was removed; an
	// empty list fires nothing.
	int old_size = list.size();
	if (old_size > 0) {
	    this.list.clear();
	    this.changed(ListDataEvent.INTERVAL_REMOVED, 0, old_size - 1);
	}
    }

    public Iterator iterator() {
	return this.list.iterator();
    }

    public final int size() {
	return this.list.size();
    }	

    public final Collision get(int index) { 
	return (Collision)this.list.get(index);
    }

    public final int indexOf(Collision coll) {
	return this.list.indexOf(coll);
    }

    public void swap(int id0, int id1) { 
	Collision coll = (Collision)this.list.get(id0);
	this.list.set(id0, this.list.get(id1));
	this.list.set(id1, coll);
	// notify
	if (id0 <= id1) {
	    this.changed(ListDataEvent.CONTENTS_CHANGED, id0, id1);
	} else {
	    this.changed(ListDataEvent.CONTENTS_CHANGED, id1, id0);
	}
    }

    public void addListDataListener(ListDataListener listener) {
	if (!this.list_data_listeners.contains(listener)) 
	    this.list_data_listeners.add(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
	this.list_data_listeners.remove(listener);
    }

    /**
     * Call this after editing a collision in place, since Collision setters notify nobody; a
     * collision not in the list fires nothing.
     */
    public void changed(Collision coll) {
	int idx = this.list.indexOf(coll);
	if (idx != -1)
	    this.changed(ListDataEvent.CONTENTS_CHANGED, idx);
    }

    protected void changed(int type, int index) {
	this.changed(type, index, index);
    }

    /**
     * Any type other than INTERVAL_ADDED or INTERVAL_REMOVED is delivered as contentsChanged.
     */
    protected void changed(int type, int index0, int index1) {
	ListDataEvent ev = 
	    new ListDataEvent(this,type,index0,index1);
	Iterator ite = this.list_data_listeners.iterator();
	while (ite.hasNext()) {
	    ListDataListener listener = (ListDataListener)ite.next();
	    if (type == ListDataEvent.INTERVAL_ADDED) {
		listener.intervalAdded(ev);
	    } else if (type == ListDataEvent.INTERVAL_REMOVED) {
		listener.intervalRemoved(ev);
	    } else { // CONTENTS_CHANGED
		listener.contentsChanged(ev);
	    }
	}
    }

}
