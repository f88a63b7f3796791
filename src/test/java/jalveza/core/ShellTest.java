/*
 * Builds a small shell directory before each test, opens it with Shell, changes surfaces,
 * collisions, elements or animation groups, saves, and then checks both the written files and a
 * freshly opened Shell. The files come from Fixtures and are rewritten by make_shell, so a test
 * that saves and needs the starting state again calls make_shell itself. Changed parts are marked
 * dirty before save. One test shows that files of unmarked parts keep their modification time, and
 * others check the text layout save produces: corner collisions, element methods, SERIKO version
 * and numeric block order.
 */
package jalveza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import jalveza.Fixtures;
import jalveza.Main;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.AnimPattern;

/**
 * Jobs 2 to 4 and 8 to 13 through Shell, on shell directories written by the tests.
 */
public class ShellTest {

    /**
     * Plain RGB without alpha; comparisons against getRGB, which returns ARGB, OR in 0xff000000
     * for opaque pixels.
     */
    static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;

    File dir;
    /**
     * Kept so tests can compare rendered output pixel for pixel, including the half-transparent
     * pixel set at (5,5).
     */
    BufferedImage surface1;

    /**
     * surface0.png; surface1.png and .pna with a collision block; surface10 made of two elements,
     * with a collision and an animation.
     */
    @Before
    public void make_shell() throws Exception {
	Fixtures.init();
	// Set before any Shell is built; the animation test calls make_shell again and then overrides
	// this per case.
	Main.ini().setProperty("jalveza.pref.serikoVersion", "always-2");
	dir = Fixtures.dir();
	Fixtures.image(dir, "surface0", Fixtures.picture(40, 30, RED));
	surface1 = Fixtures.picture(40, 30, BLUE);
	surface1.setRGB(5, 5, 0x80123456);
	Fixtures.image(dir, "surface1", surface1);
	Fixtures.image(dir, "parts_a", Fixtures.picture(20, 20, GREEN));
	Fixtures.image(dir, "parts_b", Fixtures.picture(10, 10, BLUE));
	Fixtures.text(new File(dir, "descript.txt"), "MS932", "charset,Shift_JIS\r\nname,Test\r\ntype,shell\r\n");
	// Group 0 runs once and starts 5 or 6; groups 5 and 6 never run alone and overlay surfaces 0
	// and 1 with interval 100, in version-2 line form.
	Fixtures.text(new File(dir, "surfaces.txt"), "MS932",
		      "charset,Shift_JIS\r\ndescript\r\n{\r\nversion,1\r\n}\r\n"
		      + "surface1\r\n{\r\ncollision0,1,2,11,12,Face\r\n}\r\n"
		      + "surface10\r\n{\r\nelement0,overlay,parts_a.png,0,0\r\nelement1,base,parts_b.png,5,6\r\n"
		      + "collision0,1,2,11,12,Head\r\n"
		      + "animation0.interval,runonce\r\nanimation0.pattern0,alternativestart,(5,6)\r\n"
		      + "animation5.interval,never\r\nanimation5.pattern0,overlay,0,100,0,0\r\n"
		      + "animation6.interval,never\r\nanimation6.pattern0,overlay,1,100,0,0\r\n}\r\n");
    }

    Surface surface(Shell shell, int id) {
	// The surfaces map is keyed by Integer, so the int id is boxed for the lookup.
	return (Surface)shell.get_surfaces().get(new Integer(id));
    }

    BufferedImage read(String basename) throws Exception {
	// Reads the image back the way Shell stores it, so saved files can be compared with the
	// pictures that went in.
	return AlphaSplittedImage.read(dir, basename);
    }

    String surfaces_txt() throws Exception {
	return Fixtures.read(new File(dir, "surfaces.txt"), "MS932");
    }

