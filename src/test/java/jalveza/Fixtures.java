package jalveza;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jalveza.core.AlphaSplittedImageWriter;
import jalveza.core.GT;

/**
 * Shell directories and images that the tests write for themselves.
 */
public class Fixtures {

    public static void init() {
	// The ini file is loaded only once across tests.
	if (Main.ini() == null)
	    Main.load_ini();
	GT.init(Locale.ENGLISH);
    }

    public static File dir() throws IOException {
	// Each call makes a new, empty directory.
	return Files.createTempDirectory("shell").toFile();
    }

    /**
     * An opaque picture of one colour, but for its transparent top-left pixel.
     */
    public static BufferedImage picture(int width, int height, int rgb) {
	BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	for (int y = 0; y < height; y++)
	    for (int x = 0; x < width; x++)
		img.setRGB(x, y, 0xff000000 | rgb);
	// The transparent corner lets tests see whether transparency survived.
	img.setRGB(0, 0, 0);
	return img;
    }

    /**
     * Writes dir/basename.png, and a .pna when some pixel is partly transparent, dated a minute
     * ago so that a rewrite is seen as newer by the image cache.
     */
    public static BufferedImage image(File dir, String basename, BufferedImage img) throws IOException {
	AlphaSplittedImageWriter.write(dir, basename, img);
	new File(dir, basename + ".png").setLastModified(System.currentTimeMillis() - 60000);
	// When no .pna was written this setLastModified just returns false.
	new File(dir, basename + ".pna").setLastModified(System.currentTimeMillis() - 60000);
	return img;
    }

    public static void text(File file, String charset, String text) throws IOException {
	Writer w = new OutputStreamWriter(new FileOutputStream(file), charset);
	w.write(text);
	w.close();
    }

    public static String read(File file, String charset) throws IOException {
	return new String(Files.readAllBytes(file.toPath()), charset);
    }

    /**
     * The components of a type inside a window, in the order they were added.
     */
    public static Vector find(Component c, Class type) {
	Vector found = new Vector();
	if (type.isInstance(c))
	    found.add(c);
	if (c instanceof Container) {
	    Component[] children = ((Container)c).getComponents();
	    for (int i = 0; i < children.length; i++)
		found.addAll(find(children[i], type));
	}
	return found;
    }

    /**
     * Presses the close button of a window once it shows, and again every 50 ms for ten seconds,
     * as a modal dialog hidden before its wait begins keeps waiting until the next close.
     */
    public static void close_when_shown(final Window window) {
	new Thread() { public void run() {
	    boolean shown = false;
	    // 200 rounds of 50 ms make ten seconds.
	    for (int i = 0; i < 200; i++) {
		// Once seen, shown stays true, so the close is sent again even after the window hides.
		shown = shown || window.isShowing();
		if (shown)
		    SwingUtilities.invokeLater(new Runnable() { public void run() {
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		    } });
		// An interrupt only shortens the wait; the loop still runs to the end.
		try { sleep(50); } catch (InterruptedException e) { }
	    }
	} }.start();
    }

    public static int[] pixels(BufferedImage img) {
	// Default ARGB values, so images of different types can still be compared.
	return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    public static boolean same_pixels(BufferedImage a, BufferedImage b) {
	// Sizes are checked first, so a 2x3 and a 3x2 image with equal pixel arrays do not match.
	return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight()
	    && Arrays.equals(pixels(a), pixels(b));
    }
}
