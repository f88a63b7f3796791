/*
 * Shows the patterns of one group of an Animation, chosen by group id, as two read-only string
 * columns: the method name and a formatted summary of its parameters. Only the active group is
 * listened to; active(id) moves that listener from the old group to the new one and then tells
 * every TableModelListener that the whole table changed. List events from the group become INSERT,
 * DELETE or UPDATE table events over the same rows. A group id of -1 means no group and gives an
 * empty table, and close detaches from whatever group is active.
 */
package jalveza.gui.surfaceeditor.animation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jalveza.core.GT;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.AnimPattern;
import jalveza.core.animation.Animation;

/**
 * This is a TableModel which contains all patterns in a group.
 */
public class AnimationPatternsTableModel implements TableModel {
	Animation animation;
	/**
	 * -1 means no group is shown.
	 */
	int group_id;
	Vector listeners;
	
	ListDataListener group_change_listener;
	
	/**
	 * Call this method when the model isn't required any longer.
	 */
	public void close () {
		// The group is looked up again by id; if it is no longer in the animation, there is
		// nothing to detach.
		if (group_id != -1) {
			AnimGroup group = animation.group(group_id);
			if (group != null) group.removeListDataListener(group_change_listener);
		}
	}
	
	/**
	 * Returns the id it was given; passing the current id changes nothing and sends no event.
	 */
	public int active (int id) {
		if (id != group_id) {
			if (group_id != -1) {
				AnimGroup group = animation.group(group_id);
				if (group != null) group.removeListDataListener(group_change_listener);
			}
			
			group_id = id;
			
			if (group_id != -1) {
				AnimGroup group = animation.group(group_id);
				group.addListDataListener(group_change_listener);
			}
			
			// An event built from the source alone means every row may have changed, so views
			// re-read the row count and all cells.
			TableModelEvent ev = new TableModelEvent(this);
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				TableModelListener l = (TableModelListener)ite.next();
				
				l.tableChanged(ev);
			}
		}
		
