/*
 * Shows one shared Preferences window whose four panels each edit a group of settings in the
 * properties returned by Main.ini(). Each panel reads its current value when it is built, then
 * writes back and calls Main.save_ini() as soon as the user changes a control, so there is no
 * apply or cancel step. display() creates the frame lazily and afterwards only re-shows and raises
 * it, so the panels read the stored settings once per run. The look and feel and language choices
 * are stored for the next start, while a thumbnail size change also re-lays out the open surface
 * grid windows at once.
 */
package jalveza.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalveza.Main;
import jalveza.core.GT;

public class PreferencesFrame extends JFrame
{

// static methods and fields

    private static PreferencesFrame _shared = null;

    public static void display ()
    {
        if (_shared == null)
        {
            _shared = new PreferencesFrame();
        }
        // Re-showing reuses the same panels, so the controls keep what the user last chose instead
        // of being re-read from the ini.
        _shared.setVisible(true);
        _shared.toFront();
    }


// constructors

    protected PreferencesFrame ()
    {
        super(GT.tr("Preferences"));

        getContentPane().setLayout(new SpringLayout());

        // The order of these add calls sets the top-to-bottom order of the panels in the grid.
        getContentPane().add(new SerikoVersionPanel());

        getContentPane().add(new LookAndFeelPanel());

        getContentPane().add(new LanguagePanel());

        getContentPane().add(new SurfaceGridPanel());

        // The row and column counts must match the components added: four panels in one column,
        // with 3-pixel margins and gaps.
        SpringUtils.makeCompactGrid(getContentPane(), 4, 1, 3, 3, 3, 3);

        pack();
    }


    private class SerikoVersionPanel extends JPanel
    {
        public SerikoVersionPanel ()
        {
            setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                GT.tr("Version of SERIKO to choose for saving"),
                TitledBorder.TRAILING, TitledBorder.TOP));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            ButtonGroup group = new ButtonGroup();
            // The stored values are always-1, 1-as-possible and always-2. An unset key reads as
            // 1-as-possible, and any other value leaves all three buttons unselected.
            String seriko_version = Main.ini().getProperty
                                            ("jalveza.pref.serikoVersion", "1-as-possible");

            JRadioButton radio;

            radio = new JRadioButton(GT.tr("Always SERIKO/1.x"));
            radio.setToolTipText(GT.tr("Some information will be dropped if they can not be" +
                                       " represented in this version of SERIKO."));
            radio.setSelected(seriko_version.equals("always-1"));
            // The listener is attached after setSelected, and only a click fires it, so building
            // the panel never rewrites the ini.
            radio.addActionListener(new ActionListener()
            {
                public final void actionPerformed (ActionEvent ev)
                {
                    Main.ini().setProperty("jalveza.pref.serikoVersion", "always-1");
                    Main.save_ini();
                }
            });
            // The ButtonGroup keeps at most one of the three buttons selected.
            group.add(radio);
            add(radio);

            radio = new JRadioButton(GT.tr("SERIKO/1.x as possible"));
            radio.setToolTipText(GT.tr("SERIKO/2.0 or later will be chosen if some of the" +
                                       " information can not be represented in SERIKO/1.x."));
            radio.setSelected(seriko_version.equals("1-as-possible"));
            radio.addActionListener(new ActionListener()
            {
                public final void actionPerformed (ActionEvent ev)
                {
                    Main.ini().setProperty("jalveza.pref.serikoVersion", "1-as-possible");
                    Main.save_ini();
                }
            });
            group.add(radio);
            add(radio);

