/*
 * Presents a LayeredImage as a three-column Swing table: visibility checkbox, 64x64 thumbnail and
 * layer name. Rows run in reverse layer order, so the top layer appears first. A ListDataListener
 * on the image turns its add, remove and change events into TableModelEvents for the registered
 * table listeners, and close() removes it. Only the Visible column can be edited, and writing it
 * marks the image dirty.
 */
package jalveza.gui.surfaceeditor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jalveza.core.GT;
import jalveza.core.LayeredImage;

public class LayeredImageTableModel implements TableModel{
  LayeredImage image;
  /**
   * Table listeners notified by the image listener below, in the order they were added.
   */
  Vector listeners;
  ListDataListener image_change_listener;

  public void close(){
    image.removeListDataListener(image_change_listener);
  }

  public void addTableModelListener(TableModelListener l){
    listeners.add(l);
  }
  public Class getColumnClass(int columnIndex){
    switch(columnIndex){
      case 0: return Boolean.class;
      case 1: return ImageIcon.class;
      case 2: return String.class;
    }
    throw new RuntimeException("Invalid column index: "+columnIndex);
  }
  public int getColumnCount(){
    return 3;
  }
  public String getColumnName(int columnIndex){
    switch(columnIndex){
      case 0: return GT.tr("Visible");
      case 1: return GT.tr("Thumbnail");
      case 2: return GT.tr("File");
    }
    throw new RuntimeException("Invalid column index: "+columnIndex);
  }
  public final int getRowCount(){
    return image.num_layers();
  }
  public Object getValueAt(int rowIndex, int columnIndex){
    // Row r maps to layer num_layers()-r-1: with 5 layers, row 0 is layer 4 and row 4 is layer 0.
    LayeredImage.Layer layer=image.layer(image.num_layers()-rowIndex-1);
    switch(columnIndex){
      case 0: return new Boolean(layer.visible());
      case 1: return layer.thumbnail_icon(64,64);
      case 2: return layer.name();
    }
    throw new RuntimeException("Invalid column index: "+columnIndex);
  }
  public boolean isCellEditable(int rowIndex, int columnIndex){
    return (columnIndex==0);
  }
  public void removeTableModelListener(TableModelListener l){
    listeners.remove(l);
  }
  public void setValueAt(Object aValue, int rowIndex, int columnIndex){
    LayeredImage.Layer layer=image.layer(image.num_layers()-rowIndex-1);
    if(columnIndex==0){
      Boolean val=(Boolean)aValue;
      layer.visible(val.booleanValue());
      image.dirty(true);
    }else{
      throw new RuntimeException("Not editable column: "+columnIndex);
    }
  }
  public LayeredImageTableModel(LayeredImage image){
    this.image=image;
    listeners=new Vector();

    image_change_listener=new ListDataListener(){
      public final void intervalAdded(ListDataEvent e){
        changed(TableModelEvent.INSERT,e);
      }
      public final void intervalRemoved(ListDataEvent e){
        changed(TableModelEvent.DELETE,e);
      }
      public final void contentsChanged(ListDataEvent e){
        changed(TableModelEvent.UPDATE,e);
      }
      // rows are shown in reverse layer order, so the indices are flipped, and so is their
      // order: the event wants the lower row first. Removed rows are flipped with the count the
      // table had, as the image fires after removing.
      protected final void changed(int type,ListDataEvent e){
        // Example: removing layers 1..2 from 5 leaves 3, so n=3+2=5, idx0=3 and idx1=2, and rows
        // 2..3 are reported deleted.
        int n=LayeredImageTableModel.this.image.num_layers()+(type==TableModelEvent.DELETE?e.getIndex1()-e.getIndex0()+1:0);
        int idx0=n-e.getIndex0()-1;
        int idx1=n-e.getIndex1()-1;
        TableModelEvent ev=new TableModelEvent(LayeredImageTableModel.this,
                                               idx1,idx0,
                                               TableModelEvent.ALL_COLUMNS,
                                               type);
        for(Iterator ite=listeners.iterator();ite.hasNext();){
          TableModelListener l=(TableModelListener)ite.next();
          l.tableChanged(ev);
        }
      }
    };
    image.addListDataListener(image_change_listener);
  }
}
