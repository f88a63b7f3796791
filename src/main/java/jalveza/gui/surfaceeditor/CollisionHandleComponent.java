/*
 * Draws the collision rectangles of a `Collisions` list over a layered image and lets the user
 * select, move and resize them with the mouse and arrow keys. A popup menu offers cut, copy,
 * paste, duplicate, remove and select all. A mouse press goes through `collision_at_point` and the
 * `activate` methods to set the selection (`active_colls`), then picks which corner handle is
 * grabbed (`active_corner`). Drags and key presses feed `move_collision`, which edits every
 * selected collision, marks the list dirty and repaints. Painting and the popup menu both read the
 * selection, and registered listeners are told each time it actually changes. A drag depends on
 * the preceding `mousePressed` having set `pt_begin`.
 */
package jalveza.gui.surfaceeditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import jalveza.core.Collision;
import jalveza.core.CollisionSelection;
import jalveza.core.Collisions;
import jalveza.core.GT;
import jalveza.core.LayeredImage;
import jalveza.gui.LayeredImageComponent;

public class CollisionHandleComponent extends LayeredImageComponent {
	
	/**
	 * While false, the constructor starts no flasher thread and `flasher` stays null.
	 */
	public static final boolean FLAG_ANIMATE = false;
	
	/**
	 * Side in pixels of the square corner handles, used both for hit-testing in `mousePressed` and
	 * for drawing in `paintComponent`.
	 */
	private static final int BOX_SIZE = 10;
	
	/**
	 * Corner codes stored in `active_corner`; -1 means no corner is grabbed, so edits move the
	 * whole rectangle.
	 */
	public static final int CORNER_TOPLEFT = 0;
	public static final int CORNER_TOPRIGHT = 1;
	public static final int CORNER_BOTTOMLEFT = 2;
	public static final int CORNER_BOTTOMRIGHT = 3;
	
