package jalveza.core;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A stack of named layers, index 0 at the bottom. A layer holds an image, or refers to another
 * LayeredImage that it draws at its position. Changes to the list, and to a layer in it, are
 * reported to Swing list listeners.
 */
public class LayeredImage implements Cloneable {

  /**
   * One image at a position. A layer tells the image it belongs to when it is moved, shown or
   * hidden.
   */
  public static class Layer implements Cloneable {
    String        name;
    BufferedImage image;
    int           x;
    int           y;
    boolean       visible;
    LayeredImage  owner;
    ThumbnailMaker thumb_maker;
    /**
     * The method a surface read this layer as an element with; null for an overlay. A copy keeps it.
     */
    String        method;


    /**
     * The copy shares the image and belongs to no LayeredImage until it is inserted.
     */
    public Object clone() {
      try {
        Layer l = (Layer)super.clone();
        // Detached until inserted, so moving or hiding the copy fires no events on the original's
        // image.
        l.owner       = null;
        // A fresh maker, so the copy and the original never share one.
        l.thumb_maker = new ThumbnailMaker();
        return l;
      } catch( CloneNotSupportedException e ) {
        throw new RuntimeException( e );
      }
    }


    public final String name() {
      return name;
    }


    public final int x() {
      return x;
    }


    public final int x( int x ) {
      this.x = x;
      changed();
      return x;
    }


    public final int y() {
      return y;
    }


    public final int y( int y ) {
      this.y = y;
      changed();
      return y;
    }


    public final boolean visible() {
      return visible;
    }


    public final boolean visible( boolean v ) {
      visible = v;
      changed();
      return v;
    }


    public BufferedImage get() {
      return image;
    }


    public ImageIcon thumbnail_icon( int width, int height ) {
      return thumb_maker.make_icon( get(), width, height );
    }


    /**
     * A layer that belongs to no image changes silently.
     */
    protected final void changed() {
      if( owner != null )
        owner.changed( this );
    }


    Layer( String name, BufferedImage image, int x, int y, boolean visible ) {
      this.name        = name;
      this.image       = image;
      this.x           = x;
      this.y           = y;
      this.visible     = visible;
      this.thumb_maker = new ThumbnailMaker();
    }
  }


  /**
   * A layer that draws another LayeredImage; it has no image of its own.
   */
  public static class ReferenceLayer extends Layer {
    LayeredImage layers;


    public final LayeredImage layers() {
      return layers;
    }


    public final LayeredImage layers( LayeredImage img ) {
      layers = img;
      changed();
      return img;
    }


    ReferenceLayer( String name, LayeredImage img, int x, int y, boolean visible ) {
      super( name, null, x, y, visible );
      layers = img;
    }
  }


  List      layers;
  Dimension size;
  boolean   is_dirty;
  List      list_data_listeners;


  /**
   * Each layer is copied and the images are shared; listeners are not copied.
   */
  public Object clone() {
    LayeredImage img = new LayeredImage();

    // The source list stays locked so no layer is added or removed while it is copied.
    synchronized( layers ) {
      for( Iterator ite = layers.iterator(); ite.hasNext(); ) {
        Layer l = (Layer)((Layer)ite.next()).clone();

        // The owner is set directly rather than through insert(), so building the copy fires no
        // events.
        l.owner = img;
        img.layers.add( l );
      }
    }
    if( size != null )
      img.size = new Dimension( size );
    img.is_dirty = is_dirty;
    return img;
  }


  /**
   * The first image layer of an image with no size gives it the size of that layer's image.
   */
  public Layer add( String name, BufferedImage img ) {
    // With no size set and no layers this measures 0x0, so only the first picture sets the size.
    // Later pictures never enlarge it: 10x20 then 30x5 stays 10x20.
    Dimension current = size();

    if( current.width == 0 || current.height == 0 )
      size = new Dimension( img.getWidth(), img.getHeight() );
    Layer l = new Layer( name, img, 0, 0, true );
    // A new layer always goes on top.
    insert( layers.size(), l );
    return l;
  }


  public Layer add( String name, LayeredImage img ) {
    return add( name, img, 0, 0, true );
  }


  public Layer add( String name, LayeredImage img, int x, int y, boolean visible ) {
    Layer l = new ReferenceLayer( name, img, x, y, visible );
    insert( layers.size(), l );
    return l;
  }


  public void insert( int idx, Layer layer ) {
    synchronized( layers ) {
      layers.add( idx, layer );
      layer.owner = this;
    }
    // Listeners are called after the lock is released.
    changed( ListDataEvent.INTERVAL_ADDED, idx, idx );
  }


