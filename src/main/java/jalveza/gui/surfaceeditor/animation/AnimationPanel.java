/*
 * Builds the SERIKO animation editor tab for one surface: a handle component on the left draws the
 * surface and reports offset drags, a group table with its info panel sits at top right, and a
 * pattern table with its info panel sits at bottom right. Selecting a group row sets the id shared
 * by GroupInfoPanel and the pattern table model, and selecting a pattern row sets
 * PatternInfoPanel's index; both panels read and write surface.animation() directly through that
 * pair of ids. A Player runs playback and reports begin, end and pattern changes back through a
 * listener, which toggles the play buttons and moves the pattern selection. Buttons and context
 * menus add, clone, reorder and remove groups and patterns, and each such edit marks the changed
 * object dirty.
 */
package jalveza.gui.surfaceeditor.animation;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import jalveza.Main;
import jalveza.core.GT;
import jalveza.core.Surface;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.AnimPattern;
import jalveza.gui.surfaceeditor.SurfaceEditorFrame;

/**
 * Holds no animation data of its own: every edit goes to surface.animation(), and the two table
 * models and the handle component are all constructed on that same object.
 */
@SuppressWarnings("serial")
public class AnimationPanel extends JPanel {

    /**
     * Frame this panel belongs to. It is the parent of the dialogs, and through its grid frame it
     * gives the shell used for playback and for surface id checks.
     */
    SurfaceEditorFrame editor;
    /**
     * Taken from the frame at construction. Its animation() is the model that every table, info
     * panel and menu action edits.
     */
    Surface surface;

    /**
     * Passes close on to the two table models and the handle component, the objects here that were
     * constructed on the animation.
     */
    public void close() {
        groups_model.close();
        patterns_model.close();
        ahc.close();
    }
    public Surface surface() { return surface; }

    /**
     * Draws the surface and reports offset drags to PatternInfoPanel through
     * PatternOffsetListener. It is also handed to the player.
     */
    AnimationHandleComponent ahc;
    /**
     * Plays groups of this surface on the shell. Its listener, set in the constructor, forwards
     * begin, end and pattern-change events to the two info panels.
     */
    Player player;

    /*
     * Group pane (Top-Right Pane)
     */
    GroupInfoPanel group_info;
    /**
     * Kept as a field so that GroupInfoPanel can set its selected state from player events, not
     * only from clicks.
     */
    JToggleButton btn_play_all;
    JTable groups;
    /**
     * id_of_row maps a table row to a group id. The rest of the panel keys groups by these ids,
     * not by row numbers.
     */
    AnimationGroupsTableModel groups_model;

    /*
     * Pattern pane (Bottom-Right Pane)
     */
    PatternInfoPanel pattern_info;
    /**
     * Enabled only while a group row is selected, which add_pattern relies on to find its group.
     */
    JButton btn_add_pattern;
    JToggleButton btn_play;
    JTable patterns;
    /**
     * Lists the patterns of the group passed to active(id). The menu actions and PatternInfoPanel
     * use its row numbers directly as pattern indexes in that group.
     */
    AnimationPatternsTableModel patterns_model;

    // --------------------------------------------------------------------------------
    // update buttons

    protected void update_button_availability() {
        // Both pattern buttons need an active group. getSelectedRow returns -1 when nothing is
        // selected, so the buttons are disabled then.
        int row = groups.getSelectedRow();
        btn_add_pattern.setEnabled(row >= 0);
        btn_play.setEnabled(row >= 0);
    }

    // --------------------------------------------------------------------------------
    // updating animation model

    public void add_group() {
        // The chooser is given the animation. A return of -1 means no id was picked, and nothing
        // is added.
        GroupIDChooserDialog chooser = new GroupIDChooserDialog(editor, surface.animation());
        int gid = chooser.choose();
	    if (gid == -1) { return; }
	    AnimGroup group = new AnimGroup(gid);
        // The new group starts with the "sometimes" interval, one of the types GroupInfoPanel's
        // combo offers, so the info panel can show it.
        group.interval("sometimes");
	    surface.animation().add(group);
        surface.animation().dirty(true);
    }

    public void add_pattern() {
        // Works on the group shown in GroupInfoPanel. The Add pattern button is disabled unless a
        // group row is selected.
        AnimGroup group = surface.animation().group(group_info.active());
        // The new pattern goes right after the selected row, or after the last pattern when no row
        // is selected. With 4 patterns and none selected, pid becomes 3 and the insert lands at
        // index 4, the end.
        int pid = patterns.getSelectedRow();
        if (pid == -1) {
            pid = group.size() - 1;
        }
        AnimPattern pattern;
        // An empty group has nothing to copy, so a fresh overlay pattern with surface id -1 is
        // made. Here pid is -1 (size 0 minus 1), so the insert goes to index 0.
        if (group.size() == 0) {
            pattern = new AnimPattern();
            pattern.method("overlay");
            pattern.surface_id(-1);
        } else {
            // Otherwise the pattern at pid is cloned. With row 2 selected, the clone of pattern 2
            // is inserted at index 3 and the later patterns shift down.
            pattern = (AnimPattern)group.get(pid).clone();
        }
        group.insert(pid + 1, pattern);
        group.dirty(true);
    }

    // --------------------------------------------------------------------------------

    public AnimationPanel(SurfaceEditorFrame sef) {
        super();
        // The editor is stored first because the surface, and later the shell and the dialogs'
        // parent, all come from it.
        editor = sef;
        surface = sef.surface();

        // Layout: ahc at left, group pane at top-right, pattern pane at bottom-right
        SpringLayout sl = new SpringLayout();
        setLayout(sl);

        // descr
        JButton descr = new JButton(GT.tr("About this screen..."));
        // Shows a help dialog built from translated paragraphs joined by blank lines. Each
        // paragraph is translated as one string, so its hard line breaks are part of the
        // translation.
        descr.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(
                    AnimationPanel.this,
                    (new StringBuffer())
                      .append(GT.tr("In this screen, you can create a SERIKO animation for a surface."))
                      .append("\n\n")
                      .append(GT.tr(
                          "The screen has three panes: Surface Pane (at left), Group Pane (at\n"
                        + "top-right), and Pattern Pane (at bottom-right). If you don't know\n"
                        + "about the SERIKO specification, you probably have to read it first."))
                      .append("\n\n")
                      .append(GT.tr(
                          ":: Group Pane ::\n"
                        + "Buttons:\n"
                        + "\"Add group...\": adds a new group.\n"
                        + "\"Play all\": starts playing of all groups forever. Push it again\n"
                        + "to stop them.\n"
                        + "Context Menu (at an item in the table):\n"
                        + "\"Duplicate\": duplicates a group.\n"
                        + "\"Remove...\": removes a group."))
                      .append("\n\n")
                      .append(GT.tr(
                          ":: Pattern Pane ::\n"
                        + "Buttons:\n"
                        + "\"Add pattern\": adds a new pattern.\n"
                        + "\"Play\": starts playing of the current group. Push it again to\n"
                        + "stop it. Any patterns whose method is \"start\" or \"alternativestart\"\n"
                        + "will be ignored because those patterns normally invoke an another group.\n"
                        + "Context Menu (at an item in the table):\n"
                        + "\"Move Up\": moves the pattern up.\n"
                        + "\"Move Down\": moves the pattern down.\n"
                        + "\"Duplicate\": duplicates the pattern.\n"
                        + "\"Remove\": removes the pattern."))
                      .append("\n\n")
                      .append(GT.tr(
                          ":: Surface Pane ::\n"
                        + "When you select a pattern having an offset value (e.g. overlay, move),\n"
                        + "you can move its position by dragging on this pane, or by arrow keys."))
                      .toString(),
                    GT.tr("About this screen..."),
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        });
        add(descr);
        sl.putConstraint(SpringLayout.NORTH, descr, 3, SpringLayout.NORTH, this);
        sl.putConstraint(SpringLayout.WEST, descr, 3, SpringLayout.WEST, this);

