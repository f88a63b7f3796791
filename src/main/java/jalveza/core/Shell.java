/*
 * Holds one shell directory's surfaces together with its descript.txt, surfaces.txt and readme,
 * and loads and saves them as a unit. The constructor builds the three text objects and calls
 * load(), which collects surfaces from surfaceN blocks in surfaces.txt and from surfaceN.png or
 * .krps files, then gives each surface its collision and animation data. Surfaces live in a
 * synchronized TreeMap keyed by integer id, while surfaces.txt blocks may be keyed either by the
 * id as written in a file name or by the plain integer. save() writes only the parts whose dirty
 * flag is set, and the SERIKO version it chooses decides how every surface's animation is stored.
 */
package jalveza.core;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalveza.Main;

public class Shell {
  /**
   * Group 1 is the base name and group 2 the digits, so "surface007.png" gives "surface007" and
   * "007"; the extension match ignores case.
   */
  static final Pattern re_surface_file =
    Pattern.compile( "^(surface(\\d+))\\.(png|krps)$", Pattern.CASE_INSENSITIVE );
  static final Pattern re_surface =
    Pattern.compile( "^surface(\\d+)$" );
  static final Pattern re_element =
    Pattern.compile( "^element(\\d+)$" );
  
  File shelldir;
  /**
   * Maps an Integer id to its Surface; the TreeMap keeps iteration in ascending id order.
   */
  Map surfaces;
  Description descript_txt;
  /**
   * Holds surfaceN blocks as nested maps, plus a "descript" block carrying the SERIKO version and
   * an optional "readme" entry naming the readme file.
   */
  BlockedDescription surfaces_txt;
  PlainText readme;
  
  
  /**
   * Returns the digits exactly as they appear in a matching file name, so id 7 with surface007.png
   * on disk yields "007", keeping leading zeros that Integer.toString would drop. Returns null
   * when the directory is unset or missing, or holds no such file.
   */
  public String find_surface_having_this_id( int id ) {
    if( shelldir == null || !shelldir.exists() )
      return null;
    String[] files = shelldir.list();
    for( int i=0; i<files.length; i++ ) {
      Matcher m = re_surface_file.matcher( files[i] );

      if( m.find() ) {
        int ident = -1;

        // A digit run too long for an int fails to parse and leaves ident at -1, which never
        // equals a non-negative id.
        try{ ident = Integer.parseInt( m.group(2) ); } catch( NumberFormatException e ) { }
        if( id == ident )
          return m.group(2);
      }
    }
    return null;
  }

  
  /**
   * Clones source under the given id, points it at this shell's directory and names it "surface"
   * plus the on-disk digits when a file exists, so the clone shares that file's base name instead
   * of getting a second name for the same id. endirty() is called before it is stored; save()
   * writes only surfaces whose dirty() is true. An existing entry with the same id is replaced.
   */
  public synchronized Surface add_clone( Surface source, int id ) {
    String str_id = find_surface_having_this_id( id );
    if( str_id == null )
      str_id = Integer.toString( id );

    Surface s = (Surface)source.clone();
    try {
      s.set_id( str_id );
    } catch ( NumberFormatException e ) { }
    s.dir( shelldir );
    s.basename( new StringBuffer("surface").append(str_id).toString() );
    s.endirty();
    surfaces.put( new Integer(id), s );
    return s;
  }


  /**
   * Uses the same naming as add_clone but starts from a new Surface and calls no endirty(); it too
   * replaces any surface already stored under id.
   */
  public synchronized Surface add_surface( int id ) {
    String str_id = find_surface_having_this_id( id );
    if( str_id == null )
      str_id = Integer.toString( id );

    Surface s = new Surface( str_id );
    s.dir( shelldir );
    s.basename( new StringBuffer("surface").append(str_id).toString() );
    surfaces.put( new Integer(id), s );
    return s;
  }


  /**
   * Throws a RuntimeException before changing anything when no surface is stored under s's integer
   * id.
   */
  public void remove_surface( Surface s ) {
    if( !surfaces.containsKey(new Integer(s.get_int_id())) )
      throw new RuntimeException( new StringBuffer("The surface is not in this shell: surface=[")
				  .append(s).append("]; shell=[")
				  .append(this).append(']').toString() );
    surfaces.remove( new Integer(s.get_int_id()) );
    // The block may have been written under the id string from a file name or under the plain
    // integer ("surface007" versus "surface7" for "007"), so both keys are removed.
    surfaces_txt.remove( new StringBuffer("surface").append(s.get_id()).toString() );
    surfaces_txt.remove( new StringBuffer("surface").append(s.get_int_id()).toString() );
    surfaces_txt.dirty( true );
    // The surface's file is removed at once, while the surfaces.txt change waits for the next
    // save().
    s.remove_file();
  }


