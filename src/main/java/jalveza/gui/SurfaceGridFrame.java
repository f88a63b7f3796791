/*
 * Shows every surface of one shell as a grid of thumbnail tiles, with menus to create, open, save
 * and close shells and to add, duplicate or remove surfaces. The constructor builds a Shell from
 * an optional directory and lays out a help button above a scroll pane holding the grid. It then
 * shows the frame and starts the first reload_grid. Reloads pass do_reload_grid to the event
 * thread, which builds one tile per surface; each tile opens or raises a SurfaceEditorFrame kept
 * in surface_editors by integer id. Closing goes through request_close, which may save first;
 * windowClosed then disposes all editors and unregisters the frame from Main.
 */
package jalveza.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jalveza.Main;
import jalveza.core.GT;
import jalveza.core.Shell;
import jalveza.core.Surface;
import jalveza.gui.metadataeditor.ShellInformationFrame;
import jalveza.gui.surfaceeditor.SurfaceEditorFrame;

/**
 * Grid of surfaces.
 **/
public class SurfaceGridFrame extends JFrame{
  /**
   * Top-left corner for the next frame, shared by all frames since it is static; each constructor
   * call moves it 10 pixels right and down, so the second frame opens at 60,60.
   */
  protected static int initial_window_x = 50, initial_window_y = 50;

  /**
   * Replaced in place when Open Shell is used on a frame whose shell has neither a directory nor
   * unsaved changes.
   */
  Shell shell;
  /**
   * Open editors keyed by Integer surface id, at most one per id; created as a Hashtable in the
   * constructor.
   */
  Map surface_editors;

  // Components.
  JMenuItem mi_save_shell;
  /**
   * Panel inside the scroll pane holding the tiles; resize_grid resets its GridLayout column count
   * and its preferred size.
   */
  JPanel grid_panel;
  /**
   * Created on the first Shell Information request; later requests only make it visible and raise
   * it.
   */
  ShellInformationFrame shell_info_frame;

  /**
   * Whether the shell has unsaved modifications.
   * @see #request_close()
   **/
  public boolean dirty_p(){
    return shell.dirty();
  }//dirty_p()

