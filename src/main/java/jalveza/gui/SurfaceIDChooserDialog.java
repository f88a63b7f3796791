package jalveza.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalveza.core.GT;

/**
 * Input ID of a surface.
 **/
public class SurfaceIDChooserDialog extends JDialog{
  SurfaceGridFrame grid_frame;
  /**
   * Lowest unused id at first, -1 after Cancel or the window's close button, otherwise the last valid id typed.
   */
  int chosen_id;
  
  /**
   * Show this dialog and get a result.
   **/
  public int choose(){
    // The dialog is modal, so this blocks until OK, Cancel or the close button ends it.
    show();
    return chosen_id;
  }//choose()
  
  public SurfaceIDChooserDialog(SurfaceGridFrame grid_frame){
    super(grid_frame, GT.tr("Choose surface ID..."), true);
    this.grid_frame = grid_frame;
    final Map surfaces = grid_frame.get_shell().get_surfaces();
    // Find a usable ID.
    int unused_id;
    // Finds the smallest non-negative id not in use, e.g. with ids 0, 1 and 3 present it picks 2.
    for(unused_id = 0; true; unused_id++){
      if(surfaces.containsKey(new Integer(unused_id))){
	continue;
      }
      else{
	break;
      }
    }
    chosen_id = unused_id;
    getContentPane().setLayout(new BorderLayout(10, 10));
    getContentPane().add(new JLabel(GT.tr("Enter an ID for the new surface:") + "          "), BorderLayout.NORTH);
    
    // Buttons
    JPanel buttons = new JPanel();
    buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getContentPane().add(buttons, BorderLayout.SOUTH);
    JButton btn_cancel = new JButton(GT.tr("Cancel"));
    btn_cancel.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  // Callers treat -1 as "no id chosen".
	  chosen_id = -1;
	  dispose();
	}//actionPerformed(ActionEvent)
      });
    buttons.add(btn_cancel);
    addWindowListener(new WindowAdapter(){
	public final void windowClosing(WindowEvent e){
	  chosen_id = -1;
	}//windowClosing(WindowEvent)
      });
    final JButton btn_ok = new JButton(GT.tr("OK"));
    btn_ok.addActionListener(new ActionListener(){
	public final void actionPerformed(ActionEvent e){
	  dispose();
	}//actionPerformed(ActionEvent)
      });
    buttons.add(btn_ok);
    // Pressing Enter acts as OK, which is only possible while the OK button is enabled.
    getRootPane().setDefaultButton(btn_ok);

    JPanel field_and_error = new JPanel();
    field_and_error.setLayout(new GridLayout(2, 1, 3, 3));
    getContentPane().add(field_and_error, BorderLayout.CENTER);
    final JTextField fld_id = new JTextField(Integer.toString(unused_id));
    field_and_error.add(fld_id);
    final JLabel lbl_error = new JLabel("");
    lbl_error.setForeground(Color.RED);
    field_and_error.add(lbl_error);

    fld_id.getDocument().addDocumentListener(new DocumentListener(){
	public final void insertUpdate(DocumentEvent e){ check(); }
	public final void removeUpdate(DocumentEvent e){ check(); }
	public final void changedUpdate(DocumentEvent e){ check(); }
	private final void check(){
	  String error = invalid_id_p();
	  if(error == null){
	    // Enabling the OK button.

	    // This property will be set as side-effect of interrogating
	    //  the ID entered by a user to ensure its validity.
	    btn_ok.setEnabled(true);
	    lbl_error.setText("");
	  }
	  else{
	    btn_ok.setEnabled(false);
	    lbl_error.setText(error);
	  }
	}//check()
	private final String invalid_id_p(){
	  String id_str = fld_id.getText();
	  // Empty text returns a non-null, empty message: OK is disabled but no error text is shown.
	  if(id_str.length() == 0){
	    return "";
	  }
	  int id;
	  try{
	    id = Integer.parseInt(id_str);
	    // Negative ids are sent to the same message as unparsable text.
	    if(id < 0){
	      throw new Exception();
	    }
	  }
	  catch(Exception e){
	    return GT.tr("Enter a positive number or zero.");
	  }
	  if(surfaces.containsKey(new Integer(id))){
	    return GT.tr("That ID is already used.");
	  }
	  // chosen_id changes only when the text is a valid unused id.
	  chosen_id = id;
	  return null;
	}//invalid_id_p()
      });
    
    pack();
  }//SurfaceIDChooserDialog(SurfaceGridFrame)
  
}///class SurfaceIDChooserDialog
