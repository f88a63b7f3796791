/*
 * Handles row drags in a JTable by packing the selection into a TableSelectionTransferable and
 * offering only the move action. A drop is accepted only when the offered flavors include that
 * transferable's flavor and the stored hash code equals the target component's hash code, so rows
 * can go back onto the table they left. After a move, exportDone reads the dragged rows and works
 * out each row's destination from the table's current selection.
 */
package jalveza.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableSelectionTransferHandler extends TransferHandler
{
	protected Transferable
	createTransferable(JComponent c)
	{
		if(!(c instanceof JTable))
			throw new RuntimeException(new StringBuffer("Not a JTable: ").append(c.toString()).toString());
		return new TableSelectionTransferable((JTable)c);
	}

	public int
	getSourceActions(JComponent c)
	{
		return TransferHandler.MOVE;
	}

	public boolean
	importData(JComponent c, Transferable t)
	{
		if(!canImport(c, t.getTransferDataFlavors()))
			return false;
		try{
			TableSelectionData selection = (TableSelectionData)t.getTransferData(TableSelectionTransferable.flavor());
			// A different hash code means the rows came from another table, so the drop is
			// refused.
			if(c.hashCode() != selection.table_hashcode())
				return false; // allows only the same table so far.
			return true;
		}
		catch(UnsupportedFlavorException ufe){
			return false;
		}
		catch(IOException ioe){
			throw new RuntimeException(ioe);
		}
	}

	protected void
	exportDone(JComponent c, Transferable t, int action)
	{
		if(action != TransferHandler.MOVE)
			return;

		try{
			TableSelectionData selection = (TableSelectionData)t.getTransferData(TableSelectionTransferable.flavor());
			if(c.hashCode() != selection.table_hashcode())
				return;

			JTable table = (JTable)c;

			// The row selected when the drop finishes is the destination; -1 means no selection,
			// so nothing is computed.
			int dest = table.getSelectedRow();
			if(dest == -1)
				return;

			// The first dragged row anchors the offsets: with rows 2 and 3 dragged and row 5
			// selected, row 2 maps to 5 and row 3 to 6.
			int first_src = -1;
			for(Iterator ite=selection.iterator(); ite.hasNext();){
				int src = ((Integer)(ite.next())).intValue();
				if(first_src == -1)
					first_src = src;
				System.out.println("Sorry, drag & drop is not supported yet.");
				System.out.println(new StringBuffer().append(src).append(" ==> ").append(src - first_src + dest).toString());
			}
		}
		catch(UnsupportedFlavorException ufe){
		}
		catch(IOException ioe){
			throw new RuntimeException(ioe);
		}
	}

	public boolean
	canImport(JComponent c, DataFlavor[] flavors)
	{
		for(int i=0; i<flavors.length; i++)
			if(TableSelectionTransferable.flavor().equals(flavors[i]))
				return true;
		return false;
	}
}
