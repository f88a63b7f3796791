/*
 * Opens SurfaceGridFrame on a two-surface directory and drives the shell's windows: the grid tiles
 * and title, dirty tracking, the shell information editor, the new-surface id dialog, the
 * preferences sliders and the about window. open() waits first for the frame's reload thread and
 * then for the event thread, so every test sees a built grid. Frames share Main.ini(), and the
 * preferences test also writes jalveza.ini in the working directory.
 */
package jalveza.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GridLayout;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import jalveza.Fixtures;
import jalveza.Main;
import jalveza.core.Shell;
import jalveza.core.Surface;
import jalveza.gui.metadataeditor.ShellInformationFrame;

/**
 * Jobs 1, 5, 6, 7, 14 and 15 through the windows that offer them. Grid frames are never
 * disposed here: closing the last one ends the program.
 */
public class GuiTest {

    File dir;

    @Before
    public void make_shell() throws Exception {
	Fixtures.init();
	dir = Fixtures.dir();
	// Surfaces 0 and 3 leave 1 as the lowest free id.
	Fixtures.image(dir, "surface0", Fixtures.picture(40, 30, 0xff0000));
	Fixtures.image(dir, "surface3", Fixtures.picture(40, 30, 0x0000ff));
	// The craftman line exists so clearing its field can be seen to drop it.
	Fixtures.text(new File(dir, "descript.txt"), "MS932", "name,Grid\r\ncraftman,someone\r\n");
    }

    SurfaceGridFrame open() throws Exception {
	SurfaceGridFrame frame = new SurfaceGridFrame(dir);
	// Waits for the loading thread; the grid is not rebuilt yet at this point.
	frame.reloader_thread.join();
	// The thread hands the rebuild to the event thread.
	SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
	return frame;
    }

    @Test
    public void start_shows_a_tile_per_surface_and_the_shell_name() throws Exception {
	SurfaceGridFrame frame = open();
	// One tile each for surfaces 0 and 3.
	assertEquals(2, frame.grid_panel.getComponentCount());
	assertTrue(frame.grid_panel.getComponent(1) instanceof SurfaceCatalogComponent);
	assertEquals("Jalveza #2: Grid", frame.getTitle());
	frame.setVisible(false);
    }

    @Test
    public void a_modified_shell_is_dirty_until_saved() throws Exception {
	SurfaceGridFrame frame = open();
	assertFalse(frame.dirty_p());
	((Surface)frame.shell().get_surfaces().get(new Integer(3))).collisions().dirty(true);
	assertTrue(frame.dirty_p());
	frame.shell().save();
	assertFalse(frame.dirty_p());
	frame.setVisible(false);
    }

    @Test
    public void shell_information_edits_descript_txt_and_the_readme() throws Exception {
	SurfaceGridFrame frame = open();
	ShellInformationFrame info = new ShellInformationFrame(frame);
	Vector fields = Fixtures.find(info, JTextField.class);
	((JTextField)fields.get(0)).setText("Renamed");
	((JTextField)fields.get(2)).setText("");
	((JTextArea)Fixtures.find(info, JTextArea.class).get(0)).setText("one\nzwei");
	// The grid title follows the name at once, before any save.
	assertEquals("Jalveza #2: Renamed", frame.getTitle());
	frame.shell().save();

	String descript = Fixtures.read(new File(dir, "descript.txt"), "MS932");
	assertTrue(descript.contains("name,Renamed\r\n"));
	assertFalse(descript.contains("craftman"));
	// The readme is written with CRLF and reads back with plain newlines.
	assertEquals("one\r\nzwei\r\n", Fixtures.read(new File(dir, "readme.txt"), "MS932"));
	assertEquals("one\nzwei", new Shell(dir).readme().text());
	info.dispose();
	frame.setVisible(false);
    }

    @Test
    public void new_surface_offers_the_lowest_free_id() throws Exception {
	SurfaceGridFrame frame = open();
	// The constructor works out 1, the lowest id not in {0, 3}.
	assertEquals(1, new SurfaceIDChooserDialog(frame).chosen_id);
	// Closed by its window's button, it chooses nothing.
	SurfaceIDChooserDialog dialog = new SurfaceIDChooserDialog(frame);
	Fixtures.close_when_shown(dialog);
	assertEquals(-1, dialog.choose());
	frame.setVisible(false);
    }

    @Test
    public void preferences_store_the_thumbnail_size_and_relayout_grids() throws Exception {
	SurfaceGridFrame frame = open();
	// Registered so a preferences change reaches this grid.
	Main.add_shell_frame(frame);
	// Both keys are removed so only the height gets stored below.
	Main.ini().remove("jalveza.gui.SurfaceGridFrame.thumbnail.width");
	Main.ini().remove("jalveza.gui.SurfaceGridFrame.thumbnail.height");
	PreferencesFrame prefs = new PreferencesFrame();
	// A height stored without a width applies at once and is shown again.
	((JSlider)Fixtures.find(prefs, JSlider.class).get(1)).setValue(200);
	// Rows are ceil(2 / columns); with one column that is 2 rows, and the expected height is 400.
	int rows = (int)Math.ceil(2.0 / ((GridLayout)frame.grid_panel.getLayout()).getColumns());
	assertEquals(rows * 200, frame.grid_panel.getPreferredSize().height);
	prefs.dispose();
	prefs = new PreferencesFrame();
	assertEquals(200, ((JSlider)Fixtures.find(prefs, JSlider.class).get(1)).getValue());
	((JSlider)Fixtures.find(prefs, JSlider.class).get(0)).setValue(200);

	assertEquals("200", Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.thumbnail.width"));
	// Written through to jalveza.ini, read as ISO-8859-1 like a properties file.
	assertTrue(Fixtures.read(new File("jalveza.ini"), "ISO-8859-1").contains("thumbnail.width=200"));
	// Columns are the panel width divided by 200, at least 1; a width of 450 gives 2.
	assertEquals(Math.max(1, frame.grid_panel.getWidth() / 200),
		     ((GridLayout)frame.grid_panel.getLayout()).getColumns());
	prefs.dispose();
	frame.setVisible(false);
    }

    @Test
    public void about_shows_its_icon() throws Exception {
	AboutFrame about = new AboutFrame();
	assertEquals("About Jalveza...", about.getTitle());
	// The icon is a resource beside AboutFrame's class file.
	assertNotNull(ImageIO.read(AboutFrame.class.getResource("publicdomain.png")));
	about.dispose();
    }
}
