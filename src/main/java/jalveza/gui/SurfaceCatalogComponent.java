/*
 * Draws one surface as a tile: its image thumbnail over a checkerboard, its id in the lower-left
 * corner, and a dark veil while the mouse is held down. A double-click sends an ActionEvent with
 * the command double-click to each registered ActionListener, in the order they were added. The
 * mouse listener sets the pressed flag and paintComponent reads it, and every change to the flag
 * is followed by repaint().
 */
package jalveza.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputAdapter;

import jalveza.core.Surface;

public class SurfaceCatalogComponent extends JComponent
{

// public methods

    public void addActionListener (ActionListener listener)
    {
        // Duplicates are ignored, so each listener is notified at most once per double-click.
        if (!action_listeners.contains(listener))
        {
            action_listeners.add(listener);
        }
    }

    public void removeActionListener (ActionListener listener)
    {
        action_listeners.remove(listener);
    }


// public methods (override)

    public void paintComponent (Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        Dimension size = getSize();

        // Checker
        g2.setColor(Color.lightGray);
        g2.fillRect(0, 0, size.width, size.height);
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

        // image
        BufferedImage img = surface.image().thumbnail(getSize());
        if (img != null)
        {
            g2.drawImage(img, null, 0, 0);
        }

        // id
        Dimension id_pos = new Dimension(2, size.height-4);
        // Four light copies, each offset one pixel diagonally, form a halo so the black id drawn
        // last stays readable over any thumbnail.
        g2.setPaint(Color.LIGHT_GRAY);
        g2.drawString(surface.get_id(), (id_pos.width - 1), (id_pos.height - 1));
        g2.drawString(surface.get_id(), (id_pos.width - 1), (id_pos.height + 1));
        g2.drawString(surface.get_id(), (id_pos.width + 1), (id_pos.height - 1));
        g2.drawString(surface.get_id(), (id_pos.width + 1), (id_pos.height + 1));
        g2.setPaint(Color.BLACK);
        g2.drawString(surface.get_id(), id_pos.width, id_pos.height);

        // pressed
        if (pressed)
        {
            // Black at 20% opacity darkens the tile without hiding it.
            g2.setPaint(new Color(0f, 0f, 0f, 0.2f));
            g2.fillRect(0, 0, size.width, size.height);
        }
        g2.dispose();
    }


// protected fields

    private static final int checker_width = 15;
    /**
     * Package-private state shared by the mouse listener and the paint code.
     */
    Surface surface;
    Vector action_listeners;
    boolean pressed;


// constructor

    public SurfaceCatalogComponent (Surface surface)
    {
        this.surface = surface;
        action_listeners = new Vector();

        setBorder(new EtchedBorder(EtchedBorder.RAISED));

        addMouseListener(new MouseInputAdapter() {
            public final void mouseClicked (MouseEvent ev) {
                // Only a click count of exactly 2 fires; a triple click reports 3 and sends
                // nothing further.
                if (ev.getClickCount() == 2)
                {
                    ActionEvent act = new ActionEvent
                                            (SurfaceCatalogComponent.this, ActionEvent.ACTION_PERFORMED, "double-click");
                    Iterator ite = action_listeners.iterator();
                    while (ite.hasNext())
                    {
                        ActionListener listener = (ActionListener) ite.next();
                        listener.actionPerformed(act);
                    }
                    return;
                }
            }
            public final void mousePressed (MouseEvent ev) {
                // A press that is a popup trigger does not show the veil.
                if (!ev.isPopupTrigger())
                {
                    pressed = true;
                    repaint();
                }
            }
            public final void mouseReleased (MouseEvent ev) {
                // Any release ends the veil, as some platforms report the popup trigger on release.
                if (pressed)
                {
                    pressed = false;
                    repaint();
                }
            }
        });
    }

}
