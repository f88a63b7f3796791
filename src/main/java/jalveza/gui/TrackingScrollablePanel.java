/*
 * Describes to an enclosing scroll pane how to scroll this JPanel: fixed 10 pixel unit steps,
 * block steps of the parent's size minus 20 pixels, and, by default, tracking the viewport width
 * but not its height. Every constructor runs the JPanel setup and then init_defaults; the track
 * setters can change tracking later.
 */
package jalveza.gui;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Scrollable panel.
 **/
public class TrackingScrollablePanel extends JPanel implements Scrollable{
  boolean track_width, track_height;
  int horizontal_unit, vertical_unit;
  int horizontal_block_adjustment, vertical_block_adjustment;
  
  public void track_width(boolean val){ track_width = val; }
  public void track_height(boolean val){ track_height = val; }
  
  // To implement Scrollable.
  public Dimension getPreferredScrollableViewportSize(){ return getPreferredSize(); }
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
    if(orientation == SwingConstants.VERTICAL){
      return vertical_unit;
    }
    else{
      return horizontal_unit;
    }
  }//getScrollableUnitIncrement(Rectangle, int, int)
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction){
    if(orientation == SwingConstants.VERTICAL){
      // A block step is the parent's height less 20, e.g. a 400 pixel viewport scrolls 380,
      // keeping a strip of the previous view in sight.
      return getParent().getHeight() + vertical_block_adjustment;
    }
    else{
      return getParent().getWidth() + horizontal_block_adjustment;
    }
  }//getScrollableBlockIncrement(Rectangle, int, int)
  /**
   * While true, the panel is made exactly as wide as the viewport, so no horizontal scrolling
   * arises.
   */
  public boolean getScrollableTracksViewportWidth(){ return track_width; }
  public boolean getScrollableTracksViewportHeight(){ return track_height; }

  private final void init_defaults(){
    track_width = true;
    track_height = false;
    horizontal_unit = 10;
    vertical_unit = 10;
    horizontal_block_adjustment = -20;
    vertical_block_adjustment = -20;
  }
  public TrackingScrollablePanel(){
    init_defaults();
  }
  public TrackingScrollablePanel(boolean isDoubleBuffered){
    super(isDoubleBuffered);
    init_defaults();
  }
  public TrackingScrollablePanel(LayoutManager layout){
    super(layout);
    init_defaults();
  }
  public TrackingScrollablePanel(LayoutManager layout, boolean isDoubleBuffered){
    super(layout, isDoubleBuffered);
    init_defaults();
  }
  
}//class TrackingScrollablePanel
