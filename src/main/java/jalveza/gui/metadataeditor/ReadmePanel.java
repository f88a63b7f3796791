/*
 * Shows the shell's readme in a text area with both scrollbars always visible. It copies the whole
 * text back into the readme object after every insertion, removal or attribute change, and marks
 * it dirty each time.
 */
package jalveza.gui.metadataeditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalveza.core.PlainText;

public class ReadmePanel extends JPanel
{
	ShellInformationFrame frame;

	public
	ReadmePanel(ShellInformationFrame info_frame)
	{
		frame = info_frame;
		final PlainText readme = frame.shell().readme();

		setLayout(new BorderLayout());

		JScrollPane scr = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		final JTextArea textarea = new JTextArea(readme.text());
		textarea.getDocument().addDocumentListener(new DocumentListener(){
			public final void insertUpdate(DocumentEvent e) { updated(); }
			public final void removeUpdate(DocumentEvent e) { updated(); }
			public final void changedUpdate(DocumentEvent e) { updated(); }
			private final void updated(){
				// The full text is rewritten on every change, so the readme always matches what
				// the area shows.
				readme.text(textarea.getText());
				readme.dirty(true);
			}
		});
		scr.setViewportView(textarea);

		add(scr, BorderLayout.CENTER);
	}
}
