/*
 * Builds the element screen of the surface editor. It holds a LayerHandleComponent that draws the
 * surface's element layers, an "Add element..." button, and a JTable over a
 * LayeredImageTableModel, all placed with SpringLayout. The handle component and the table model
 * both wrap surface.get_elements(). Table rows list the layers from the top down, so row r stands
 * for layer num_layers()-r-1. Selecting a row makes that layer the one that dragging and arrow
 * keys move. The right-click menu reorders, duplicates or removes layers, and add_element brings a
 * PNG into the shell directory as a new element.
 */
package jalveza.gui.surfaceeditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class ElementPanel extends JPanel{
  SurfaceEditorFrame editor;
  Surface surface;
  /**
   * Draws the element layers and moves the active one; its active index is set from the table
   * selection.
   */
  LayerHandleComponent lhc;
  JTable layers;
  /**
   * Shows the same layers in reverse order, with a listener on the element image that close()
   * removes.
   */
  LayeredImageTableModel layers_model;
  /**
   * Detaches the table model's listener from the element image and closes the handle component;
   * call it when the panel is discarded.
   */
  public void close(){
    lhc.close();
    layers_model.close();
  }
  /**
   * Lets the user pick a PNG, brings it into surface.dir() if it lives elsewhere, and adds it to
   * the element image under its file name. Cancelling the chooser or any confirmation leaves
   * everything unchanged. Copy and load failures are rethrown as RuntimeException. The method
   * refuses to run until the shell directory exists, because copying needs a destination there.
   */
  public void add_element(){
    if(surface.dir()==null||!surface.dir().exists()){
      JOptionPane.showMessageDialog(this,
                                    GT.tr("Sorry, you can add elements only after saving the shell once."),
                                    GT.tr("This shell has never been saved before..."),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new PngFileFilter());
    chooser.setAcceptAllFileFilterUsed(false);

    // The chooser starts in the last directory used, but only if the saved path still names a
    // directory.
    String dirpath = Main.ini().getProperty("jalveza.gui.lastChosenDir",null);
    if(dirpath!=null){
      File dir = new File(dirpath);
      if(dir.isDirectory()){
        chooser.setCurrentDirectory(dir);
      }
    }

    int retval = chooser.showOpenDialog(this);
    if(retval==JFileChooser.APPROVE_OPTION){
      File chosen = chooser.getSelectedFile();
      // Splits the name at its last dot into base and extension: "a.v2.png" gives "a.v2" and
      // "png". A name with no dot, or one ending in a dot, does not match and throws below.
      Pattern re_name = Pattern.compile("^(.+?)\\.([^\\.]+)$");
      Matcher m = re_name.matcher(chosen.getName());
      if(!m.find()){
        throw new RuntimeException(); // should never happen.
      }

      // Remembers the chosen file's folder and writes the INI file at once, so the next chooser
      // opens there.
      Main.ini().setProperty("jalveza.gui.lastChosenDir",chosen.getParent());

      Main.save_ini(); // force saving config to INI-file.

      // Files already inside the shell directory are used in place; anything else is copied in
      // first. Both paths are normalized, as either may hold "." or "..".
      if(!chosen.getAbsoluteFile().toPath().normalize().getParent().equals(surface.dir().toPath().toAbsolutePath().normalize())){
        // By default the copy keeps the chosen name. It is replaced below when the name is a
        // surface image whose id the shell already holds.
        File dest=new File(surface.dir(), chosen.getName());
        if(dest.exists()){
          int ret=JOptionPane.showConfirmDialog(this,
                                                GT.tr("The chosen image \"{0}\" is not owned by this shell, so it has to\n"+
                                                      "be copied into the shell.",new Object[]{chosen.getName()})+' '+
                                                GT.tr("But it has a file having the same name \"{0}\".",new Object[]{chosen.getName()})+'\n'+
                                                GT.tr("Is it OK to overwrite it?"),
                                                GT.tr("Already exists..."),
                                                JOptionPane.YES_NO_OPTION);
          if(ret!=JOptionPane.YES_OPTION){
            return;
          }
        }else{
          // Names like "surface12.png" or "SURFACE12.KRPS" count as surface images, and their
          // number is checked against the shell's surfaces.
          Pattern re_surface=Pattern.compile("^surface(\\d+)\\.(?:png|krps)$",Pattern.CASE_INSENSITIVE);
          Matcher ma=re_surface.matcher(chosen.getName());
          if(ma.find()){
            // -1 stays when the digits overflow int (e.g. a 20-digit number), and that -1 is what
            // gets looked up.
            int id=-1;
            try{
              id=Integer.parseInt(ma.group(1));
            }catch(NumberFormatException e){
              // ignore silently.
            }
            // A non-null result names a surface already in the shell. After confirmation, the copy
            // is written as "surface"+that value+".png", replacing that surface's file.
            String same_id=editor.grid_frame().shell().find_surface_having_this_id(id);
            if(same_id!=null){
              int ret=JOptionPane.showConfirmDialog(this,
                                                    GT.tr("The chosen image \"{0}\" is not owned by this shell, so it has to\n"+
                                                          "be copied into the shell.",new Object[]{chosen.getName()})+' '+
                                                    GT.tr("But surface {0} is already in it.",new Object[]{same_id})+'\n'+
                                                    GT.tr("Is it OK to overwrite it?"),
                                                    GT.tr("Already exists..."),
                                                    JOptionPane.YES_NO_OPTION);
              if(ret!=JOptionPane.YES_OPTION){
                return;
              }
              dest=new File(surface.dir(),"surface"+same_id+".png");
            }else{
              // No surface has this number yet, so the user is warned that creating or editing
              // that surface later may overwrite the copied file.
              int ret=JOptionPane.showConfirmDialog(this,
                                                    GT.tr("The chosen image \"{0}\" is not owned by this shell, so it has to\n"+
                                                          "be copied into the shell.",new Object[]{chosen.getName()})+' '+
                                                    GT.tr("But \"{0}\" can be overwritten when you\n"+
                                                          "make or modify surface {1} in this shell. Is it OK?",
                                                          new Object[]{chosen.getName(),ma.group(1)}),
                                                    GT.tr("The image is not owned, but..."),
                                                    JOptionPane.YES_NO_OPTION);
              if(ret!=JOptionPane.YES_OPTION){
                return;
              }
            }
          }
        }
        // ok, do the copy.
        try{
          // Reached with dest either fresh or confirmed for overwrite; every refusal has already
          // returned.
          Main.cp(chosen,dest);
        }catch(Exception e){
          throw new RuntimeException("Failed to copy file: "+chosen+" to "+dest,e);
        }
        // The element is the copy, whose name differs when it took an existing surface's file.
        chosen=dest;
        // Re-splits the destination name, so the load below uses the base name of the copy. find()
        // must run before group(1), or Matcher throws IllegalStateException.
        m=re_name.matcher(chosen.getName());
        m.find();
      }
      // Loads by base name from the shell directory.
      try{
        // now the file belongs to the shell.
        surface.get_elements().add(chosen.getName(),
                                   AlphaSplittedImage.read(surface.dir(),m.group(1)));
        // Flags the element image as modified, as every edit in this panel does.
        surface.get_elements().dirty(true);
      }catch(Exception e){
        throw new RuntimeException("Failed to load image: "+chosen,e);
      }
    }
  }

  /**
   * Lays out a help button at the top, the handle component below it on the left, and the button
   * row and scrolling table to its right. Constraints on the panel's own east and south edges make
   * its preferred size follow its children.
   */
  public ElementPanel(SurfaceEditorFrame frame){
    super();

    editor=frame;
    surface=frame.surface();

    SpringLayout sl=new SpringLayout();
    setLayout(sl);

    JButton descr=new JButton(GT.tr("About this screen..."));
    descr.addActionListener(new ActionListener(){
        public final void actionPerformed(ActionEvent e){
          JOptionPane.showMessageDialog
            (ElementPanel.this,
             GT.tr("In this screen, you can define elements with image files.")+"\n\n"+
             GT.tr("The \"Add element...\" button does what it says, and you can\n"+
                   "remove/duplicate/reorder elements by right-clicking on the layer\n"+
                   "table (not the image). If you select an element from the table,\n"+
                   "you can move its position by dragging on the image, or by\n"+
                   "pressing allow keys after setting focus on the image. Shift\n"+
                   "key makes the movement faster."),
             GT.tr("About this screen..."),
             JOptionPane.INFORMATION_MESSAGE);
        }
    });
      add(descr);

    sl.putConstraint(SpringLayout.NORTH,descr,3,SpringLayout.NORTH,this);
    sl.putConstraint(SpringLayout.WEST,descr,3,SpringLayout.WEST,this);

    lhc=new LayerHandleComponent(surface.get_elements());

      lhc.setFocusable(true);

      add(lhc);

      // The gap below the help button is at least 3 pixels but may stretch, so the handle
      // component can sit lower than the minimum.
      sl.putConstraint(SpringLayout.NORTH,lhc,
                       Spring.constant(3,3,Integer.MAX_VALUE),
                       SpringLayout.SOUTH,descr);
      sl.putConstraint(SpringLayout.WEST,lhc,3,SpringLayout.WEST,this);
      // The panel's bottom edge follows the handle component, so the element image's height sets
      // the panel height.
      sl.putConstraint(SpringLayout.SOUTH,this,3,SpringLayout.SOUTH,lhc);

      JPanel buttons=new JPanel();
      buttons.setLayout(new FlowLayout(FlowLayout.LEADING,2,2));

        JButton add=new JButton(GT.tr("Add element..."));
        add.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
              add_element();
            }
        });
        buttons.add(add);

      add(buttons);

      sl.putConstraint(SpringLayout.NORTH,buttons,3,SpringLayout.SOUTH,descr);
      sl.putConstraint(SpringLayout.WEST,buttons,3,SpringLayout.EAST,lhc);

      JScrollPane scr=new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      scr.setPreferredSize(new Dimension(300,300));

        layers_model = new LayeredImageTableModel(surface.get_elements());
        layers = new JTable(layers_model);
        // 64 matches the 64x64 thumbnails the model returns for column 1.
        layers.setRowHeight(64);

        layers.setDragEnabled(true);
        layers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layers.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
          public final void valueChanged(ListSelectionEvent e){
            int sel=layers.getSelectedRow();
            // Converts the table row back to a layer index. With 4 layers, row 0 activates layer 3
            // and row 3 activates layer 0.
            lhc.active(lhc.num_layers()-sel-1);
          }
        });
        layers.setTransferHandler(new TableSelectionTransferHandler());
  
        // Columns are found by their translated header text, so these strings must match
        // LayeredImageTableModel.getColumnName.
        TableColumn vis=layers.getColumn(GT.tr("Visible"));
        vis.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        vis.setCellRenderer(new JCheckBoxTableCellRenderer());
        vis.setMinWidth(50);vis.setMaxWidth(50);
  
        TableColumn thumb=layers.getColumn(GT.tr("Thumbnail"));
        thumb.setMinWidth(64);thumb.setMaxWidth(64);
  
        final JPopupMenu table_pmenu=new JPopupMenu();
        // The popup handler stores the right-click point here, and each menu action turns that
        // point's row back into a layer index.
        final Point context_menu_pt=new Point();
        final JMenuItem up=new JMenuItem(GT.tr("Move Up"));
        up.addActionListener(new ActionListener(){
          public final void actionPerformed(ActionEvent e){
            // A row moving up is a layer moving one step higher in the stack, hence the swap with
            // sel+1. The item is disabled on row 0, the top layer.
            int sel=lhc.num_layers()-layers.rowAtPoint(context_menu_pt)-1;
            lhc.image().swap(sel,sel+1);
            lhc.image().dirty(true);
          }
        });
        table_pmenu.add(up);
        final JMenuItem down=new JMenuItem(GT.tr("Move Down"));
        down.addActionListener(new ActionListener(){
          public final void actionPerformed(ActionEvent e){
            int sel=lhc.num_layers()-layers.rowAtPoint(context_menu_pt)-1;
            // Swaps with the layer just below. The item is disabled on the last row, layer 0.
            lhc.image().swap(sel,sel-1);
            lhc.image().dirty(true);
          }
        });
        table_pmenu.add(down);
        table_pmenu.addSeparator();
        JMenuItem dup=new JMenuItem(GT.tr("Duplicate"));
        dup.addActionListener(new ActionListener(){
          public final void actionPerformed(ActionEvent e){
            int sel=lhc.num_layers()-layers.rowAtPoint(context_menu_pt)-1;
            // The clone goes in at sel+1, just above the original, so it appears one row above it
            // in the table.
            LayeredImage.Layer clone=(LayeredImage.Layer)lhc.image().layer(sel).clone();
            lhc.image().insert(sel+1,clone);
            lhc.image().dirty(true);
          }
        });
        table_pmenu.add(dup);
        JMenuItem rm=new JMenuItem(GT.tr("Remove"));
        rm.addActionListener(new ActionListener(){
          public final void actionPerformed(ActionEvent e){
            int sel=lhc.num_layers()-layers.rowAtPoint(context_menu_pt)-1;
            lhc.image().remove(sel);
            lhc.image().dirty(true);
          }
        });
        table_pmenu.add(rm);
  
        layers.addMouseListener(new MouseAdapter(){
            // The popup trigger is checked on both press and release because platforms differ on
            // which event carries it.
            public final void mousePressed(MouseEvent e){
              popup(e);
            }
            public final void mouseReleased(MouseEvent e){
              popup(e);
            }
            private final void popup(MouseEvent e){
              if(e.isPopupTrigger()){
                e.consume();
                context_menu_pt.setLocation(e.getPoint());
                int sel=layers.rowAtPoint(e.getPoint());
                // Enabling depends on the row under the click, not on the table selection.
                up.setEnabled(sel>0);
                down.setEnabled(sel<layers.getRowCount()-1);
                table_pmenu.show(layers,e.getX(),e.getY());
              }
            }
        });

      scr.setViewportView(layers);

      add(scr);

      sl.putConstraint(SpringLayout.WEST,scr,3,SpringLayout.EAST,lhc);
      {
        // The panel's east edge is 3 pixels past whichever ends farther right, the button row or
        // the table.
        SpringLayout.Constraints con=sl.getConstraints(this);
        con.setConstraint(SpringLayout.EAST,
                          Spring.sum(Spring.constant(3),
                                     Spring.max(sl.getConstraint(SpringLayout.EAST,buttons),
                                                sl.getConstraint(SpringLayout.EAST,scr))));
      }
      // The table's bottom is pinned 3 pixels above the panel's, so it stretches to the height the
      // handle component sets.
      sl.putConstraint(SpringLayout.SOUTH,scr,-3,SpringLayout.SOUTH,this);
      sl.putConstraint(SpringLayout.NORTH,scr,3,SpringLayout.SOUTH,buttons);
      }
}