  public void remove( int idx ) {
    synchronized( layers ) {
      Layer l = (Layer)layers.remove( idx );
      // Detached, so later changes to the removed layer reach no listener.
      l.owner = null;
    }
    changed( ListDataEvent.INTERVAL_REMOVED, idx, idx );
  }


  /**
   * Does nothing when no layer has the name.
   */
  public void remove( String name ) {
    int idx = indexOf( name );

    if( idx != -1 )
      remove( idx );
  }


  public void clear() {
    int old_size;

    synchronized( layers ) {
      old_size = layers.size();
      for( Iterator ite = layers.iterator(); ite.hasNext(); )
        ((Layer)ite.next()).owner = null;
      layers.clear();
    }
    // Clearing an empty image fires nothing; otherwise one event covers 0 to old_size - 1.
    if( old_size > 0 )
      changed( ListDataEvent.INTERVAL_REMOVED, 0, old_size - 1 );
  }


  /**
   * The event range is reported low to high whichever order the indices were given in.
   */
  public void swap( int idx0, int idx1 ) {
    synchronized( layers ) {
      // Both indices must be in range, or the Vector throws before anything is swapped.
      Object l = layers.get( idx0 );

      layers.set( idx0, layers.get(idx1) );
      layers.set( idx1, l );
    }
    // The event spans everything between the two indices: swap(2, 0) reports 0-2.
    if( idx0 <= idx1 )
      changed( ListDataEvent.CONTENTS_CHANGED, idx0, idx1 );
    else
      changed( ListDataEvent.CONTENTS_CHANGED, idx1, idx0 );
  }


  /**
   * Null for an index outside the list.
   */
  public Layer layer( int idx ) {
    synchronized( layers ) {
      if( idx < 0 || idx >= layers.size() )
        return null;
      return (Layer)layers.get( idx );
    }
  }


  public Layer layer( String name ) {
    // One lock over the lookup and the get keeps the index valid between them; the nested lock in
    // indexOf is the same monitor.
    synchronized( layers ) {
      int idx = indexOf( name );

      return (idx == -1) ? null : (Layer)layers.get( idx );
    }
  }


  public int indexOf( String name ) {
    synchronized( layers ) {
      for( int i = 0; i < layers.size(); i++ ) {
        // With duplicate names the lowest index wins.
        if( ((Layer)layers.get(i)).name().equals( name ) )
          return i;
      }
      return -1;
    }
  }


  public boolean exists( String name ) {
    return indexOf( name ) != -1;
  }


  public int num_layers() {
    return layers.size();
  }


  /**
   * The live list; lock it while iterating.
   */
  public List layers() {
    return layers;
  }


  /**
   * The size that was set, or else the smallest box from (0,0) that holds every layer.
   */
  public Dimension size() {
    // A copy, so callers cannot change the stored size through it.
    if( size != null )
      return new Dimension( size );

    Dimension box = new Dimension( 0, 0 );
    synchronized( layers ) {
      for( Iterator ite = layers.iterator(); ite.hasNext(); ) {
        Layer l = (Layer)ite.next();
        int width;
        int height;

        if( l instanceof ReferenceLayer ) {
          // A reference layer measures the image it draws, as that image itself would report it.
          Dimension d = ((ReferenceLayer)l).layers().size();
          width  = d.width;
          height = d.height;
        } else {
          width  = l.get().getWidth();
          height = l.get().getHeight();
        }
        // Hidden layers count too. The box starts at (0,0), so a negative offset never widens it
        // to the left. A 40x40 image at (5,7) gives 45x47.
        box.width  = Math.max( box.width, l.x() + width );
        box.height = Math.max( box.height, l.y() + height );
      }
    }
    return box;
  }


  public Dimension size( Dimension d ) {
    // Stored as a copy, so later changes to d do not move the size.
    size = new Dimension( d );
    return d;
  }


  public final boolean dirty() {
    return is_dirty;
  }


  public final boolean dirty( boolean dirty ) {
    is_dirty = dirty;
    return dirty;
  }


  /**
   * The visible layers drawn bottom to top into one image of size(); null when size() is empty.
   */
  public BufferedImage render() {
    Dimension d = size();

    if( d.width <= 0 || d.height <= 0 )
      return null;
    BufferedImage img = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_ARGB );
    // A new int array is all zero, so drawing starts on transparent black; draw_image relies on
    // that for its da == 0 case.
    int[] dst = new int[ d.width * d.height ];