  /**
   * Callers get a read-only view; changes go through add_surface, add_clone and remove_surface.
   */
  public Map get_surfaces() {
    return Collections.unmodifiableMap( surfaces );
  }


  public boolean have_surface( int id ) {
    return surfaces.containsKey( new Integer(id) );
  }


  public Map get_description() {
    return Collections.unmodifiableMap( descript_txt );
  }


  public Description modifiable_description() {
    return descript_txt;
  }


  public final File shell_directory() {
    return shelldir;
  }


  /**
   * Moves every stored surface to dir as well; descript.txt, surfaces.txt and the readme follow on
   * the next save() because save() builds their paths from shelldir.
   */
  public File shell_directory( File dir ) {
    shelldir = dir;

    for( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
      Surface s = (Surface)ite.next();

      s.dir( dir );
    }
    return dir;
  }
  

  public PlainText readme() {
    return readme;
  }

  
  /**
   * A "readme" entry in surfaces.txt overrides the default name readme.txt.
   */
  public String get_readme_filename() {
    return (surfaces_txt.get("readme") != null ?
	    (String)surfaces_txt.get("readme") :
	    "readme.txt");
  }
  
  
  /**
   * True as soon as descript.txt, surfaces.txt, the readme or any one surface reports dirty.
   */
  public boolean dirty() {
    if( descript_txt.dirty() )
      return true;
    if( surfaces_txt.dirty() )
      return true;
    if( readme.dirty() )
      return true;

    for( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
      Surface s = (Surface)ite.next();

      if( s.dirty() )
	return true;
    }
    return false;
  }
  

  /**
   * Looks for the block under "surface" plus the id string first, then under the plain integer
   * form; with make_new it creates a block under the string form, otherwise it returns null when
   * neither exists.
   */
  protected Map desc_for_surface( Surface s, boolean make_new ) {
    Map desc = null;
    if( surfaces_txt.containsKey( new StringBuffer("surface").append(s.get_id()).toString() ) ) {
      desc = (Map)surfaces_txt.get( new StringBuffer("surface").append(s.get_id()).toString() );
    } else if( surfaces_txt.containsKey( new StringBuffer("surface").append(s.get_int_id()).toString() ) ) {
      desc = (Map)surfaces_txt.get( new StringBuffer("surface").append(s.get_int_id()).toString() );
    } else if( make_new ) {
      desc = surfaces_txt.putMap( new StringBuffer("surface").append(s.get_id()).toString() );
    }
    return desc;
  }

  
  /**
   * Returns the version to write: 0 is SERIKO/1.x and 1 is SERIKO/2.0. So "always-1" returns 0.
   * "1-as-possible" returns 1 only when some surface needs version 1. Any other setting returns 1.
   */
  public int optimum_version() {
    String manner = Main.ini().getProperty("jalveza.pref.serikoVersion", "1-as-possible");

    if ( manner.equals( "always-1" ) ) {
      return 0;
    }
    if ( manner.equals( "1-as-possible" ) ) {
      for ( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
	Surface s = (Surface)ite.next();
	if ( s.least_version() == 1 ) {
	  return 1;
	}
      }
      return 0;
    }

    return 1;
  }
  
  
  public void save() {
    // A plain file standing where the directory belongs is deleted so mkdir can create the
    // directory.
    if( shelldir.exists() && !shelldir.isDirectory() )
      shelldir.delete();
    if( !shelldir.exists() )
      shelldir.mkdir();

    boolean animation_is_dirty = false;

    for( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
      Surface s = (Surface)ite.next();

      if( s.dirty() ) {
	s.save();
	// Only dirty surfaces are checked; their collisions and elements are written into their block,
	// which is created if needed, and any such change also schedules the animation pass below.
	if( s.collisions().dirty() || 
	    s.elements().dirty() ||
	    s.animation().dirty() ) {
	  Map desc = desc_for_surface( s, true );
	  s.collisions().save( desc );
	  s.save_elements( desc );
	  animation_is_dirty = true;
	  surfaces_txt.dirty( true );
	}
      }
    }

    // One version is chosen for the whole shell and stored under descript/version, and every
    // surface's animation, changed or not, is written again in that version so all blocks match
    // the recorded value; surfaces without a block get one here.
    if ( animation_is_dirty ) {
      int version  = optimum_version();
      Map descript = (Map)surfaces_txt.get( "descript" );

      if ( descript == null )
	descript = surfaces_txt.putMap( "descript" );
      descript.put( "version", Integer.toString( version ) );
      surfaces_txt.dirty( true );

      for ( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
	Surface s = (Surface)ite.next();
	Map desc  = desc_for_surface( s, true );

	s.animation().save( desc, version );
	surfaces_txt.dirty( true );
      }
    }

    if( descript_txt.dirty() ) {
      // descript.txt always carries type=shell when it is written.
      descript_txt.put( "type", "shell" );
      descript_txt.save( new File( shelldir, "descript.txt" ) );
      descript_txt.dirty( false );
    }
    if( surfaces_txt.dirty() ) {
      surfaces_txt.save( new File( shelldir, "surfaces.txt" ) );
      surfaces_txt.dirty( false );
    }
    if( readme.dirty() ) {
      File file = new File( shelldir, get_readme_filename() );
      // An empty readme deletes the file instead of writing an empty one.
      if( readme.text().length() != 0 )
	readme.save( file );
      else
	file.delete();
      readme.dirty( false );
    }
  }