  /**
   * Do closing asking users if the shell is dirty.
   **/
  public void request_close(){
    if(dirty_p()){
      // Loops so that a save that does not complete asks the question again instead of closing the
      // window or silently keeping it open.
      for(;;){
	int retval = JOptionPane.showConfirmDialog
	  (this, GT.tr("The shell \"{0}\" has been modified.\nDo you want to save it before closing?", get_shell_name()),
	   GT.tr("Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
	switch(retval){
	// Cancel, or closing the dialog itself, leaves the frame open with its changes.
	case JOptionPane.CANCEL_OPTION:
	default:
	  return;
	case JOptionPane.YES_OPTION:
	  // save_shell returns false when the user cancels the directory chooser or refuses to
	  // overwrite, which leads back to the question.
	  if(save_shell()){
	    // dispose fires windowClosed, whose listener closes the editors and unregisters this frame
	    // from Main.
	    dispose();
	    return;
	  }
	  continue;
	case JOptionPane.NO_OPTION:
	  dispose();
	  return;
	}
      }
    }
    else{
      dispose();
    }
  }//request_close()

  /**
   * Open a surface editor.
   **/
  public void open_surface_editor(int surface_id){
    Integer id = new Integer(surface_id);
    // An editor already open for this id is raised rather than duplicated.
    SurfaceEditorFrame editor = (SurfaceEditorFrame)surface_editors.get(id);
    if(editor != null){
      editor.toFront();
    }
    else{
      // The new editor gets the surface stored under the same Integer key, and is registered so
      // later calls for this id find it.
      surface_editors.put(id, new SurfaceEditorFrame(this, (Surface)shell.get_surfaces().get(id)));
    }
  }//open_surface_editor(int)

  /**
   * Disposes the editor for one id and forgets it; an id with no open editor is ignored.
   */
  public void close_surface_editor(int surface_id){
    Integer id = new Integer(surface_id);
    SurfaceEditorFrame editor = (SurfaceEditorFrame)surface_editors.get(id);
    if(editor != null){
      editor.dispose();
      surface_editors.remove(id);
    }
  }
  public void close_all_surface_editors(){
    for(Iterator ite = surface_editors.values().iterator(); ite.hasNext(); ){
      SurfaceEditorFrame sef = (SurfaceEditorFrame)ite.next();
      sef.dispose();
    }
    // Emptied once after the loop, because removing entries during the iteration would break the
    // iterator.
    surface_editors.clear();
  }

  /**
   * Return a sort of short name of the shell.
   **/
  public String get_shell_name(){
    // The name is the value stored under "name" in the shell's description map; without one, the
    // translated Untitled is shown.
    String name = (String)shell.get_description().get("name");
    return (name == null) ? GT.tr("Untitled") : name;
  }//get_shell_name()

  public final Shell get_shell(){ return shell(); }
  public final Shell shell(){ return shell; }

  public void update_title(){
    update_title(null);
  }
  protected void update_title(String status){
    // The title joins Main.VERSION and the shell name; a status, when given, is appended in
    // brackets, as happens while thumbnails load.
    String title = GT.tr("Jalveza #{0,number}: {1}", new Object[]{new Integer(Main.VERSION), get_shell_name()});
    if(status == null){
      setTitle(title);
    }
    else{
      setTitle(title + " [" + status + ']');
    }
  }//update_title(String)

  Thread reloader_thread;
  /**
   * Reload the grid from another thread, if it is not already running; the thread hands the
   * rebuild to the event thread, which alone may change the components.
   **/
  private final void reload_grid(){
    // A request made while a reload is still running is ignored, not queued: the rebuild it
    // hands on has yet to run, and reads the surfaces then.
    if(reloader_thread != null && reloader_thread.isAlive()){
      return;
    }
    // The thread only posts the rebuild to the event queue and then ends, so it stays alive only
    // briefly.
    reloader_thread = new Thread
      (new Runnable(){
	public final void run(){
	  SwingUtilities.invokeLater(new Runnable(){
	      public final void run(){
		do_reload_grid();
	      }
	    });
	}
      });
    reloader_thread.setPriority(Thread.MIN_PRIORITY);
    reloader_thread.start();
  }//reload_grid()

  /**
   * Remove all components in the grid and reload thumbnails.
   **/
  private final void do_reload_grid(){
    // Every tile is built anew, so each listener and popup refers to the surfaces as they are now.
    grid_panel.removeAll();
    final Map surfaces = shell.get_surfaces();
    // Holds the map's monitor during the iteration, so other code that synchronizes on the same
    // map waits until the grid is built.
    synchronized(surfaces){
      int i = 0;
      for(Iterator ite = surfaces.values().iterator(); ite.hasNext(); ){
	final Surface surface = (Surface)ite.next();
	// The tile and its listeners capture this surface through the final local, so each menu acts
	// on its own surface.
	final SurfaceCatalogComponent item = new SurfaceCatalogComponent(surface);
	item.setPreferredSize(new Dimension(100, 100));
	item.addActionListener
	  (new ActionListener(){
	    public final void actionPerformed(ActionEvent ev){
	      open_surface_editor(surface.get_int_id());
	    }
	  });
	final JPopupMenu pmenu = new JPopupMenu();
	JMenuItem dup = new JMenuItem(GT.tr("Duplicate"));
	dup.addActionListener
	  (new ActionListener(){
	    public final void actionPerformed(ActionEvent e){
	      SurfaceIDChooserDialog dialog = new SurfaceIDChooserDialog(SurfaceGridFrame.this);
	      // choose blocks on the modal dialog and returns -1 after Cancel or the window's close
	      // button.
	      int id = dialog.choose();
	      if(id != -1){
		// The copy is added under the chosen id, and the reload then creates a tile for it.
		shell.add_clone(surface, id);
		reload_grid();
	      }
	    }//actionPerformed(ActionEvent)
	  });
	pmenu.add(dup);
	JMenuItem rm = new JMenuItem(GT.tr("Remove..."));
	rm.addActionListener
	  (new ActionListener(){
	    public final void actionPerformed(ActionEvent e){
	      int retval = JOptionPane.showConfirmDialog
		(SurfaceGridFrame.this,
		 GT.tr("Do you really want to remove this surface?\nIf you continue this operation, the corresponding file on your\nfilesystem will be removed immediately."),
		 GT.tr("Confirmation"), JOptionPane.YES_NO_OPTION);
	      if(retval == JOptionPane.YES_OPTION){
		// An editor left open would edit the removed surface, and be reused for its id.
		close_surface_editor(surface.get_int_id());
		shell.remove_surface(surface);
		reload_grid();
	      }
	    }//actionPerformed(ActionEvent)
	  });
	pmenu.add(rm);
	// Press and release are both checked because the popup trigger arrives on press on some
	// platforms and on release on others.
	item.addMouseListener(new MouseAdapter(){
	    public final void mousePressed(MouseEvent e){
	      popup(e);
	    }
	    public final void mouseReleased(MouseEvent e){
	      popup(e);
	    }
	    private final void popup(MouseEvent e){
	      if(e.isPopupTrigger()){
		e.consume();
		pmenu.show(item, e.getX(), e.getY());
	      }
	    }
	  });
	grid_panel.add(item);
	// Resized after each thumbnail so rows and scroll height grow with the tiles. The title counts
	// from 1, e.g. the third of ten surfaces shows "3/10".
	resize_grid();
	update_title(GT.tr("Loading surfaces... {0}/{1} loaded.", new Object[]{new Integer(i + 1), new Integer(surfaces.size())}));
	Thread.yield();
	i++;
      }
      // Restores the plain title once all tiles are in place; for a shell with no surfaces the
      // loop never runs and this is the only title change.
      update_title();
      // Clears the tiles that were removed; the layout alone does not repaint where they stood.
      grid_panel.repaint();
    }//synchronized(surfaces)
  }//do_reload_grid()

  /**
   * Set columns of the grid from the thumbnail width,
   * and the preferred size of the panel.
   **/
  public void resize_grid(){
    // The cast relies on the panel still using the GridLayout set in the constructor.
    GridLayout grid = (GridLayout)grid_panel.getLayout();
    int minimum_width = 120;
    int minimum_height = 120;
    // A missing setting reads as 120; a non-numeric one makes parseInt throw, leaving the 120
    // default. If only the height fails, the parsed width is still kept.
    try{
      minimum_width = Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.thumbnail.width", "120"));
      minimum_height = Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.thumbnail.height"));
    }
    catch(Exception e){
    }
    // Columns are as many whole thumbnail widths as fit, e.g. a 650 pixel wide panel with width
    // 120 gives 5 columns.
    int cols = grid_panel.getWidth() / minimum_width;
    // A panel narrower than one thumbnail, or one not yet laid out with width 0, still gets one
    // column, since GridLayout rejects zero rows and zero columns together.
    if(cols == 0){
      cols++;
    }
    grid.setColumns(cols);
    grid_panel.revalidate();
    // With no tiles the preferred size is left unchanged.
    if(grid_panel.getComponentCount() > 0){
      // Rows round up, e.g. 11 tiles in 5 columns need 3 rows, giving a preferred height of 3
      // times 120 so the scroll pane can reach every tile.
      int rows = (int)Math.ceil((double)grid_panel.getComponentCount() / (double)cols);
      grid_panel.setPreferredSize(new Dimension(grid_panel.getWidth(), rows * minimum_height));
      grid_panel.revalidate();
    }
  }//resize_grid()


  private final ComponentAdapter make_component_listener(){
    return new ComponentAdapter(){
      // Each resize of the frame recomputes the column count from the panel's new width.
      public final void componentResized(ComponentEvent e){
	resize_grid();
      }//componentResized(ComponentEvent)
    };
  }//make_component_listener()

  private final WindowAdapter make_window_listener(){
    return new WindowAdapter(){
      // With DO_NOTHING_ON_CLOSE set, the close button only asks through request_close, which
      // decides whether to dispose.
      public final void windowClosing(WindowEvent e){
	request_close();
      }//windowClosing(WindowEvent)
      public final void windowClosed(WindowEvent e){
	close_all_surface_editors();
	// This window has been disposed definitely.
	Main.remove_shell_frame(SurfaceGridFrame.this);
      }//windowClosed(WindowEvent)
    };
  }//make_window_listener()

  private final JMenuBar make_menu_bar(){
    JMenuBar mbar = new JMenuBar();

    JMenu file = new JMenu(GT.tr("File"));
    file.setMnemonic('F');
    file.addMenuListener(new MenuListener(){
	public final void menuCanceled(MenuEvent e){}
	public final void menuDeselected(MenuEvent e){}
	public final void menuSelected(MenuEvent e){
	  // Refreshed each time the File menu opens: Save is enabled only for unsaved changes, and the
	  // ellipsis shows that a shell without a directory will ask for one.
	  mi_save_shell.setEnabled(dirty_p());
	  if(shell.shell_directory() == null){
	    mi_save_shell.setText(GT.tr("Save") + "...");
	  }
	  else{
	    mi_save_shell.setText(GT.tr("Save"));
	  }
	}//menuSelected(MenuEvent)
      });
    mbar.add(file);
    JMenuItem new_shell = new JMenuItem(GT.tr("New Shell"));
    new_shell.setAccelerator(KeyStroke.getKeyStroke("control alt N"));
    new_shell.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  // Each new shell gets its own frame, registered with Main.
	  Main.add_shell_frame(new SurfaceGridFrame());
	}//actionPerformed(ActionEvent)
      });
    file.add(new_shell);
    JMenuItem open_shell = new JMenuItem(GT.tr("Open Shell..."));
    open_shell.setAccelerator(KeyStroke.getKeyStroke("control O"));
    open_shell.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  JFileChooser chooser = new JFileChooser();
	  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	  chooser.setDialogTitle(GT.tr("Select a directory of shell to open..."));
	  {
	    // The chooser starts in the last used parent directory, but only if that still is a
	    // directory.
	    String dirpath = Main.ini().getProperty("jalveza.gui.lastChosenDir", null);
	    if(dirpath != null){
	      File dir = new File(dirpath);
	      if(dir.isDirectory()){
		chooser.setCurrentDirectory(dir);
	      }
	    }
	  }
	  int retval = chooser.showOpenDialog(SurfaceGridFrame.this);
	  if(retval != JFileChooser.APPROVE_OPTION){
	    return;
	  }
	  // Stores the parent of the chosen shell directory, so the next chooser opens beside it; the
	  // setting is written out at once.
	  Main.ini().setProperty("jalveza.gui.lastChosenDir", chooser.getSelectedFile().getParent());
	  Main.save_ini();
	  // Does the same shell opened already exist?
	  for(Iterator ite = Main.shell_frames().iterator(); ite.hasNext(); ){
	    SurfaceGridFrame sgf = (SurfaceGridFrame)ite.next();
	    File dir = sgf.shell().shell_directory();
	    // Compared as normalized absolute paths, since a shell opened from the command line or a
	    // typed path may be relative or hold "." and "..".
	    if(dir != null && dir.toPath().toAbsolutePath().normalize().equals(chooser.getSelectedFile().toPath().toAbsolutePath().normalize())){
	      sgf.toFront();
	      return;
	    }
	  }

