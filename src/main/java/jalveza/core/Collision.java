/*
 * Holds one collision area as an integer rectangle plus a string id. The rectangle is copied on
 * the way in (constructor, rect(Rectangle)) and on the way out (rect()), so callers never share
 * it. The width and height setters ignore non-positive values and always return the width or
 * height now stored. clone builds a fresh instance through the constructor.
 */
package jalveza.core;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

public final class Collision implements Cloneable, Serializable {

    /**
     * Declared for Collision[] rather than Collision, so clipboard data in this flavor is always
     * an array, even when it holds a single collision.
     */
    private static final DataFlavor data_flavor = 
	new DataFlavor(Collision[].class, "jalveza.core.Collision[]");

    private Rectangle rect;
    private String id;

    public final int x() {return this.rect.x;}
    public final int x(int x) {return this.rect.x = x;}

    public final int y() {return this.rect.y;}
    public final int y(int y) {return this.rect.y = y;}

    public final int width() {return this.rect.width;}
    public final int width(int width) {
	// Zero or negative input is ignored: with width 5, width(0) leaves 5 and returns 5.
	return (width > 0) ? (this.rect.width = width) : this.rect.width;
    }

    public final int height() {return this.rect.height;}
    public final int height(int height) {
	return (height > 0) ? (this.rect.height = height) : this.rect.height;
    }

    public final Rectangle rect() {return new Rectangle(this.rect);}

    public final Rectangle rect(Rectangle r) {
	this.rect = new Rectangle(r);
	return this.rect();
    }

    public final String id() {return this.id;}
    public final String id(String id) {return this.id = id;}

    public final synchronized Object clone() {
        // The constructor copies the rectangle, so moving the clone leaves this one unchanged; the
        // id String is shared.
        return new Collision(this.rect, this.id);
    }

    public static final DataFlavor data_flavor() {return data_flavor;}

    public Collision(Rectangle rect, String id) {
        this.rect = new Rectangle(rect);
        this.id = id;
    }

}
