package jalveza.gui.surfaceeditor.animation;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jalveza.core.GT;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.Animation;

/**
 * This is a TableModel which contains an Animation's groups.
 */
public class AnimationGroupsTableModel implements TableModel {
	Animation animation;
	Vector listeners;
	
	ListDataListener anim_change_listener;
	
	/**
	 * Call this method when the model isn't required any longer.
	 */
	public void close () {
		animation.removeListDataListener(anim_change_listener);
	}
	
	/**
	 * Returns the group ID corresponding to the specified row,
	 * or -1 if the specified row has no group.
	 * @param row The row segment.
	 * @return the group ID corresponding to the specified row.
	 */
	public int id_of_row (int row) {
		// A negative row, such as -1 for no selection in a JTable, gives -1 instead of an index
		// error.
		return row < 0 ? -1 : animation.get(row).id();
	}
	
	
	// Impelementation of TableModel
	
	/// Impelementation of TableModel
	public void addTableModelListener (TableModelListener l) {
		listeners.add(l);
	}
	
	/// Impelementation of TableModel
	public Class getColumnClass (final int idx) {
		switch (idx) {
			case 0:  return Integer.class;
			case 1:  return String.class;
		}
		// Only columns 0 and 1 exist; any other index is a programming error.
		throw new RuntimeException(new StringBuffer().append("Invalid column index: ").append(idx).toString());
	}
	
	/// Impelementation of TableModel
	public int getColumnCount () {
		return 2;
	}
	
	/// Impelementation of TableModel
	public String getColumnName (final int idx) {
		switch (idx) {
			case 0:  return GT.tr("ID");
			case 1:  return GT.tr("Group");
		}
		throw new RuntimeException(new StringBuffer().append("Invalid column index: ").append(idx).toString());
	}
	
	/// Impelementation of TableModel
	public final int getRowCount () {
		return animation.size();
	}
	
	/// Impelementation of TableModel
	public Object getValueAt (int row, final int col) {
		switch (col) {
			case 0: {
				return new Integer(id_of_row(row));
			}
			case 1: {
				AnimGroup group = animation.get(row);
				StringBuffer buf = new StringBuffer();
				
				// For example an interval "random" with argument 5 and option "exclusive" shows as
				// "random 1/5 (exclusive)"; "talk" with 3 shows as "talk 3".
				buf.append(group.interval());
				if (group.interval().equals("random")) {
					buf.append(" 1/");
					buf.append(group.interval_arg());
				} else if (group.interval().equals("talk")) {
					buf.append(' ');
					buf.append(group.interval_arg());
				}
				
				if (group.option() != null) {
					buf.append(" (");
					buf.append(group.option());
					buf.append(')');
				}
				
				return buf.toString();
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
	
	public AnimationGroupsTableModel (Animation anim) {
		this.animation = anim;
		
		listeners = new Vector();
		
		anim_change_listener = new ListDataListener () {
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
				// Rows in the table map one to one to groups in the animation, so list indexes are
				// passed as row indexes unchanged.
				TableModelEvent ev = new TableModelEvent(AnimationGroupsTableModel.this, e.getIndex0(), e.getIndex1(), TableModelEvent.ALL_COLUMNS, type);
				
				Iterator ite = listeners.iterator();
				while (ite.hasNext()) {
					TableModelListener l = (TableModelListener)ite.next();
					
					l.tableChanged(ev);
				}
			}
		};
		// Registered for the life of the model; close() must be called to remove it.
		animation.addListDataListener(anim_change_listener);
	}
}
