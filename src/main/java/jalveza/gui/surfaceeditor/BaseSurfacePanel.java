/*
 * Edits a surface's base image as a stack of layers. A LayerHandleComponent shows the layers and
 * lets the user move the active one, and a JTable backed by LayeredImageTableModel lists them with
 * visibility and thumbnail columns. Table rows run opposite to layer indices, so every handler
 * turns row r into index num_layers() - r - 1. Layers are added from PNG files through add_layer
 * and reordered, duplicated or removed from a right-click menu, and each change marks the image
 * dirty. close passes on to both the handle component and the table model.
 */
package jalveza.gui.surfaceeditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import jalveza.Main;
import jalveza.core.AlphaSplittedImage;
import jalveza.core.GT;
import jalveza.core.LayeredImage;
import jalveza.core.Surface;
import jalveza.gui.JCheckBoxTableCellRenderer;
import jalveza.gui.PngFileFilter;
import jalveza.gui.dnd.TableSelectionTransferHandler;

public class BaseSurfacePanel extends JPanel
{
	Surface surface;
	LayerHandleComponent lhc;
	JTable layers;
	LayeredImageTableModel layers_model;

	public void
	close()
	{
		lhc.close();
		layers_model.close();
	}

	/**
	 * Lets the user pick a PNG file, saves its folder in the ini settings for the next call, and
	 * adds the image under a name no other layer uses.
	 */
	public void
	add_layer()
	{
		JFileChooser chooser = new JFileChooser();
		PngFileFilter filter = new PngFileFilter();
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(false);

		// check the recently selected dir from last execution, if the information is available.
		String dirpath = Main.ini().getProperty("jalveza.gui.lastChosenDir", null);
		if(dirpath != null){
			File dir = new File(dirpath);
			if(dir.isDirectory())
				chooser.setCurrentDirectory(dir);
		}

		int retval = chooser.showOpenDialog(this);
		if(retval == JFileChooser.APPROVE_OPTION){
			// Splits the file name at its last dot, so "eye.png" gives group 1 "eye" and group 2
			// "png"; a name with no dot does not match.
			Matcher m = Pattern.compile("^(.+?)\\.([^\\.]+)$").matcher(chooser.getSelectedFile().getName());
			if(!m.find())
				throw new RuntimeException();

			Main.ini().setProperty("jalveza.gui.lastChosenDir", chooser.getSelectedFile().getParent());
			Main.save_ini();

			LayeredImage li = lhc.image();
			synchronized(li){
				String layer_name = m.group(0);
				if(li.exists(layer_name)){
					// If "eye.png" is taken, the candidates are "eye-1.png", "eye-2.png" and so
					// on, and the first unused one wins.
					int i=1; // starting number is "-1"
					for(;;i++){
						String new_name =
							new StringBuffer().append(m.group(1)).append('-')
								.append(i).append('.').append(m.group(2)).toString();
						if(!li.exists(new_name)){
							layer_name = new_name;
							break;
						}
					}
				}

				try{
					// The image is read by its base name from the chosen file's folder, not by the
					// full chosen path.
					BufferedImage bi = AlphaSplittedImage.read(
						chooser.getSelectedFile().getParentFile(), m.group(1));

					// enlarge size if the added image is larger than the current surface size.
					Dimension size = li.size();
					// Each side keeps the larger value: a 100x150 surface and a 120x140 image give
					// 120x150 on Yes, while No keeps the old size and the layer is still added.
					if(size.width != 0 && size.height != 0 && // the surface did have some layers before, don't display dialog if the surface was empty.
					   (size.width < bi.getWidth() || size.height < bi.getHeight())){
						int ret = JOptionPane.showConfirmDialog(
							this, GT.tr("The chosen image \"{0}\" is larger than current surface.\nDo you want to extend the size of surface to fit the image?", new Object[]{ chooser.getSelectedFile().getName() }),
							GT.tr("The image is too large..."),
							JOptionPane.YES_NO_OPTION);
						if(ret == JOptionPane.YES_OPTION){
							Dimension newsize = new Dimension(
								size.width>bi.getWidth() ? size.width : bi.getWidth(),
								size.height>bi.getHeight() ? size.height : bi.getHeight());
							li.size(newsize);
						}
					}

					li.add(layer_name, bi);
					li.dirty(true);
					}
				catch(Exception e){
					// arrrrgh it failed to load the image.
					// (probably should display error in a dialog)
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lays out the help button, the handle component, the add button and the layer table with
	 * SpringLayout, and links table selection, dragging and the popup menu to the layer image.
	 */
	public
	BaseSurfacePanel(Surface s)
	{
		surface = s;

		SpringLayout sl = new SpringLayout();
		setLayout(sl);

		JButton descr = new JButton(GT.tr("About this screen..."));
		descr.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				JOptionPane.showMessageDialog(BaseSurfacePanel.this,
					new StringBuffer().append(
						GT.tr("In this screen, you can compose a surface from multiple image\nfiles. Differs from element-definition, a single png file\n(and a pna file) will be generated statically. If you already\nhave a complete surface image, you have nothing to do here."))
					.append("\n\n")
					.append(
						GT.tr("The \"Add layer...\" button does what it says, and you can\nremove/duplicate/reorder layers by right-clicking on the layer\ntable (not the image). If you select a layer from the table,\nyou can move its position by dragging on the image, or by\npressing allow keys after setting focus on the image. Shift\nkey makes the movement faster."))
					.toString(),
					GT.tr("About this screen..."), JOptionPane.INFORMATION_MESSAGE);
			}
		});
		add(descr);
		sl.putConstraint(SpringLayout.NORTH, descr, 3, SpringLayout.NORTH, this);
		sl.putConstraint(SpringLayout.WEST, descr, 3, SpringLayout.WEST, this);

		lhc = new LayerHandleComponent(surface.get_base_surface());
		lhc.setFocusable(true);
		add(lhc);
		// The gap below the help button may grow without limit, and the panel's bottom edge sits 3
		// pixels below the handle component.
		sl.putConstraint(SpringLayout.NORTH, lhc, Spring.constant(3,3,Integer.MAX_VALUE), SpringLayout.SOUTH, descr);
		sl.putConstraint(SpringLayout.WEST, lhc, 3, SpringLayout.WEST, this);
		sl.putConstraint(SpringLayout.SOUTH, this, 3, SpringLayout.SOUTH, lhc);

		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.LEADING, 2,2));
		JButton add = new JButton(GT.tr("Add layer..."));
		add.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				add_layer();
			}
		});
		buttons.add(add);
		add(buttons);
		sl.putConstraint(SpringLayout.NORTH, buttons, 3, SpringLayout.SOUTH, descr);
		sl.putConstraint(SpringLayout.WEST, buttons, 3, SpringLayout.EAST, lhc);

		JScrollPane scr = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scr.setPreferredSize(new Dimension(300, 300));

		layers_model = new LayeredImageTableModel(surface.get_base_surface());
		layers = new JTable(layers_model);
		layers.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		layers.setRowHeight(64);
		layers.setDragEnabled(true);
		// With single selection there is one active layer at a time, matching the single index
		// given to lhc.active.
		layers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		layers.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public final void valueChanged(ListSelectionEvent e){
				int sel = layers.getSelectedRow();
				// With 4 layers, row 0 gives index 3 and row 3 gives 0; with no selection the row
				// is -1, which gives num_layers().
				lhc.active(lhc.num_layers() - sel - 1);
			}
		});
		// Drags in the table go through TableSelectionTransferHandler, which accepts a drop only
		// onto this same table.
		layers.setTransferHandler(new TableSelectionTransferHandler());
		// Columns are looked up by their translated header text, so these strings must equal the
		// model's column names.
		TableColumn vis = layers.getColumn(GT.tr("Visible"));
		vis.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		vis.setCellRenderer(new JCheckBoxTableCellRenderer());
		vis.setMinWidth(50);
		vis.setMaxWidth(50);
		TableColumn thumb = layers.getColumn(GT.tr("Thumbnail"));
		thumb.setMinWidth(64);
		thumb.setMaxWidth(64);

		// the popup menu displayed on the layer table
		final JPopupMenu table_pmenu = new JPopupMenu();
		// Holds the point where the menu opened, so each menu action works on the row under the
		// click rather than on the selected row.
		final Point context_menu_pt = new Point();
		// the configuration lacks "move up" if the selected layer is the most upper one
		final JMenuItem up = new JMenuItem(GT.tr("Move Up"));
		up.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				// Swaps with the next higher index; the popup disables this item on row 0, whose
				// layer already has the highest index.
				int sel = lhc.num_layers() - layers.rowAtPoint(context_menu_pt) - 1;
				lhc.image().swap(sel, sel+1);
				lhc.image().dirty(true);
			}
		});
		table_pmenu.add(up);
		// the configuration lacks "move down" if the selected layer is the most lower one
		final JMenuItem down = new JMenuItem(GT.tr("Move Down"));
		down.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				int sel = lhc.num_layers() - layers.rowAtPoint(context_menu_pt) - 1;
				// Swaps with the next lower index; the popup disables this item on the last row,
				// which is index 0.
				lhc.image().swap(sel, sel-1);
				lhc.image().dirty(true);
			}
		});
		table_pmenu.add(down);
		table_pmenu.addSeparator();
		JMenuItem dup = new JMenuItem(GT.tr("Duplicate"));
		dup.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				int sel = lhc.num_layers() - layers.rowAtPoint(context_menu_pt) - 1;
				LayeredImage.Layer clone = (LayeredImage.Layer)lhc.image().layer(sel).clone();
				// The copy is inserted at sel+1, just above the original, so it appears one row
				// higher in the table.
				lhc.image().insert(sel+1, clone);
				lhc.image().dirty(true);
			}
		});
		table_pmenu.add(dup);
		JMenuItem rm = new JMenuItem(GT.tr("Remove"));
		rm.addActionListener(new ActionListener(){
			public final void actionPerformed(ActionEvent e){
				int sel = lhc.num_layers() - layers.rowAtPoint(context_menu_pt) - 1;
				lhc.image().remove(sel);
				lhc.image().dirty(true);
			}
		});
		table_pmenu.add(rm);

		layers.addMouseListener(new MouseAdapter(){
			// Both press and release are checked because platforms differ in which of them is the
			// popup trigger.
			public final void mousePressed(MouseEvent e){ popup(e); }
			public final void mouseReleased(MouseEvent e){ popup(e); }
			private final void popup(MouseEvent e){
				if(e.isPopupTrigger()){
					e.consume();
					context_menu_pt.setLocation(e.getPoint());
					int sel = layers.rowAtPoint(e.getPoint());
					up.setEnabled(sel > 0);
					down.setEnabled(sel < layers.getRowCount()-1);
					table_pmenu.show(layers, e.getX(), e.getY());
				}
			}
		});

		scr.setViewportView(layers);
		add(scr);
		sl.putConstraint(SpringLayout.WEST, scr, 3, SpringLayout.EAST, lhc);
		// The panel's right edge sits 3 pixels past whichever reaches further right, the button
		// row or the table's scroll pane.
		sl.getConstraints(this).setConstraint(SpringLayout.EAST,
			Spring.sum(Spring.constant(3),
				Spring.max(sl.getConstraint(SpringLayout.EAST, buttons),
					sl.getConstraint(SpringLayout.EAST, scr))));
		// The scroll pane stretches from below the button row to the panel's bottom, so extra
		// height goes to the table.
		sl.putConstraint(SpringLayout.SOUTH, scr, -3, SpringLayout.SOUTH, this);
		sl.putConstraint(SpringLayout.NORTH, scr, 3, SpringLayout.SOUTH, buttons);
	}
}