    @Test
    public void open_reads_shift_jis_and_utf8_surfaces_txt() throws Exception {
	String[] charsets = {"Shift_JIS", "UTF-8"};
	for (int i = 0; i < charsets.length; i++) {
	    Fixtures.text(new File(dir, "surfaces.txt"), charsets[i],
			  "charset," + charsets[i] + "\r\nsurface0\r\n{\r\ncollision0,0,0,4,4,\u982d\r\n}\r\n");
	    Shell shell = new Shell(dir);
	    // The rewritten surfaces.txt has no surface10 block, and parts_a/parts_b are not surface
	    // names, so only surface0 and surface1 from their png files count.
	    assertEquals(2, shell.get_surfaces().size());
	    assertEquals("\u982d", surface(shell, 0).collisions().get(0).id());
	    assertTrue(Fixtures.same_pixels(surface1, surface(shell, 1).image().render()));
	}
	// A UTF-8 file longer than the reader's first buffer.
	StringBuffer many = new StringBuffer("charset,UTF-8\r\nsurface0\r\n{\r\n");
	// Each line is about 30 bytes in UTF-8 (three 3-byte characters plus the ASCII part), so 500
	// lines make roughly 15,000 bytes; get(499) checks that the last one still decodes.
	for (int i = 0; i < 500; i++)
	    many.append("collision" + i + ",0,0,4,4,\u982d\u982d\u982d\r\n");
	Fixtures.text(new File(dir, "surfaces.txt"), "UTF-8", many.append("}\r\n").toString());
	assertEquals("\u982d\u982d\u982d", surface(new Shell(dir), 0).collisions().get(499).id());
    }

    /**
     * Counts this process's open files, where the system lists them.
     */
    static int open_files() {
	// The directory exists on Linux; elsewhere list returns null, this gives 0, and the later
	// bound 0 < 20 holds without measuring anything.
	String[] fds = new File("/proc/self/fd").list();
	return (fds == null) ? 0 : fds.length;
    }

    @Test
    public void descriptions_read_back_empty_values_and_close_their_files() throws Exception {
	BlockedDescription desc = new BlockedDescription();
	// An empty value and a nested block must both survive a save and read.
	desc.put("empty", "");
	desc.putMap("surface0").put("collision0", "0,0,1,1,a");
	File file = new File(dir, "surfaces.txt");
	desc.save(file);
	BlockedDescription read = new BlockedDescription(file);
	assertEquals("", read.get("empty"));
	assertEquals("0,0,1,1,a", ((Map)read.get("surface0")).get("collision0"));

	// If each Description left descript.txt open, the count would rise by at least 20; the strict
	// bound leaves room for unrelated descriptors.
	int before = open_files();
	for (int i = 0; i < 20; i++)
	    new Description(new File(dir, "descript.txt"));
	assertTrue(open_files() < before + 20);
    }

    @Test
    public void new_shell_is_saved_into_the_chosen_directory() throws Exception {
	// A shell with no directory yet; shell_directory must be set before save so it knows where to
	// write.
	Shell shell = new Shell();
	shell.modifiable_description().put("name", "Fresh");
	shell.modifiable_description().dirty(true);
	Surface s = shell.add_surface(3);
	s.get_base_surface().add("a.png", Fixtures.picture(8, 8, GREEN));
	s.get_base_surface().dirty(true);
	File target = new File(dir, "fresh");
	shell.shell_directory(target);
	shell.save();

	String descript = Fixtures.read(new File(target, "descript.txt"), "MS932");
	assertTrue(descript.contains("name,Fresh\r\n"));
	// Only name was put, yet type,shell is expected in the written file.
	assertTrue(descript.contains("type,shell\r\n"));
	assertTrue(Fixtures.same_pixels(Fixtures.picture(8, 8, GREEN),
					AlphaSplittedImage.read(target, "surface3")));
	assertFalse(shell.dirty());

	// A directory that does not exist yet gives an empty shell.
	assertEquals(0, new Shell(new File(dir, "later")).get_surfaces().size());
    }

