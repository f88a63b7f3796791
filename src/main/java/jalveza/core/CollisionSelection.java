/*
 * Wraps collisions as an AWT clipboard Transferable offering the single Collision[] flavor. Both
 * constructors copy the given array into a new one, so later changes to the caller's array do not
 * change what is offered; the Collision objects themselves are shared, not cloned. getTransferData
 * returns that internal array directly, and losing clipboard ownership has no effect.
 */
package jalveza.core;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public final class CollisionSelection implements Transferable, ClipboardOwner {

    private static final DataFlavor[] flavors = 
	{Collision.data_flavor()};

    Collision[] collisions;

    private final void init(Collision[] data) {
	// Locks the caller's array during the copy; Collisions.insert and remove also synchronize on
	// the array they are given.
	synchronized(data) {
	    this.collisions = new Collision[data.length];
	    System.arraycopy(data, 0, this.collisions, 0, data.length);
	}
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        for(int i = 0; i < flavors.length; i++)
            if(flavors[i].equals(flavor))
                return true;
        return false;
    }

    public final Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException {

        // The flavor table has exactly one entry, so checking index 0 covers every supported
        // flavor.
        if(flavors[0].equals(flavor))
	    return this.collisions;
        else
            throw new UnsupportedFlavorException(flavor);
    }

    public final void lostOwnership(Clipboard clipboard, Transferable contents) {
        ;
    }

    public CollisionSelection(Collision coll) {
        this.init(new Collision[]{coll});
    }

    public CollisionSelection(Collision[] coll) {
        this.init(coll);
    }

}
