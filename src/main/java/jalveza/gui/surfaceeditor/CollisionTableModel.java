/*
 * Adapts a Collisions list to JTable's TableModel with five columns: the id, then x, y, width and
 * height as Integers. Cell edits write straight into the Collision, mark the list dirty and report
 * it through collisions.changed. The constructor's list listener turns each ListDataEvent from the
 * list into a TableModelEvent over the same row range and sends it to every table listener
 * registered here. close() removes that list listener.
 */
package jalveza.gui.surfaceeditor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jalveza.core.Collision;
import jalveza.core.Collisions;
import jalveza.core.GT;

public class CollisionTableModel implements TableModel
{

    Collisions collisions;
    /**
     * Holds the TableModelListeners registered by tables; the list listener iterates it to deliver
     * each change.
     */
    Vector listeners;
    ListDataListener collision_change_listener;

    public void addTableModelListener(TableModelListener l)
    {
	listeners.add(l);
    }
    public Class getColumnClass(int columnIndex)
    {
	switch (columnIndex) {
	case 0: return String.class;
	case 1:
	case 2:
	case 3:
	case 4: return Integer.class;
	default:
	    throw new RuntimeException(
		new StringBuffer()
		.append("Invalid column index: ").append(columnIndex).toString());
	}
    }
    public int getColumnCount()
    {
	return 5;
    }
    public String getColumnName(int columnIndex)
    {
	switch (columnIndex) {
	case 0: return GT.tr("Collision ID");
	case 1: return GT.tr("Left");
	case 2: return GT.tr("Top");
	case 3: return GT.tr("Width");
	case 4: return GT.tr("Height");
	default:
	    throw new RuntimeException(
		new StringBuffer()
		.append("Invalid column index: ").append(columnIndex).toString());
	}
    }
    public final int getRowCount()
    {
	return collisions.size();
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
	Collision coll = collisions.get(rowIndex);
	switch (columnIndex) {
	case 0: return coll.id();
	case 1: return new Integer(coll.x());
	case 2: return new Integer(coll.y());
	case 3: return new Integer(coll.width());
	case 4: return new Integer(coll.height());
	default:
	    throw new RuntimeException(
		new StringBuffer()
		.append("Invalid column index: ").append(columnIndex).toString());
	}
    }
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
	// All five columns are editable, including the id.
	return columnIndex >= 0 && columnIndex < 5;
    }
    public void removeTableModelListener(TableModelListener l)
    {
	listeners.remove(l);
    }
    /**
     * Negative numbers are dropped without changing the collision, yet the list is still marked
     * dirty and changed is still reported. Entering -5 as width keeps the old width.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
	Collision coll = collisions.get(rowIndex);
	switch (columnIndex) {
	case 0: coll.id((String)aValue); break;
	case 1: {
	    int val = ((Integer)aValue).intValue();
	    if (val >= 0)
		coll.x(val);
	    break;
	}
	case 2: {
	    int val = ((Integer)aValue).intValue();
	    if (val >= 0)
		coll.y(val);
	    break;
	}
	case 3: {
	    int val = ((Integer)aValue).intValue();
	    if (val >= 0)
		coll.width(val);
	    break;
	}
	case 4: {
	    int val = ((Integer)aValue).intValue();
	    if (val >= 0)
		coll.height(val);
	    break;
	}
	default:
	    throw new RuntimeException(
		new StringBuffer()
		.append("Not editable column: ").append(columnIndex).toString());
	}

	collisions.dirty(true);
	// Reporting the change to the list fires its listeners, which reach chc's repaint and, through
	// this model's own list listener, the table.
	collisions.changed(coll);
    }


    public void close()
    {
	collisions.removeListDataListener(collision_change_listener);
    }


    public CollisionTableModel(Collisions coll)
    {
	collisions = coll;
	listeners = new Vector();
	collision_change_listener = new ListDataListener() 
	    {
		public final void intervalAdded(ListDataEvent e) {
		    changed(TableModelEvent.INSERT, e);
		}
		public final void intervalRemoved(ListDataEvent e) {
		    changed(TableModelEvent.DELETE, e);
		}
		public final void contentsChanged(ListDataEvent e) {
		    changed(TableModelEvent.UPDATE, e);
		}

		// Uses the event's index0 to index1 as the affected row range across all columns, with the
		// event type chosen by the calling method: INSERT, DELETE or UPDATE.
		protected final void changed(int type, ListDataEvent e)
		{
		    int idx0 = e.getIndex0();
		    int idx1 = e.getIndex1();
		    TableModelEvent ev = 
			new TableModelEvent(CollisionTableModel.this, idx0, idx1,
					    TableModelEvent.ALL_COLUMNS,
					    type);
		    for (Iterator ite = listeners.iterator();
			 ite.hasNext(); ) {
			TableModelListener l = (TableModelListener)ite.next();
			l.tableChanged(ev);
		    }
		}

	    };

	collisions.addListDataListener(collision_change_listener);
    }
}
