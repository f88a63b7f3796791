/*
 * Sets up three 20x20 surfaces where surface 0's group 0 starts group 5 or 6. These overlay
 * surfaces 1 and 2. The tests run Player, which draws groups into an AnimationHandleComponent from
 * its own threads, and check that stop_all ends them all. They also cover the group id dialog, a
 * patterns table model following its group, and AnimationPanel under a SurfaceGridFrame and
 * SurfaceEditorFrame. They check that selecting rows leaves the shell clean and that adding a
 * pattern marks it dirty and is saved.
 */
package jalveza.gui.surfaceeditor.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Before;
import org.junit.Test;

import jalveza.Fixtures;
import jalveza.core.LayeredImage;
import jalveza.core.Shell;
import jalveza.core.Surface;
import jalveza.core.animation.AnimPattern;
import jalveza.gui.SurfaceGridFrame;
import jalveza.gui.surfaceeditor.SurfaceEditorFrame;

/**
 * Job 13: the animation player and the Animation tab.
 */
public class AnimationTest {

    File dir;

    /**
     * Surface 0 starts group 5 or 6 at random; they overlay surfaces 1 and 2.
     */
    @Before
    public void make_shell() throws Exception {
	Fixtures.init();
	dir = Fixtures.dir();
	for (int i = 0; i < 3; i++)
	    Fixtures.image(dir, "surface" + i, Fixtures.picture(20, 20, 0x100000 * (i + 1)));
	Fixtures.text(new File(dir, "surfaces.txt"), "MS932",
		      "descript\r\n{\r\nversion,1\r\n}\r\nsurface0\r\n{\r\n"
		      + "animation0.interval,runonce\r\nanimation0.pattern0,alternativestart,(5,6)\r\n"
		      + "animation5.interval,never\r\nanimation5.pattern0,overlay,1,1,0,0\r\n"
		      + "animation6.interval,never\r\nanimation6.pattern0,overlay,2,1,0,0\r\n}\r\n");
    }

    static Surface surface(Shell shell, int id) {
	return (Surface)shell.get_surfaces().get(new Integer(id));
    }

    @Test
    public void alternativestart_starts_a_listed_group() throws Exception {
	Shell shell = new Shell(dir);
	Surface s = surface(shell, 0);
	AnimationHandleComponent ahc = new AnimationHandleComponent(s.animation(), s.image());
	Player player = new Player(shell, 0, ahc);
	player.play_all();
	// The group is picked at random and drawn by Player's threads, so this polls for up to 5
	// seconds for either one to appear.
	long end = System.currentTimeMillis() + 5000;
	while (ahc.group_layer(5) == null && ahc.group_layer(6) == null
	       && System.currentTimeMillis() < end)
	    Thread.sleep(10);
	player.stop_all();

	int id = (ahc.group_layer(5) != null) ? 5 : 6;
	LayeredImage.ReferenceLayer layer = (LayeredImage.ReferenceLayer)ahc.group_layer(id);
	// Group 5 overlays surface 1 and group 6 surface 2, hence id - 4; the layer refers to that
	// surface's own image object.
	assertSame(surface(shell, id - 4).image(), layer.layers());
	// 11 - id is the other group (5 gives 6, 6 gives 5), which must not have started; group 0 only
	// starts others and draws nothing.
	assertNull(ahc.group_layer(11 - id));
	assertNull(ahc.group_layer(0));
    }

    @Test
    public void stop_ends_groups_that_keep_starting_others() throws Exception {
	Fixtures.text(new File(dir, "surfaces.txt"), "MS932",
		      "descript\r\n{\r\nversion,1\r\n}\r\nsurface0\r\n{\r\n"
		      + "animation0.interval,always\r\nanimation0.pattern0,start,5\r\n"
		      + "animation5.interval,never\r\nanimation5.pattern0,overlay,1,1000,0,0\r\n}\r\n");
	Shell shell = new Shell(dir);
	Surface s = surface(shell, 0);
	final Player player = new Player(shell, 0, new AnimationHandleComponent(s.animation(), s.image()));
	player.play_all();
	Thread.sleep(300);
	// Stopping from a separate thread with a 5-second join lets a hanging stop_all fail the test
	// instead of blocking it.
	Thread stop = new Thread() { public void run() { player.stop_all(); } };
	stop.start();
	stop.join(5000);
	assertFalse(stop.isAlive());
	// Gives ended threads time to finish before counting.
	Thread.sleep(100);
	assertEquals(0, player.count_active_threads());
    }

    @Test
    public void closing_the_group_id_dialog_cancels_and_a_pattern_table_follows_its_group() throws Exception {
	Shell shell = new Shell(dir);
	GroupIDChooserDialog dialog = new GroupIDChooserDialog(null, surface(shell, 0).animation());
	Fixtures.close_when_shown(dialog);
	assertEquals(-1, dialog.choose());

	// A table made for a group follows that group's patterns.
	AnimationPatternsTableModel model = new AnimationPatternsTableModel(surface(shell, 0).animation(), 5);
	final Vector events = new Vector();
	model.addTableModelListener(new TableModelListener() { public void tableChanged(TableModelEvent e) { events.add(e); } });
	surface(shell, 0).animation().group(5).add(new AnimPattern());
	// One added pattern gives exactly one table event.
	assertEquals(1, events.size());
    }

    @Test
    public void an_added_pattern_is_saved_and_selecting_groups_changes_nothing() throws Exception {
	Fixtures.text(new File(dir, "surfaces.txt"), "MS932", Fixtures.read(new File(dir, "surfaces.txt"), "MS932")
		      .replace("animation6.interval", "animation7.interval,random,3\r\nanimation6.interval"));
	SurfaceGridFrame grid = new SurfaceGridFrame(dir);
	Shell shell = grid.shell();
	SurfaceEditorFrame editor = new SurfaceEditorFrame(grid, surface(shell, 0));
	AnimationPanel panel = (AnimationPanel)Fixtures.find(editor, AnimationPanel.class).get(0);
	// Selecting each group and its first pattern must not mark the shell dirty; the row-count
	// check skips group 7, which has no patterns.
	for (int row = 3; row >= 0; row--) {
	    panel.groups.setRowSelectionInterval(row, row);
	    if (panel.patterns.getRowCount() > 0)
		panel.patterns.setRowSelectionInterval(0, 0);
	}
	assertFalse(shell.dirty());
	// Row 1 is group 5, as the saved group size of 2 below confirms.
	panel.groups.setRowSelectionInterval(1, 1);
	panel.add_pattern();
	assertTrue(shell.dirty());
	shell.save();

	assertEquals(2, surface(new Shell(dir), 0).animation().group(5).size());
	editor.dispose();
	grid.setVisible(false);
    }
}