	  // This frame is reused only for a shell that has no directory and no changes; otherwise a
	  // new frame opens the chosen directory.
	  if(dirty_p() || shell.shell_directory() != null){
	    // The shell is already opened.
	    // Create another frame containing the shell newly opened.
	    Main.add_shell_frame(new SurfaceGridFrame(chooser.getSelectedFile()));
	  }
	  else{
	    // The shell has been still in the process of creation.
	    // This frame should open the shell.
	    close_all_surface_editors();
	    // The editors were closed first, so none stays bound to the old shell's surfaces; the
	    // title and grid are then rebuilt from the new shell.
	    shell = new Shell(chooser.getSelectedFile());
	    update_title();
	    reload_grid();
	  }
	}//actionPerformed(ActionEvent)
      });
    file.add(open_shell);
    file.addSeparator();
    JMenuItem close_shell = new JMenuItem(GT.tr("Close"));
    close_shell.setAccelerator(KeyStroke.getKeyStroke("control W"));
    close_shell.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  request_close();
	}//actionPerformed(ActionEvent)
      });
    file.add(close_shell);
    JMenuItem save_shell = new JMenuItem(GT.tr("Save"));
    save_shell.setAccelerator(KeyStroke.getKeyStroke("control S"));
    save_shell.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  save_shell();
	}//actionPerformed(ActionEvent)
      });
    file.add(save_shell);
    mi_save_shell = save_shell;
    file.addSeparator();
    JMenuItem quit = new JMenuItem(GT.tr("Quit"));
    quit.setAccelerator(KeyStroke.getKeyStroke("control Q"));
    quit.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  // A copy, as each frame closed removes itself from Main's list.
	  for(Iterator ite = new Vector(Main.shell_frames()).iterator(); ite.hasNext(); ){
	    SurfaceGridFrame sgf = (SurfaceGridFrame)ite.next();
	    // Each frame may ask to save; a cancelled close leaves that frame open while the loop goes
	    // on with the rest.
	    sgf.request_close();
	  }//for
	}//actionPerformed(ActionEvent)
      });
    file.add(quit);

    JMenu mshell = new JMenu(GT.tr("Shell"));
    mshell.setMnemonic('S');
    mbar.add(mshell);
    JMenuItem shell_info = new JMenuItem(GT.tr("Shell Information..."));
    shell_info.setAccelerator(KeyStroke.getKeyStroke("control I"));
    shell_info.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  if(shell_info_frame != null){
	    shell_info_frame.setVisible(true);
	    shell_info_frame.toFront();
	    return;
	  }
	  shell_info_frame = new ShellInformationFrame(SurfaceGridFrame.this);
	}//actionPerformed(ActionEvent)
      });
    mshell.add(shell_info);
    JMenuItem new_surface = new JMenuItem(GT.tr("New Surface..."));
    new_surface.setAccelerator(KeyStroke.getKeyStroke("control N"));
    new_surface.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  SurfaceIDChooserDialog dialog = new SurfaceIDChooserDialog(SurfaceGridFrame.this);
	  int id = dialog.choose();
	  if(id != -1){
	    // Adds an empty surface under the chosen id, then rebuilds the grid to show it.
	    shell.add_surface(id);
	    reload_grid();
	  }
	}//actionPerformed(ActionEvent)
      });
    mshell.add(new_surface);

    JMenu others = new JMenu(GT.tr("Miscellaneous"));
    others.setMnemonic('O');
    mbar.add(others);
    JMenuItem pref = new JMenuItem(GT.tr("Preferences..."));
    pref.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  PreferencesFrame.display();
	}//actionPerformed(ActionEvent)
      });
    others.add(pref);
    others.addSeparator();
    JMenuItem about = new JMenuItem(GT.tr("About Jalveza..."));
    about.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  AboutFrame.display();
	}//actionPerformed(ActionEvent)
      });
    others.add(about);

    return mbar;
  }//make_menu_bar()

  /**
   * Returns true once shell.save has been called and false when the user backs out; a shell
   * without a directory first gets one through a chooser.
   */
  private final boolean save_shell(){
    if(shell.shell_directory() == null){
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      {
	String dirpath = Main.ini().getProperty("jalveza.gui.lastChosenDir", null);
	if(dirpath != null){
	  File dir = new File(dirpath);
	  if(dir.isDirectory()){
	    chooser.setCurrentDirectory(dir);
	  }
	}
      }
      int retval = chooser.showSaveDialog(this);
      if(retval != JFileChooser.APPROVE_OPTION){
	return false;
      }
      // An existing file or directory is used only after the user agrees to overwrite it.
      if(chooser.getSelectedFile().exists()){
	retval = JOptionPane.showConfirmDialog
	  (this, GT.tr("The chosen file or directory \"{0}\" already exists.\nDo you want to overwrite it?", new Object[]{chooser.getSelectedFile().getName()}),
	   GT.tr("Already exists..."), JOptionPane.YES_NO_OPTION);
	if(retval != JOptionPane.YES_OPTION){
	  return false;
	}
      }
      Main.ini().setProperty("jalveza.gui.lastChosenDir", chooser.getSelectedFile().getParent());
      // The directory stays on the shell, so later saves go straight to shell.save without asking.
      shell.shell_directory(chooser.getSelectedFile());
    }
    shell.save();
    return true;
  }//save_shell()

  public SurfaceGridFrame(){
    this(null);
  }
  public SurfaceGridFrame(File shell_path){
    super(GT.tr("Jalveza #{0,number}", new Integer(Main.VERSION)));

    shell = new Shell(shell_path);
    update_title();
    surface_editors = new Hashtable();

    // A non-numeric size setting makes parseInt throw; the trace is printed and the frame falls
    // back to 640 by 480.
    try{
      setBounds(initial_window_x, initial_window_y,
		Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.frameWidth", "640")),
		Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.frameHeight", "480")));
    }
    catch(Exception e){
      e.printStackTrace();
      setBounds(initial_window_x, initial_window_y, 640, 480);
    }
    initial_window_x += 10;
    initial_window_y += 10;

    // Handle events for this frame.
    addComponentListener(make_component_listener());
    addWindowListener(make_window_listener());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // Set up a menu bar.
    setJMenuBar(make_menu_bar());

    // Prepare components.
    SpringLayout sl = new SpringLayout();
    getContentPane().setLayout(sl);

    JButton descr = new JButton(GT.tr("About this screen..."));
    descr.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent ev){
	  JOptionPane.showMessageDialog
	    (SurfaceGridFrame.this,
	     GT.tr("In this screen, you can manipulate meta-data and contents\nof a shell.") + "\n\n"
	     + GT.tr("Double click on a thumbnail to open a surface editor.") + "\n\n"
	     + GT.tr("You can remove/duplicate a surface by a context menu."),
	     GT.tr("About this screen..."), JOptionPane.INFORMATION_MESSAGE);
	}
      });
    getContentPane().add(descr);
    sl.putConstraint(SpringLayout.NORTH, descr, 1, SpringLayout.NORTH, getContentPane());
    sl.putConstraint(SpringLayout.WEST, descr, 1, SpringLayout.WEST, getContentPane());
    // The button sits one pixel from the top and left; the pane's east edge keeps at least one
    // pixel to its right on a spring that can stretch, so the button keeps its own width.
    sl.putConstraint(SpringLayout.EAST, getContentPane(), Spring.constant(1, 1, Integer.MAX_VALUE), SpringLayout.EAST, descr);

    // Only vertical scrolling is offered; the panel tracks the viewport width, so the column count
    // follows the width instead of scrolling sideways.
    JScrollPane scr = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Zero rows lets GridLayout add rows as tiles come; the 10 columns hold until the first
    // resize_grid.
    grid_panel = new TrackingScrollablePanel(new GridLayout(0, 10));
    scr.getViewport().setView(grid_panel);
    getContentPane().add(scr);
    // The scroll pane fills everything below the button, from edge to edge.
    sl.putConstraint(SpringLayout.NORTH, scr, 1, SpringLayout.SOUTH, descr);
    sl.putConstraint(SpringLayout.SOUTH, getContentPane(), 0, SpringLayout.SOUTH, scr);
    sl.putConstraint(SpringLayout.EAST, scr, 0, SpringLayout.EAST, getContentPane());
    sl.putConstraint(SpringLayout.WEST, scr, 0, SpringLayout.WEST, getContentPane());

    // Finishing.
    setVisible(true);
    reload_grid();
  }//new SurfaceGridFrame(File)

}//class SurfaceGridFrame
