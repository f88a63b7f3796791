/*
 * Builds an editor window for one Surface, with four tabs for the base picture, elements,
 * collision and animation. A single ListDataListener on the surface's base surface list and
 * element list calls update_tabs whenever either changes, so the first two tabs stay mutually
 * exclusive. Closing the window detaches that listener, closes every panel and tells the owning
 * SurfaceGridFrame, by the surface's integer id, that the editor has gone. The selected tab index
 * is written to the ini settings on every switch and restored when the next editor opens.
 */
package jalveza.gui.surfaceeditor;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jalveza.Main;
import jalveza.core.GT;
import jalveza.core.Surface;
import jalveza.gui.SurfaceGridFrame;
import jalveza.gui.surfaceeditor.animation.AnimationPanel;

/**
 * This is a descendant of JFrame and shows the surface editor window.
 */
public class SurfaceEditorFrame extends JFrame {
	/**
	 * Static, so it is shared by every editor; each constructor adds 10 to both, so the first
	 * window opens at (100, 50), the second at (110, 60) and so on.
	 */
	protected static int initial_window_x = 100;
	protected static int initial_window_y = 50;
	
	SurfaceGridFrame grid_frame;
	Surface surface;
	JTabbedPane tab;
	
	// These panels are for each tab.
	BaseSurfacePanel base_surface_panel;
	ElementPanel     element_panel;
	CollisionPanel   collision_panel;
	AnimationPanel   animation_panel;
	
	/**
	 * Kept in a field so windowClosing can remove the same instance it registered on both lists.
	 */
	ListDataListener surface_listener;
	
	/**
	 * Gets the SurfaceGridFrame which created this.
	 * @return SurfaceGridFrame which created this.
	 */
	public final SurfaceGridFrame grid_frame () {
		return grid_frame;
	}
	
	/**
	 * Gets the current surface this SurfaceEditorFrame is showing.
	 * @return current surface this SurfaceEditorFrame is showing.
	 */
	public final Surface surface () {
		return surface;
	}
	
	/**
	 * Returns a WindowAdapter which listens for a window closing event,
	 * closes the panels and calls SurfaceGridFrame.close_surface_editor().
	 */
	private final WindowAdapter make_window_listener () {
		return new WindowAdapter () {
			public final void windowClosing (WindowEvent e) {
				// Detaching first stops later list changes from calling update_tabs on this closed
				// frame.
				surface.get_base_surface().removeListDataListener(surface_listener);
				surface.get_elements().removeListDataListener(surface_listener);
				base_surface_panel.close();
				element_panel.close();
				collision_panel.close();
				animation_panel.close();
				
				grid_frame.close_surface_editor(surface.get_int_id());
			}
		};
	}
	
	/**
	 * Tab 0 is disabled while the surface has elements and tab 1 while it has a base surface; a
	 * selected tab is moved to the other one before being disabled, so the selection never rests
	 * on a disabled tab.
	 */
	protected void update_tabs () {
		if (surface.has_elements()) {
			if (tab.getSelectedIndex() == 0) tab.setSelectedIndex(1);
			tab.setEnabledAt(0, false);
			tab.setToolTipTextAt(0, GT.tr("This surface can't have a base picture "
				+ "because it is defined by elements."));
		} else {
			tab.setEnabledAt(0, true);
			tab.setToolTipTextAt(0, null);
		}
		
		if (surface.has_base_surface()) {
			if (tab.getSelectedIndex() == 1) tab.setSelectedIndex(0);
			tab.setEnabledAt(1, false);
			tab.setToolTipTextAt(1, GT.tr("This surface can't have elements "
				+ "because it is defined by the base picture."));
		} else {
			tab.setEnabledAt(1, true);
			tab.setToolTipTextAt(1, null);
		}
	}
	
	/**
	 * Creates a new window in order to edit surfaces.
	 */
	public SurfaceEditorFrame (SurfaceGridFrame grid_frame, Surface surface) {
		// The title joins the shell name and the surface id; for id 10 it ends with " :
		// surface10".
		super (new StringBuffer()
			.append(grid_frame.get_shell_name())
			.append(" : surface")
			.append(surface.get_id())
			.toString());
		
		this.grid_frame = grid_frame;
		this.surface = surface;
		
		try {
			// Width and height are 0 here; the real size comes from pack() at the end of the
			// constructor.
			setBounds(initial_window_x, initial_window_y, 0, 0);
		} catch (Exception e) {
			// Retry once if setBounds fails.
			e.printStackTrace();
			setBounds(initial_window_x, initial_window_y, 0, 0);
		}
		// Move the window a little next time.
		initial_window_x += 10;
		initial_window_y += 10;
		addWindowListener(make_window_listener());
		
		
		// Builds GUI
		
		getContentPane().setLayout(new BorderLayout());
		tab = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		
		// The base and collision panels take the surface, while the element and animation panels
		// take this frame, which exposes both surface() and grid_frame().
		base_surface_panel = new BaseSurfacePanel(surface);
		element_panel = new ElementPanel(this);
		collision_panel = new CollisionPanel(surface);
		animation_panel = new AnimationPanel(this);
		
		// The order of addTab fixes the indices 0 to 3 that update_tabs and the saved tab index
		// rely on.
		tab.addTab(GT.tr("Base Picture"), base_surface_panel);
		tab.addTab(GT.tr("Element"), element_panel);
		tab.addTab(GT.tr("Collision"), collision_panel);
		tab.addTab(GT.tr("Animation"), animation_panel);
		
		getContentPane().add(tab, BorderLayout.CENTER);
		
		try {
			// A missing key gives "0"; a non-numeric or out-of-range stored value throws, is only
			// printed, and leaves the default tab selected. The change listener is added after
			// this, so restoring does not write the setting back.
			tab.setSelectedIndex(Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceEditorFrame.selectedTab", "0")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Remember the selected tab index.
		tab.addChangeListener(
			new ChangeListener () {
				public final void stateChanged (ChangeEvent e) {
					// This also runs when update_tabs forces a switch, so forced switches are
					// saved as well.
					Main.ini().setProperty("jalveza.gui.SurfaceEditorFrame.selectedTab", Integer.toString(tab.getSelectedIndex()));
					Main.save_ini();
				}
			}
		);
		
		surface_listener = new ListDataListener() {
			public final void intervalAdded (ListDataEvent e) {
				update_tabs();
			}
			
			public final void intervalRemoved (ListDataEvent e) {
				update_tabs();
			}
			
			public final void contentsChanged (ListDataEvent e) {
				update_tabs();
			}
		};
		// No list event has fired yet, so update_tabs is called once here to set the starting
		// enabled state.
		surface.get_base_surface().addListDataListener(surface_listener);
		surface.get_elements().addListDataListener(surface_listener);
		update_tabs();
		
		// pack() sizes the window to the preferred sizes of the tabs, replacing the zero size
		// given by setBounds.
		setVisible(true);
		pack();
	}
}
