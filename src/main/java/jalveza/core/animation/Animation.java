/*
 * Keeps an ordered list of animation groups and tells registered Swing ListDataListeners about
 * every insertion, removal and change, so the list can back a list view. load reads the animation
 * entries of a key/value map, in key format 0 or 1, into groups and their patterns, and creates
 * each group the first time its id is seen. save deletes every animation key of both formats from
 * the map, writes the current groups in the requested format, and then clears the dirty flags. The
 * dirty state is this object's own flag combined with the flag of each group. least_version
 * reports whether format 0, which stores pattern intervals in tens, can hold the current
 * intervals.
 */
package jalveza.core.animation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jalveza.Main;

public class Animation implements Cloneable {

    /**
     * Format 0 keys look like "3pattern0": group 1 is the group id, group 2 the type, and group 3
     * an optional trailing index, which is empty for "3interval".
     */
    static final Pattern re_animation_key_ver0 = Pattern.compile("^(\\d+)(interval|option|pattern)(\\d+)?$");
    /**
     * Format 1 keys look like "animation3.pattern0"; the reluctant (.+?) leaves the trailing
     * digits to group 3, so the type is "pattern" rather than "pattern0".
     */
    static final Pattern re_animation_key_ver1 = Pattern.compile("^animation(\\d+)\\.(.+?)(\\d+)?$");

    /**
     * Format 0 alternativestart value: two leading numbers, then the ids in square brackets
     * separated by dots; group 1 captures the ids and may be empty.
     */
    static final Pattern re_alternativestart_ver0 = Pattern.compile("^\\d+,\\d+,alternativestart,\\[((?:\\d+(?:\\.\\d+)*)?)\\]$");
    static final Pattern re_alternativestart_ver1 = Pattern.compile("^alternativestart,\\(((?:\\d+(?:,\\d+)*)?)\\)$");

    /**
     * add keeps the ids in ascending order; set and swap put groups exactly where they are told
     * and do not re-sort.
     */
    List groups = new Vector();

