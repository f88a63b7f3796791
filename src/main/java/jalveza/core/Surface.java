package jalveza.core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalveza.Main;
import jalveza.core.animation.Animation;

/**
 * One surface of a shell: its base picture (dir/basename.png and .pna), its elements, its
 * collisions and its animation.
 */
public class Surface implements Cloneable {
  // ^(method),(file),(x),(y)$
  static final Pattern re_element_value =
    Pattern.compile( "^([^,]+),(.+),(-?\\d+),(-?\\d+)$" );

  String       id;
  File         dir;
  String       basename;
  LayeredImage base_surface;
  LayeredImage elements;
  LayeredImage image;
  Collisions   collisions;
  Animation    animation;
  boolean      is_dirty;


  /**
   * A deep copy: the base picture (read first), the elements, the collisions and the animation
   * are copied, so editing the copy leaves this surface alone.
   */
  public Object clone() {
    // The constructor's fresh parts are replaced below; image stays null and is built over the
    // copy's own layers.
    Surface s = new Surface( id );

    s.dir          = dir;
    s.basename     = basename;
    // The getter is used rather than the field, so the picture is read before copying and the copy
    // has it.
    s.base_surface = (LayeredImage)get_base_surface().clone();
    s.elements     = (LayeredImage)elements.clone();
    s.collisions   = (Collisions)collisions.clone();
    s.animation    = (Animation)animation.clone();
    s.is_dirty     = is_dirty;
    return s;
  }


  /**
   * The id as written in the file name, e.g. "05".
   */
  public final String get_id() {
    return id;
  }


  public final int get_int_id() {
    // Leading zeros are accepted: "05" gives 5.
    return Integer.parseInt( id );
  }


  /**
   * Throws NumberFormatException for a non-number and then keeps the old id.
   */
  public final String set_id( String new_id ) {
    // Checked before assigning, so a bad id never replaces the old one.
    Integer.parseInt( new_id );
    id = new_id;
    return new_id;
  }


  public final File dir() {
    return dir;
  }


  public final File dir( File d ) {
    dir = d;
    return d;
  }


  public final String basename( String name ) {
    basename = name;
    return name;
  }


  /**
   * Read from dir/basename.png on first use, unless the surface is made of elements.
   */
  public synchronized LayeredImage get_base_surface() {
    // Synchronized so that two threads cannot both read the file.
    if( base_surface == null ) {
      base_surface = new LayeredImage();
      // Elements must be loaded before the first call for them to suppress the picture; afterwards
      // this empty result stays.
      if( !has_elements() && dir != null &&
          new File( dir, basename + ".png" ).isFile() ) {
        try {
          BufferedImage img = AlphaSplittedImage.read( dir, basename );

          if( img == null )
            throw new IOException( "unreadable image" );
          base_surface.add( basename + ".png", img );
        } catch( Exception e ) {
          // The failure is reported and the base stays empty; the surface remains usable.
          Main.error( new StringBuffer("Failed to read surface image: ")
                      .append(new File( dir, basename + ".png" ))
                      .append(": ").append(e).toString() );
        }
        base_surface.dirty( false );
      }
    }
    return base_surface;
  }


  public final LayeredImage get_elements() {
    return elements;
  }


  public final LayeredImage elements() {
    return elements;
  }


  public boolean has_base_surface() {
    return get_base_surface().num_layers() > 0;
  }


  public boolean has_elements() {
    return elements.num_layers() > 0;
  }


  /**
   * The whole surface: the base picture under the elements.
   */
  public synchronized LayeredImage image() {
    if( image == null ) {
      image = new LayeredImage();
      // The live base and element images are referenced, not copied, so edits show here without a
      // rebuild. Elements draw over the base.
      image.add( "Base Picture", get_base_surface() );
      image.add( "Elements", elements );
    }
    return image;
  }


  public final Collisions collisions() {
    return collisions;
  }


  public final Animation animation() {
    return animation;
  }


  public int least_version() {
    return animation.least_version();
  }


  public boolean dirty() {
    // The field is tested rather than the getter, so checking dirty() never reads the file.
    return is_dirty ||
      (base_surface != null && base_surface.dirty()) ||
      elements.dirty() ||
      collisions.dirty() ||
      animation.dirty();
  }


