/*
 * Opens a tabbed window for editing the information of the shell owned by the grid frame that
 * created it. The Metadata and Readme panels receive this frame and reach the shell and the grid
 * frame through it. The other four tabs hold empty panels and are disabled, and the frame shows
 * itself at the end of construction.
 */
package jalveza.gui.metadataeditor;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jalveza.core.GT;
import jalveza.core.Shell;
import jalveza.gui.SurfaceGridFrame;

public class ShellInformationFrame extends JFrame
{
	SurfaceGridFrame grid_frame;
	Shell shell;
	JTabbedPane tab;
	MetadataPanel metadata_panel;

	public Shell
	shell()
	{
		return shell;
	}

	public SurfaceGridFrame
	grid_frame()
	{
		return grid_frame;
	}

	public void
	update_title()
	{
		// The name comes from the grid frame, so this title and the grid frame's title show the
		// same shell name.
		setTitle(GT.tr("{0} : Shell Information", grid_frame.get_shell_name()));
	}

	public
	ShellInformationFrame(SurfaceGridFrame grid_frame)
	{
		super(GT.tr("{0} : Shell Information", grid_frame.get_shell_name()));
		this.grid_frame = grid_frame;
		shell = grid_frame.shell();

		getContentPane().setLayout(new BorderLayout());

		tab = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		tab.addTab(GT.tr("Metadata"), new MetadataPanel(this));
		tab.addTab(GT.tr("Readme"), new ReadmePanel(this));
		tab.addTab(GT.tr("Thumbnail"), new JPanel());
		tab.addTab(GT.tr("Appearance of Menu"), new JPanel());
		tab.addTab(GT.tr("Positioning of Balloon"), new JPanel());
		tab.addTab(GT.tr("Installer Data"), new JPanel());
		getContentPane().add(tab, BorderLayout.CENTER);

		// Indices 2 to 5 follow the addTab order above, so inserting a tab shifts them.
		tab.setEnabledAt(2, false);	// not implemented yet
		tab.setEnabledAt(3, false);	// not implemented yet
		tab.setEnabledAt(4, false);	// not implemented yet
		tab.setEnabledAt(5, false);	// not implemented yet

		tab.setToolTipTextAt(2, GT.tr("Not implemented yet"));
		tab.setToolTipTextAt(3, GT.tr("Not implemented yet"));
		tab.setToolTipTextAt(4, GT.tr("Not implemented yet"));
		tab.setToolTipTextAt(5, GT.tr("Not implemented yet"));

		pack();
		setVisible(true);
	}
}
