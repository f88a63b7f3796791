/*
 * Draws an image scaled to fit a given box, centred on a transparent ARGB canvas, and keeps the
 * last result in a soft reference for reuse.
 */
package jalveza.core;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;

import javax.swing.ImageIcon;

public class ThumbnailMaker {
  SoftReference thumb_cache;


  public void expire_cache() {
    thumb_cache = null;
  }


  public synchronized BufferedImage make( BufferedImage original, Dimension dim ) {
    return make( original, dim.width, dim.height );
  }


  public synchronized BufferedImage make( BufferedImage original, 
      int width, int height ) {
    // Only the size is compared, so after the source image changes, expire_cache() is what makes
    // the next call draw anew; the cached image may also be dropped under memory pressure.
    if( thumb_cache!=null && thumb_cache.get()!=null ) {
      BufferedImage img = (BufferedImage)thumb_cache.get();
      if( img.getWidth() == width && img.getHeight() == height )
        return img;
    }
    if( original == null )
    	  return null;

    double scale;
    BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );

    thumb_cache = new SoftReference( bi );

    // Fits by the tighter ratio and never enlarges: 200x100 into 50x50 gives scale 0.25 and
    // offsets 0 and 12, while 20x10 gives scale 1.0 and offsets 15 and 20.
    scale = Math.min(
      (double)width / original.getWidth(),
      (double)height / original.getHeight() );

    if (scale > 1.0) {
    	  scale = 1.0;
    }

    ImageScaler.scale(
    	    (int)((width - original.getWidth() * scale) / 2),
    	    (int)((height - original.getHeight() * scale) / 2),
      scale,
      original, bi );

    return bi;
  }


  public ImageIcon make_icon( BufferedImage original, Dimension dim ) {
    return make_icon( original, dim.width, dim.height );
  }


  public synchronized ImageIcon make_icon( BufferedImage original,
      int width, int height ) {
    BufferedImage thumb = make( original, width, height );

    return new ImageIcon( thumb );
  }
}