    @Test
    public void a_changed_shell_reopens_equal_and_unchanged_parts_stay() throws Exception {
	Shell shell = new Shell(dir);
	File descript = new File(dir, "descript.txt");
	File png = new File(dir, "surface0.png");
	// Fixed old timestamps: if save rewrote these untouched files, lastModified would change.
	descript.setLastModified(1000000000000L);
	png.setLastModified(1000000000000L);
	surface(shell, 1).collisions().get(0).x(3);
	// Only surface1's collisions are marked, so only surfaces.txt and nothing else should be
	// written.
	surface(shell, 1).collisions().dirty(true);
	shell.save();

	Shell again = new Shell(dir);
	assertEquals(3, surface(again, 1).collisions().get(0).x());
	assertEquals("Head", surface(again, 10).collisions().get(0).id());
	// Surface10's elements and collision must survive the rewrite of surfaces.txt unchanged.
	assertEquals(2, surface(again, 10).get_elements().num_layers());
	assertEquals(1000000000000L, descript.lastModified());
	assertEquals(1000000000000L, png.lastModified());
    }

    @Test
    public void duplicate_writes_the_image_and_the_block_of_the_copy() throws Exception {
	Shell shell = new Shell(dir);
	Surface copy = shell.add_clone(surface(shell, 1), 5);
	copy.collisions().add(new Collision(new Rectangle(0, 0, 2, 2), "Extra"));
	// The original still has one collision, so the clone's list is separate from the source's.
	assertEquals(1, surface(shell, 1).collisions().size());
	shell.save();

	assertTrue(new File(dir, "surface5.pna").isFile());
	assertTrue(Fixtures.same_pixels(read("surface1"), read("surface5")));
	// The copied collision stays first, and the new 2x2 one follows as corners 0,0,2,2.
	assertTrue(surfaces_txt().contains("surface5\r\n{\r\ncollision0,1,2,11,12,Face\r\ncollision1,0,0,2,2,Extra\r\n"));
	assertEquals(2, surface(new Shell(dir), 5).collisions().size());
    }

    @Test
    public void remove_deletes_the_images_and_the_block() throws Exception {
	Shell shell = new Shell(dir);
	shell.remove_surface(surface(shell, 1));
	// Files go at remove time, before save; the surfaces.txt block only goes at save.
	assertFalse(new File(dir, "surface1.png").exists());
	assertFalse(new File(dir, "surface1.pna").exists());
	shell.save();

	assertFalse(surfaces_txt().contains("surface1\r\n"));
	assertFalse(new Shell(dir).have_surface(1));
    }

    @Test
    public void base_picture_saves_its_visible_layers_flattened() throws Exception {
	Shell shell = new Shell(dir);
	LayeredImage base = surface(shell, 0).get_base_surface();
	// Green covers x 5..14, y 6..15, so (8,9) should be green and (3,3) the original red.
	LayeredImage.Layer green = base.add("green.png", Fixtures.picture(10, 10, GREEN));
	green.x(5);
	green.y(6);
	// The hidden blue layer also covers (8,9) and (3,3), so those checks show it is left out of
	// the flattened picture.
	base.add("hidden.png", Fixtures.picture(10, 10, BLUE)).visible(false);
	base.dirty(true);
	shell.save();

	BufferedImage saved = read("surface0");
	assertEquals(40, saved.getWidth());
	assertEquals(0xff000000 | GREEN, saved.getRGB(8, 9));
	assertEquals(0xff000000 | RED, saved.getRGB(3, 3));
	assertEquals(0, saved.getRGB(0, 0));
	assertFalse(new File(dir, "surface0.pna").exists());
	// After reopening, the flattened picture is a single layer.
	assertEquals(1, surface(new Shell(dir), 0).get_base_surface().num_layers());
    }