            radio = new JRadioButton(GT.tr("Always SERIKO/2.0"));
            radio.setToolTipText(GT.tr("An old platform might not be able to interpret this" +
                                       " version."));
            radio.setSelected(seriko_version.equals("always-2"));
            radio.addActionListener(new ActionListener()
            {
                public final void actionPerformed (ActionEvent ev)
                {
                    Main.ini().setProperty("jalveza.pref.serikoVersion", "always-2");
                    Main.save_ini();
                }
            });
            group.add(radio);
            add(radio);
        }
    }


    private class LookAndFeelPanel extends JPanel
    {
        public LookAndFeelPanel ()
        {
            setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                GT.tr("Look & Feel"),
                TitledBorder.TRAILING, TitledBorder.TOP));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JComboBox cmb_laf = new JComboBox();

            // Combo entries are added in the order of this array, so a combo index is also an
            // index into lafs; the listener relies on that.
            final UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
            for (int i = 0; i < lafs.length; ++i)
            {
                cmb_laf.addItem(lafs[i].getName());

                // Compares each installed class name with the stored one, which defaults to
                // Metal's class; if none matches, no index is set here.
                if (lafs[i].getClassName()
                .equals(Main.ini()
                            .getProperty("jalveza.gui.lookAndFeel",
                                         "javax.swing.plaf.metal.MetalLookAndFeel")))
                {
                    cmb_laf.setSelectedIndex(i);
                }
            }
            // Attached after the initial setSelectedIndex, so restoring the saved choice does not
            // save it again.
            cmb_laf.addActionListener(new ActionListener()
            {
                public final void actionPerformed (ActionEvent ev)
                {
                    String selected = lafs[cmb_laf.getSelectedIndex()].getClassName();
                    try
                    {
                        // No component tree is refreshed here, which is why the label below tells
                        // the user that the change applies after a restart.
                        UIManager.setLookAndFeel(selected);
                    }
                    catch (Exception ex)
                    {
                        // A failure is rethrown unchecked, so the setting below is neither written
                        // nor saved.
                        throw new RuntimeException(ex);
                    }

                    Main.ini().setProperty("jalveza.gui.lookAndFeel", selected);
                    Main.save_ini();
                }
            });
            add(cmb_laf);

            add(new JLabel(GT.tr("Changing will take effect only after restarting.")));
        }
    }


    private class LanguagePanel extends JPanel
    {
        /**
         * Each row pairs a Locale with the name shown in the combo; the rows take combo indexes 1
         * onward, after OS default.
         */
        final Object[][] languages = new Object[][] {
                  { new Locale("en"), "English" },
                  { new Locale("ja"), "\u65e5\u672c\u8a9e" },
                  { new Locale("ja","JP","TRADITIONAL"), "\u65e5\u672c\u8a9e (\u6b63\u5b57\u6b63\u5047\u540d)" }
                  };
        /**
         * Searches in three passes of falling strictness: language, country and variant; then
         * language and country; then language alone. It returns the first row matched, or -1. For
         * example, ja_JP fails the first pass, then matches row 2 in the second pass, because row
         * 1 has no country.
         */
        public int find_locale (Locale locale)
        {
            for (int i = 0; i < languages.length; ++i)
            {
                Locale loc = (Locale) languages[i][0];
                if (loc.getLanguage().equals(locale.getLanguage()) &&
                    loc.getCountry().equals(locale.getCountry()) &&
                    loc.getVariant().equals(locale.getVariant()))
                {
                    return i;
                }
            }
            for (int i = 0; i < languages.length; ++i)
            {
                Locale loc = (Locale) languages[i][0];
                if (loc.getLanguage().equals(locale.getLanguage()) &&
                    loc.getCountry().equals(locale.getCountry()))
                {
                    return i;
                }
            }
            for (int i = 0; i < languages.length; ++i)
            {
                Locale loc = (Locale) languages[i][0];
                if (loc.getLanguage().equals(locale.getLanguage()))
                {
                    return i;
                }
            }
            return -1;
        }

        public LanguagePanel ()
        {
            setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                GT.tr("Language"),
                TitledBorder.TRAILING, TitledBorder.TOP));
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JComboBox cmb_lang = new JComboBox();

            // Index 0 stands for OS default, which puts every languages row one position higher in
            // the combo.
            cmb_lang.addItem(GT.tr("OS default"));
            for (int i = 0; i < languages.length; ++i)
            {
                cmb_lang.addItem(languages[i][1]);
            }

            // No stored locale means OS default. Otherwise the locale from Main.get_locale() is
            // matched, and a -1 from find_locale becomes index 0.
            if (Main.ini().getProperty("jalveza.gui.locale") == null)
            {
                cmb_lang.setSelectedIndex(0);
            }
            else
            {
                int idx = find_locale(Main.get_locale());
                cmb_lang.setSelectedIndex(idx+1);
            }

            // Added after the initial selection, so restoring that selection does not save it.
            cmb_lang.addActionListener(new ActionListener()
            {
                public final void actionPerformed (ActionEvent ev)
                {
                    int idx = cmb_lang.getSelectedIndex();
                    if (idx == 0)
                    {
                        // Removing the key, rather than storing a value, is what the null check
                        // above reads as OS default on the next build.
                        Main.ini().remove("jalveza.gui.locale");
                    }
                    else
                    {
                        Locale loc = (Locale) languages[idx-1][0];
                        // Locale.toString joins the parts with underscores; for example, row 2 is
                        // stored as ja_JP_TRADITIONAL.
                        Main.ini().setProperty("jalveza.gui.locale", loc.toString());
                    }
                    Main.save_ini();
                }
            });
            add(cmb_lang);

            add(new JLabel(GT.tr("Changing will take effect only after restarting.")));
        }
    }


    private class SurfaceGridPanel extends JPanel
    {
        public SurfaceGridPanel ()
        {
            setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED),
                GT.tr("Size of thumbnail in surface grid window"),
                TitledBorder.TRAILING, TitledBorder.TOP));
            setLayout(new SpringLayout());

            // width

            int width = 120;
            int height = 120;
            // Both sizes default to 120, so a stored height is read whether or not a width is.
            // A width that is not a number skips the height. A bad height alone keeps the width.
            try
            {
                width = Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.thumbnail.width", "120"));
                height = Integer.parseInt(Main.ini().getProperty("jalveza.gui.SurfaceGridFrame.thumbnail.height"));
            }
            catch (Exception ex) {}

            // The range is 50 to 300, and snapping to ticks every 10 makes a drag settle on a
            // multiple of 10.
            final JSlider width_slider = new JSlider(50, 300, width);
            width_slider.setMajorTickSpacing(10);
            width_slider.setPaintTicks(true);
            width_slider.setSnapToTicks(true);
            // Add order matters: each row is slider, label, value field and px unit, filling the 2
            // by 4 grid built at the end.
            add(width_slider);
            add(new JLabel(GT.tr("Width"), JLabel.TRAILING));

            final JTextField width_field = new JTextField(Integer.toString(width));
            width_field.setColumns(5);
            width_field.setHorizontalAlignment(JTextField.TRAILING);
            // The field is read-only; it only mirrors the slider and is updated by the slider's
            // listener.
            width_field.setEditable(false);
            add(width_field);
            add(new JLabel("px"));

            width_slider.addChangeListener(new ChangeListener() {
                public final void stateChanged (ChangeEvent e) {
                    // During a drag only the field changes. The ini is written and saved, and the
                    // frames are re-laid out, once the drag ends, so each step of the drag does
                    // not cause a save and a resize.
                    if (!width_slider.getValueIsAdjusting()) {
                        Main.ini().setProperty(
                            "jalveza.gui.SurfaceGridFrame.thumbnail.width",
                            Integer.toString(width_slider.getValue()));
                        Main.save_ini();
                        // Each element of Main.shell_frames() is cast to SurfaceGridFrame and told
                        // to lay out its grid again with the new size.
                        Iterator ite = Main.shell_frames().iterator();
                        while (ite.hasNext()) {
                            SurfaceGridFrame sgf = (SurfaceGridFrame) ite.next();
                            sgf.resize_grid();
                        }
                    }
                    width_field.setText(Integer.toString(width_slider.getValue()));
                }
            });

            // height

            final JSlider height_slider = new JSlider(50, 300, height);
            height_slider.setMajorTickSpacing(10);
            height_slider.setPaintTicks(true);
            height_slider.setSnapToTicks(true);
            add(height_slider);
            add(new JLabel(GT.tr("Height"), JLabel.TRAILING));

            final JTextField height_field = new JTextField(Integer.toString(height));
            height_field.setColumns(4);
            height_field.setHorizontalAlignment(JTextField.TRAILING);
            height_field.setEditable(false);
            add(height_field);
            add(new JLabel("px"));

            // Same steps as the width listener, applied to the height key.
            height_slider.addChangeListener(new ChangeListener() {
                public final void stateChanged (ChangeEvent e) {
                    if (!height_slider.getValueIsAdjusting()) {
                        Main.ini().setProperty(
                            "jalveza.gui.SurfaceGridFrame.thumbnail.height",
                            Integer.toString(height_slider.getValue()));
                        Main.save_ini();
                        Iterator ite = Main.shell_frames().iterator();
                        while (ite.hasNext()) {
                            SurfaceGridFrame sgf = (SurfaceGridFrame) ite.next();
                            sgf.resize_grid();
                        }
                    }
                    height_field.setText(Integer.toString(height_slider.getValue()));
                }
            });

            // layout

            SpringUtils.makeCompactGrid(this, 2, 4, 0, 0, 3, 1);
        }
    }

}
