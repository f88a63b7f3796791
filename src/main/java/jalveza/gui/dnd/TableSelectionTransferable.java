/*
 * Wraps a snapshot of a table's selected rows in a Transferable that offers one JVM-local
 * object-reference flavor, so the data is handed over by reference inside this process. The flavor
 * is built once in a static initializer, and a missing class there becomes a RuntimeException when
 * the class loads.
 */
package jalveza.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JTable;

public class TableSelectionTransferable implements Transferable
{
	static DataFlavor table_selection_data_flavor;
	TableSelectionData tsd;

	static {
		try{
			table_selection_data_flavor = new DataFlavor("application/x-java-jvm-local-objectref;class=" + TableSelectionData.class.getName());
		}
		catch(ClassNotFoundException cnfe){
			throw new RuntimeException(cnfe);
		}
	}

	static public DataFlavor
	flavor()
	{
		return table_selection_data_flavor;
	}

	public DataFlavor[]
	getTransferDataFlavors()
	{
		return new DataFlavor[]{ table_selection_data_flavor };
	}

	public boolean
	isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(table_selection_data_flavor);
	}

	public Object
	getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		if(flavor.equals(table_selection_data_flavor))
			return tsd;
		throw new UnsupportedFlavorException(flavor);
	}

	public
	TableSelectionTransferable(JTable table)
	{
		// The selection is copied when the transferable is created, so later selection changes do
		// not alter the dragged rows.
		tsd = new TableSelectionData(table);
	}
}
