/*
 * Captures a JTable's selected row indices together with the table's hash code, so a drop handler
 * can tell whether the data came from the same table.
 */
package jalveza.gui.dnd;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class TableSelectionData implements Serializable
{
	int table_hashcode;
	List selection;

	public int
	table_hashcode()
	{
		return table_hashcode;
	}

	public Iterator
	iterator()
	{
		return selection.iterator();
	}

	public
	TableSelectionData(JTable table)
	{
		table_hashcode = table.hashCode();
		selection = new Vector();

		int[] rows = table.getSelectedRows();
		for(int i=0; i<rows.length; i++)
			selection.add(new Integer(rows[i]));
	}
}
