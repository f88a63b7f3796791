/*
 * Builds a two-column form with one labeled text field per shell description key and writes every
 * edit straight back into the shell's modifiable description. Each field starts from the stored
 * value, and its document listener keeps the description in sync, marks it dirty, and refreshes
 * both window titles when the name changes.
 */
package jalveza.gui.metadataeditor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalveza.core.Description;
import jalveza.core.GT;
import jalveza.gui.SpringUtils;

public class MetadataPanel extends JPanel
{
	ShellInformationFrame frame;

	public
	MetadataPanel(ShellInformationFrame info_frame)
	{
		frame = info_frame;

		// First element for each entry is the name of the description.
		// The second one is the tooltip for the JTextField
		String[][] fields = {
			{ "name", GT.tr("name of the shell") },
			{ "id", GT.tr("an ascii string that doesn't collide with other shell") },
			{ "craftman", GT.tr("name of the auther of the shell in ascii string") },
			{ "craftmanw", GT.tr("name of the auther of the shell") },
			{ "craftmanurl", GT.tr("URL of the shell (ommitable)") },
			{ "sakura.name", GT.tr("name of \\h to override the default (ommitable)") },
			{ "kero.name", GT.tr("name of \\u to override the default (ommitable)") },
		};

		SpringLayout sl = new SpringLayout();
		setLayout(sl);
		for(int i=0; i<fields.length; i++){
			JLabel label = new JLabel(fields[i][0], SwingConstants.TRAILING);
			add(label);

			final Description descript_txt = frame.shell().modifiable_description();
			final String key = fields[i][0];
			String default_value = (String)descript_txt.get(key);
			// A key missing from the description shows as an empty field.
			final JTextField field = new JTextField(default_value!=null ? default_value : "");
			// Giving minimum, preferred and maximum the same 400-pixel width keeps every field
			// equally wide in the grid.
			field.setMaximumSize(new Dimension(400, field.getPreferredSize().height));
			field.setPreferredSize(field.getMaximumSize());
			field.setMinimumSize(field.getMaximumSize());
			field.setToolTipText(fields[i][1]);
			field.getDocument().addDocumentListener(new DocumentListener(){
				public final void insertUpdate(DocumentEvent e) { updated(); }
				public final void removeUpdate(DocumentEvent e) { updated(); }
				public final void changedUpdate(DocumentEvent e) { updated(); }
				private final void updated(){
					// Clearing a field removes the key instead of storing an empty string.
					if(field.getText().length() == 0)
						descript_txt.remove(key);
					else
						descript_txt.put(key, field.getText());
					descript_txt.dirty(true);
					if(key.equals("name")){
						frame.update_title();
						frame.grid_frame.update_title();
					}
				}
			});
			add(field);
		}
		// The row count comes from the fields array and each row holds exactly one label and one
		// field, so the two must stay paired.
		SpringUtils.makeCompactGrid(this,
			fields.length, 2,
			3, 3, 3, 3);
	}
}
