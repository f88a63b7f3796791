/*
 * Keeps the inherited LayeredImage image with one layer named "Base Surface" for the base picture
 * and one layer per group pattern named "Group <id>", so group 3 lives in layer "Group 3". Callers
 * create, retarget, move and remove group layers by id and choose which layer is active. When the
 * superclass moves a layer or the offset, the overrides forward the new position to each
 * registered PatternOffsetListener. close clears all layers before the superclass closes.
 */
package jalveza.gui.surfaceeditor.animation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jalveza.core.LayeredImage;
import jalveza.core.animation.Animation;
import jalveza.gui.surfaceeditor.LayerHandleComponent;

/**
 * A component to handle an animation.  The bottom layer is a picture for
 * the base surface and other layers are for the added group patterns.
 */
public class AnimationHandleComponent extends LayerHandleComponent {
	Animation animation;
	
	/**
	 * add skips duplicates, so each listener gets one event per move.
	 */
	List pattern_offset_listeners;
	
	public void close () {
		image.clear();
		super.close();
	}
	
	public Animation animation () {
		return animation;
	}
	
	public void addPatternOffsetListener (PatternOffsetListener listener) {
		if (!pattern_offset_listeners.contains(listener)) {
			pattern_offset_listeners.add(listener);
		}
	}
	
	public void removePatternOffsetListener (PatternOffsetListener listener) {
		pattern_offset_listeners.remove(listener);
	}
	
	public final LayeredImage.Layer base_surface () {
		return image.layer("Base Surface");
	}
	
	/**
	 * Retargets the existing base layer instead of adding a new one; that layer must be a
	 * ReferenceLayer, or the cast throws ClassCastException.
	 */
	public LayeredImage.Layer base_surface (LayeredImage img) {
		if (img == null) throw new RuntimeException("Base surface cannot be null");
		
		LayeredImage.Layer l = image.layer("Base Surface");
		((LayeredImage.ReferenceLayer)l).layers(img);
		return l;
	}
	
	public final LayeredImage.Layer group_layer (int id) {
		return image.layer("Group " + id);
	}
	
	/**
	 * A null image removes the group's layer and returns null; otherwise the layer is created at
	 * (x, y) on first use, or retargeted and moved if it already exists.
	 */
	public final LayeredImage.Layer group_layer (int id, LayeredImage img, int x, int y) {
		String name = "Group " + id;
		
		if (img == null) {
			image.remove(name);
			return null;
		}
		
		LayeredImage.Layer l = image.layer(name);
		if (l == null) {
			l = image.add(name, img, x, y, true);
		} else {
			((LayeredImage.ReferenceLayer)l).layers(img);
			l.x(x);
			l.y(y);
		}
		return l;
	}
	
	/**
	 * Sets the position directly, so unlike move_layer below no PatternOffsetEvent is sent.
	 */
	public void move_group_layer (int id, int x, int y) {
		LayeredImage.Layer l = group_layer(id);
		l.x(x);
		l.y(y);
	}
	
	public void remove_group_layers () {
		// After a removal the next layer shifts into slot i, so i-- makes it checked as well;
		// layers [Base Surface, Group 0, Group 1] end as [Base Surface].
		for (int i = 0; i < image.num_layers(); i++) {
			LayeredImage.Layer l = image.layer(i);
			
			if (l.name().startsWith("Group ")) {
				image.remove(i);
				i--;
			}
		}
	}
	
	public void remove_group_layers_except (int id) {
		for (int i = 0; i < image.num_layers(); i++) {
			LayeredImage.Layer l = image.layer(i);
			
			if (l.name().startsWith("Group ")) {
				try {
					// substring(6) drops the six-character prefix "Group "; a name whose remainder
					// is not a number is skipped and kept.
					int group_id = Integer.parseInt(l.name().substring(6));
					if (group_id != id) {
						image.remove(i);
						i--;
					}
				} catch (NumberFormatException e) {}
			}
		}
	}
	
	/**
	 * Passes the superclass constant OFFSET_IS_ACTIVE instead of a layer name.
	 */
	public final void activate_base_surface () {
		active(OFFSET_IS_ACTIVE);
	}
	
	public final void activate_group_layer (int id) {
		active("Group " + id);
	}
	
	// Override
	protected void move_layer (LayeredImage.Layer l, int x, int y) {
		super.move_layer(l, x, y);
		
		// Listeners are told only after the superclass has applied the move, and receive the same
		// x and y.
		PatternOffsetEvent ev = new PatternOffsetEvent(this, x, y);
		Iterator ite = pattern_offset_listeners.iterator();
		while (ite.hasNext()) {
			PatternOffsetListener listener = (PatternOffsetListener)ite.next();
			listener.offsetChanged(ev);
		}
	}
	
	// Override
	protected void move_offset (int x, int y) {
		super.move_offset(x, y);
		
		PatternOffsetEvent ev = new PatternOffsetEvent(this, x, y);
		Iterator ite = pattern_offset_listeners.iterator();
		while (ite.hasNext()) {
			PatternOffsetListener listener = (PatternOffsetListener)ite.next();
			listener.offsetChanged(ev);
		}
	}
	
	public AnimationHandleComponent (Animation anim, LayeredImage base) {
		// The superclass receives a new, empty LayeredImage, which the methods here reach through
		// image.
		super(new LayeredImage());
		
		if (base == null) throw new RuntimeException("Base surface cannot be null");
		this.animation = anim;
		
		pattern_offset_listeners = new Vector();
		
		image.add("Base Surface", base);
	}
}