		return id;
	}
	
	public int active () {
		return group_id;
	}
	
	// Impelementation of TableModel
	
	/// Impelementation of TableModel
	public void addTableModelListener (TableModelListener l) {
		listeners.add(l);
	}
	
	/// Impelementation of TableModel
	public Class getColumnClass (final int idx) {
		switch (idx) {
			case 0:
			case 1:  return String.class;
		}
		throw new RuntimeException(new StringBuffer().append("Invalid column index: ").append(idx).toString());
	}
	
	/// Impelementation of TableModel
	public int getColumnCount () {
		return 2;
	}
	
	/// Impelementation of TableModel
	public String getColumnName (final int idx) {
		switch (idx) {
			case 0:  return GT.tr("Method");
			case 1:  return GT.tr("Parameters");
		}
		throw new RuntimeException(new StringBuffer().append("Invalid column index: ").append(idx).toString());
	}
	
	/// Impelementation of TableModel
	public final int getRowCount () {
		// The count is read from the group on every call, so it always follows the active group.
		if (group_id == -1) return 0;
		else {
			AnimGroup group = animation.group(group_id);
			return group.size();
		}
	}
	
	/// Impelementation of TableModel
	public Object getValueAt (int row, final int col) {
		// Row i is pattern i of the group, looked up anew for each cell.
		AnimGroup group = animation.group(group_id);
		AnimPattern pattern = group.get(row);
		
		switch (col) {
			case 0: {
				return pattern.method();
			}
			case 1: {
				String method = pattern.method();
				
				// Numbers are turned into strings before formatting; surface 10, interval 50 and
				// offset (5, -3) fill {0} to {3} with "10", "50", "5" and "-3".
				if (method.equals("overlay") || method.equals("overlayfast") || method.equals("reduce")) {
					return GT.tr("\\s[{0}], {1}ms, ({2}, {3})", new Object[] {
						Integer.toString(pattern.surface_id()),
						Integer.toString(pattern.interval()),
						Integer.toString(pattern.offset_x()),
						Integer.toString(pattern.offset_y())
					});
				} else if (method.equals("base")) {
					return GT.tr("\\s[{0}], {1}ms", new Object[] {
						Integer.toString(pattern.surface_id()),
						Integer.toString(pattern.interval())
					});
				} else if (method.equals("move")) {
					return GT.tr("{0}ms, ({1}, {2})", new Object[] {
						Integer.toString(pattern.interval()),
						Integer.toString(pattern.offset_x()),
						Integer.toString(pattern.offset_y())
					});
				} else if (method.equals("start")) {
					// A start pattern shows its target group as \i[id], such as \i[2].
					return new StringBuffer().append("\\i[").append(pattern.start_id()).append(']').toString();
				} else if (method.equals("alternativestart")) {
					// A null or empty list shows a placeholder; otherwise the ids are joined with
					// ", ", a separator going before every id but the first, so [1, 4] gives
					// "\i[1], \i[4]".
					List ids = pattern.alternative_ids();
					if (ids == null || ids.size() <= 0) {
						return GT.tr("(No Destinations)");
					} else {
						StringBuffer buf = new StringBuffer();
						Iterator ite = ids.iterator();
						while (ite.hasNext()) {
							if (buf.length() > 0) buf.append(", ");
							buf.append("\\i[");
							buf.append(((Integer)ite.next()).intValue());
							buf.append(']');
						}
						return buf.toString();
					}
				} else if (method.equals("bind") || method.equals("add")) {
					// bind and add show a surface and an offset but no interval.
					return GT.tr("\\s[{0}], ({1}, {2})", new Object[] {
						Integer.toString(pattern.surface_id()),
						Integer.toString(pattern.offset_x()),
						Integer.toString(pattern.offset_y())
					});
				} else if (method.equals("insert")) {
					// insert shows only the number; any method name not handled here throws.
					return Integer.toString(pattern.insert_id());
				} else throw new RuntimeException(new StringBuffer().append("Invalid method: ").append(method).toString());
				
			}
		}
		throw new RuntimeException(new StringBuffer().append("Invalid column index: ").append(col).toString());
	}
	
	/// Impelementation of TableModel
	public boolean isCellEditable (int row, int col) {
		return false;
	}
	
	/// Impelementation of TableModel
	public void removeTableModelListener (TableModelListener l) {
		listeners.remove(l);
	}
	
	/// Impelementation of TableModel
	public void setValueAt (Object val, int row, final int col) {
		throw new RuntimeException(new StringBuffer().append("Not editable column: ").append(col).toString());
	}
	
	/**
	 * An id of -1 is accepted; any other id must name an existing group, since its listener is
	 * attached below.
	 */
	public AnimationPatternsTableModel (Animation anim, int id) {
		this.animation = anim;
		this.group_id = id;
		
		listeners = new Vector();
		
		group_change_listener = new ListDataListener () {
			/// Impelementation of ListDataListener
			public final void intervalAdded (ListDataEvent e) {
				changed(TableModelEvent.INSERT, e);
			}
			
			/// Impelementation of ListDataListener
			public final void intervalRemoved (ListDataEvent e) {
				changed(TableModelEvent.DELETE, e);
			}
			
			/// Impelementation of ListDataListener
			public final void contentsChanged (ListDataEvent e) {
				changed(TableModelEvent.UPDATE, e);
			}
			
			protected final void changed (int type, ListDataEvent e) {
				// The event's index range is passed on unchanged as the row range, since row i is
				// pattern i.
				TableModelEvent ev = new TableModelEvent(AnimationPatternsTableModel.this, e.getIndex0(), e.getIndex1(), TableModelEvent.ALL_COLUMNS, type);
				
				Iterator ite = listeners.iterator();
				while (ite.hasNext()) {
					TableModelListener l = (TableModelListener)ite.next();
					
					l.tableChanged(ev);
				}
			}
		};
		// A group given here is followed as active() follows the groups it picks.
		if (group_id != -1) animation.group(group_id).addListDataListener(group_change_listener);
	}
}
