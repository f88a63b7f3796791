/*
 * Shows one shared, non-modal About window built from a single HTML document in a read-only
 * JEditorPane. display() creates the frame on its first call, then only re-shows and raises that
 * same instance, so the content is built once per run. As the HTML is assembled, translated
 * strings from GT.tr are spliced in, along with the license text, a public-domain icon loaded as a
 * class resource, and an RDF block. The Close button only hides the frame, which keeps it ready
 * for the next display() call.
 */
package jalveza.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jalveza.Main;
import jalveza.core.GT;

public class AboutFrame extends JFrame
{

// static methods and fields

    private static AboutFrame _shared = null;

    public static void display ()
    {
        if (_shared == null)
        {
            _shared = new AboutFrame();
        }
        // setVisible alone does not raise a window that is already showing behind others, so
        // toFront follows on every call.
        _shared.setVisible(true);
        _shared.toFront();
    }


// constructors

    protected AboutFrame ()
    {
        // The protected constructor keeps callers on display(), which owns the single instance;
        // the title is translated through GT.tr.
        super(GT.tr("About Jalveza..."));

        getContentPane().setLayout(new BorderLayout(1, 1));

        // HTML pane with CSS
        JScrollPane scr = new JScrollPane(
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The resource is looked up relative to this class's package, and the URL is written
        // straight into the img src below, so the pane loads the icon from wherever the class is
        // packaged.
        URL pd_icon = getClass().getResource("publicdomain.png");
        // Main.VERSION is passed as an argument to the translated heading pattern. Entities such
        // as &lt; and &quot; make the RDF block show as literal text inside pre instead of being
        // parsed as markup, and its \n endings are kept as line breaks by the pre element.
        String html =
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\">" +
            "<html>" +
                "  <head>" +
                    "    <meta http-equiv=\"Content-Style-Type\" content=\"text/css\">" +
                    "    <title>About Jalveza...</title>" +
                    "    <style>" +
                        "      body {" +
                            "          font-family: sans-serif;" +
                            "          margin: 0;" +
                            "          padding: 5px;" +
                            "      }" +
                        "      h1 {" +
                            "          color: #444444;" +
                            "          font-size: 130%;" +
                            "          font-weight: bold;" +
                            "          margin: 0;" +
                            "          padding: 0;" +
                            "      }" +
                        "      h2 {" +
                            "          color: #444444;" +
                            "          font-size: 115%;" +
                            "          font-weight: bold;" +
                            "          margin: 15px 0 5px 0;" +
                            "          padding: 0;" +
                            "      }" +
                        "      p {" +
                            "          margin: 0 0;" +
                            "          padding: 0;" +
                            "      }" +
                        "    </style>" +
                    "  </head>" +
                "  <body>" +
                    "    <h1>" + GT.tr("Jalveza #{0,number}", Main.VERSION) + "</h1>" +

                    "    <h2>" + GT.tr("License") + "</h2>" +
                    "    <p>" +
                        "      <img src=\"" + pd_icon + "\">" +
                        "      " + GT.tr("This software is in the public domain.") +
                        "<br>" +
                        "      " + GT.tr("It may be freely reproduced, distributed," +
                        " transmitted, used, modified, built upon, or otherwise exploited" +
                        " by anyone for any purpose, commercial or non-commercial," +
                        " and in any way, including by methods that have not yet been" +
                        " invented or conceived.") +
                    "    </p>" +
                    "    <p>" +
                        "      " + GT.tr("For more details, please read the following page:") +
                        "<br>" +
                        "      <a href=\"http://creativecommons.org/licenses/publicdomain/\">" +
                        "        http://creativecommons.org/licenses/publicdomain/" +
                        "      </a>" +
                    "    </p>" +

                    "    <h2>" + GT.tr("Creative Commons RDF") + "</h2>" +
                    "    <pre>" +
                        "&lt;rdf:RDF xmlns=&quot;http://web.resource.org/cc/&quot;\n" +
                        "         xmlns:dc=&quot;http://purl.org/dc/elements/1.1/&quot;\n" +
                        "         xmlns:rdf=&quot;http://www.w3.org/1999/02/22-rdf-syntax-ns#&quot;&gt;\n" +
                        "   &lt;Work rdf:about=&quot;http://software.example/jalveza/&quot;&gt;\n" +
                        "      &lt;dc:title&gt;Jalveza&lt;/dc:title&gt;\n" +
                        "      &lt;dc:rights&gt;&lt;Agent&gt;\n" +
                        "         &lt;dc:title&gt;example-author&lt;/dc:title&gt;\n" +
                        "      &lt;/Agent&gt;&lt;/dc:rights&gt;\n" +
                        "      &lt;license rdf:resource=&quot;http://web.resource.org/cc/PublicDomain&quot; /&gt;\n" +
                        "   &lt;/Work&gt;\n" +
                        "   &lt;License rdf:about=&quot;http://web.resource.org/cc/PublicDomain&quot;&gt;\n" +
                        "      &lt;permits rdf:resource=&quot;http://web.resource.org/cc/Reproduction&quot; /&gt;\n" +
                        "      &lt;permits rdf:resource=&quot;http://web.resource.org/cc/Distribution&quot; /&gt;\n" +
                        "      &lt;permits rdf:resource=&quot;http://web.resource.org/cc/DerivativeWorks&quot; /&gt;\n" +
                        "   &lt;/License&gt;\n" +
                        "&lt;/rdf:RDF&gt;" +
                    "    </pre>" +
                "  </body>" +
            "</html>";
        // The text/html content type makes the pane render the string through its HTML kit;
        // setEditable(false) leaves it as a display only.
        JEditorPane editor = new JEditorPane("text/html", html);
        editor.setEditable(false);
        // 650 by 300 is the viewport area that pack() sizes the frame around; longer content
        // scrolls vertically, and horizontal scrolling is turned off.
        editor.setPreferredSize(new Dimension(650, 300));
        scr.getViewport().setView(editor);
        // The reset is deferred to the event queue so it runs after pending layout of the
        // document, leaving the view at the top.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run () {
                scr.getVerticalScrollBar().setValue(0);
            }
        });
        getContentPane().add(scr, BorderLayout.CENTER);

        // button
        JPanel pnl_button = new JPanel();
        pnl_button.setLayout(new FlowLayout(FlowLayout.TRAILING, 1, 1));
        JButton close = new JButton(GT.tr("Close"));
        close.addActionListener(new ActionListener() {
            public final void actionPerformed (ActionEvent ev) {
                // Hides rather than disposes, so the shared instance and its built content survive
                // for the next display().
                AboutFrame.this.setVisible(false);
            }
        });
        pnl_button.add(close);
        getContentPane().add(pnl_button, BorderLayout.SOUTH);

        // Sizes the frame from the editor's preferred size plus the button row.
        pack();
    }

}
