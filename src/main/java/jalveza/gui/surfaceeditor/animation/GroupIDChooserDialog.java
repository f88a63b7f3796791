/*
 * Asks, in a modal dialog, for the id of a new animation group. It proposes the first id missing
 * from the run of group ids counted from 0, re-validates the text field on each edit and keeps the
 * last accepted id in chosen_id, which choose() returns once the dialog closes. Cancel and the
 * window close button set chosen_id to -1, and OK stays disabled while the text is not a free
 * number of zero or more.
 */
package jalveza.gui.surfaceeditor.animation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalveza.core.GT;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.Animation;

/**
 * A dialog to enter an ID of a group of an animation.
 */
public class GroupIDChooserDialog extends JDialog {
	Animation animation;
	/**
	 * Holds the proposed id, then the last valid id typed, or -1 after a cancel.
	 */
	int chosen_id;
	
	/**
	 * Shows the dialog and returns the chosen group ID or -1 if the dialog was cancelled or closed.
	 * @return -1 if the dialog was cancelled or closed.
	 */
	public int choose () {
		// The dialog is modal, so show() blocks until OK, Cancel or the close button ends it.
		show();
		return chosen_id;
	}
	
	public GroupIDChooserDialog (JFrame frame, Animation anim) {
		super(frame, GT.tr("Choose group ID..."), true);
		
		this.animation = anim;
		
		// Counts up while group ids, in iteration order, match 0, 1, 2 and so on: groups 0, 1, 3
		// give 2, and groups 1, 2 give 0.
		int unused_id = 0;
		Iterator ite = animation.iterator();
		while (ite.hasNext()) {
			AnimGroup group = (AnimGroup)ite.next();
			if (unused_id == group.id()) unused_id++;
			else break;
		}
		chosen_id = unused_id;
		
		// Build GUI
		
		getContentPane().setLayout(new BorderLayout(10, 10));
		
		// The trailing spaces add to the label's preferred width, which pack() uses.
		getContentPane().add(new JLabel(new StringBuffer().append(GT.tr("Enter an ID for the new group:")).append("          ").toString()), BorderLayout.NORTH);
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		
		JButton btn_cancel = new JButton(GT.tr("Cancel"));
		btn_cancel.addActionListener(new ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				chosen_id = -1;
				dispose();
			}
		});
		buttons.add(btn_cancel);
		// Closing the window is a cancel too.
		addWindowListener(new WindowAdapter () {
			public final void windowClosing (WindowEvent e) {
				// Only chosen_id is set here; JDialog's default close operation hides the dialog,
				// which ends show().
				chosen_id = -1;
			}
		});
		
		final JButton btn_ok = new JButton(GT.tr("OK"));
		btn_ok.addActionListener(new ActionListener () {
			public final void actionPerformed (ActionEvent e) {
				// OK only disposes; chosen_id already holds the proposal or the last id that
				// passed the check.
				dispose();
			}
		});
		buttons.add(btn_ok);
		// Enter in the field presses OK.
		getRootPane().setDefaultButton(btn_ok);
		
		JPanel field_and_error = new JPanel();
		field_and_error.setLayout(new GridLayout(2, 1, 3, 3));
		getContentPane().add(field_and_error, BorderLayout.CENTER);
		
		// The field starts with the proposal, which already equals chosen_id, so no check is
		// needed until the first edit.
		final JTextField fld_id = new JTextField(Integer.toString(unused_id));
		field_and_error.add(fld_id);
		
		final JLabel lbl_error = new JLabel("");
		lbl_error.setForeground(Color.RED);
		field_and_error.add(lbl_error);
		
		fld_id.getDocument().addDocumentListener(new DocumentListener () {
			public final void insertUpdate (DocumentEvent e) {
				check();
			}
			
			public final void removeUpdate (DocumentEvent e) {
				check();
			}
			
			public final void changedUpdate (DocumentEvent e) {
				check();
			}
			
			private final void check () {
				String error = invalid_id_p();
				if (error == null) {
					btn_ok.setEnabled(true);
					lbl_error.setText("");
				} else {
					btn_ok.setEnabled(false);
					lbl_error.setText(error);
				}
			}
			
			private final String invalid_id_p () {
				String id_str = fld_id.getText();
				
				// Empty text returns "" rather than null, so check disables OK with a blank error.
				if (id_str.length() == 0) return "";
				
				int id;
				try {
					id = Integer.parseInt(id_str);
					// Negative numbers share the message used for non-numbers and for values too
					// large for int.
					if (id < 0) throw new Exception();
				} catch (Exception e) {
					return GT.tr("Enter a positive number or zero.");
				}
				
				// chosen_id changes only when the entered id is not yet used by a group.
				if (animation.group(id) != null) return GT.tr("That ID is already used.");
				else {
					chosen_id = id;
					return null;
				}
			}
		});
		pack();
	}
}
