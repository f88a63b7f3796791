/*
 * One check box instance paints every cell: each call sets its check state and colours for that
 * cell and returns itself, so nothing from the previous cell carries over.
 */
package jalveza.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean table cell as a centred check box, checked only for Boolean.TRUE.
 */
public class JCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
						   boolean isSelected, boolean hasFocus,
						   int row, int column) {
	setSelected(Boolean.TRUE.equals(value));
	// Both colours are set on every call, because the same component paints selected and
	// unselected rows alike.
	if (isSelected) {
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	} else {
	    setForeground(table.getForeground());
	    setBackground(table.getBackground());
	}
	return this;
    }

    public JCheckBoxTableCellRenderer() {
	setHorizontalAlignment(SwingConstants.CENTER);
    }
}