  /**
   * Runs three passes: surfaceN blocks holding at least one elementN key, then surface files whose
   * id was not already found, then collision and animation data for every collected surface. When
   * a block and a file give the same integer id, the surface from the block is kept.
   */
  protected void load() {
    if( shelldir == null )
      return;

    for( Iterator ite = surfaces_txt.keySet().iterator(); ite.hasNext(); ) {
      String key = (String)ite.next();
      Matcher m;

      if( (m = re_surface.matcher( key )).find() ) {
	String id = m.group(1);

	if( surfaces_txt.get(key) instanceof Map ) {
	  Map map = (Map)surfaces_txt.get(key);

	  for( Iterator ite_key = map.keySet().iterator(); ite_key.hasNext(); ) {
	    String k = (String)ite_key.next();

	    if( (m = re_element.matcher( k )).find() ) {
	      Surface s = new Surface( id );
	      s.dir( shelldir );
	      s.basename( new StringBuffer("surface").append(id).toString() );
	      s.load_elements( map );
	      surfaces.put( new Integer(s.get_int_id()), s );
	    }
	  }
	}
      }
    }

    String[] files = shelldir.list();
    // A directory that does not exist yet has no files.
    for( int i=0; files != null && i<files.length; i++ ) {
      Matcher m;

      if( (m = re_surface_file.matcher( files[i] )).find() ) {
	Surface s = new Surface( m.group(2) );
	s.dir( shelldir );
	s.basename( m.group(1) );
	Integer key = new Integer(s.get_int_id());
	if( !surfaces.containsKey(key) )
	  surfaces.put( key, s );
      }
    }
    // An invalid version makes seriko_version throw, and because the constructor calls load(), the
    // Shell constructor then fails too.
    int version = seriko_version();
    for( Iterator ite = surfaces.values().iterator(); ite.hasNext(); ) {
      Surface s = (Surface)ite.next();
      Map desc = desc_for_surface( s, false );

      // Surfaces with no block in surfaces.txt are skipped here.
      if ( desc != null ) {
	s.collisions().load( desc );
	s.animation() .load( desc, version );
      }
    }
  }

  
  /**
   * Returns 0 when there is no "descript" block. A block without a "version" entry, a non-numeric
   * value, or any number other than 0 or 1 ends in a RuntimeException that wraps the cause.
   */
  public int seriko_version() {
    try {
      int version = 0;
      Map desc = (Map)surfaces_txt.get( "descript" );

      if ( desc != null ) {
	String ver = (String)desc.get( "version" );
	version  = Integer.parseInt( ver );
      }

      if ( version != 0 && version != 1 )
	throw new Exception( new StringBuffer("Invalid SERIKO version: ").append(version).toString() );
      else
	return version;
    } catch ( Exception e ) {
      throw new RuntimeException( "Failed to see SERIKO version.", e );
    }
  }
  
  
  public Shell() {
    this( null );
  }


  /**
   * surfaces_txt must be built before readme, since get_readme_filename reads its "readme" entry.
   * With a null dir the objects start empty and load() returns at once.
   */
  public Shell( File dir ) {
    shelldir      = dir;
    surfaces      = Collections.synchronizedMap( new TreeMap() );
    if( dir == null ) {
      descript_txt  = new Description();
      surfaces_txt  = new BlockedDescription();
      readme        = new PlainText();
    } else {
      descript_txt  = new Description( new File(dir, "descript.txt") );
      surfaces_txt  = new BlockedDescription( new File(dir, "surfaces.txt") );
      readme        = new PlainText( new File(dir, get_readme_filename()) );
    }
    load();
  }
}