    @Test
    public void elements_added_to_a_saved_shell_are_written_with_their_method() throws Exception {
	Fixtures.image(dir, "parts_c", Fixtures.picture(4, 4, RED));
	Shell shell = new Shell(dir);
	LayeredImage elements = surface(shell, 10).get_elements();
	// add appends parts_c at index 2; the insert at 2 below pushes it to index 3, which is why it
	// becomes element3 and the clone of element1 becomes element2.
	elements.add("parts_c.png", AlphaSplittedImage.read(dir, "parts_c")).x(7);
	// A duplicated element keeps its method.
	elements.insert(2, (LayeredImage.Layer)elements.layer(1).clone());
	elements.dirty(true);
	shell.save();

	assertTrue(surfaces_txt().contains("element0,overlay,parts_a.png,0,0\r\nelement1,base,parts_b.png,5,6\r\n"
					   + "element2,base,parts_b.png,5,6\r\nelement3,overlay,parts_c.png,7,0\r\n"));
	LayeredImage.Layer read = surface(new Shell(dir), 10).get_elements().layer(3);
	assertEquals("parts_c.png", read.name());
	assertEquals(7, read.x());
    }

    @Test
    public void collisions_are_written_as_corners() throws Exception {
	Shell shell = new Shell(dir);
	surface(shell, 0).collisions().add(new Collision(new Rectangle(1, 2, 3, 4), "Face"));
	surface(shell, 0).collisions().dirty(true);
	shell.save();

	// Rectangle(1,2,3,4) is x, y, width, height; the line holds corners x+w=4 and y+h=6, and
	// reading converts back.
	assertTrue(surfaces_txt().contains("surface0\r\n{\r\ncollision0,1,2,4,6,Face\r\n}"));
	Collision c = surface(new Shell(dir), 0).collisions().get(0);
	assertEquals(new Rectangle(1, 2, 3, 4), c.rect());
    }

    @Test
    public void animation_is_saved_in_the_chosen_seriko_version() throws Exception {
	// always-1 writes the version-1 form, with 10 where the interval is 100; always-2 writes
	// version 2. 1-as-possible gives version 1 for 100 but version 2 for 55, which is not a
	// multiple of 10.
	String[] settings = {"always-1", "always-2", "1-as-possible", "1-as-possible"};
	int[] intervals = {100, 100, 100, 55};
	String[] keys = {"5pattern1,0,10,overlay,0,0", "animation5.pattern1,overlay,0,100,0,0",
			 "5pattern1,0,10,overlay,0,0", "animation5.pattern1,overlay,0,55,0,0"};
	for (int i = 0; i < settings.length; i++) {
	    // The previous case saved into the same directory, so the files are rebuilt first.
	    make_shell();
	    Main.ini().setProperty("jalveza.pref.serikoVersion", settings[i]);
	    Shell shell = new Shell(dir);
	    AnimGroup group = surface(shell, 10).animation().group(5);
	    // Set before the clone, so pattern 1 carries the changed interval too.
	    group.get(0).interval(intervals[i]);
	    group.dirty(true);
	    // The pattern the Animation tab adds is saved too.
	    group.insert(1, (AnimPattern)group.get(0).clone());
	    // bind and add are saved as load reads them, and so is an alternativestart with no ids.
	    String[] methods = {"bind", "add", "alternativestart"};
	    // Appended after the clone, at indexes 2, 3 and 4; index 3 is "add" with offset_x 1.
	    for (int j = 0; j < methods.length; j++) {
		AnimPattern added = new AnimPattern();
		added.method(methods[j]);
		added.surface_id(1);
		added.offset_x(j);
		added.offset_y(-4);
		added.alternative_ids(new Vector());
		group.add(added);
	    }
	    shell.save();

	    assertTrue(settings[i], surfaces_txt().contains(keys[i]));
	    AnimGroup read = surface(new Shell(dir), 10).animation().group(5);
	    assertEquals(5, read.size());
	    for (int j = 0; j < methods.length; j++)
		assertEquals(methods[j], read.get(2 + j).method());
	    assertEquals(1, read.get(3).surface_id());
	    assertEquals(1, read.get(3).offset_x());
	    assertEquals(-4, read.get(3).offset_y());
	    assertTrue(read.get(4).alternative_ids().isEmpty());
	    // Changing pattern intervals must not touch the group's own interval.
	    assertEquals("never", read.interval());
	    assertEquals(intervals[i], read.get(1).interval());
	    assertEquals(0, read.get(1).surface_id());
	    // Group 0's alternativestart list must still start with 5 after save.
	    assertEquals(5, ((Integer)surface(new Shell(dir), 10).animation().group(0).get(0).alternative_ids().get(0)).intValue());
	}
    }

