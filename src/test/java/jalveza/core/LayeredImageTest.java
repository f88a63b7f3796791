/*
 * Tests LayeredImage through its public calls: list edits and the list events they fire, the row
 * mapping of the layer table model, how size is fixed or measured, and that thumbnails follow
 * later moves and leave hidden layers out.
 */
package jalveza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import jalveza.Fixtures;
import jalveza.gui.surfaceeditor.LayeredImageTableModel;

public class LayeredImageTest {

    /**
     * Plain RGB values; Fixtures.picture adds the opaque alpha, so the assertions compare against
     * 0xff000000 | colour.
     */
    static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;

    /**
     * Records each event as "type index0-index1".
     */
    static Vector listen(LayeredImage img) {
	final Vector events = new Vector();
	img.addListDataListener(new ListDataListener() {
	    public void intervalAdded(ListDataEvent e) { events.add("added " + e.getIndex0() + "-" + e.getIndex1()); }
	    public void intervalRemoved(ListDataEvent e) { events.add("removed " + e.getIndex0() + "-" + e.getIndex1()); }
	    public void contentsChanged(ListDataEvent e) { events.add("changed " + e.getIndex0() + "-" + e.getIndex1()); }
	});
	return events;
    }

    static String names(LayeredImage img) {
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < img.num_layers(); i++)
	    buf.append(img.layer(i).name()).append(' ');
	return buf.toString().trim();
    }

    @Test
    public void list_changes_keep_order_and_fire_events() {
	LayeredImage img = new LayeredImage();
	Vector events = listen(img);
	img.add("a", Fixtures.picture(4, 4, RED));
	img.add("b", Fixtures.picture(4, 4, BLUE));
	// The clone has no owner and also carries the name "a"; inserting it at 1 gives the order a,
	// copy, b.
	LayeredImage.Layer copy = (LayeredImage.Layer)img.layer("a").clone();
	img.insert(1, copy);
	img.swap(2, 0);
	img.remove(1);
	img.remove("absent");
	// The copy was removed and lost its owner, so this move fires no event; moving "a", now at
	// index 1, fires changed 1-1.
	copy.x(3);
	img.layer("a").x(5);

	assertEquals("b a", names(img));
	// Trace: add a gives added 0-0, add b gives added 1-1, insert gives added 1-1, swap(2, 0)
	// gives changed 0-2 with order b, copy, a, and remove(1) gives removed 1-1.
	assertEquals("[added 0-0, added 1-1, added 1-1, changed 0-2, removed 1-1, changed 1-1]", events.toString());
	assertNull(img.layer(2));
	assertEquals(-1, img.indexOf("absent"));
    }

    /**
     * The layer table shows the top layer first, so its rows are the layer indices flipped.
     */
    @Test
    public void layer_table_flips_changed_and_removed_rows() {
	LayeredImage img = new LayeredImage();
	for (int i = 0; i < 3; i++)
	    img.add("l" + i, Fixtures.picture(4, 4, RED));
	final Vector events = new Vector();
	new LayeredImageTableModel(img).addTableModelListener(new TableModelListener() {
	    public void tableChanged(TableModelEvent e) { events.add(e.getType() + " " + e.getFirstRow() + "-" + e.getLastRow()); }
	});
	img.swap(0, 1);
	img.remove(2);
	img.remove(0);
	// With three layers, indices 0 and 1 map to rows 2 and 1; removing index 2 deletes row 0, and
	// then index 0 of the two left is row 1.
	assertEquals("[" + TableModelEvent.UPDATE + " 1-2, " + TableModelEvent.DELETE + " 0-0, "
		     + TableModelEvent.DELETE + " 1-1]", events.toString());
    }

    @Test
    public void size_is_set_by_the_first_picture_or_measured() {
	LayeredImage img = new LayeredImage();
	img.add("a", Fixtures.picture(10, 20, RED));
	img.add("b", Fixtures.picture(30, 5, RED));
	// The first picture fixed the size at 10x20, so the wider second picture does not change it.
	assertEquals(new Dimension(10, 20), img.size());
	img.size(new Dimension(40, 40));
	assertEquals(new Dimension(40, 40), img.size());

	LayeredImage refs = new LayeredImage();
	refs.add("img", img, 5, 7, true);
	// refs has no size of its own, so it is measured: 5 + 40 by 7 + 40.
	assertEquals(new Dimension(45, 47), refs.size());
    }

    @Test
    public void thumbnail_shows_the_visible_layers_as_they_are_now() {
	LayeredImage img = new LayeredImage();
	img.add("bottom", Fixtures.picture(20, 20, RED));
	LayeredImage.Layer top = img.add("top", Fixtures.picture(10, 10, BLUE));
	top.x(5);
	top.y(5);
	img.add("hidden", Fixtures.picture(6, 6, GREEN)).visible(false);
	LayeredImage surface = new LayeredImage();
	surface.add("image", img);

	BufferedImage thumb = surface.thumbnail(new Dimension(20, 20));
	// Blue covers 5..14 on both axes; the hidden green layer would otherwise cover (3,3), and
	// (0,0) is the bottom picture's transparent corner.
	assertEquals(0xff000000 | BLUE, thumb.getRGB(7, 7));
	assertEquals(0xff000000 | RED, thumb.getRGB(3, 3));
	assertEquals(0, thumb.getRGB(0, 0));

	top.x(0);
	top.y(0);
	// Each thumbnail call renders again, so the move to (0,0) shows.
	assertEquals(0xff000000 | BLUE, surface.thumbnail(new Dimension(20, 20)).getRGB(3, 3));
	// An empty image measures 0x0, so render and thumbnail give null.
	assertNull(new LayeredImage().thumbnail(new Dimension(20, 20)));
    }
}
