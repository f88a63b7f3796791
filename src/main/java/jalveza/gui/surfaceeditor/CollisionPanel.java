/*
 * Builds a Swing editor panel for a Surface's collision rectangles: a handle component drawn over
 * the surface image on the left, and an add button above a table of collisions on the right, all
 * placed with SpringLayout. The table and the handle component mirror each other's selection: a
 * table selection change calls chc.activate, and a change of active collisions in chc rewrites the
 * table selection while a flag blocks the echo back. Right-click menus on the table and its scroll
 * pane edit the list held by chc through the system clipboard, swap, insert and remove, then mark
 * it dirty. close() must be called to detach the listeners registered here and in the table model.
 */
package jalveza.gui.surfaceeditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jalveza.core.Collision;
import jalveza.core.CollisionSelection;
import jalveza.core.GT;
import jalveza.core.Surface;

public class CollisionPanel extends JPanel
{

    Surface surface;
    CollisionHandleComponent chc;
    JTable collisions;
    CollisionTableModel collisions_model;
    /**
     * Set to true only while active_colls_lsnr rebuilds the table selection, so the table's
     * selection listener does not call chc.activate again and start a feedback loop between the
     * two views.
     */
    boolean ignore_list_selection_event;
    ListDataListener collisions_lsnr;
    CollisionHandleComponent.ActiveCollisionsListener active_colls_lsnr;

    /**
     * Picks the collisions a menu action works on: every selected row if the clicked row is part
     * of the selection, otherwise only the clicked row. With rows 1 and 3 selected, a click on row
     * 3 gives the collisions at 1 and 3, while a click on row 2 gives only row 2.
     */
    private final Collision[] get_targets(Point context_menu_pt) {
	int sel = collisions.rowAtPoint(context_menu_pt);
	if (collisions.isRowSelected(sel)) {
	    int[] selected = collisions.getSelectedRows();
	    Collision[] targets = new Collision[selected.length];
	    for (int i=0; i<selected.length; i++)
		targets[i] = chc.collisions().get(selected[i]);
	    return targets;
	}
	else {
	    return new Collision[]{chc.collisions().get(sel)};
	}
    }
    /**
     * Gives the index where duplicates are inserted: just past the highest selected row when the
     * clicked row is selected, so copies follow the whole selection, or else the row after the
     * clicked one. With rows {4, 1, 2} selected and a click on row 2, the loop finds 4 and returns
     * 5.
     */
    private final int get_duplicate_destination(Point context_menu_pt) {
	int sel = collisions.rowAtPoint(context_menu_pt);
	if (collisions.isRowSelected(sel)) {
	    int[] selected = collisions.getSelectedRows();
	    int last_idx = selected[0];
	    for (int i=0; i<selected.length; i++) {
		if (selected[i] > last_idx)
		    last_idx = selected[i];
	    }
	    return last_idx + 1;
	}
	else {
	    return sel + 1;
	}
    }

    /**
     * Removes this panel's listeners from chc's list and from chc before closing chc and the table
     * model; skipping this leaves the collision list holding references to this panel.
     */
    public void close()
    {
	chc.collisions().removeListDataListener(collisions_lsnr);
	chc.removeActiveCollisionsListener(active_colls_lsnr);
	chc.close();
	collisions_model.close();
    }


    /**
     * A null result means the dialog was cancelled; any other string, empty included, becomes the
     * id of a new 100 by 100 rectangle at the origin, added to the surface's list and marked
     * dirty.
     */
    public void add_collision() {
	String id = JOptionPane.showInputDialog(
	    GT.tr("Enter an identifier (name) of the new collision:"));
	if (id == null) {
	    return;
	}

	Collision c = new Collision(new Rectangle(0, 0, 100, 100), id);
	surface.collisions().add(c);
	surface.collisions().dirty(true);
    }