	static final Stroke solid = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, null, 0f);
	static final Stroke dotted_p1 = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, new float[] { 3, 3 }, 0f);
	/**
	 * Same dash pattern as `dotted_p1` but with a dash phase of 3, so its dashes fall where the
	 * gaps of `dotted_p1` are; painting chooses between the two by `flip`.
	 */
	static final Stroke dotted_p2 = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, new float[] { 3, 3 }, 3);
	
	/**
	 * Synchronized set of the selected collisions; it is cleared and refilled in place rather than
	 * replaced.
	 */
	Set active_colls;
	/**
	 * One of the `CORNER_*` codes or -1; it is reset to -1 whenever the selection changes.
	 */
	int active_corner;
	Collisions collisions;
	
	/**
	 * Last mouse position seen; set on press and advanced on each drag so every drag step moves by
	 * the delta since the previous event.
	 */
	private Point pt_begin;
	
	Thread flasher;
	
	JPopupMenu context_menu;
	/**
	 * Filled by `show_context_menu` each time the menu opens; the menu actions operate on this
	 * array.
	 */
	Collision[] context_menu_targets;
	ShowContextMenu show_context_menu;
	
	Set active_listeners;
	
	private boolean flip;
	/**
	 * Drawing objects reused for every collision; `paintComponent` creates them on its first call.
	 */
	private Rectangle rect;
	private Line2D line;
	
	public final void addActiveCollisionsListener(final ActiveCollisionsListener lsnr) {
		active_listeners.add(lsnr);
	}
	
	public final void removeActiveCollisionsListener(final ActiveCollisionsListener lsnr) {
		active_listeners.remove(lsnr);
	}

	public final void activate(final int coll_idx) {
		activate(collisions.get(coll_idx));
	}
	
	public final void activate(final Collision coll) {
		Set colls = new HashSet(); colls.add(coll); activate(colls);
	}
	
	public final void activateAlso(final int coll_idx) {
		activateAlso(collisions.get(coll_idx));
	}
	
	/**
	 * Copies the current selection under its lock and adds `coll`; if `coll` was already selected
	 * the sets are equal and `activate` does nothing.
	 */
	public final void activateAlso(final Collision coll) {
		synchronized (active_colls) {
			Set colls = new HashSet(active_colls); colls.add(coll); activate(colls);
		}
	}
	
	public final void activateAll() {
		Set colls = new HashSet();
		for (final Iterator ite=collisions.iterator(); ite.hasNext();)
			colls.add(ite.next());
		activate(colls);
	}
	
	public final void activate(final int[] coll_indices) {
		Set colls = new HashSet();
		synchronized (coll_indices) { synchronized (collisions) {
			for (int i=0; i<coll_indices.length; i++) {
				int coll_idx = coll_indices[i];
				colls.add(collisions.get(coll_idx));
			}
		} }
		activate(colls);
	}
	
	public final void deactivateAll() {
		activate(new HashSet());
	}
	
	/**
	 * Replaces the selection only when `colls` differs from it; an equal set causes no repaint and
	 * no notification and keeps `active_corner`. It locks `colls` before `active_colls`.
	 */
	public final void activate(final Set colls) {
		assert colls != null;
		synchronized (colls) { synchronized (active_colls) {
			if (!colls.equals(active_colls)) {
				active_colls.clear();
				active_colls.addAll(colls);
				active_corner = -1;
				this.repaint();
				notify_change_of_active_collisions();
			}
		} }
	}
	
	/**
	 * Listeners receive a read-only view that wraps the live selection, not a snapshot, so it
	 * reflects later changes.
	 */
	public final void notify_change_of_active_collisions() {
		Set set = Collections.unmodifiableSet(active_colls);
		for (Iterator ite=active_listeners.iterator(); ite.hasNext();) {
			ActiveCollisionsListener lsnr = (ActiveCollisionsListener)ite.next();
			lsnr.activeCollisionsChanged(set);
		}
	}
	
	public final Collisions collisions() {
		return this.collisions;
	}
	
	/**
	 * A popup trigger only opens the menu, leaving the selection alone. A shift-press adds the hit
	 * collision to the selection and returns without choosing a corner. A plain press on empty
	 * space clears the selection; on an unselected collision it makes that the only selection; on
	 * a selected one it keeps the whole multi-selection so it can be dragged together.
	 */
	protected void mousePressed(MouseEvent e) {
		e.consume();
		
		if (e.isPopupTrigger()) {
			show_context_menu.show(e);
			return;
		}
		requestFocusInWindow();
		Point pt = pt_begin = e.getPoint();
		Collision c = collision_at_point(pt);
		
		if (e.isShiftDown()) {
			if (c != null)
				activateAlso(c);
			return;
		}
		
		if (c == null)
			deactivateAll();
		else if (!active_colls.contains(c))
			activate(c);
		
		if (c == null) {
			active_corner = -1;
		} else {
			assert c != null;
			// Shrinks the rectangle to the top-left handle square, then slides it to each corner
			// in turn: top-left, top-right, bottom-right, bottom-left. For example, a collision at
			// x=100, y=50, w=60, h=40 gives a top-left square of x 100–110 and y 50–60. The
			// top-right square moves to x 150, the bottom-right to y 80, and the bottom-left back
			// to x 100. So a press at (155,85) grabs `CORNER_BOTTOMRIGHT`. When the squares
			// overlap on a small collision, the earlier test wins.
			Rectangle r = c.rect(); r.width=BOX_SIZE; r.height=BOX_SIZE;
			if (r.contains(pt))
				active_corner = CORNER_TOPLEFT;
			else {
				r.x += c.width()-BOX_SIZE;
				if (r.contains(pt))
					active_corner = CORNER_TOPRIGHT;
				else {
					r.y += c.height()-BOX_SIZE;
					if (r.contains(pt))
						active_corner = CORNER_BOTTOMRIGHT;
					else {
						r.x = c.x();
						if (r.contains(pt))
							active_corner = CORNER_BOTTOMLEFT;
						else
							active_corner = -1;
					}
				}
			}
		}
		
		repaint();
	}
	
	/**
	 * Applies one delta to every selected collision through the same grabbed corner. A corner drag
	 * moves that corner while the opposite corner stays fixed. For example, top-left with x=100,
	 * w=60 and dx=5 gives x=105, w=55, so the right edge stays at 160.
	 */
	private final void move_collision(final int dx, final int dy) {
		// A zero delta returns before anything is marked dirty or repainted.
		if (dx == 0 && dy == 0) return;
		for (final Iterator ite=active_colls.iterator(); ite.hasNext();) {
			Collision c = (Collision)ite.next();
			switch (active_corner) {
				case CORNER_TOPLEFT:
					c.x(c.x()+dx); c.y(c.y()+dy); c.width(c.width()-dx); c.height(c.height()-dy);
					
					break;
				case CORNER_TOPRIGHT:
					c.y(c.y()+dy); c.width(c.width()+dx); c.height(c.height()-dy);
					
					break;
				case CORNER_BOTTOMLEFT:
					c.x(c.x()+dx); c.width(c.width()-dx); c.height(c.height()+dy);
					
					break;
				case CORNER_BOTTOMRIGHT:
					c.width(c.width()+dx); c.height(c.height()+dy);
					
					break;
				default: c.x(c.x()+dx); c.y(c.y()+dy);
			}
			// Each edited collision is reported individually, then the list is marked dirty once.
			collisions.changed(c);
		}
		collisions.dirty(true);
		repaint();
	}
	
	protected void mouseDragged(MouseEvent e) {
		// Shift-drags, popup drags and drags with nothing selected are ignored. For example, a
		// press at (10,10) followed by a drag to (13,12) gives dx=3, dy=2, and `pt_begin` becomes
		// (13,12).
		if (e.isShiftDown() || e.isPopupTrigger() || active_colls.isEmpty()) return;
		Point pt = e.getPoint();
		int dx = pt.x - pt_begin.x;
		int dy = pt.y - pt_begin.y;
		move_collision(dx, dy);
		pt_begin = pt;
	}
	
	/**
	 * Arrow keys step one pixel, or ten with shift. They use the current `active_corner`, so after
	 * grabbing a corner they resize instead of move. Other keys yield a zero delta, which
	 * `move_collision` ignores.
	 */
	protected void keyPressed(KeyEvent ev) {
		if (active_colls.isEmpty()) return;
		int dx=0, dy=0;
		switch (ev.getKeyCode()) {
			case KeyEvent.VK_LEFT:  dx = -1; break;
			case KeyEvent.VK_UP:    dy = -1; break;
			case KeyEvent.VK_RIGHT: dx = +1; break;
			case KeyEvent.VK_DOWN:  dy = +1; break;
		}
		if (ev.isShiftDown()) { dx *= 10; dy *= 10; }
		move_collision(dx, dy);
	}
	
	/**
	 * Repaints every 500 ms at minimum priority until `terminate` sets the flag, interrupts any
	 * sleep and joins until the thread has ended.
	 */
	private class FlasherThread extends Thread {
		volatile boolean flag_term;
		
		public void run() {
			while (!flag_term) {
				repaint();
				try { sleep(500); } catch (InterruptedException ex) { /* ignore */ }
			}
		}
		
		public void terminate() {
			flag_term = true;
			interrupt();
			while (isAlive()) try { join(); } catch (InterruptedException ex) { /* ignore */ }
		}
		
		{ setPriority(MIN_PRIORITY); flag_term = false; }
	}
	
	public void close() {
		// `flasher` is null unless `FLAG_ANIMATE` started it.
		if (flasher != null) flasher.interrupt();
		super.close();
	}
	
	/**
	 * Returns the first collision in list order whose rectangle contains the point, so with
	 * overlapping rectangles the lower index wins; returns null when no rectangle contains it.
	 */
	public Collision collision_at_point(final Point pt) {
		for (int i=0; i<collisions.size(); i++) {
			Collision coll = collisions.get(i);
			if (coll.rect().contains(pt))
				return coll;
		}
		return null;
	}
	
	/**
	 * Each collision is drawn twice: first a white solid outline with its handles, then a dashed
	 * outline in black, or red when selected, on top, so the edges show on both light and dark
	 * images. The id label gets a white copy offset one pixel right and down as a shadow.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// Works on a copy of the graphics context so stroke and paint changes don't leak to other
		// painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D)g.create();
		
		if (rect == null) { rect = new Rectangle(); line = new Line2D.Float(); }
		
		for (int i=0; i<collisions.size(); i++) {
			final Collision c = collisions.get(i);
			boolean is_active = active_colls.contains(c);
			
			// collision id
			g2.setPaint(Color.WHITE);
			g2.drawString(c.id(), c.x() + BOX_SIZE + 4, c.y() + BOX_SIZE + 1);
			g2.setPaint(is_active ? Color.RED : Color.BLACK);
			g2.drawString(c.id(), c.x() + BOX_SIZE + 3, c.y() + BOX_SIZE);
			
			// collision box
			g2.setStroke(solid); g2.setPaint(Color.WHITE);
			rect.x=c.x(); rect.y=c.y(); rect.width=c.width(); rect.height=c.height();
			g2.draw(rect);
			// collision box control corners (each corner)
			line.setLine(c.x(), c.y() + BOX_SIZE, c.x() + BOX_SIZE, c.y() + BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + BOX_SIZE, c.y() + BOX_SIZE, c.x() + BOX_SIZE, c.y()); g2.draw(line);
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y(), c.x() + c.width() - BOX_SIZE, c.y() + BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y() + BOX_SIZE, c.x() + c.width(), c.y() + BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + c.width(), c.y() + c.height() - BOX_SIZE, c.x() + c.width() - BOX_SIZE, c.y() + c.height() - BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y() + c.height() - BOX_SIZE, c.x() + c.width() - BOX_SIZE, c.y() + c.height()); g2.draw(line);
			line.setLine(c.x(), c.y() + c.height() - BOX_SIZE, c.x() + BOX_SIZE, c.y() + c.height() - BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + BOX_SIZE, c.y() + c.height() - BOX_SIZE, c.x() + BOX_SIZE, c.y() + c.height()); g2.draw(line);
			
			// collision box
			g2.setStroke(flip ? dotted_p1 : dotted_p2);
			g2.setPaint(is_active ? Color.RED : Color.BLACK);
			rect.x=c.x(); rect.y=c.y(); rect.width=c.width(); rect.height=c.height();
			g2.draw(rect);
			// collision box control corners (each corner)
			if (is_active) {
				g2.setStroke(active_corner == CORNER_TOPLEFT ? solid : (flip ? dotted_p1: dotted_p2));
				g2.setPaint(active_corner == CORNER_TOPLEFT ? Color.BLUE : Color.RED);
			} else g2.setStroke(flip ? dotted_p1: dotted_p2);
			line.setLine(c.x(), c.y() + BOX_SIZE, c.x() + BOX_SIZE, c.y() + BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + BOX_SIZE, c.y() + BOX_SIZE, c.x() + BOX_SIZE, c.y()); g2.draw(line);
			
			if (is_active) {
				g2.setStroke(active_corner == CORNER_TOPRIGHT ? solid : (flip ? dotted_p1: dotted_p2));
				g2.setPaint(active_corner == CORNER_TOPRIGHT ? Color.BLUE : Color.RED);
			}
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y(), c.x() + c.width() - BOX_SIZE, c.y() + BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y() + BOX_SIZE, c.x() + c.width(), c.y() + BOX_SIZE); g2.draw(line);
			
			if (is_active) {
				g2.setStroke(active_corner == CORNER_BOTTOMRIGHT ? solid : (flip ? dotted_p1: dotted_p2));
				g2.setPaint(active_corner == CORNER_BOTTOMRIGHT ? Color.BLUE : Color.RED);
			}
			line.setLine(c.x() + c.width(), c.y() + c.height() - BOX_SIZE, c.x() + c.width() - BOX_SIZE, c.y() + c.height() - BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + c.width() - BOX_SIZE, c.y() + c.height() - BOX_SIZE, c.x() + c.width() - BOX_SIZE, c.y() + c.height()); g2.draw(line);
			
			if (is_active) {
				g2.setStroke(active_corner == CORNER_BOTTOMLEFT ? solid : (flip ? dotted_p1: dotted_p2));
				g2.setPaint(active_corner == CORNER_BOTTOMLEFT ? Color.BLUE : Color.RED);
			}
			line.setLine(c.x(), c.y() + c.height() - BOX_SIZE, c.x() + BOX_SIZE, c.y() + c.height() - BOX_SIZE); g2.draw(line);
			line.setLine(c.x() + BOX_SIZE, c.y() + c.height() - BOX_SIZE, c.x() + BOX_SIZE, c.y() + c.height()); g2.draw(line);
		}
		g2.dispose();
	}
	
	/**
	 * The mouse and key listeners delegate to this class's handler methods. The component is made
	 * focusable so arrow keys reach it after `mousePressed` requests focus.
	 */
	public CollisionHandleComponent(final LayeredImage image, final Collisions collisions) {
		super(image);
		
		this.collisions = collisions;
		
		MouseInputListener mil = new MouseInputAdapter() {
			public final void mousePressed(MouseEvent e) { CollisionHandleComponent.this.mousePressed(e); }
			public final void mouseDragged(MouseEvent e) { CollisionHandleComponent.this.mouseDragged(e); }
		};
		this.addMouseListener(mil);
		this.addMouseMotionListener(mil);
		
		
		this.setFocusable(true);
		this.addKeyListener(new KeyAdapter() {
			public final void keyPressed(KeyEvent ev) { CollisionHandleComponent.this.keyPressed(ev); };
		});
		
		active_colls = Collections.synchronizedSet(new HashSet());
		active_corner = -1;
		
		active_listeners = Collections.synchronizedSet(new HashSet());
		
		context_menu = new JPopupMenu();
		// Cut places the targets on the system clipboard, with the selection object acting as both
		// content and owner, then removes them from the list and marks it dirty.
		final JMenuItem cut = new JMenuItem(GT.tr("Cut")); cut.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			CollisionSelection sel = new CollisionSelection(context_menu_targets);
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			clip.setContents(sel, sel);
			collisions.remove(context_menu_targets);
			collisions.dirty(true);
		}}); context_menu.add(cut);
		
		final JMenuItem copy = new JMenuItem(GT.tr("Copy")); copy.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			CollisionSelection sel = new CollisionSelection(context_menu_targets);
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			clip.setContents(sel, sel);
		}}); context_menu.add(copy);
		
		final JMenuItem paste = new JMenuItem(GT.tr("Paste")); paste.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Paste adds the clipboard's collisions only when the clipboard offers the collision
			// data flavor; any failure while reading them is rethrown unchecked.
			Transferable trans = clip.getContents(this);
			if (trans != null && trans.isDataFlavorSupported(Collision.data_flavor())) {
				try {
					Collision[] targets = (Collision[])trans.getTransferData(Collision.data_flavor());
					collisions.add(targets);
					collisions.dirty(true);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}}); context_menu.add(paste);
		
		final JMenuItem dup = new JMenuItem(GT.tr("Duplicate")); dup.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			// Duplicate adds a clone of each target; the originals stay selected.
			Collision[] clone = new Collision[context_menu_targets.length];
			for (int i=0; i<context_menu_targets.length; i++)
				clone[i] = (Collision)context_menu_targets[i].clone();
			collisions.add(clone);
			collisions.dirty(true);
		}}); context_menu.add(dup);
		
		final JMenuItem rm = new JMenuItem(GT.tr("Remove")); rm.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			collisions.remove(context_menu_targets);
			collisions.dirty(true);
		}}); context_menu.add(rm);
		
		final JMenuItem sel_all = new JMenuItem(GT.tr("Select All")); sel_all.addActionListener(new ActionListener() {public final void actionPerformed(ActionEvent e) {
			activateAll();
		}}); context_menu.add(sel_all);
		
		// Targets follow the press point. Empty space gives no targets; a selected collision gives
		// the whole selection; an unselected one gives just that collision, without changing the
		// selection. Item states are set each time before the menu shows.
		show_context_menu = new ShowContextMenu() {public final void show(MouseEvent e) {
			Collision direct_target = collision_at_point(e.getPoint());
			if (direct_target == null) {
				context_menu_targets = new Collision[0];
			} else if (active_colls.contains(direct_target)) {
				Object[] src = active_colls.toArray();
				context_menu_targets = new Collision[src.length];
				System.arraycopy(src, 0, context_menu_targets, 0, src.length);
			} else
				context_menu_targets = new Collision[] { direct_target };
			
			boolean any_targets = false;
			if (context_menu_targets.length > 0)
				any_targets = true;
			
			cut.setEnabled(any_targets);
			copy.setEnabled(any_targets);
			dup.setEnabled(any_targets);
			rm.setEnabled(any_targets);
			sel_all.setEnabled(collisions.size() > 0);
			
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clip.getContents(this);
			// Paste is enabled only when the clipboard currently holds the collision data flavor.
			paste.setEnabled(trans != null && trans.isDataFlavorSupported(Collision.data_flavor()));
			context_menu.show(CollisionHandleComponent.this, e.getX(), e.getY());
		}};
		
		if (FLAG_ANIMATE) (this.flasher = new FlasherThread()).start();
	}
	
	/**
	 * Called after every real selection change with a read-only view of the selected collisions.
	 */
	public static interface ActiveCollisionsListener {
		public void activeCollisionsChanged(final Set colls);
	}
	
	private static interface ShowContextMenu {
		public void show(final MouseEvent e);
	}
}