    /**
     * Deep copy: each group is cloned, but listeners and the is_dirty flag are not carried over to
     * the copy.
     */
    public Object clone () {
        Animation clo = new Animation();
        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            clo.groups.add(group.clone());
        }
        return clo;
    }

    /**
     * Inserts before the first group whose id is greater than or equal to the new one, so a
     * duplicate id goes ahead of the existing group. Example: with ids 1,4,7, a new 4 goes in at
     * index 1.
     */
    synchronized public AnimGroup add (AnimGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            AnimGroup current = (AnimGroup) groups.get(i);
            if (group.id() <= current.id()) {
                groups.add(i, group);
                changed(ListDataEvent.INTERVAL_ADDED, i);
                return group;
            }
        }
        // No existing id is greater than or equal to the new one, so the group is appended and the
        // event reports the last index.
        groups.add(group);
        changed(ListDataEvent.INTERVAL_ADDED, groups.size() - 1);
        return group;
    }

    // getter/setter
    public AnimGroup group(int id) {
        // Linear search that returns the first match, or null; load depends on that null to decide
        // when to create a group.
        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            if(group.id() == id) return group;
        }
        return null;
    }

    final public int indexOf(AnimGroup group) { return groups.indexOf(group); }
    final public AnimGroup get(int idx)  { return (AnimGroup) groups.get(idx); }
    final public AnimGroup set(int idx, AnimGroup group) {
        groups.set(idx, group);
        changed(ListDataEvent.CONTENTS_CHANGED, idx);
        return group;
    }
    final public void remove(int idx) {
        groups.remove(idx);
        changed(ListDataEvent.INTERVAL_REMOVED, idx);
    }
    final public void clear() {
        int old_size = groups.size();
        if (old_size > 0) {
            groups.clear();
            // One event covers the whole old range 0..old_size-1; an empty list fires nothing,
            // which avoids an event whose end index is -1.
            changed(ListDataEvent.INTERVAL_REMOVED, 0, old_size - 1);
        }
    }

    // iterator
    final public Iterator iterator() { return groups.iterator(); }

    // swap
    public void swap (int idx0, int idx1) {
        AnimGroup group = (AnimGroup) groups.get(idx0);
        groups.set(idx0, groups.get(idx1));
        groups.set(idx1, group);
        // The event spans every index from the lower to the higher of the two swapped positions,
        // so its bounds are passed low first.
        if (idx0 <= idx1) {
            changed(ListDataEvent.CONTENTS_CHANGED, idx0, idx1);
        } else {
            changed(ListDataEvent.CONTENTS_CHANGED, idx1, idx0);
        }
    }

    // size
    final public int size() { return groups.size(); }

    // dirty
    boolean is_dirty;
    /**
     * The result is true if this object's flag is set or any group reports dirty.
     */
    public boolean dirty() {
        if (is_dirty) return true;
        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            if (group.dirty()) return true;
        }
        return false;
    }

    /**
     * Setting true marks only this object; setting false also clears every group. The return value
     * is always b.
     */
    public boolean dirty(boolean b) {
        is_dirty = b;
        if (b) return true;
        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            group.dirty(false);
        }
        return false;
    }

    // least format version able to hold these intervals
    public int least_version () {
        // Returns 1 as soon as any interval is not a multiple of 10, because format 0 saves
        // interval/10. For example, 150 saves as 15 and reloads as 150, but 155 would also reload
        // as 150.
        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            Iterator ite_pat = group.iterator();
            while (ite_pat.hasNext()) {
                AnimPattern pattern = (AnimPattern) ite_pat.next();
                if (pattern.has_interval() && (pattern.interval() % 10) != 0) return 1;
            }
        }
        return 0;
    }


    // load
    public void load (Map desc, int version) {
        // Keys that do not match the pattern for this version are skipped.
        Pattern re_animation_key = (version == 0) ? re_animation_key_ver0 : re_animation_key_ver1;
        Matcher m;

        Iterator ite_key = desc.keySet().iterator();
        while (ite_key.hasNext()) {
            String key = (String) ite_key.next();
            if ((m = re_animation_key.matcher(key)).find()) {
                String value = (String) desc.get(key);
                String[] fields = value.split(",");

                try {
                    int group_id;
                    AnimGroup group;
                    String type;
                    AnimPattern pattern;
                    String method;

                    group_id = Integer.parseInt(m.group(1));
                    type = m.group(2);
                    // A group is created and inserted in sorted position the first time its id
                    // appears, so map order does not matter for group order.
                    group = group(group_id);
                    if (group == null) {
                        group = new AnimGroup(group_id);
                        add(group);
                    }
                    // This inner try handles only missing fields: the entry is reported through
                    // Main.error and skipped, possibly leaving a group or pattern partly filled.
                    // Any other exception reaches the outer catch.
                    try {
                        if (type.equals("interval")) {
                            group.interval(fields[0]);
                            if (fields.length >= 2) {
                                group.interval_arg(Integer.parseInt(fields[1]));
                            }

                        } else if (type.equals("option")) {
                            group.option(value);

                        } else if (type.equals("pattern") || type.equals("patturn")) {
                            pattern = new AnimPattern();
                            // The pattern is added to its group before its fields are parsed; the
                            // index digits captured from the key are not used here.
                            group.add(pattern);
                            // Format 0 puts the method third ("surface,interval,method,x,y"),
                            // while format 1 puts it first ("method,surface,interval,x,y").
                            method = fields[(version == 0) ? 2 : 0];
                            pattern.method(method);

                            if (method.equals("overlay") || method.equals("overlayfast") || method.equals("reduce")) {
                                // The index expressions give 0 for the surface and 1 for the
                                // interval in format 0, and 1 and 2 in format 1; the offsets sit
                                // at 3 and 4 in both. In format 0 the interval is multiplied by
                                // 10, so "5,20,overlay,1,2" yields surface 5 and interval 200.
                                pattern.surface_id (Integer.parseInt(fields[1 - ((version == 0) ? 1 : 0)]));
                                pattern.interval (Integer.parseInt(fields[2 - ((version == 0) ? 1 : 0)]) * ((version == 0) ? 10 : 1));
                                pattern.offset_x (Integer.parseInt(fields[3]));
                                pattern.offset_y (Integer.parseInt(fields[4]));

                            } else if(method.equals("base")) {
                                pattern.surface_id (Integer.parseInt(fields[1 - ((version == 0) ? 1 : 0)]));
                                pattern.interval (Integer.parseInt(fields[2 - ((version == 0) ? 1 : 0)]) * ((version == 0) ? 10 : 1));

                            } else if (method.equals("move")) {
                                // A move pattern reads no surface id; its surface slot is skipped.
                                pattern.interval (Integer.parseInt(fields[2 - ((version == 0) ? 1 : 0)]) * ((version == 0) ? 10 : 1));
                                pattern.offset_x (Integer.parseInt(fields[3]));
                                pattern.offset_y (Integer.parseInt(fields[4]));

                            } else if (method.equals("start")) {
                                // In format 0 the start id comes after "0,0,start", at index 3; in
                                // format 1 it comes after the method, at index 1.
                                pattern.start_id (Integer.parseInt(fields[(version == 0) ? 3 : 1]));

                            } else if(method.equals("alternativestart")) {
                                Pattern re_alternativestart = (version == 0) ? re_alternativestart_ver0 : re_alternativestart_ver1;
                                // The whole raw value is matched rather than the split fields,
                                // because in format 1 the id list itself contains commas.
                                m = re_alternativestart.matcher(value);
                                if(m.find()) {
                                    // Version 0 writes the ids as "[1.2.3]" and version 1 writes
                                    // them as "(1,2,3)", so the separator used to split them
                                    // depends on the version. An empty list, "[]" or "()", gives no ids.
                                    String[] items = m.group(1).split((version == 0) ? "\\." : ",");
                                    Vector ids = new Vector();
                                    // Empty items come from an empty list and are skipped; the
                                    // regex admits only digits, so each remaining item parses.
                                    for(int i = 0; i < items.length; i++) if (items[i].length() > 0) ids.add(new Integer(items[i]));
                                    pattern.alternative_ids(ids);
                                } else {
                                    throw new RuntimeException("Invalid alternativestart");
                                }

                            } else if (method.equals("bind") || method.equals("add")) {
                                // bind and add read a surface id and offsets but no interval.
                                pattern.surface_id (Integer.parseInt(fields[1 - ((version == 0) ? 1 : 0)]));
                                pattern.offset_x (Integer.parseInt(fields[3]));
                                pattern.offset_y (Integer.parseInt(fields[4]));

                            }  else if (method.equals("insert")) {
                                pattern.insert_id (Integer.parseInt(fields[(version == 0) ? 3 : 1]));

                            } else {
                                throw new RuntimeException("Invalid method: " + method);

                            }

                        } else {
                            throw new RuntimeException("Invalid type: " + type);

                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Main.error("Warning: some necessary parameters seem to be ommited: " + key + ',' + value);
                    }
                } catch (Exception e) {
                    // Any failure is rethrown with the offending key and value attached, which
                    // stops the rest of the load.
                    throw new RuntimeException("Failed to load animation: " + key + ',' + value, e);
                }
            }
        }
    }

    //save
    public void save (Map desc, int version) {
        // 既存定義消去
        Iterator ite_key = desc.keySet().iterator();
        // Keys of both formats are removed through the iterator, which deletes them from the map,
        // so saving in one format leaves no stale keys of the other.
        while (ite_key.hasNext()) {
            String key = (String) ite_key.next();
            if (re_animation_key_ver0.matcher(key).find() || re_animation_key_ver1.matcher(key).find()) {
                ite_key.remove();
            }
        }

        Iterator ite = groups.iterator();
        while (ite.hasNext()) {
            AnimGroup group = (AnimGroup) ite.next();
            group.dirty(false);

            // interval
            String interval_key = (version == 0) ? (group.id() + "interval") : ("animation" + group.id() + ".interval");
            // The interval argument is written after a comma only when the group has one, matching
            // how load reads fields[1].
            if (group.has_interval_arg()) {
                desc.put(interval_key, group.interval() + "," + group.interval_arg());
            } else {
                desc.put(interval_key, group.interval());
            }

            // option
            if (group.option() != null) {
                desc.put((version == 0) ? (group.id() + "option") : ("animation" + group.id() + ".option"), group.option());
            }

            // patterns
            for (int i = 0; i < group.size(); i++) {
                AnimPattern pattern = group.get(i);
                String pattern_key = (version == 0) ? (group.id() + "pattern" + i) : ("animation" + group.id() + ".pattern" + i);
                String method = pattern.method();

                if (method.equals("overlay") || method.equals("overlayfast") || method.equals("reduce") || method.equals("bind") || method.equals("add")) {
                    if (version == 0) {
                        // Format 0 stores interval/10 using integer division; least_version tells
                        // callers when this would lose precision. bind and add write an interval
                        // here even though load does not read one for them.
                        desc.put(pattern_key, pattern.surface_id() + "," + (pattern.interval() / 10) + "," + pattern.method() + "," + pattern.offset_x() + "," + pattern.offset_y());
                    } else {
                        desc.put(pattern_key, pattern.method() + "," + pattern.surface_id() + "," + pattern.interval() + "," + pattern.offset_x() + "," + pattern.offset_y());
                    }

                } else if (method.equals("base")) {
                    if (version == 0) {
                        desc.put(pattern_key, pattern.surface_id() + "," + (pattern.interval() / 10) + "," + pattern.method());
                    } else {
                        desc.put(pattern_key, pattern.method() + "," + pattern.surface_id() + "," + pattern.interval());
                    }

                } else if (method.equals("move")) {
                    if (version == 0) {
                        // A move pattern has no surface id, so 0 fills the surface slot to keep
                        // the interval and offsets at their expected positions.
                        desc.put(pattern_key, "0," + (pattern.interval() / 10) + "," + pattern.method() + "," + pattern.offset_x() + "," + pattern.offset_y());
                    } else {
                        desc.put(pattern_key, pattern.method() + "," + "0," + pattern.interval() + "," + pattern.offset_x() + "," + pattern.offset_y());
                    }

                } else if (method.equals("start")) {
                    if (version == 0) {
                        desc.put(pattern_key, "0,0,start," + (pattern.start_id()));
                    } else {
                        desc.put(pattern_key, pattern.method() + "," + (pattern.start_id()));
                    }

                } else if (method.equals("alternativestart")) {
                    if (version == 0) {
                        // The ids are joined with dots inside brackets for format 0 and with
                        // commas inside parentheses for format 1, matching the two
                        // alternativestart patterns.
                        desc.put(pattern_key, "0,0,alternativestart,[" + Main.join(".", pattern.alternative_ids()) + "]");
                    } else {
                        desc.put(pattern_key, "alternativestart,(" + Main.join(",", pattern.alternative_ids()) + ")");
                    }

                } else if (method.equals("insert")) {
                    if (version == 0) {
                        desc.put(pattern_key, "0,0,insert," + pattern.insert_id());
                    } else {
                        desc.put(pattern_key, "insert," + pattern.insert_id());
                    }

                } else {
                    // An unknown method stops the save partway, after the old keys have already
                    // been removed from the map.
                    throw new RuntimeException("Invalid method: " + method);

                }
            }
        }
        // This object's own flag is cleared last, after every group has been written.
        dirty(false);
    }


    // listeners
    List list_data_listeners = new Vector();
    public void addListDataListener (ListDataListener listener) {
        // Adding the same listener twice has no effect.
        if (! list_data_listeners.contains(listener)) {
            list_data_listeners.add(listener);
        }
    }
    public void removeListDataListener (ListDataListener listener) {
        list_data_listeners.remove(listener);
    }
    /**
     * The event type selects the callback: added, removed, or contentsChanged for anything else.
     */
    protected void changed (int type, int index0, int index1) {
        ListDataEvent ev = new ListDataEvent(this, type, index0, index1);

        Iterator ite = list_data_listeners.iterator();
        while (ite.hasNext()) {
            ListDataListener listener = (ListDataListener) ite.next();
            if (type == ListDataEvent.INTERVAL_ADDED) {
                listener.intervalAdded(ev);
            } else if (type == ListDataEvent.INTERVAL_REMOVED) {
                listener.intervalRemoved(ev);
            } else {
                listener.contentsChanged(ev);
            }
        }
    }
    protected void changed (int type, int index) {
        changed(type, index, index);
    }
    /**
     * Lets a group report its own change; a group that is not in the list is ignored, and indexOf
     * finds it using equals.
     */
    public void changed (AnimGroup group) {
        int idx = groups.indexOf(group);
        if(idx != -1) changed(ListDataEvent.CONTENTS_CHANGED, idx);
    }
}