    public CollisionPanel(Surface s)
    {
	surface  = s;
	// Create layout
	SpringLayout sl = new SpringLayout();
	setLayout(sl);
	// Create the top control panel
	JButton descr = new JButton(GT.tr("About this screen..."));
	descr.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    JOptionPane.showMessageDialog(
			CollisionPanel.this, 
			new StringBuffer()
			.append(GT.tr("In this screen, you can define regions of collision."))
			.append("\n\n").append(
			    GT.tr("You can copy/paste/remove/duplicate/reorder collisions by right-\n"+
				  "clicking on either the image or collision table.\n\n"+
				  "You can also select multiple collisions by Shift + Left click.\n\n"+
				  "A selected collision can be resized by dragging its handles at\n"+
				  "corner, and be moved by dragging the other place."))
			.toString(),
			GT.tr("About this screen..."), JOptionPane.INFORMATION_MESSAGE);
		}
	    });
	add(descr);
	sl.putConstraint(SpringLayout.NORTH, descr, 3, SpringLayout.NORTH, this);
	sl.putConstraint(SpringLayout.WEST,  descr, 3, SpringLayout.WEST,  this);

	// Create collision handle component
	chc = new CollisionHandleComponent(surface.image(), surface.collisions());
	chc.setFocusable(true);
	add(chc);
	// The top gap below the description button has minimum and preferred 3 but no upper bound, so
	// chc can be pushed down rather than constraining the panel height.
	sl.putConstraint(SpringLayout.NORTH, chc, 
			 Spring.constant(3,3,Integer.MAX_VALUE), 
			 SpringLayout.SOUTH, descr);
	sl.putConstraint(SpringLayout.WEST, chc, 3, SpringLayout.WEST, this);
	// Ties the panel's bottom edge to 3 pixels below chc, so the panel's height follows the handle
	// component.
	sl.putConstraint(SpringLayout.SOUTH, this, 3, SpringLayout.SOUTH, chc);


	// Add buttons
	JPanel buttons = new JPanel();
	{
	    buttons.setLayout(new FlowLayout(FlowLayout.LEADING, 2,2));
	    JButton add = new JButton(GT.tr("Add collision..."));
	    add.addActionListener(new ActionListener() {
		    public final void actionPerformed(ActionEvent e) {
			add_collision();
		    }
		});
	    buttons.add(add);
	}
	add(buttons);
	sl.putConstraint(SpringLayout.NORTH, buttons, 3, SpringLayout.SOUTH, descr);
	sl.putConstraint(SpringLayout.WEST, buttons, 3, SpringLayout.EAST, chc);

	JScrollPane scr = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	scr.setPreferredSize(new Dimension(300, 300));
	collisions_model = new CollisionTableModel(surface.collisions());
	collisions = new JTable(collisions_model);
	collisions.setDragEnabled(false);
	collisions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	// Each table selection change activates the same rows in chc, unless the change was made by
	// active_colls_lsnr.
	collisions.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public final void valueChanged(ListSelectionEvent e) {
		    if (!ignore_list_selection_event)
			chc.activate(collisions.getSelectedRows());
		}
	    });

	JPopupMenu table_pmenu = new JPopupMenu();
	// One mutable Point shared by the table menu's actions: the popup handler overwrites it with
	// the click location, and each action reads the row under it, so actions always refer to the
	// last right-click.
	Point context_menu_pt = new Point();
	JMenuItem up = new JMenuItem(GT.tr("Move Up"));
	up.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    int sel = collisions.rowAtPoint(context_menu_pt);
		    // Swaps the clicked row with the one above and moves the selection onto it; the popup
		    // handler enables this only when a row above exists.
		    chc.collisions().swap(sel, sel-1);
		    chc.collisions().dirty(true);
		    collisions.setRowSelectionInterval(sel-1,sel-1);
		}
	    });
	table_pmenu.add(up);
	JMenuItem down = new JMenuItem(GT.tr("Move Down"));
	down.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    int sel = collisions.rowAtPoint(context_menu_pt);
		    // Mirror of Move Up: swaps with the next row, enabled only when the clicked row is not
		    // the last.
		    chc.collisions().swap(sel, sel+1);
		    chc.collisions().dirty(true);
		    collisions.setRowSelectionInterval(sel+1,sel+1);
		}
	    });
	table_pmenu.add(down);
	table_pmenu.addSeparator();
	JMenuItem cut = new JMenuItem(GT.tr("Cut"));
	cut.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    Collision[] targets = get_targets(context_menu_pt);
		    CollisionSelection sel = new CollisionSelection(targets);
		    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		    // The CollisionSelection is passed as both contents and clipboard owner; the targets
		    // are removed from the list only after they are on the clipboard.
		    clip.setContents(sel, sel);
		    chc.collisions().remove(targets);
		    chc.collisions().dirty(true);
		}
	    });
	table_pmenu.add(cut);
	JMenuItem copy = new JMenuItem(GT.tr("Copy"));
	copy.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    Collision[] targets = get_targets(context_menu_pt);
		    CollisionSelection sel = new CollisionSelection(targets);
		    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		    clip.setContents(sel, sel);
		}
	    });
	table_pmenu.add(copy);
	JMenuItem paste = new JMenuItem(GT.tr("Paste"));
	paste.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    // Pasted collisions go right after the clicked row; if the click hits no row,
		    // rowAtPoint gives -1 and the insert goes to index 0.
		    int sel = collisions.rowAtPoint(context_menu_pt);
		    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		    Transferable trans = clip.getContents(this);
		    if (trans != null && 
			trans.isDataFlavorSupported(Collision.data_flavor())) {
			try {
			    Collision[] targets = (Collision[])
				trans.getTransferData(Collision.data_flavor());
			    chc.collisions().insert(sel + 1, targets);
			    chc.collisions().dirty(true);
			}
			catch(Exception ex) {
			    // Checked transfer exceptions from getTransferData are rethrown unchecked.
			    throw new RuntimeException(ex);
			}
		    }
		}
	    });
	table_pmenu.add(paste);
	JMenuItem dup = new JMenuItem(GT.tr("Duplicate"));
	dup.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    Collision[] targets = get_targets(context_menu_pt);
		    // Each target is cloned so the inserted collisions are separate objects from the
		    // originals.
		    Collision[] clone = new Collision[targets.length];
		    for (int i=0; i<targets.length; i++)
			clone[i] = (Collision)targets[i].clone();
		    int dest = get_duplicate_destination(context_menu_pt);
		    chc.collisions().insert(dest, clone);
		    chc.collisions().dirty(true);
		}
	    });
	table_pmenu.add(dup);
	JMenuItem rm = new JMenuItem(GT.tr("Remove"));
	rm.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    Collision[] targets = get_targets(context_menu_pt);
		    chc.collisions().remove(targets);
		    chc.collisions().dirty(true);
		}
	    });
	table_pmenu.add(rm);
	JMenuItem sel_all = new JMenuItem(GT.tr("Select All"));
	sel_all.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    collisions.selectAll();
		}
	    });
	table_pmenu.add(sel_all);
	collisions.addMouseListener(new MouseAdapter() {
		public final void mousePressed(MouseEvent e) {
		    popup(e);
		}
		public final void mouseReleased(MouseEvent e) {
		    popup(e);
		}
		// Called on both press and release because the popup trigger fires on different events
		// depending on the platform.
		public final void popup(MouseEvent e) {
		    if (e.isPopupTrigger()) {
			e.consume();
			context_menu_pt.setLocation(e.getPoint());
			int sel = collisions.rowAtPoint(e.getPoint());
			int n_rows = collisions.getRowCount();
			int n_selected = collisions.getSelectedRowCount();
			boolean is_selected = collisions.isRowSelected(sel);
			// Move Up and Move Down act on one row, so they are enabled only if fewer than two
			// rows are selected or the click is outside the selection, and a neighbour exists.
			// With 5 rows and a click on row 4, Move Down is disabled because 4 < 4 is false.
			up.setEnabled((n_selected < 2 || !is_selected) && sel > 0);
			down.setEnabled((n_selected < 2 || !is_selected) && sel < n_rows - 1);
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clip.getContents(this);
			// Paste is enabled only when the clipboard currently offers the collision data flavor.
			paste.setEnabled(
			    trans != null && 
			    trans.isDataFlavorSupported(
				Collision.data_flavor()));
			table_pmenu.show(collisions, e.getX(), e.getY());
		    }
		}
	    });

	// Menu for the scroll pane area outside the table rows; its paste appends through add instead
	// of inserting at a row.
	JPopupMenu scr_pmenu = new JPopupMenu();
	JMenuItem scr_paste = new JMenuItem(GT.tr("Paste"));
	scr_paste.addActionListener(new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
		    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		    Transferable trans = clip.getContents(this);
		    if (trans != null && 
			trans.isDataFlavorSupported(Collision.data_flavor())) {
			try {
			    Collision[] colls = (Collision[])
				trans.getTransferData(Collision.data_flavor());
			    chc.collisions().add(colls);
			    chc.collisions().dirty(true);
			}
			catch(Exception ex) {
			    throw new RuntimeException(ex);
			}
		    }
		}
	    });
	scr_pmenu.add(scr_paste);
	scr.addMouseListener(new MouseAdapter() {
		public final void mousePressed(MouseEvent e) {
		    popup(e);
		}
		public final void mouseReleased(MouseEvent e) {
		    popup(e);
		}
		public final void popup(MouseEvent e) {
		    if (e.isPopupTrigger()) {
			e.consume();
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clip.getContents(this);
			scr_paste.setEnabled(trans != null && trans.isDataFlavorSupported(Collision.data_flavor()));
			scr_pmenu.show(scr, e.getX(), e.getY());
		    }
		}
	    });
	scr.setViewportView(collisions);
	add(scr);
	sl.putConstraint(SpringLayout.WEST, scr, 3, SpringLayout.EAST, chc);
	// The panel's right edge is 3 pixels past whichever of the button row or the table's scroll
	// pane reaches further right, so both stay fully inside the panel.
	sl.getConstraints(this).setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(3), 
								 Spring.max(sl.getConstraint(SpringLayout.EAST, buttons),
									    sl.getConstraint(SpringLayout.EAST, scr))));
	// Stretches the scroll pane down to 3 pixels above the panel's bottom, which chc's height
	// sets.
	sl.putConstraint(SpringLayout.SOUTH, scr, -3, SpringLayout.SOUTH, this);
	sl.putConstraint(SpringLayout.NORTH, scr, 3, SpringLayout.SOUTH, buttons);

	// Any add, remove or change in the collision list repaints chc so the drawn rectangles match
	// the list.
	collisions_lsnr = new ListDataListener() {
		public final void contentsChanged(ListDataEvent e) {
		    chc.repaint();
		}
		public final void intervalAdded(ListDataEvent e) {
		    chc.repaint();
		}
		public final void intervalRemoved(ListDataEvent e) {
		    chc.repaint();
		}
	    };
	chc.collisions().addListDataListener(collisions_lsnr);

	ignore_list_selection_event = false;
	active_colls_lsnr = new CollisionHandleComponent.ActiveCollisionsListener() {
		// Rebuilds the table selection from the set of active collisions, skipping any that
		// indexOf cannot find; the finally block clears the flag even if selection throws, so
		// later table clicks still reach chc.
		public final void activeCollisionsChanged(Set colls) {
		    try{
			ignore_list_selection_event = true;
			collisions.clearSelection();
			for (Iterator ite = colls.iterator(); ite.hasNext(); ) {
			    Collision coll = (Collision)ite.next();
			    int row = chc.collisions().indexOf(coll);
			    if (row != -1)
				collisions.addRowSelectionInterval(row,row);
			}
		    }
		    finally {
			ignore_list_selection_event = false;
		    }
		}
	    };
	chc.addActiveCollisionsListener(active_colls_lsnr);
    }

}