        // ahc
        ahc = new AnimationHandleComponent(surface.animation(), surface.image());
        // Made focusable so it can take keyboard focus, which the arrow-key offset moves described
        // in the help need.
        ahc.setFocusable(true);
        // The player gets the grid frame's shell, this surface's integer id and the handle
        // component.
        player = new Player(editor.grid_frame().shell(), surface.get_int_id(), ahc);
        // Begin and end of playback go to both info panels, and pattern changes go only to
        // PatternInfoPanel. Group begin and end events are ignored.
        player.addPlayerListener(new PlayerListener() {
            public final void playerBeganAll(PlayerEvent ev) {
                group_info.playerBeganAll(ev);
                pattern_info.playerBeganAll(ev);
            }
            public final void playerEndedAll(PlayerEvent ev) {
                group_info.playerEndedAll(ev);
                pattern_info.playerEndedAll(ev);
            }
            public final void playerBeganGroup(PlayerEvent ev) {
            }
            public final void playerEndedGroup(PlayerEvent ev) {
            }
            public final void playerChangedPattern(PlayerEvent ev) {
                pattern_info.playerChangedPattern(ev);
            }
        });
        add(ahc);
        // The gap under descr is a spring with minimum and preferred 3 and no maximum, so it can
        // stretch. The panel's bottom is then tied to 3px below ahc, so ahc's height sets the
        // panel's height.
        sl.putConstraint(SpringLayout.NORTH, ahc, Spring.constant(3, 3, Integer.MAX_VALUE), SpringLayout.SOUTH, descr);
        sl.putConstraint(SpringLayout.WEST, ahc, 3, SpringLayout.WEST, this);
        sl.putConstraint(SpringLayout.SOUTH, this, 3, SpringLayout.SOUTH, ahc);

        // group_panel
        JPanel group_panel = new JPanel();
        SpringLayout group_layout = new SpringLayout();
        group_panel.setLayout(group_layout);

        // group_info
        group_info = new GroupInfoPanel();
        group_panel.add(group_info);
        group_layout.putConstraint(SpringLayout.NORTH, group_info, 3, SpringLayout.NORTH, group_panel);
        group_layout.putConstraint(SpringLayout.WEST, group_info, 3, SpringLayout.WEST, group_panel);

