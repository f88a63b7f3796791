/*
 * Paints a LayeredImage over a gray checkerboard, with optional axis lines, and keeps itself sized
 * to the image plus configurable padding. The constructor registers a ListDataListener on the
 * image, so an added, removed or changed layer triggers repaint(); close() detaches that listener.
 * repaint() is overridden to compare the preferred size with the current size first; on a mismatch
 * it resizes and re-packs each enclosing window, so a layer change that alters the image size
 * resizes the window too. Drawing walks the layer list recursively and adds each reference layer's
 * position to the positions of the layers inside it.
 */
package jalveza.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jalveza.core.LayeredImage;

public class LayeredImageComponent extends JComponent
{

// protected fields

    private static final int checker_width = 15;
    /**
     * Kept so close() can remove exactly the listener the constructor added.
     */
    protected ListDataListener list_data_listener;
    protected LayeredImage image;


// public methods

// public methods (JComponent related)

    public void repaint ()
    {
        // The preferred size follows the current image size, so a change in layers can leave the
        // component out of step with it.
        Dimension size = getPreferredSize();
        if ((size.width != getWidth()) || (size.height != getHeight()))
        {
            // Resize to the preferred size and re-pack the enclosing windows.
            setSize(size);
            // Follows the whole parent chain and packs each Window found on it, not only the first
            // one.
            for (Component c = this; c != null; c = c.getParent())
            {
                if (c instanceof Window)
                {
                    ((Window) c).pack();
                }
            }
        }
        super.repaint();
    }

// public methods

    public void close ()
    {
        // Call this when the component is discarded; until then the image holds the listener,
        // which refers to this component and keeps repainting it.
        image.removeListDataListener(list_data_listener);
    }

    public LayeredImage image ()
    {
        return image;
    }

    public Dimension image_size ()
    {
        // A zero width or height falls back to 300 by 300, so an empty image still gets an area;
        // for example 0x120 becomes 300x300.
        Dimension size = image.size();
        if ((size.width == 0) || (size.height == 0))
        {
            size = new Dimension(300, 300);
        }
        return size;
    }

// public methods (JComponent related)

    public Dimension getMaximumSize ()
    {
        return getPreferredSize();
    }
    public Dimension getMinimumSize ()
    {
        return getPreferredSize();
    }
    public Dimension getPreferredSize ()
    {
        // Adds the padding to the image size: a 200x100 image with padding 10 on every side gives
        // 220x120. The minimum and maximum sizes return this same value, so layouts cannot stretch
        // or squeeze the component.
        Dimension size = image_size();
        size.width += padding_left + padding_right;
        size.height += padding_top + padding_bottom;
        return size;
    }

    public final int num_layers ()
    {
        return image.num_layers();
    }


// public methods

    public final void padding (int top, int right, int left, int bottom)
    {
        // The arguments come in the order top, right, left, bottom. Nothing is resized or
        // repainted here; the new padding takes effect on the next repaint().
        padding_top = top;
        padding_right = right;
        padding_bottom = bottom;
        padding_left = left;
    }
    protected int padding_top;
    protected int padding_right;
    protected int padding_bottom;
    protected int padding_left;


    public final void offset (int x, int y)
    {
        // Moves the layers relative to the padded origin and repaints at once; unlike padding, the
        // offset does not change the preferred size.
        offset_x = x;
        offset_y = y;
        repaint();
    }
    protected int offset_x;
    protected int offset_y;


    public final boolean draw_axes ()
    {
        return draw_axes;
    }
    public final boolean draw_axes (boolean b)
    {
        // Only stores the flag and returns it; the axes appear or vanish on the next paint.
        draw_axes = b;
        return draw_axes;
    }
    protected boolean draw_axes;


// public methods (override)

    public void paintComponent (Graphics g)
    {
        // Draws on a copy of the Graphics so colour changes do not leak to the caller; the copy is
        // disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        Dimension size = getSize();

        // Checker
        g2.setColor(Color.lightGray);
        g2.fillRect(0, 0, size.width, size.height);
        // Each 30-pixel row band gets dark squares at x = 0, 30, 60... in its top half and at x =
        // 15, 45... in its bottom half, over the light fill, which forms the checkerboard.
        for (int y = 0; y < size.height; y += (checker_width * 2))
        {
            for (int x = 0; x < size.width; x += (checker_width * 2))
            {
                g2.setColor(Color.GRAY);
                g2.fillRect(x, y, checker_width, checker_width);
            }
            for (int x = 0; x < size.width; x += (checker_width * 2))
            {
                g2.setColor(Color.GRAY);
                g2.fillRect(x + checker_width, y + checker_width, checker_width, checker_width);
            }
        }

        // axes
        if (draw_axes)
        {
            Line2D line = new Line2D.Float();
            g2.setColor(Color.BLACK);
            // The horizontal axis runs along the top edge of the bottom padding and the vertical
            // axis along the right edge of the left padding, so they cross at the padded
            // lower-left corner.
            line.setLine(0, (getHeight() - padding_bottom), getWidth(), (getHeight() - padding_bottom));
            g2.draw(line);
            line.setLine(padding_left, getHeight(), padding_left, 0);
            g2.draw(line);
        }

        // images
        draw_layers(g2, image, padding_left + offset_x, padding_top + offset_y);
        g2.dispose();
    }

    private final void draw_layers (Graphics2D g2, LayeredImage image,
                                    int offset_x, int offset_y)
    {
        List l = image.layers();
        // Locks the layer list itself, so any code that changes the list while holding the same
        // lock waits until this paint has finished.
        synchronized(l)
        {
            try
            {
                Iterator ite = l.iterator();
                while (ite.hasNext())
                {
                    LayeredImage.Layer layer = (LayeredImage.Layer) ite.next();
                    if (layer.visible())
                    {
                        if (layer instanceof LayeredImage.ReferenceLayer)
                        {
                            LayeredImage reference = 
                                ((LayeredImage.ReferenceLayer)layer).layers();
                            // Nested positions add up: with an origin of x 15, a reference layer
                            // at x 20 holding a layer at x 3 puts that layer at 38.
                            draw_layers(g2, reference,
                                        offset_x + layer.x(), offset_y + layer.y());
                        }
                        else
                        {
                            BufferedImage img = layer.get();
                            // A layer whose image is null is skipped rather than drawn.
                            if (img != null)
                            {
                                g2.drawImage(img, null, (offset_x + layer.x()), (offset_y + layer.y()));
                            }
                        }
                    }
                }
            }
            catch (ConcurrentModificationException e)
            {
                // If the list changes during iteration, this pass ends early: the remaining layers
                // of that list are not drawn, and the error is only logged.
                System.err.println("LayeredImageComponent"+
                                   "#draw_layer()"+
                                   ": "+
                                   e.toString());
            }

        }
    }


// constructor

    public LayeredImageComponent (LayeredImage img)
    {
        // setBorder can call repaint(), which this class overrides to read the image size, so the
        // image has to be set first.
        image = img;
        setBorder(new EtchedBorder(EtchedBorder.RAISED));

        // Every list event, whatever its range, repaints the whole component.
        list_data_listener = new ListDataListener()
        {
            public final void intervalAdded (ListDataEvent e) { repaint(); }
            public final void intervalRemoved (ListDataEvent e) { repaint(); }
            public final void contentsChanged (ListDataEvent e) { repaint(); }
        };
        img.addListDataListener(list_data_listener);
    }

}