  /**
   * Marks every part dirty, so that the next save writes the image and the whole block.
   */
  public void endirty() {
    is_dirty = true;
    // This call reads the picture if it has not been read yet.
    get_base_surface().dirty( true );
    elements.dirty( true );
    collisions.dirty( true );
    animation.dirty( true );
  }


  /**
   * Writes the image only: the visible base layers flattened, when they changed.
   */
  public void save() {
    LayeredImage base = get_base_surface();

    // An empty base writes nothing, even when it is dirty.
    if( (is_dirty || base.dirty()) && base.num_layers() > 0 ) {
      try {
        AlphaSplittedImage.write( dir, basename, base.render() );
      } catch( IOException e ) {
        throw new RuntimeException( e );
      }
    }
    // The flags are cleared even when nothing was written.
    is_dirty = false;
    base.dirty( false );
  }


  /**
   * Rewrites the elementN keys of the block, one per visible element, when the elements changed.
   */
  public void save_elements( Map block ) {
    if( !elements.dirty() )
      return;

    // Every old element key goes first, so a surface with fewer elements leaves no stale keys.
    for( Iterator ite = block.keySet().iterator(); ite.hasNext(); ) {
      String key = (String)ite.next();

      if( Shell.re_element.matcher( key ).find() )
        ite.remove();
    }

    // n counts only written elements, so keys run from 0 without gaps: visible, hidden, visible
    // gives element0 and element1.
    int n = 0;
    for( int i = 0; i < elements.num_layers(); i++ ) {
      LayeredImage.Layer l = elements.layer( i );

      if( !l.visible() )
        continue;
      block.put( new StringBuffer("element").append(n).toString(),
                 new StringBuffer().append(l.method != null ? l.method : "overlay")
                 .append(',').append(l.name())
                 .append(',').append(l.x())
                 .append(',').append(l.y()).toString() );
      n++;
    }
    elements.dirty( false );
  }


  /**
   * Adds one element per elementN,METHOD,FILE,X,Y key, in the block's key order, reading FILE
   * from dir. A file that can't be read is reported and skipped.
   */
  public void load_elements( Map block ) {
    // Elements stack in the map's iteration order of the keys.
    for( Iterator ite = block.keySet().iterator(); ite.hasNext(); ) {
      String key = (String)ite.next();

      if( !Shell.re_element.matcher( key ).find() )
        continue;
      String value = (String)block.get( key );
      // The greedy file group may hold commas: "overlay,a,b.png,-3,4" gives file "a,b.png", x -3
      // and y 4.
      Matcher m = re_element_value.matcher( value );

      if( !m.find() ) {
        Main.error( new StringBuffer("Invalid element: ").append(key)
                    .append(',').append(value).toString() );
        continue;
      }
      String file = m.group(2);
      // The extension is dropped before the read: "body.png" reads "body".
      int dot = file.lastIndexOf( '.' );
      try {
        BufferedImage img = AlphaSplittedImage.read( dir, (dot == -1) ? file : file.substring(0, dot) );

        if( img == null )
          throw new IOException( "unreadable image" );
        // The first element read sets the size of the elements image.
        LayeredImage.Layer l = elements.add( file, img );
        l.x( Integer.parseInt( m.group(3) ) );
        l.y( Integer.parseInt( m.group(4) ) );
        l.method = m.group(1);
      } catch( Exception e ) {
        Main.error( new StringBuffer("Failed to read element: ").append(key)
                    .append(',').append(value).append(": ").append(e).toString() );
      }
    }
    // The freshly loaded elements count as unchanged.
    elements.dirty( false );
  }


  public void remove_file() {
    if( dir == null )
      return;
    File png = new File( dir, basename + ".png" );
    File pna = new File( dir, basename + ".pna" );

    if( png.exists() )
      png.delete();
    if( pna.exists() )
      pna.delete();
  }


  public Surface( String id ) {
    this.id         = id;
    elements        = new LayeredImage();
    collisions      = new Collisions();
    // base_surface and image are left null and are built on first use.
    animation       = new Animation();
  }
}