    @Test
    public void surfaces_txt_keeps_blocks_in_numeric_order() throws Exception {
	// Blocks are written out of order, and surface05 has a leading zero; save must put surface05
	// before surface5 and keep numeric order overall.
	Fixtures.text(new File(dir, "surfaces.txt"), "MS932",
		      "surface10\r\n{\r\ncollision0,0,0,1,1,a\r\n}\r\nsurface2\r\n{\r\ncollision0,0,0,1,1,b\r\n}\r\n"
		      + "surface05\r\n{\r\ncollision0,0,0,1,1,c\r\n}\r\nsurface5\r\n{\r\ncollision0,0,0,1,1,d\r\n}\r\n");
	Shell shell = new Shell(dir);
	Surface s = shell.add_surface(2);
	s.collisions().add(new Collision(new Rectangle(0, 0, 1, 1), "e"));
	s.collisions().dirty(true);
	shell.save();

	String text = surfaces_txt();
	int p2 = text.indexOf("surface2\r\n"), p05 = text.indexOf("surface05\r\n");
	int p5 = text.indexOf("surface5\r\n"), p10 = text.indexOf("surface10\r\n");
	assertTrue(text, 0 < p2 && p2 < p05 && p05 < p5 && p5 < p10);
	NumericComparator order = new NumericComparator();
	assertTrue(order.compare("collision9", "collision10") < 0);
	assertTrue(order.compare("animation0.pattern2", "animation0.pattern10") < 0);
	// 20 and 21 digits exceed the range of long, so the comparator must order digit runs without
	// parsing them into a long.
	assertTrue(order.compare("surface99999999999999999999", "surface100000000000000000000") < 0);
    }

    /**
     * The base picture is read on first use, from the directory and name set after construction;
     * a surface made of elements never reads its png.
     */
    @Test
    public void surface_reads_its_png_lazily_and_elements_win() throws Exception {
	// dir and basename are set after construction; has_base_surface only reads the png here, and
	// reading it must not make the surface dirty.
	Surface s = new Surface("0");
	s.dir(dir);
	s.basename("surface0");
	assertTrue(s.has_base_surface());
	assertFalse(s.dirty());

	Fixtures.image(dir, "surface10", Fixtures.picture(4, 4, RED));
	Shell shell = new Shell(dir);
	assertFalse(surface(shell, 10).has_base_surface());
	// Width 20 is parts_a's; the 4x4 surface10.png is ignored because the surface has elements.
	assertEquals(20, surface(shell, 10).image().render().getWidth());

	// Overwritten after the shell opened; the check fails to find a base picture, so surface1's
	// png had not been read earlier.
	Fixtures.text(new File(dir, "surface1.png"), "MS932", "not a picture");
	assertFalse(surface(shell, 1).has_base_surface());
    }

    @Test
    public void endirty_marks_every_part_until_the_next_save() throws Exception {
	Shell shell = new Shell(dir);
	Surface s = surface(shell, 10);
	s.endirty();
	// endirty marks collisions, elements and animation.
	assertTrue(s.collisions().dirty() && s.elements().dirty() && s.animation().dirty());
	shell.save();
	assertFalse(shell.dirty());
    }

    @Test
    public void languages_come_from_the_bundles() {
	String key = "In this screen, you can create a SERIKO animation for a surface.";
	GT.init(new Locale("ja"));
	// Each locale must pick its own bundle, and the two Japanese variants give different endings.
	assertTrue(GT.tr(key).endsWith("\u51fa\u6765\u307e\u3059\u3002"));
	GT.init(new Locale("ja", "JP", "TRADITIONAL"));
	assertTrue(GT.tr(key).endsWith("\u51fa\u4f86\u307e\u3059\u3002"));
	GT.init(Locale.ENGLISH);
	// With no translation, tr returns the key unchanged.
	assertEquals(key, GT.tr(key));
    }
}
