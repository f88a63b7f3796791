package jalveza.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid layout on top of SpringLayout.
 */
public class SpringUtils {

    /**
     * Lays the first rows*cols children of parent, whose layout must be a SpringLayout, out row
     * by row in a grid. Each column is as wide as its widest child and each row as tall as its
     * tallest; the grid starts at (initialX, initialY) with xPad and yPad between cells, and the
     * parent's east and south edges follow the last column and row.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
				       int initialX, int initialY, int xPad, int yPad) {
	// Throws ClassCastException when parent is not laid out with a SpringLayout.
	SpringLayout layout = (SpringLayout)parent.getLayout();

	Spring x = Spring.constant(initialX);
	for (int c = 0; c < cols; c++) {
	    Spring width = Spring.constant(0);
	    for (int r = 0; r < rows; r++) {
		width = Spring.max(width, cell(parent, layout, r, c, cols).getWidth());
	    }
	    for (int r = 0; r < rows; r++) {
		SpringLayout.Constraints cons = cell(parent, layout, r, c, cols);
		// Every cell in a column shares the same x and width springs.
		cons.setX(x);
		cons.setWidth(width);
	    }
	    x = Spring.sum(x, width);
	    // There is no padding after the last column. With initialX 6, widths 50 and 30 and xPad 4,
	    // the east edge is at 6 + 50 + 4 + 30 = 90.
	    if (c < cols - 1)
		x = Spring.sum(x, Spring.constant(xPad));
	}

	Spring y = Spring.constant(initialY);
	for (int r = 0; r < rows; r++) {
	    Spring height = Spring.constant(0);
	    for (int c = 0; c < cols; c++) {
		height = Spring.max(height, cell(parent, layout, r, c, cols).getHeight());
	    }
	    for (int c = 0; c < cols; c++) {
		SpringLayout.Constraints cons = cell(parent, layout, r, c, cols);
		cons.setY(y);
		cons.setHeight(height);
	    }
	    y = Spring.sum(y, height);
	    if (r < rows - 1)
		y = Spring.sum(y, Spring.constant(yPad));
	}

	// Pinning the parent's edges gives it a preferred size that fits the grid.
	SpringLayout.Constraints pcons = layout.getConstraints(parent);
	pcons.setConstraint(SpringLayout.SOUTH, y);
	pcons.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints cell(Container parent, SpringLayout layout,
						 int row, int col, int cols) {
	// The index is row-major; parent needs at least rows*cols children, or getComponent throws.
	Component c = parent.getComponent(row * cols + col);
	return layout.getConstraints(c);
    }
}
