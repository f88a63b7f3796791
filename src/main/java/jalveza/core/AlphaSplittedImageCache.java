/*
 * Caches decoded images per directory and base name, keyed by ImagePath and holding each image
 * through a SoftReference inside CachedImage. A lookup returns the stored image only while its
 * memory hasn't been reclaimed and neither basename.png nor basename.pna has changed since
 * registration. Otherwise it returns null, and the caller must read the image again and register
 * it with the three-argument cache method. raw_read performs the underlying ImageIO decode.
 */
package jalveza.core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Handles image read wiht cache.
 */
public class AlphaSplittedImageCache {
    
    /**
     * The cache
     */
    Map cache = new Hashtable();

    /**
     * Return an image from the cache.
     * If the image is not found in the cache, or if it's deemed to be
     * obsoleted, this method returns null.
     */
    public BufferedImage cache (File dir, String basename) {
	// This key carries fresh timestamps, but equality ignores them, so the map returns the entry
	// whose key recorded the times at registration, and those older times are what expiry is
	// checked against.
	ImagePath path = new ImagePath(dir,basename);
	CachedImage cached = (CachedImage)cache.get(path);
	// Expired entries are not removed here; they stay in the map until the same dir and basename
	// are registered again.
	if (cached != null && !cached.is_expired()) {
	    return cached.image();
	}
	else {
	    return null;
	}
    }

    /**
     * Registers the image, and returns it.
     */
    public BufferedImage cache (File dir, String basename, BufferedImage img) {
	ImagePath path = new ImagePath(dir,basename);
	CachedImage cached = new CachedImage(path,img);
	// Replaces any earlier entry for the same dir and basename, resetting the stored modification
	// times to the files' current ones.
	cache.put(path,cached);
	return img;
    }

    /**
     * Performs raw read of an image file, with ImageIO
     */
    public BufferedImage raw_read (File file) {
	try {
	    return ImageIO.read(file);
	}
	catch (IOException e) {
	    // The checked IOException becomes an unchecked exception naming the file in its message;
	    // ImageIO.read itself returns null when no reader accepts the file.
	    throw new RuntimeException(new StringBuffer("An exception occured while reading an image: the image file ").
				       append(file).
				       append(" can be corrupted, or your implementation of ImageIO has a bug.").
				       toString());
	}
    }

    private class ImagePath {
	File dir;
	String basename;
	File pngfile;
	File pnafile;
	long png_lastmod;
	long pna_lastmod;
	public boolean is_obsoleted () {
	    boolean obsolete = false;
	    // File.lastModified returns 0 for a missing file, so a .pna that appears after
	    // registration (stored as 0) counts as newer, while one deleted later is skipped by the
	    // isFile check.
	    if ((pngfile.lastModified() > png_lastmod) ||
		(pnafile.isFile() && (pnafile.lastModified() > pna_lastmod))) {
		obsolete = true;
	    }
	    return obsolete;
	}
	public int hashCode () {
	    // Hash and equality use only dir and basename, consistently, so keys built at different
	    // times match.
	    return dir.hashCode() + basename.hashCode();
	}
	public boolean equals (Object obj) {
	    if (obj instanceof ImagePath) {
		ImagePath path = (ImagePath)obj;
		boolean same = false;
		if (dir.equals(path.dir) && basename.equals(path.basename)) {
		    same = true;
		}
		return same;
	    }
	    else {
		return false;
	    }
	}
	public String toString() {
	    return new StringBuffer().append(getClass().getName()).append(": dir=[").append(dir).append("]; basename=[").
		append(basename).append(']').toString();
	}

	public ImagePath (File dir, String basename) {
	    this.dir = dir;
	    this.basename = basename;
	    this.pngfile = new File(dir,new StringBuffer().append(basename).append(".png").toString());
	    this.pnafile = new File(dir,new StringBuffer().append(basename).append(".pna").toString());
	    this.png_lastmod = pngfile.lastModified();
	    this.pna_lastmod = pnafile.isFile() ? pnafile.lastModified() : 0L;
	}
    }

    private class CachedImage {
	ImagePath path;
	SoftReference image; // use SoftReference to allow heavy images to be collected
	public boolean is_collected () {
	    boolean collected = false;
	    if (image.get() == null) {
		collected = true;
	    }
	    return collected;
	}
	public boolean is_expired () {
	    boolean expired = false;
	    if (is_collected() || path.is_obsoleted()) {
		expired = true;
	    }
	    return expired;
	}
	public BufferedImage image () {
	    return (BufferedImage)image.get();
	}
	public String toString () {
	    return new StringBuffer().append(getClass().getName()).append(": path=[").append(path).append("]; image=[").
		append(image).append(']').toString();
	}

	public CachedImage (ImagePath path, BufferedImage image) {
	    this.path = path;
	    this.image = new SoftReference(image);
	}
    }
}