    draw_layers( dst, d.width, d.height, this, 0, 0 );
    img.setRGB( 0, 0, d.width, d.height, dst, 0, d.width );
    return img;
  }


  /**
   * A thumbnail of render() fitted into the box; null when size() is empty.
   */
  public BufferedImage thumbnail( Dimension box ) {
    BufferedImage img = render();

    if( img == null )
      return null;
    return new ThumbnailMaker().make( img, box );
  }


  private static void draw_layers( int[] dst, int width, int height,
                                   LayeredImage image, int offset_x, int offset_y ) {
    synchronized( image.layers ) {
      for( Iterator ite = image.layers.iterator(); ite.hasNext(); ) {
        Layer l = (Layer)ite.next();

        if( !l.visible() )
          continue;
        // Offsets add up through nested references, and a hidden reference hides its whole image.
        if( l instanceof ReferenceLayer )
          draw_layers( dst, width, height, ((ReferenceLayer)l).layers(),
                       offset_x + l.x(), offset_y + l.y() );
        else if( l.get() != null )
          draw_image( dst, width, height, l.get(), offset_x + l.x(), offset_y + l.y() );
      }
    }
  }


  /**
   * Puts src over dst at (x, y). A pixel over a transparent one, or an opaque pixel, is copied
   * as it is, so a single layer comes out exactly as it was read; others are blended.
   */
  private static void draw_image( int[] dst, int width, int height,
                                  BufferedImage src, int x, int y ) {
    int src_width  = src.getWidth();
    int src_height = src.getHeight();
    // getRGB gives non-premultiplied ARGB whatever the source image type.
    int[] pixels   = src.getRGB( 0, 0, src_width, src_height, null, 0, src_width );

    for( int sy = 0; sy < src_height; sy++ ) {
      int dy = y + sy;

      // Pixels outside dst are clipped row by row, and then column by column.
      if( dy < 0 || dy >= height )
        continue;
      for( int sx = 0; sx < src_width; sx++ ) {
        int dx = x + sx;

        if( dx < 0 || dx >= width )
          continue;
        int s  = pixels[ sy * src_width + sx ];
        int sa = (s >> 24) & 0xff;
        int i  = dy * width + dx;
        int da = (dst[i] >> 24) & 0xff;

        // A fully transparent source pixel leaves dst as it is.
        if( sa == 0 )
          continue;
        if( sa == 255 || da == 0 ) {
          dst[i] = s;
          continue;
        }
        // Non-premultiplied "over": the destination weighs da * (255 - sa) / 255.
        int dw = da * (255 - sa) / 255;
        // Since sa > 0, a is never zero, and it never exceeds 255. Example: sa = 128 over da = 255
        // gives dw = 127 and a = 255; a source channel of 255 over 0 becomes 255 * 128 / 255 =
        // 128.
        int a  = sa + dw;
        int pixel = a << 24;
        // Shifts 0, 8 and 16 are blue, green and red; alpha was set above.
        for( int shift = 0; shift <= 16; shift += 8 ) {
          int sc = (s >> shift) & 0xff;
          int dc = (dst[i] >> shift) & 0xff;

          pixel |= ((sc * sa + dc * dw) / a) << shift;
        }
        dst[i] = pixel;
      }
    }
  }


  public void addListDataListener( ListDataListener listener ) {
    // Adding a listener twice keeps one entry, so it is called once per event.
    if( !list_data_listeners.contains(listener) )
      list_data_listeners.add( listener );
  }


  public void removeListDataListener( ListDataListener listener ) {
    list_data_listeners.remove( listener );
  }


  /**
   * Does nothing for a layer that is not in this image.
   */
  void changed( Layer layer ) {
    // Layer does not override equals, so this matches the very object, not a copy with the same
    // name.
    int idx = layers.indexOf( layer );

    if( idx != -1 )
      changed( ListDataEvent.CONTENTS_CHANGED, idx, idx );
  }


  protected void changed( int type, int index0, int index1 ) {
    ListDataEvent ev = new ListDataEvent( this, type, index0, index1 );
    // A snapshot, so a listener may add or remove listeners while events are being sent.
    Object[] listeners = list_data_listeners.toArray();

    for( int i = 0; i < listeners.length; i++ ) {
      ListDataListener listener = (ListDataListener)listeners[i];

      // Any other type is reported as contentsChanged.
      if( type == ListDataEvent.INTERVAL_ADDED )
        listener.intervalAdded( ev );
      else if( type == ListDataEvent.INTERVAL_REMOVED )
        listener.intervalRemoved( ev );
      else
        listener.contentsChanged( ev );
    }
  }


  public LayeredImage() {
    layers              = new Vector();
    list_data_listeners = new Vector();
    is_dirty            = false;
  }
}