        // buttons_group (Add and Play all)
        JPanel buttons_group = new JPanel();
        SpringLayout group_buttons_layout = new SpringLayout();
        buttons_group.setLayout(group_buttons_layout);
        JButton add = new JButton(GT.tr("Add group..."));
        add.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) { add_group(); }
        });
        buttons_group.add(add);
        group_buttons_layout.putConstraint(SpringLayout.NORTH, add, 0, SpringLayout.NORTH, buttons_group);
        group_buttons_layout.putConstraint(SpringLayout.WEST, add, 0, SpringLayout.WEST, buttons_group);
        // The toggle is also stored in btn_play_all so that player events can set its state.
        JToggleButton play_all = btn_play_all = new JToggleButton(GT.tr("Play all"));
        play_all.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // A click stops everything if anything is playing, and otherwise starts all
                // groups. The toggle's pressed look is then set again by playerBeganAll and
                // playerEndedAll.
                if (player.is_playing()) {
                    player.stop_all();
                } else {
                    player.play_all();
                }
            }
        });
        buttons_group.add(play_all);
        group_buttons_layout.putConstraint(SpringLayout.NORTH, play_all, 0, SpringLayout.NORTH, buttons_group);
        group_buttons_layout.putConstraint(SpringLayout.WEST, play_all, 2, SpringLayout.EAST, add);
        // buttons_group is sized to its children: its bottom is the Add button's bottom and its
        // right edge is Play all's right edge.
        group_buttons_layout.putConstraint(SpringLayout.SOUTH, buttons_group, 0, SpringLayout.SOUTH, add);
        group_buttons_layout.putConstraint(SpringLayout.EAST, buttons_group, 0, SpringLayout.EAST, play_all);
        group_panel.add(buttons_group);
        group_layout.putConstraint(SpringLayout.WEST, buttons_group, 3, SpringLayout.WEST, group_panel);
        group_layout.putConstraint(SpringLayout.NORTH, buttons_group, 3, SpringLayout.SOUTH, group_info);

        // scr_groups & groups
        JScrollPane scr_groups = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scr_groups.setPreferredSize(new Dimension(300, 100));
        groups_model = new AnimationGroupsTableModel(surface.animation());
        groups = new JTable(groups_model);
        groups.setDragEnabled(false);
        groups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groups.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent e) {
                // The previously active group is stopped before switching, because group_info
                // still holds the old id at this point. With no previous group (-1) there is
                // nothing to stop.
                if (group_info.active() != -1) { player.stop_group(group_info.active()); }
                int row = groups.getSelectedRow();
                int id = groups_model.id_of_row(row);
                // The new id goes to both the info panel and the pattern model, so the pattern
                // table and the group editor show the same group. After that the pattern buttons
                // are enabled or disabled.
                group_info.active(id);
                patterns_model.active(id);
                update_button_availability();
            }
        });
        // The column is looked up by its translated header, so the model's column name must be the
        // same GT.tr("ID") string.
        TableColumn col_id = groups.getColumn(GT.tr("ID"));
        col_id.setMaxWidth(40);
        JPopupMenu table_pmenu = new JPopupMenu();
        // Records where the popup was opened. The menu actions run later and call rowAtPoint on
        // this point, so they act on the right-clicked row even when the selection is on another
        // row.
        final Point context_menu_pt = new Point();
        JMenuItem dup = new JMenuItem(GT.tr("Duplicate"));
        dup.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Duplicate asks for the new id first and stops on -1, before it touches the
                // source group.
                GroupIDChooserDialog chooser = new GroupIDChooserDialog(editor, surface.animation());
                int gid = chooser.choose();
                if (gid == -1) { return; }
                int row = groups.rowAtPoint(context_menu_pt);
                int src_gid = groups_model.id_of_row(row);
                AnimGroup source = surface.animation().group(src_gid);
                AnimGroup group = (AnimGroup)source.clone();
                // The clone gets the chosen id before it is added, so the copy is stored under the
                // new id and not under the source's id.
                group.id(gid);
                surface.animation().add(group);
                surface.animation().dirty(true);
            }
        });
        table_pmenu.add(dup);
        JMenuItem rm = new JMenuItem(GT.tr("Remove..."));
        rm.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                int retval = JOptionPane.showConfirmDialog(editor, GT.tr("Do you really want to remove this animation group?"), GT.tr("Confirmation"), JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the dialog, cancels the removal.
                if (retval != JOptionPane.YES_OPTION) { return; }
                int row = groups.rowAtPoint(context_menu_pt);
                int gid = groups_model.id_of_row(row);
                AnimGroup group = surface.animation().group(gid);
                // If the removed group is the one being shown, the info panel switches to its
                // Empty card first, so it no longer holds the id of a group that is about to be
                // removed.
                if (gid == group_info.active()) {
                    group_info.active(-1);
                }
                // The animation removes by position, so the group's index is looked up first.
                surface.animation().remove(surface.animation().indexOf(group));
                surface.animation().dirty(true);
            }
        });
        table_pmenu.add(rm);
        groups.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent e) { popup(e); }
            public final void mouseReleased(MouseEvent e) { popup(e); }
            private final void popup(MouseEvent e) {
                // The popup trigger is checked on both press and release because platforms differ
                // on which of the two events carries it.
                if (e.isPopupTrigger()) {
                    e.consume();
                    context_menu_pt.setLocation(e.getPoint());
                    table_pmenu.show(groups, e.getX(), e.getY());
                }
            }
        });
        scr_groups.setViewportView(groups);
        group_panel.add(scr_groups);
        group_layout.putConstraint(SpringLayout.WEST, scr_groups, 3, SpringLayout.WEST, group_panel);
        // group_panel's right edge is 3px past the widest of the table, the info panel and the
        // button row.
        group_layout.getConstraints(group_panel).setConstraint(SpringLayout.EAST, Spring.sum(
                Spring.constant(3),
                Spring.max(
                  group_layout.getConstraint(SpringLayout.EAST, scr_groups),
                  Spring.max(
                    group_layout.getConstraint(SpringLayout.EAST, group_info),
                    group_layout.getConstraint(SpringLayout.EAST, buttons_group)))));
        // The table fills the rest of the pane, from 3px below the buttons to 3px above the pane's
        // bottom.
        group_layout.putConstraint(SpringLayout.SOUTH, scr_groups, -3, SpringLayout.SOUTH, group_panel);
        group_layout.putConstraint(SpringLayout.NORTH, scr_groups, 3, SpringLayout.SOUTH, buttons_group);
        // The minimum width fits the wider of the info panel and the button row. A minimum height
        // of 0 lets the split pane's divider shrink this pane completely.
        group_panel.setMinimumSize(new Dimension(Math.max(group_info.getMinimumSize().width, buttons_group.getMinimumSize().width), 0));

        // pattern_panel
        JPanel pattern_panel = new JPanel();
        SpringLayout pattern_layout = new SpringLayout();
        pattern_panel.setLayout(pattern_layout);

        // pattern_info
        pattern_info = new PatternInfoPanel();
        pattern_panel.add(pattern_info);
        pattern_layout.putConstraint(SpringLayout.NORTH, pattern_info, 3, SpringLayout.NORTH, pattern_panel);
        pattern_layout.putConstraint(SpringLayout.WEST, pattern_info, 3, SpringLayout.WEST, pattern_panel);

        // buttons_pattern (Add pattern and Play)
        JPanel buttons_pattern = new JPanel();
        SpringLayout pattern_buttons_layout = new SpringLayout();
        buttons_pattern.setLayout(pattern_buttons_layout);
        btn_add_pattern = new JButton(GT.tr("Add pattern"));
        btn_add_pattern.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {add_pattern(); }
        });
        buttons_pattern.add(btn_add_pattern);
        pattern_buttons_layout.putConstraint(SpringLayout.NORTH, btn_add_pattern, 0, SpringLayout.NORTH, buttons_pattern);
        pattern_buttons_layout.putConstraint(SpringLayout.WEST, btn_add_pattern, 0, SpringLayout.WEST, buttons_pattern);
        JToggleButton play = btn_play = new JToggleButton(GT.tr("Play"));
        // Uses the same toggle logic as Play all but starts only the active group. If anything at
        // all is playing, the click stops all playback.
        play.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                int active_group_id = group_info.active();
                if (player.is_playing()) {
                    player.stop_all();
                } else {
                    player.play_group(active_group_id);
                }
            }
        });
        buttons_pattern.add(play);
        pattern_buttons_layout.putConstraint(SpringLayout.NORTH, play, 0, SpringLayout.NORTH, buttons_pattern);
        pattern_buttons_layout.putConstraint(SpringLayout.WEST, play, 2, SpringLayout.EAST, btn_add_pattern);
        pattern_buttons_layout.putConstraint(SpringLayout.SOUTH, buttons_pattern, 0, SpringLayout.SOUTH, btn_add_pattern);
        pattern_buttons_layout.putConstraint(SpringLayout.EAST, buttons_pattern, 0, SpringLayout.EAST, play);
        pattern_panel.add(buttons_pattern);
        pattern_layout.putConstraint(SpringLayout.WEST, buttons_pattern, 3, SpringLayout.WEST, pattern_panel);
        pattern_layout.putConstraint(SpringLayout.NORTH, buttons_pattern, 3, SpringLayout.SOUTH, pattern_info);

        // scr_patterns & patterns
        JScrollPane scr_patterns = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scr_patterns.setPreferredSize(new Dimension(300, 100));
        // Starts with no group (-1). The group selection listener supplies the group later.
        patterns_model = new AnimationPatternsTableModel(surface.animation(), -1);
        patterns = new JTable(patterns_model);
        patterns.setDragEnabled(false);
        patterns.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        patterns.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent e) {
                // The selected row becomes PatternInfoPanel's index. While stopped, shadow_play is
                // given the active group and that index. During playback this step is skipped,
                // since playback moves the selection itself through playerChangedPattern.
                int row = patterns.getSelectedRow();
                pattern_info.active(row);
                if (!player.is_playing()) {
                    player.shadow_play(group_info.active(), pattern_info.active());
                }
            }
        });
        // The Method column is also found by its translated header, so it must match the model's
        // column name.
        TableColumn col_method = patterns.getColumn(GT.tr("Method"));
        col_method.setMaxWidth(100);
        JPopupMenu table_pmenu_pattern = new JPopupMenu();
        final Point context_menu_pattern_pt = new Point();
        final JMenuItem up = new JMenuItem(GT.tr("Move Up"));
        up.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                AnimGroup group = surface.animation().group(group_info.active());
                // Moves the clicked pattern one place up by swapping it with the one before it.
                // The popup enables this item only for rows above 0.
                int pid = patterns.rowAtPoint(context_menu_pattern_pt);
                group.swap(pid, pid - 1);
                group.dirty(true);
            }
        });
        table_pmenu_pattern.add(up);
        final JMenuItem down = new JMenuItem(GT.tr("Move Down"));
        down.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                AnimGroup group = surface.animation().group(group_info.active());
                int pid = patterns.rowAtPoint(context_menu_pattern_pt);
                // Swaps the clicked pattern with the next one. The popup enables this item only
                // when the row is not the last.
                group.swap(pid, pid + 1);
                group.dirty(true);
            }
        });
        table_pmenu_pattern.add(down);
        table_pmenu_pattern.addSeparator();
        JMenuItem dup_pattern = new JMenuItem(GT.tr("Duplicate"));
        dup_pattern.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                AnimGroup group = surface.animation().group(group_info.active());
                // The clone is inserted directly after its source, so a copy of pattern 1 lands at
                // index 2 and the rest shift down.
                int pid = patterns.rowAtPoint(context_menu_pattern_pt);
                AnimPattern source = group.get(pid);
                AnimPattern clone = (AnimPattern)source.clone();
                group.insert(pid + 1, clone);
                group.dirty(true);
            }
        });
        table_pmenu_pattern.add(dup_pattern);
        JMenuItem rm_pattern = new JMenuItem(GT.tr("Remove"));
        rm_pattern.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                AnimGroup group = surface.animation().group(group_info.active());
                int pid = patterns.rowAtPoint(context_menu_pattern_pt);
                // Removes by index in the active group. The row under the right-click, not the
                // selection, decides which pattern goes.
                group.remove(pid);
                group.dirty(true);
            }
        });
        table_pmenu_pattern.add(rm_pattern);
        patterns.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent e) { popup(e); }
            public final void mouseReleased(MouseEvent e) { popup(e); }
            private final void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    e.consume();
                    context_menu_pattern_pt.setLocation(e.getPoint());
                    // Up and Down are enabled per right-clicked row. With 3 rows, row 0 allows
                    // only Down, row 2 only Up, and row 1 both.
                    int sel = patterns.rowAtPoint(e.getPoint());
                    up.setEnabled(sel > 0);
                    down.setEnabled(sel < patterns.getRowCount() - 1);
                    table_pmenu_pattern.show(patterns, e.getX(), e.getY());
                }
            }
        });
        scr_patterns.setViewportView(patterns);
        pattern_panel.add(scr_patterns);
        pattern_layout.putConstraint(SpringLayout.WEST, scr_patterns, 3, SpringLayout.WEST, pattern_panel);
        // pattern_panel's right edge is 3px past the widest of the table, the info panel and the
        // button row, as in the group pane.
        pattern_layout.getConstraints(pattern_panel).setConstraint(SpringLayout.EAST, Spring.sum(
                Spring.constant(3),
                Spring.max(
                  pattern_layout.getConstraint(SpringLayout.EAST, scr_patterns),
                  Spring.max(
                    pattern_layout.getConstraint(SpringLayout.EAST, pattern_info),
                    pattern_layout.getConstraint(SpringLayout.EAST, buttons_pattern)))));
        pattern_layout.putConstraint(SpringLayout.SOUTH, scr_patterns, -3, SpringLayout.SOUTH, pattern_panel);
        pattern_layout.putConstraint(SpringLayout.NORTH, scr_patterns, 3, SpringLayout.SOUTH, buttons_pattern);

        // group_and_pattern
        group_panel.setPreferredSize(new Dimension(300, 100));
        final JSplitPane group_and_pattern = new JSplitPane(JSplitPane.VERTICAL_SPLIT, group_panel, pattern_panel);
        group_and_pattern.setOneTouchExpandable(true);
        // A resize weight of 0.3 gives the group pane 30% of any extra height and the pattern pane
        // the rest.
        group_and_pattern.setResizeWeight(0.3);
        add(group_and_pattern);
        // The split pane sits 3px right of ahc and 3px below descr, and the panel's right edge
        // follows the split pane's right edge plus 3px.
        sl.putConstraint(SpringLayout.WEST, group_and_pattern, 3, SpringLayout.EAST, ahc);
        sl.putConstraint(SpringLayout.EAST, this, 3, SpringLayout.EAST, group_and_pattern);
        sl.putConstraint(SpringLayout.SOUTH, group_and_pattern, -3, SpringLayout.SOUTH, this);
        sl.putConstraint(SpringLayout.NORTH, group_and_pattern, 3, SpringLayout.SOUTH, descr);
        // This first call disables both pattern buttons, since no group row is selected yet.
        update_button_availability();
    }

    // --------------------------------------------------------------------------------
    // Group info panel
    private class GroupInfoPanel extends JPanel implements ActionListener {

        /**
         * Explicit reference to the enclosing panel, used to reach the surface, the player and the
         * buttons.
         */
        final AnimationPanel outer = AnimationPanel.this;

        /**
         * Id of the group being edited, or -1 for none. actionPerformed, the card updates and the
         * argument fields all look the group up by this id.
         */
        int group_id;
        /**
         * Setting the id also refreshes the cards, so the panel matches the new group at once. The
         * method returns the id it was given.
         */
        public int active(int id) {
            group_id = id;
            update_outer_cards();
            return id;
        }
        public int active() { return group_id; }

        public void playerBeganAll(PlayerEvent ev) {
            // Mirrors the player's state on the Play all toggle.
            outer.btn_play_all.setSelected(true);
        }
        public void playerEndedAll(PlayerEvent ev) {
            outer.btn_play_all.setSelected(false);
        }

        /**
         * Switches this panel between an empty card, used when there is no group, and the editor
         * card.
         */
        CardLayout crd_empty_or_not;
        /**
         * Its items are interval type strings, and each item is also the name of its card in
         * pnl_types.
         */
        JComboBox cmb_interval;
        JCheckBox chk_exclusive;
        JPanel pnl_types;
        CardLayout crd_types;

        // interval type -> argument text field
        Map arg_fields;

        /**
         * Handles both the interval combo and the exclusive check box, and does nothing while no
         * group is set (-1). JComboBox fires an ActionEvent from setSelectedItem as well as from
         * the user, so update_outer_cards also ends up here; the equality check below keeps that
         * echo from writing back.
         */
        public void actionPerformed(ActionEvent ev) {
            if (group_id == -1) { return; }
            AnimGroup group = outer.surface.animation().group(group_id);

            if (ev.getSource() == cmb_interval) {
                String selected = (String)cmb_interval.getSelectedItem();
                // Only a real change is written: the interval is set, the group and the animation
                // are told, and the argument card is switched.
                if (!selected.equals(group.interval())) {
                    group.interval(selected);
                    group.dirty(true);
                    outer.surface.animation().changed(group);
                    update_inner_cards();
                }
            } else if (ev.getSource() == chk_exclusive) {
                boolean selected = chk_exclusive.isSelected();
                // The option is written only when the box and the stored option disagree. Checked
                // while the option is null or something else stores "exclusive"; unchecked while
                // "exclusive" is stored clears the option to null.
                if (
                  selected &&
                  (group.option() == null || !group.option().equals("exclusive"))
                  ||
                  !selected &&
                  (group.option() != null && group.option().equals("exclusive"))) {
                    group.option(selected ? "exclusive" : null);
                    group.dirty(true);
                    outer.surface.animation().changed(group);
                }
            }
        }

        /**
         * Chooses the card from group_id. For a group, it first loads the interval and exclusive
         * state into the controls, then the argument card, and only then shows the editor card.
         */
        private final void update_outer_cards() {
            if (group_id == -1) {
                crd_empty_or_not.show(this, "Empty");
            } else {
                AnimGroup group = outer.surface.animation().group(group_id);
                // This fires actionPerformed, which finds the value already stored and changes
                // nothing.
                cmb_interval.setSelectedItem(group.interval());
                chk_exclusive.setSelected(group.option() != null && group.option().equals("exclusive"));
                update_inner_cards();
                crd_empty_or_not.show(this, "Not Empty");
            }
        }

        /**
         * Shows the card named by the combo's selected type. For types with an argument field, it
         * also fills the field with the group's interval_arg; setText then fires that field's
         * document listener.
         */
        private final void update_inner_cards() {
            AnimGroup group = outer.surface.animation().group(group_id);
            String type = (String)cmb_interval.getSelectedItem();
            JTextField field = (JTextField)arg_fields.get(type);
            if (field != null) {
                field.setText(Integer.toString(group.interval_arg()));
            }
            crd_types.show(pnl_types, type);
        }

        /**
         * Registers a type whose card is a plain label. The combo item and the card share the type
         * string as their name.
         */
        private final void def_interval(String type, String label_str) {
            cmb_interval.addItem(type);
            JPanel panel = new JPanel();
            SpringLayout sl = new SpringLayout();
            panel.setLayout(sl);
            JLabel label = new JLabel(label_str);
            panel.add(label);
            sl.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST, panel);
            sl.putConstraint(SpringLayout.NORTH, label, 3, SpringLayout.NORTH, panel);
            // The card's size is the label's size plus 3px above and below.
            sl.putConstraint(SpringLayout.EAST, panel, 0, SpringLayout.EAST, label);
            sl.putConstraint(SpringLayout.SOUTH, panel, 3, SpringLayout.SOUTH, label);
            pnl_types.add(panel, type);
        }

        // the label is split at the placeholder, and a text field for the argument goes between the parts
        private final void def_interval(String type, String label_str, String replace) {
            // \\Q...\\E quotes the placeholder, so the braces in "{0}" match literally and not as
            // regex syntax. "Prob. 1/{0} per sec" splits into "Prob. 1/" and " per sec". labels[1]
            // is read, so the translated label must have text after the placeholder.
            cmb_interval.addItem(type);
            String[] labels = label_str.split("\\Q" + replace + "\\E");
            JPanel panel = new JPanel();
            SpringLayout sl = new SpringLayout();
            panel.setLayout(sl);
            JLabel label = new JLabel(labels[0]);
            panel.add(label);
            sl.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST, panel);
            sl.putConstraint(SpringLayout.NORTH, label, 3, SpringLayout.NORTH, panel);
            // The field is two columns wide, capped at its preferred size so the layout cannot
            // stretch it, and right-aligned for numbers.
            JTextField field = new JTextField(2);
            field.setMaximumSize(field.getPreferredSize());
            field.setHorizontalAlignment(JTextField.TRAILING);
            field.getDocument().addDocumentListener(new DocumentListener() {
                public final void changedUpdate(DocumentEvent ev) { changed(); }
                public final void insertUpdate(DocumentEvent ev) { changed(); }
                public final void removeUpdate(DocumentEvent ev) { changed(); }
                // Each edit parses the whole text. Empty, non-numeric or non-positive input throws
                // and is ignored, which leaves the stored argument as it was. setText does a
                // remove and then an insert, so the empty text in between is ignored in the same
                // way.
                public final void changed() {
                    AnimGroup group = outer.surface.animation().group(group_id);
                    try {
                        int arg = Integer.parseInt(field.getText());
                        if (arg <= 0) { throw new Exception(); }
                        // Showing the stored argument changes nothing.
                        if (arg == group.interval_arg()) { return; }
                        group.interval_arg(arg);
                        group.dirty(true);
                        outer.surface.animation().changed(group);
                    } catch (Exception e) {
                        ;
                    }
                }
            });
            // Stored by type so that update_inner_cards can fill this field.
            arg_fields.put(type, field);
            panel.add(field);
            sl.putConstraint(SpringLayout.WEST, field, 2, SpringLayout.EAST, label);
            sl.putConstraint(SpringLayout.NORTH, field, 0, SpringLayout.NORTH, panel);
            JLabel label2 = new JLabel(labels[1]);
            panel.add(label2);
            sl.putConstraint(SpringLayout.WEST, label2, 2, SpringLayout.EAST, field);
            sl.putConstraint(SpringLayout.NORTH, label2, 3, SpringLayout.NORTH, panel);
            sl.putConstraint(SpringLayout.EAST, panel, 0, SpringLayout.EAST, label2);
            // The card's height is that of the tallest of the two labels and the field.
            sl.getConstraints(panel).setConstraint(
                    SpringLayout.SOUTH,
                    Spring.max(sl.getConstraint(SpringLayout.SOUTH, label),
                               Spring.max(sl.getConstraint(SpringLayout.SOUTH, label2),
                                          sl.getConstraint(SpringLayout.SOUTH, field))));
            pnl_types.add(panel, type);
        }

        /**
         * Sets the state for no group.
         */
        private final void reset() {
            group_id = -1;
        }

        public GroupInfoPanel() {
            super();
            // reset runs before any combo item is added. The first addItem selects that item and
            // fires actionPerformed, which must see -1 and return; otherwise the field's default
            // of 0 would be used as a group id.
            reset();

            // Holds entries only for types defined with a placeholder ("random" and "talk"), so
            // update_inner_cards gets null for the others.
            arg_fields = new Hashtable();

            crd_empty_or_not = new CardLayout();
            setLayout(crd_empty_or_not);

            // Empty
            add((new JPanel()), "Empty");

            // Not Empty
            JPanel top_panel = new JPanel();
            SpringLayout sl = new SpringLayout();
            top_panel.setLayout(sl);

            cmb_interval = new JComboBox();
            cmb_interval.addActionListener(this);
            top_panel.add(cmb_interval);
            sl.putConstraint(SpringLayout.NORTH, cmb_interval, 0, SpringLayout.NORTH, top_panel);
            sl.putConstraint(SpringLayout.WEST, cmb_interval, 0, SpringLayout.WEST, top_panel);

            chk_exclusive = new JCheckBox("exclusive");
            chk_exclusive.addActionListener(this);
            top_panel.add(chk_exclusive);
            sl.putConstraint(SpringLayout.NORTH, chk_exclusive, 0, SpringLayout.NORTH, top_panel);
            sl.putConstraint(SpringLayout.WEST, chk_exclusive, 2, SpringLayout.EAST, cmb_interval);

            pnl_types = new JPanel();
            crd_types = new CardLayout();
            pnl_types.setLayout(crd_types);
            top_panel.add(pnl_types);
            // The type cards sit 2px below the taller of the combo and the check box.
            sl.getConstraints(pnl_types).setConstraint(
                    SpringLayout.NORTH,
                    Spring.sum(Spring.constant(2),
                               Spring.max(sl.getConstraint(SpringLayout.SOUTH, cmb_interval),
                                          sl.getConstraint(SpringLayout.SOUTH, chk_exclusive))));
            sl.putConstraint(SpringLayout.WEST, pnl_types, 0, SpringLayout.WEST, top_panel);
            // The panel's right edge is the farther of the check box and the type cards, and its
            // bottom is the type cards' bottom.
            sl.getConstraints(top_panel).setConstraint(
                    SpringLayout.EAST,
                    Spring.max(sl.getConstraint(SpringLayout.EAST, chk_exclusive),
                               sl.getConstraint(SpringLayout.EAST, pnl_types)));
            sl.putConstraint(SpringLayout.SOUTH, top_panel, 0, SpringLayout.SOUTH, pnl_types);
            add(top_panel, "Not Empty");

            // Each call adds a combo item and its card, in this order. "random" and "talk" get an
            // argument field where {0} stands.
            def_interval("sometimes", GT.tr("Prob. 1/2 per sec"));
            def_interval("rarely", GT.tr("Prob. 1/4 per sec"));
            def_interval("random", GT.tr("Prob. 1/{0} per sec"), "{0}");
            def_interval("always", GT.tr("Loops infinitely"));
            def_interval("runonce", GT.tr("Once after the surface showed up"));
            def_interval("yen-e", GT.tr("When a script calls \\e"));
            def_interval("talk", GT.tr("After a script shows {0} letters"), "{0}");
            def_interval("never", GT.tr("No automatic invocation"));
            def_interval("bind", GT.tr("Dress changing"));

            // No group is set yet, so this shows the Empty card.
            update_outer_cards();
        }
    }

    // --------------------------------------------------------------------------------
    // Pattern info panel
    private class PatternInfoPanel extends JPanel implements ActionListener, PatternOffsetListener {

        /**
         * Explicit reference to the enclosing panel, used for the surface, the player, the group
         * id and the pattern table.
         */
        final AnimationPanel outer = AnimationPanel.this;

        /**
         * Index of the shown pattern inside the active group, or -1. It comes from the pattern
         * table's selected row.
         */
        int pat_id;
        /**
         * The cards are refreshed only while the player is stopped. During playback,
         * playerChangedPattern moves the selection, which calls this method, and the editor stays
         * as it was until playerEndedAll refreshes it.
         */
        public final int active(int id) {
            pat_id = id;
            if (!outer.player.is_playing()) {
                update_outer_cards();
            }
            return id;
        }
        public final int active() { return pat_id; }

        public void playerBeganAll(PlayerEvent ev) {
            // Passes NOTHING_IS_ACTIVE to the handle component and shows Play as pressed.
            outer.ahc.active(AnimationHandleComponent.NOTHING_IS_ACTIVE);
            outer.btn_play.setSelected(true);
        }
        public void playerEndedAll(PlayerEvent ev) {
            // After playback, shadow_play is given the current group and pattern and the editor is
            // reloaded, which catches up on the refreshes that active() skipped.
            outer.player.shadow_play(outer.group_info.active(), active());
            outer.btn_play.setSelected(false);
            update_outer_cards();
        }
        public void playerChangedPattern(PlayerEvent ev) {
            // Only events for the group shown in the table move its selection. changeSelection
            // with both flags false selects that single row, which fires the pattern selection
            // listener.
            if (ev.group_id() == outer.group_info.active()) {
                outer.patterns.changeSelection(ev.pattern_id(), 0, false, false);
            }
        }

        // flags telling which arguments a method has
        public static final int HAVE_SURFACE_ID        = 0x0001;
        /**
         * Each flag is a separate bit, so the flags combine with |. def_method tests each one with
         * & and > 0; for example, overlay's 0x1|0x2|0x4 = 0x7 gives surface id and interval
         * fields.
         */
        public static final int HAVE_INTERVAL          = 0x0002;
        /**
         * def_method builds no field for this bit. Offsets are edited by dragging in the handle
         * component and arrive through offsetChanged.
         */
        public static final int HAVE_OFFSETS           = 0x0004;
        public static final int HAVE_START_ID          = 0x0008;
        public static final int HAVE_ALTERNATIVE_IDS   = 0x0010;
        public static final int HAVE_INSERT_ID         = 0x0020;

        CardLayout crd_empty_or_not;
        /**
         * Its items are method names, which are also the card names in pnl_types and the keys in
         * arg_components.
         */
        JComboBox cmb_method;
        JPanel pnl_types;
        CardLayout crd_types;

        // method -> (argument name -> text field)
        Map arg_components;

        /**
         * Writes dragged offsets from the handle component into the shown pattern and then tells
         * the group. With no pattern selected (-1), the event is ignored.
         */
        public void offsetChanged(PatternOffsetEvent ev) {
            if (pat_id == -1) { return; }

            AnimGroup group = outer.surface.animation().group(outer.group_info.active());
            AnimPattern pattern = group.get(pat_id);

            pattern.offset_x(ev.new_offset_x());
            pattern.offset_y(ev.new_offset_y());

            pattern.dirty(true);
            group.changed(pattern);
        }

        /**
         * Reacts only to the method combo. As with the interval combo, setSelectedItem from
         * update_outer_cards also fires this, and the equality check skips the write then.
         */
        public void actionPerformed(ActionEvent ev) {
            if (pat_id == -1) { return; }

            AnimGroup group = outer.surface.animation().group(outer.group_info.active());
            AnimPattern pattern = group.get(pat_id);

            if (ev.getSource() == cmb_method) {
                String selected = (String)cmb_method.getSelectedItem();
                if (!selected.equals(pattern.method())) {
                    pattern.method(selected);
                    pattern.dirty(true);
                    group.changed(pattern);
                    // The argument card is switched to the new method's fields. While stopped,
                    // shadow_play is given the active group and this pattern.
                    update_inner_cards();
                    if (!outer.player.is_playing()) {
                        outer.player.shadow_play(outer.group_info.active(), pat_id);
                    }
                }
            }
        }

        /**
         * Loads the pattern's method into the combo (actionPerformed ignores the echo), fills its
         * fields and shows the editor card. It shows Empty when pat_id is -1.
         */
        private final void update_outer_cards() {
            if (pat_id == -1) {
                crd_empty_or_not.show(this, "Empty");
            } else {
                AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                AnimPattern pattern = group.get(pat_id);
                cmb_method.setSelectedItem(pattern.method());
                update_inner_cards();
                crd_empty_or_not.show(this, "Not Empty");
            }
        }

        /**
         * Fills only the fields in the method's map: for "move" only interval, for "start" only
         * start_id. Each setText fires that field's listener, and the equality check there stops
         * any write-back.
         */
        private final void update_inner_cards() {
            String type = (String)cmb_method.getSelectedItem();

            // Every combo item has a map, because def_method adds the item and its map together.
            Map components = (Map)arg_components.get(type);

            AnimGroup group = outer.surface.animation().group(outer.group_info.active());
            AnimPattern pattern = group.get(pat_id);

            JTextField sid = (JTextField)components.get("surface_id");
            if (sid != null) {
                sid.setText(Integer.toString(pattern.surface_id()));
            }

            JTextField intv = (JTextField)components.get("interval");
            if (intv != null) {
                intv.setText(Integer.toString(pattern.interval()));
            }

            JTextField start = (JTextField)components.get("start_id");
            if (start != null) {
                start.setText(Integer.toString(pattern.start_id()));
            }

            JTextField alt = (JTextField)components.get("alternative_ids");
            if (alt != null) {
                // Alternative ids are shown comma-joined, the same form that the field's listener
                // splits on.
                alt.setText(Main.join(",", pattern.alternative_ids()));
            }

            JTextField ins = (JTextField)components.get("insert_id");
            if (ins != null) {
                ins.setText(Integer.toString(pattern.insert_id()));
            }

            crd_types.show(pnl_types, type);
        }

        /**
         * Adds a combo item, a map of its argument fields and a card of horizontal boxes, one box
         * per flag bit. The boxes are built in a fixed order (surface id, interval, start id,
         * alternative ids, insert id), whatever order the flags are written in.
         */
        private final void def_method(String method, int definition) {
            cmb_method.addItem(method);
            // After each item, the combo's preferred and maximum sizes are reset to its minimum,
            // so its width follows the items added so far.
            cmb_method.setPreferredSize(cmb_method.getMinimumSize());
            cmb_method.setMaximumSize(cmb_method.getMinimumSize());

            Map components = new Hashtable();
            arg_components.put(method, components);

            Box items = Box.createHorizontalBox();

            if ((definition & HAVE_SURFACE_ID) > 0) {
                Box sid_box = Box.createHorizontalBox();
                items.add(sid_box);
                JLabel label = new JLabel(GT.tr("Surface ID:"));
                sid_box.add(label);
                sid_box.add(Box.createHorizontalStrut(3));
                // The starting text only sets the field's width, and the maximum size is fixed to
                // that preferred size so the box does not stretch it. The real value comes from
                // update_inner_cards.
                JTextField field = new JTextField("100000");
                field.setMaximumSize(field.getPreferredSize());
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public final void changedUpdate(DocumentEvent ev) { changed(); }
                    public final void insertUpdate(DocumentEvent ev) { changed(); }
                    public final void removeUpdate(DocumentEvent ev) { changed(); }
                    public final void changed() {
                        AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                        AnimPattern pattern = group.get(pat_id);
                        try {
                            int arg = Integer.parseInt(field.getText());
                            // Accepts -2 and -1 as they are, and ids of 0 and up only when the
                            // shell has that surface. Values below -2 and unknown ids are ignored;
                            // for example, 5 is stored only if have_surface(5) holds.
                            if (
                              arg < -2 ||
                              arg >= 0 && !outer.editor.grid_frame().shell().have_surface(arg)
                            ) {
                                throw new Exception();
                            }
                            // Showing the stored value changes nothing; so for the fields below.
                            if (arg == pattern.surface_id()) { return; }
                            pattern.surface_id(arg);
                            pattern.dirty(true);
                            group.changed(pattern);
                            // A surface id change also calls shadow_play when the player is
                            // stopped; the other argument fields do not.
                            if (!outer.player.is_playing()) {
                                outer.player.shadow_play(outer.group_info.active(), outer.pattern_info.active());
                            }
                        } catch (Exception e) {
                            ;  // currently not notified
                        }
                    }
                });
                components.put("surface_id", field);
                sid_box.add(field);
            }
            if ((definition & HAVE_INTERVAL) > 0) {
                // A 5px strut separates this box from any box added before it.
                if (items.getComponentCount() > 0) { items.add(Box.createHorizontalStrut(5)); }
                Box intv_box = Box.createHorizontalBox();
                items.add(intv_box);
                JLabel label = new JLabel(GT.tr("Interval (ms):"));
                intv_box.add(label);
                intv_box.add(Box.createHorizontalStrut(3));
                JTextField field = new JTextField("10000");
                field.setMaximumSize(field.getPreferredSize());
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public final void changedUpdate(DocumentEvent ev) { changed(); }
                    public final void insertUpdate(DocumentEvent ev) { changed(); }
                    public final void removeUpdate(DocumentEvent ev) { changed(); }
                    public final void changed() {
                        AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                        AnimPattern pattern = group.get(pat_id);
                        try {
                            // Any non-negative interval is stored, 0 included. Text that fails to
                            // parse is ignored.
                            int arg = Integer.parseInt(field.getText());
                            if (arg < 0) { throw new Exception(); }
                            if (arg == pattern.interval()) { return; }
                            pattern.interval(arg);
                            pattern.dirty(true);
                            group.changed(pattern);
                        } catch (Exception e) {
                            ;  // currently not notified
                        }
                    }
                });
                components.put("interval", field);
                intv_box.add(field);
            }
            if ((definition & HAVE_START_ID) > 0) {
                if (items.getComponentCount() > 0) { items.add(Box.createHorizontalStrut(5)); }
                Box start_box = Box.createHorizontalBox();
                items.add(start_box);
                JLabel label = new JLabel(GT.tr("Group ID:"));
                start_box.add(label);
                start_box.add(Box.createHorizontalStrut(3));
                JTextField field = new JTextField("1000");
                field.setMaximumSize(field.getPreferredSize());
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public final void changedUpdate(DocumentEvent ev) { changed(); }
                    public final void insertUpdate(DocumentEvent ev) { changed(); }
                    public final void removeUpdate(DocumentEvent ev) { changed(); }
                    public final void changed() {
                        AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                        AnimPattern pattern = group.get(pat_id);
                        try {
                            // Only ids of groups that exist in this animation are stored; a null
                            // from group(gid) rejects the text.
                            int gid = Integer.parseInt(field.getText());
                            if (outer.surface.animation().group(gid) == null) { throw new Exception(); }
                            if (gid == pattern.start_id()) { return; }
                            pattern.start_id(gid);
                            pattern.dirty(true);
                            group.changed(pattern);
                        } catch (Exception e) {
                            ;  // currently not notified
                        }
                    }
                });
                components.put("start_id", field);
                start_box.add(field);
            }
            if ((definition & HAVE_ALTERNATIVE_IDS) > 0) {
                if (items.getComponentCount() > 0) { items.add(Box.createHorizontalStrut(5)); }
                Box alt_box = Box.createHorizontalBox();
                items.add(alt_box);
                JLabel label = new JLabel(GT.tr("Group ID (comma-separated):"));
                alt_box.add(label);
                alt_box.add(Box.createHorizontalStrut(3));
                // This field has no maximum size, so it can grow with its box for long lists.
                JTextField field = new JTextField("1,2,3,4,5,6,7");
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public final void changedUpdate(DocumentEvent ev) { changed(); }
                    public final void insertUpdate(DocumentEvent ev) { changed(); }
                    public final void removeUpdate(DocumentEvent ev) { changed(); }
                    public final void changed() {
                        AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                        AnimPattern pattern = group.get(pat_id);
                        try {
                            Vector ids = new Vector();
                            // Every part must parse and name an existing group, or the whole text
                            // is ignored. "1,2" gives [1, 2], while "1, 2" fails on " 2" because
                            // parseInt does not trim spaces.
                            String[] parts = field.getText().split(",");
                            for (int i = 0; i < parts.length; i++) {
                                int gid = Integer.parseInt(parts[i]);
                                if (outer.surface.animation().group(gid) == null) { throw new Exception(); }
                                ids.add(new Integer(gid));
                            }
                            if (ids.equals(pattern.alternative_ids())) { return; }
                            pattern.alternative_ids(ids);
                            pattern.dirty(true);
                            group.changed(pattern);
                        } catch (Exception e) {
                            ;  // currently not notified
                        }
                    }
                });
                components.put("alternative_ids", field);
                alt_box.add(field);
            }
            if ((definition & HAVE_INSERT_ID) > 0) {
                if (items.getComponentCount() > 0) { items.add(Box.createHorizontalStrut(5)); }
                Box ins_box = Box.createHorizontalBox();
                items.add(ins_box);
                JLabel label = new JLabel(GT.tr("Group ID:"));
                ins_box.add(label);
                ins_box.add(Box.createHorizontalStrut(3));
                JTextField field = new JTextField("1000");
                field.setMaximumSize(field.getPreferredSize());
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.getDocument().addDocumentListener(new DocumentListener() {
                    public final void changedUpdate(DocumentEvent ev) { changed(); }
                    public final void insertUpdate(DocumentEvent ev) { changed(); }
                    public final void removeUpdate(DocumentEvent ev) { changed(); }
                    public final void changed() {
                        AnimGroup group = outer.surface.animation().group(outer.group_info.active());
                        AnimPattern pattern = group.get(pat_id);
                        try {
                            int gid = Integer.parseInt(field.getText());
                            // Uses the same existence check as the start group id.
                            if (outer.surface.animation().group(gid) == null) { throw new Exception(); }
                            if (gid == pattern.insert_id()) { return; }
                            pattern.insert_id(gid);
                            pattern.dirty(true);
                            group.changed(pattern);
                        } catch (Exception e) {
                            ;  // currently not notified
                        }
                    }
                });
                components.put("insert_id", field);
                ins_box.add(field);
            }

            // The minimum size is pinned to the preferred size, so the card is not squeezed below
            // the widths of its fields.
            items.setMinimumSize(items.getPreferredSize());
            // The card's name is the method name, matching the combo item.
            pnl_types.add(items, method);
        }

        private final void reset() {
            pat_id = -1;
        }

        public PatternInfoPanel() {
            super();
            // reset comes first for the same reason as in GroupInfoPanel: def_method's first
            // addItem fires actionPerformed, which must see -1.
            reset();

            arg_components = new Hashtable();

            crd_empty_or_not = new CardLayout();
            setLayout(crd_empty_or_not);

            // Empty
            add((new JPanel()), "Empty");

            // Not Empty
            JPanel top_panel = new JPanel();
            SpringLayout sl = new SpringLayout();
            top_panel.setLayout(sl);

            cmb_method = new JComboBox();
            cmb_method.addActionListener(this);
            top_panel.add(cmb_method);
            sl.putConstraint(SpringLayout.NORTH, cmb_method, 0, SpringLayout.NORTH, top_panel);
            sl.putConstraint(SpringLayout.WEST, cmb_method, 0, SpringLayout.WEST, top_panel);

            pnl_types = new JPanel();
            crd_types = new CardLayout();
            pnl_types.setLayout(crd_types);
            top_panel.add(pnl_types);
            // Method cards go 2px under the combo. The panel's right edge is the farther of the
            // two, and its bottom is the cards' bottom.
            sl.putConstraint(SpringLayout.NORTH, pnl_types, 2, SpringLayout.SOUTH, cmb_method);
            sl.putConstraint(SpringLayout.WEST, pnl_types, 0, SpringLayout.WEST, top_panel);
            sl.getConstraints(top_panel).setConstraint(
                    SpringLayout.EAST,
                    Spring.max(sl.getConstraint(SpringLayout.EAST, cmb_method),
                               sl.getConstraint(SpringLayout.EAST, pnl_types)));
            sl.putConstraint(SpringLayout.SOUTH, top_panel, 0, SpringLayout.SOUTH, pnl_types);
            add(top_panel, "Not Empty");

            // Defines the methods in combo order, with the bit flags choosing the argument fields;
            // for example, "start" gets only a group id field.
            def_method("overlay", HAVE_SURFACE_ID | HAVE_INTERVAL | HAVE_OFFSETS);
            def_method("overlayfast", HAVE_SURFACE_ID | HAVE_INTERVAL | HAVE_OFFSETS);
            def_method("base", HAVE_INTERVAL | HAVE_SURFACE_ID);
            def_method("move", HAVE_INTERVAL | HAVE_OFFSETS);
            def_method("reduce", HAVE_INTERVAL | HAVE_SURFACE_ID | HAVE_OFFSETS);
            def_method("start", HAVE_START_ID);
            def_method("alternativestart", HAVE_ALTERNATIVE_IDS);
            def_method("bind", HAVE_SURFACE_ID | HAVE_OFFSETS);
            def_method("add", HAVE_SURFACE_ID | HAVE_OFFSETS);
            def_method("insert", HAVE_INSERT_ID);

            // pat_id is -1 here, so this shows the Empty card.
            update_outer_cards();
            // Registration needs outer.ahc, so AnimationPanel creates ahc before it creates this
            // panel.
            outer.ahc.addPatternOffsetListener(this);
        }
    }
}
