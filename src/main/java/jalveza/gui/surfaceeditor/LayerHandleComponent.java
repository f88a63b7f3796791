/*
 * Adds mouse and keyboard handles to LayeredImageComponent, so one target can be moved. The field
 * `active` chooses that target: a layer index, NOTHING_IS_ACTIVE (input ignored) or
 * OFFSET_IS_ACTIVE (moves the view offset). A press records the mouse point and the target's start
 * position. Each later drag sets the position to the start plus the total mouse travel. Layer
 * moves mark the image dirty, while offset moves go through offset().
 */
package jalveza.gui.surfaceeditor;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import jalveza.core.LayeredImage;
import jalveza.gui.LayeredImageComponent;

public class LayerHandleComponent extends LayeredImageComponent{
  int active;
  public static final int NOTHING_IS_ACTIVE=-1;
  public static final int OFFSET_IS_ACTIVE=-2;

  /**
   * Looks the layer up by name with indexOf and stores that result unchecked.
   */
  public final int active(String layer){
    return active(image.indexOf(layer));
  }
  /**
   * No range check. Input handlers fetch image.layer(active) and return early when it is null.
   */
  public final int active(int layer){
    active=layer;
    return layer;
  }
  public final int active(){
    return active;
  }

  Point initial_drag_pt_component;
  Point initial_drag_pt_image;

  /**
   * Each arrow key moves 1 pixel, or 10 with Shift: Shift+Left gives dx=-10. Other keys leave dx
   * and dy at 0 and change nothing.
   */
  protected void keyPressed(KeyEvent ev){
    if(active==NOTHING_IS_ACTIVE){
      return;
    }
    LayeredImage.Layer l=null;
    if(active!=OFFSET_IS_ACTIVE){
      l=image.layer(active);
      if(l==null){
        return; // already removed?
      }
    }
    int dx=0,dy=0;
    switch(ev.getKeyCode()){
      case KeyEvent.VK_LEFT:  dx=-1; break;
      case KeyEvent.VK_UP:    dy=-1; break;
      case KeyEvent.VK_RIGHT: dx=+1; break;
      case KeyEvent.VK_DOWN:  dy=+1; break;
    }
    if(ev.isShiftDown()){
      dx*=10; dy*=10;
    }
    if(dx!=0||dy!=0){
      if(active==OFFSET_IS_ACTIVE){
        move_offset(offset_x+dx,offset_y+dy);
      }else{
        move_layer(l,l.x()+dx,l.y()+dy);
      }
    }
  }

  protected void move_layer(LayeredImage.Layer l,int x,int y){
    l.x(x);l.y(y);
    image.dirty(true);
  }

  protected void move_offset(int x,int y){
    offset(x,y);
  }

  /**
   * Takes focus first, so arrow keys work after a click even when nothing is active.
   */
  protected void mousePressed(MouseEvent e){
    requestFocusInWindow(); // grab key event focus too
    if(active==NOTHING_IS_ACTIVE) return;
    initial_drag_pt_component=e.getPoint();
    if(active==OFFSET_IS_ACTIVE){
      initial_drag_pt_image=new Point(offset_x,offset_y);
    }else{
      LayeredImage.Layer l=image.layer(active);
      if(l==null) return; // already removed...
      initial_drag_pt_image=new Point(l.x(),l.y());
    }
  }

  /**
   * For example, a layer at (10,20) pressed at (100,100) and dragged to (105,97) lands at (15,17).
   */
  protected void mouseDragged(MouseEvent e){
    if(active==NOTHING_IS_ACTIVE) return;
    Point cur=e.getPoint();
    if(active==OFFSET_IS_ACTIVE){
      move_offset(initial_drag_pt_image.x+(cur.x-initial_drag_pt_component.x),
                  initial_drag_pt_image.y+(cur.y-initial_drag_pt_component.y));
    }else{
      LayeredImage.Layer l=image.layer(active);
      if(l==null) return; // already removed...
      move_layer(l,
                 initial_drag_pt_image.x+(cur.x-initial_drag_pt_component.x),
                 initial_drag_pt_image.y+(cur.y-initial_drag_pt_component.y));
    }
  }

  public LayerHandleComponent(LayeredImage image){
    super(image);

    active=NOTHING_IS_ACTIVE;

    setFocusable(true);

    MouseInputListener mil
    =new MouseInputAdapter(){
      public final void mousePressed(MouseEvent e){
        LayerHandleComponent.this.mousePressed(e);
      }
      public final void mouseDragged(MouseEvent e){
        LayerHandleComponent.this.mouseDragged(e);
      }
    };
    addMouseListener(mil);
    addMouseMotionListener(mil);

    addKeyListener(new KeyAdapter(){
        public final void keyPressed(KeyEvent ev){
          LayerHandleComponent.this.keyPressed(ev);
        }
    });
  }
}
