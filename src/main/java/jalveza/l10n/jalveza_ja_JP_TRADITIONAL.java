/*
 * Serves a fixed set of user-interface strings through the ResourceBundle API, keyed by their
 * English source text. One static array acts as an open-addressing hash table with double hashing.
 * handleGetObject probes it with the key's String.hashCode, getKeys walks its occupied slots in
 * array order, and getParent exposes the inherited fallback bundle. The array is built once when
 * the class initializes, and every instance only reads it, so all instances share the same
 * entries. A null result from the lookup is what lets ResourceBundle.getObject go on to the parent
 * bundle.
 */
package jalveza.l10n;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Subclasses ResourceBundle directly and supplies its own lookup, so no map is built when the
 * bundle loads. Apart from the static table, the only state it uses is the inherited parent field,
 * which getParent returns.
 */
public class jalveza_ja_JP_TRADITIONAL extends ResourceBundle {

	// Open-addressing lookup: keys at even indices, values at the following odd index.
	@Override
	public Object handleGetObject(String key) throws MissingResourceException {
		// Finds the value by computing a home pair from the hash, then stepping by a second,
		// hash-derived stride until it meets the key or an empty key slot. A null key throws
		// NullPointerException here, at hashCode. Masking with 0x7fffffff clears the sign bit,
		// because Java's % keeps the sign of the dividend and a negative remainder would give a
		// negative index. For example, a hashCode of -5 becomes 2147483643. Since String.hashCode
		// is fixed by the language specification, the home slots the table was laid out for are
		// the same on every JVM.
		int hash = key.hashCode() & 0x7fffffff;
		// % binds tighter than <<, so this is (hash % pairCount) * 2, which lands on an even key
		// slot. For example, with 20 slots (10 pairs) and a hash of 37, the home index is (37 %
		// 10) << 1 = 14.
		int idx = hash % (table.length >> 1) << 1;
		// Only key slots are read while probing. The value is taken from the odd slot next to a
		// key only after that key matches.
		String e0 = table[idx];
		// An empty key slot at home means no entry with this hash was ever placed, so the key is
		// absent. Returning null, not throwing, lets ResourceBundle.getObject try the parent chain
		// and raise MissingResourceException only when no bundle has the key.
		if (e0 == null)
			return null;
		// key.equals is called with the table entry as argument, so a null slot could never match.
		// The null case has already returned above.
		if (key.equals(e0))
			return table[idx + 1];
		// The stride is computed in pairs as 1 to pairCount - 2, then doubled so that every probe
		// stays on an even key slot. It is never zero, so each step moves. With 10 pairs and a
		// hash of 37, the stride is ((37 % 8) + 1) << 1 = 12 slots. The probes then run 14, 6, 18,
		// 10, and so on. The sequence reaches every pair only when the stride in pairs shares no
		// factor with the pair count.
		int rehash = hash % ((table.length >> 1) - 2) + 1 << 1;
		// This loop has no bound of its own. It ends only on a matching key or a null key slot, so
		// the table must keep empty slots that every probe sequence can reach.
		while (true) {
			// The first probe has already been checked, so the step is applied before the next
			// comparison.
			idx += rehash;
			// One subtraction is enough to wrap. idx is at most length - 2 and the stride is at
			// most length - 4, so their sum is always less than twice the length. With 20 slots:
			// 14 + 12 = 26 wraps to 6.
			if (idx >= table.length)
				idx -= table.length;
			// Probing compares only keys. A null here ends the chain, so removing an entry from
			// the middle of a chain would hide every key placed beyond it.
			String e = table[idx];
			// Reaching an empty slot proves the key was never placed on this probe path. The
			// method returns null and the parent chain is consulted.
			if (e == null) return null;
			// The translation lives in the slot just after the matching key, at idx + 1.
			if (key.equals(e)) return table[idx + 1];
		}
	}

	/**
	 * Lists only this bundle's own keys, one for each non-null key slot, in array order rather
	 * than sorted order. Keys from the parent bundle are not included. Each call returns a fresh
	 * cursor over the shared static array.
	 */
	@Override
	public Enumeration getKeys() {
		// The raw Enumeration type means callers receive plain Objects, each of which is a String
		// key taken from the table.
		return new Enumeration() {
			// The cursor always rests on an even index that is either the next key to return or
			// the array length. The initializer block below moves it past any leading empty pairs
			// before the first call.
			private int idx = 0;
			{
				while (idx < table.length && table[idx] == null) idx += 2;
			}
			// The cursor reaches table.length only after the last non-null key has been returned,
			// and is never moved past it. The test is therefore exact even when the array ends in
			// empty pairs.
			public boolean hasMoreElements() {
				return idx < table.length;
			}

			// Callers must check hasMoreElements first. If the cursor already equals the length,
			// the read below indexes past the array and throws ArrayIndexOutOfBoundsException.
			public Object nextElement() {
				// The key is captured before the cursor moves, because the advance below
				// overwrites idx.
				Object key = table[idx];
				// The do-while always steps at least one pair, leaving the current key behind. It
				// then skips empty pairs two slots at a time, stopping on the next key or at the
				// end of the array.
				do idx += 2; while (idx < table.length && table[idx] == null);
				return key;
			}
		};
	}

	/**
	 * Exposes the inherited protected parent field, which ResourceBundle offers no public getter
	 * for. It is null when no parent has been set, for example when the bundle was created
	 * directly rather than through ResourceBundle.getBundle.
	 */
	public ResourceBundle getParent() {
		return parent;
	}

	/**
	 * Hash table of even length: each key is a String at an even index with its value at the next
	 * odd index, and a null pair marks an empty slot. Every key must sit exactly where the probe
	 * in handleGetObject reaches it. Adding, removing or reordering pairs by hand, or changing the
	 * array length, moves home slots and strides, which breaks lookups or ends chains early. Keys
	 * containing {0}, {1} or {0,number} are MessageFormat patterns, and each value must keep the
	 * same placeholders. Escaped backslashes such as \\s or \\h are literal text in both the key
	 * and the value.
	 */
	private static final String[] table = {
		"", "Project-Id-Version: Jalveza #0\nReport-Msgid-Bugs-To: translator@mail.example\nPOT-Creation-Date: 2006-11-05 16:31+0900\nPO-Revision-Date: 2006-11-05 16:33+0900\nLast-Translator: translator <translator@mail.example>\nLanguage-Team: Traditional Japanese <translator@mail.example>\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\n", //$NON-NLS-1$
		"Move Down", "\u4e0b\u3078\u79fb\u52d5", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"The chosen image \"{0}\" is not owned by this shell, so it has to\nbe copied into the shell.", "\u64b0\u64c7\u3055\u308c\u305f\u756b\u50cf \"{0}\" \u306f\u3053\u306e\u30b7\u30a7\u30eb\u5185\u306e\u3082\u306e\u3067\u306f\u306a\u3044\u7232\u3001\u30b7\u30a7\u30eb\n\u5185\u306b\u30b3\u30d4\u30fc\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"{0} : Shell Information", "{0} : \u30b7\u30a7\u30eb\u60c5\u5831", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"The image is too large...", "\u756b\u50cf\u304c\u5927\u304d\u904e\u304e\u307e\u3059...", //$NON-NLS-1$ //$NON-NLS-2$
		"Width", "\u6a2a\u5e45", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Duplicate", "\u8907\u88fd", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Add element...", "Element\u8ffd\u52a0...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		":: Group Pane ::\nButtons:\n\"Add group...\": adds a new group.\n\"Play all\": starts playing of all groups forever. Push it again\nto stop them.\nContext Menu (at an item in the table):\n\"Duplicate\": duplicates a group.\n\"Remove...\": removes a group.", ":: \u30b0\u30eb\u30fc\u30d7\u9818\u57df ::\n\u30dc\u30bf\u30f3:\n\"\u30b0\u30eb\u30fc\u30d7\u8ffd\u52a0...\": \u65b0\u305f\u306a\u30b0\u30eb\u30fc\u30d7\u3092\u8ffd\u52a0\u3059\u308b\u3002\n\"\u5168\u3066\u518d\u751f\": \u5168\u30b0\u30eb\u30fc\u30d7\u3092\u6c38\u4e45\u306b\u518d\u751f\u3057\u59cb\u3081\u308b\u3002\u3082\u3046\u4e00\u5ea6\u62bc\u3059\u3068\n\u505c\u6b62\u3059\u308b\u3002\n\u30b3\u30f3\u30c6\u30af\u30b9\u30c8\u30e1\u30cb\u30e5\u30fc\uff08\u8868\u306e\u4e2d\u306e\u9805\u76ee\u306b\u3064\u3044\u3066\uff09:\n\"\u8907\u88fd\": \u30b0\u30eb\u30fc\u30d7\u3092\u8907\u88fd\u3059\u308b\u3002\n\"\u524a\u9664...\": \u30b0\u30eb\u30fc\u30d7\u3092\u524a\u9664\u3059\u308b\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Always SERIKO/2.0", "\u5e38\u306bSERIKO/2.0", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Do you really want to remove this surface?\nIf you continue this operation, the corresponding file on your\nfilesystem will be removed immediately.", "\u672c\u5f53\u306b\u3053\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\u3092\u524a\u9664\u3057\u307e\u3059\u304b\uff1f\n\u3053\u306e\u64cd\u4f5c\u3092\u7e8c\u3051\u308b\u3068\u3001\u5c0d\u61c9\u3059\u308b\u30d5\u30a1\u30a4\u30eb\u304c\u76f4\u3061\u306b\n\u30d5\u30a1\u30a4\u30eb\u30b7\u30b9\u30c6\u30e0\u4e0a\u304b\u3089\u524a\u9664\u3055\u308c\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Prob. 1/{0} per sec", "\u6bce\u79d2 1/{0} \u306e\u78ba\u7387", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Left", "\u5de6", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Parameters", "\u30d1\u30e9\u30e1\u30fc\u30bf", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"Not implemented yet", "\u672a\u5be6\u88dd", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"SERIKO/1.x as possible", "\u306a\u308b\u3079\u304fSERIKO/1.x", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Changing will take effect only after restarting.", "\u8b8a\u66f4\u306f\u518d\u8d77\u52d5\u5f8c\u306b\u6709\u52b9\u306b\u306a\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Select a directory of shell to open...", "\u958b\u304d\u305f\u3044\u30b7\u30a7\u30eb\u306e\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u3092\u64b0\u64c7...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"The \"Add element...\" button does what it says, and you can\nremove/duplicate/reorder elements by right-clicking on the layer\ntable (not the image). If you select an element from the table,\nyou can move its position by dragging on the image, or by\npressing allow keys after setting focus on the image. Shift\nkey makes the movement faster.", "\"Element\u8ffd\u52a0...\"\u30dc\u30bf\u30f3\u306f\u305d\u306e\u540d\u306e\u901a\u308a\u306e\u4e8b\u3092\u3057\u3001\u30ec\u30a4\u30e4\u8868\n(\u756b\u50cf\u3067\u306f\u306a\u304f) \u3067\u53f3\u30af\u30ea\u30c3\u30af\u3059\u308b\u4e8b\u3067\u3001Element\u306e\u524a\u9664/\u8907\u88fd/\n\u5165\u308c\u63db\u3078\u304c\u51fa\u4f86\u307e\u3059\u3002\u8868\u304b\u3089Element\u3092\u64b0\u64c7\u3059\u308c\u3070\u3001\u756b\u50cf\u4e0a\u3067\n\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u304b\u3001\u30d5\u30a9\u30fc\u30ab\u30b9\u3092\u79fb\u3057\u305f\u4e0a\u3067\u77e2\u5370\u30ad\u30fc\u3092\u62bc\u3059\n\u4e8b\u3067\u3001Element\u3092\u79fb\u52d5\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002\u3053\u306e\u6642\u306b\u30b7\u30d5\u30c8\u30ad\u30fc\n\u3092\u62bc\u3057\u3066\u3090\u308b\u3068\u3001\u79fb\u52d5\u304c\u9ad8\u901f\u5316\u3055\u308c\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Do you really want to remove this animation group?", "\u672c\u7576\u306b\u3053\u306e\u30a2\u30cb\u30e1\u30fc\u30b7\u30e7\u30f3\u30b0\u30eb\u30fc\u30d7\u3092\u524a\u9664\u3057\u307e\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		"Miscellaneous", "\u305d\u306e\u4ed6", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"\\s[{0}], {1}ms", "\\s[{0}], {1} \uff90\uff98\u79d2", //$NON-NLS-1$ //$NON-NLS-2$
		"New Surface...", "\u65b0\u898f\u30b5\u30fc\u30d5\u30a3\u30b9...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Enter an identifier (name) of the new collision:", "\u8ffd\u52a0\u3059\u308b\u7576\u305f\u308a\u5224\u5b9a\u306e\u8b58\u5225\u5b50\uff08\u540d\u524d\uff09\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"Top", "\u4e0a", //$NON-NLS-1$ //$NON-NLS-2$
		"The shell \"{0}\" has been modified.\nDo you want to save it before closing?", "\u30b7\u30a7\u30eb\u300c{0}\u300d\u306f\u8b8a\u66f4\u3055\u308c\u3066\u3090\u307e\u3059\u3002\n\u9589\u3062\u308b\u524d\u306b\u8b8a\u66f4\u3092\u4fdd\u5b58\u3057\u307e\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		"Appearance of Menu", "\u30e1\u30cb\u30e5\u30fc\u306e\u5916\u89b3", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"This shell has never been saved before...", "\u3053\u306e\u30b7\u30a7\u30eb\u306f\u4fdd\u5b58\u3055\u308c\u305f\u4e8b\u304c\u3042\u308a\u307e\u305b\u3093...", //$NON-NLS-1$ //$NON-NLS-2$
		"name of the shell", "\u30b7\u30a7\u30eb\u306e\u540d\u524d", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"About this screen...", "\u3053\u306e\u756b\u9762\u306b\u3064\u3044\u3066...", //$NON-NLS-1$ //$NON-NLS-2$
		"But surface {0} is already in it.", "\u3057\u304b\u3057\u30b7\u30a7\u30eb\u5185\u306b\u306f\u30b5\u30fc\u30d5\u30a3\u30b9 {0} \u304c\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Close", "\u9589\u3062\u308b", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Surface ID:", "\u30b5\u30fc\u30d5\u30a3\u30b9ID:", //$NON-NLS-1$ //$NON-NLS-2$
		"Enter an ID for the new group:", "\u65b0\u305f\u306a\u30b0\u30eb\u30fc\u30d7\u306eID\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044:", //$NON-NLS-1$ //$NON-NLS-2$
		"Once after the surface showed up", "\u30b5\u30fc\u30d5\u30a3\u30b9\u8868\u793a\u6642\u306b\u4e00\u5ea6\u3060\u3051", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Creative Commons RDF", "Creative Commons RDF", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Play", "\u518d\u751f", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Save", "\u4fdd\u5b58", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"Always SERIKO/1.x", "\u5e38\u306bSERIKO/1.x", //$NON-NLS-1$ //$NON-NLS-2$
		"Remove...", "\u524a\u9664...", //$NON-NLS-1$ //$NON-NLS-2$
		"Positioning of Balloon", "\u30d0\u30eb\u30fc\u30f3\u306e\u4f4d\u7f6e\u51b3\u3081", //$NON-NLS-1$ //$NON-NLS-2$
		"This surface can't have a base picture because it is defined by elements.", "\u3053\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\u306fElement\u3067\u5b9a\u7fa9\u3055\u308c\u3066\u3090\u308b\u7232\u3001\u57fa\u672c\u756b\u50cf\u3092\u6301\u3064\u4e8b\u306f\u51fa\u4f86\u307e\u305b\u3093\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Group ID (comma-separated):", "\u30b0\u30eb\u30fc\u30d7ID (\uff76\uff9d\uff8f\u5340\u5207\u308a):", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"ID", "ID", //$NON-NLS-1$ //$NON-NLS-2$
		"The chosen image \"{0}\" is larger than current surface.\nDo you want to extend the size of surface to fit the image?", "\u64b0\u64c7\u3055\u308c\u305f\u756b\u50cf \"{0}\" \u306f\u73fe\u5728\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\u3088\u308a\u3082\u5927\u304d\u306a\n\u9ad8\u3055\u82e5\u3057\u304f\u306f\u5e45\u3092\u6301\u3061\u307e\u3059\u3002\u3053\u306e\u756b\u50cf\u304c\u6536\u307e\u308b\u3084\u3046\u306b\n\u30b5\u30fc\u30d5\u30a3\u30b9\u306e\u756b\u50cf\u30b5\u30a4\u30ba\u3092\u5ee3\u3052\u307e\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"(No Destinations)", "(\u884c\u304d\u5148\u7121\u3057)", //$NON-NLS-1$ //$NON-NLS-2$
		"Base Picture", "\u57fa\u672c\u756b\u50cf", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Visible", "\u53ef\u8996", //$NON-NLS-1$ //$NON-NLS-2$
		"Add pattern", "\u30d1\u30bf\u30fc\u30f3\u8ffd\u52a0", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"File", "\u30d5\u30a1\u30a4\u30eb", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Add layer...", "\u30ec\u30a4\u30e4\u8ffd\u52a0...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Look & Feel", "\u5916\u898b\u3068\u611f\u89ba", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"\\s[{0}], {1}ms, ({2}, {3})", "\\s[{0}], {1} \uff90\uff98\u79d2, ({2}, {3})", //$NON-NLS-1$ //$NON-NLS-2$
		"That ID is already used.", "\u305d\u306eID\u306f\u65e2\u306b\u4f7f\u306f\u308c\u3066\u3090\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"You can copy/paste/remove/duplicate/reorder collisions by right-\nclicking on either the image or collision table.\n\nYou can also select multiple collisions by Shift + Left click.\n\nA selected collision can be resized by dragging its handles at\ncorner, and be moved by dragging the other place.", "\u756b\u50cf\u306e\u4e0a\u3001\u307e\u305f\u306f\u7576\u305f\u308a\u5224\u5b9a\u8868\u306e\u4e0a\u3067\u53f3\u30af\u30ea\u30c3\u30af\u3059\u308b\u3068\u3001\u7576\u305f\u308a\n\u5224\u5b9a\u306e\u30b3\u30d4\u30fc/\u30da\u30fc\u30b9\u30c8/\u524a\u9664/\u8907\u88fd/\u5165\u308c\u63db\u3078\u3092\u884c\u3075\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002\n\nShift + \u5de6\u30af\u30ea\u30c3\u30af\u3067\u540c\u6642\u306b\u8907\u6570\u306e\u7576\u305f\u308a\u5224\u5b9a\u3092\u64b0\u64c7\u3059\u308b\u4e8b\u3082\u51fa\n\u4f86\u307e\u3059\u3002\n\n\u64b0\u64c7\u3055\u308c\u305f\u7576\u305f\u308a\u5224\u5b9a\u306f\u3001\u305d\u306e\u9685\u3092\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u4e8b\u3067\u64f4\u5927\u7e2e\u5c0f\u3001\n\u305d\u308c\u4ee5\u5916\u306e\u5834\u6240\u3092\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u4e8b\u3067\u79fb\u52d5\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"But \"{0}\" can be overwritten when you\nmake or modify surface {1} in this shell. Is it OK?", "\u3057\u304b\u3057\u30b5\u30fc\u30d5\u30a3\u30b9 {1} \u3092\u4f5c\u6210\u307e\u305f\u306f\n\u4fee\u6b63\u3059\u308b\u3068\u3001\"{0}\" \u306f\u4e0a\u66f8\u304d\u3055\u308c\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002\n\u305d\u308c\u3067\u3082\u5b9c\u3057\u3044\u3067\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		":: Pattern Pane ::\nButtons:\n\"Add pattern\": adds a new pattern.\n\"Play\": starts playing of the current group. Push it again to\nstop it. Any patterns whose method is \"start\" or \"alternativestart\"\nwill be ignored because those patterns normally invoke an another group.\nContext Menu (at an item in the table):\n\"Move Up\": moves the pattern up.\n\"Move Down\": moves the pattern down.\n\"Duplicate\": duplicates the pattern.\n\"Remove\": removes the pattern.", ":: \u30d1\u30bf\u30fc\u30f3\u9818\u57df ::\n\u30dc\u30bf\u30f3:\n\"\u30d1\u30bf\u30fc\u30f3\u8ffd\u52a0\": \u65b0\u305f\u306b\u30d1\u30bf\u30fc\u30f3\u3092\u8ffd\u52a0\u3059\u308b\u3002\n\"\u518d\u751f\": \u73fe\u5728\u306e\u30b0\u30eb\u30fc\u30d7\u306e\u518d\u751f\u3092\u958b\u59cb\u3059\u308b\u3002\u3082\u3046\u4e00\u5ea6\u62bc\u3059\u3068\u505c\u6b62\n\u3059\u308b\u3002\u30e1\u30bd\u30c3\u30c9\u304c\"start\"\u307e\u305f\u306f\"alternativestart\"\u3067\u3042\u308b\u3084\u3046\u306a\n\u30d1\u30bf\u30fc\u30f3\u306f\u3001\u901a\u5e38\u3001\u4ed6\u306e\u30b0\u30eb\u30fc\u30d7\u3092\u8d77\u52d5\u3059\u308b\u7232\u3001\u5168\u3066\u7121\u8996\u3055\u308c\u308b\u3002\n\u30b3\u30f3\u30c6\u30af\u30b9\u30c8\u30e1\u30cb\u30e5\u30fc\uff08\u8868\u306e\u4e2d\u306e\u9805\u76ee\u306b\u3064\u3044\u3066\uff09:\n\"\u4e0a\u3078\u79fb\u52d5\": \u30d1\u30bf\u30fc\u30f3\u3092\u4e00\u3064\u4e0a\u306b\u79fb\u52d5\u3059\u308b\u3002\n\"\u4e0b\u3078\u79fb\u52d5\": \u30d1\u30bf\u30fc\u30f3\u3092\u4e00\u3064\u4e0b\u306b\u79fb\u52d5\u3059\u308b\u3002\n\"\u8907\u88fd\": \u30d1\u30bf\u30fc\u30f3\u3092\u8907\u88fd\u3059\u308b\u3002\n\"\u524a\u9664\": \u30d1\u30bf\u30fc\u30f3\u3092\u524a\u9664\u3059\u308b\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Animation", "\u30a2\u30cb\u30e1\u30fc\u30b7\u30e7\u30f3", //$NON-NLS-1$ //$NON-NLS-2$
		"{0}ms, ({1}, {2})", "{0} \uff90\uff98\u79d2, ({1}, {2})", //$NON-NLS-1$ //$NON-NLS-2$
		"name of \\h to override the default (ommitable)", "\u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u3092\u4e0a\u66f8\u304d\u3059\u308b\\h\u306e\u540d\u524d (\u7701\u7565\u53ef\u80fd)", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Move Up", "\u4e0a\u3078\u79fb\u52d5", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"Open Shell...", "\u30b7\u30a7\u30eb\u3092\u958b\u304f...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"name of \\u to override the default (ommitable)", "\u30c7\u30d5\u30a9\u30eb\u30c8\u5024\u3092\u4e0a\u66f8\u304d\u3059\u308b\\u\u306e\u540d\u524d (\u7701\u7565\u53ef\u80fd)", //$NON-NLS-1$ //$NON-NLS-2$
		"Add collision...", "\u7576\u305f\u308a\u5224\u5b9a\u8ffd\u52a0...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"License", "\u30e9\u30a4\u30bb\u30f3\u30b9", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Remove", "\u524a\u9664", //$NON-NLS-1$ //$NON-NLS-2$
		"In this screen, you can create a SERIKO animation for a surface.", "\u3053\u306e\u756b\u9762\u3067\u306f\u3001\u30b5\u30fc\u30d5\u30a3\u30b9\u306b\u5bfe\u3059\u308bSERIKO\u30a2\u30cb\u30e1\u30fc\u30b7\u30e7\u30f3\u3092\n\u5b9a\u7fa9\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"name of the auther of the shell in ascii string", "ascii\u6587\u5b57\u5217\u3067\u306e\u30b7\u30a7\u30eb\u306e\u4f5c\u8005\u540d", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Shell Information...", "\u30b7\u30a7\u30eb\u60c5\u5831...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"In this screen, you can compose a surface from multiple image\nfiles. Differs from element-definition, a single png file\n(and a pna file) will be generated statically. If you already\nhave a complete surface image, you have nothing to do here.", "\u3053\u306e\u756b\u9762\u3067\u306f\u3001\u8907\u6578\u306e\u756b\u50cf\u30d5\u30a1\u30a4\u30eb\u304b\u3089\u4e00\u679a\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\n\u3092\u5408\u6210\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002element\u5b9a\u7fa9\u3068\u7570\u306a\u308a\u3001\u975c\u7684\u306b\n\u4e00\u679a\u306epng\u30d5\u30a1\u30a4\u30eb(\u53ca\u3073pna\u30d5\u30a1\u30a4\u30eb)\u304c\u751f\u6210\u3055\u308c\u307e\u3059\u3002\n\u65e2\u306b\u55ae\u9ad4\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\u304c\u5b8c\u6210\u3057\u3066\u3090\u308b\u5834\u5408\u306b\u306f\u3001\u3053\u306e\u756b\u9762\n\u3067\u306e\u64cd\u4f5c\u306f\u5fc5\u8981\u3042\u308a\u307e\u305b\u3093\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Version of SERIKO to choose for saving", "\u4fdd\u5b58\u3059\u308b\u969b\u306b\u7528\u3090\u308bSERIKO\u306e\u30d0\u30fc\u30b8\u30e7\u30f3", //$NON-NLS-1$ //$NON-NLS-2$
		"Choose group ID...", "\u30b0\u30eb\u30fc\u30d7ID\u3092\u64b0\u64c7...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Cut", "\u30ab\u30c3\u30c8", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Jalveza #{0,number}", "\u3053\u308d\u307a\u305f #{0,number}", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"About Jalveza...", "\u3053\u308d\u307a\u305f\u306b\u3064\u3044\u3066...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"Quit", "\u7d42\u4e86", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Untitled", "\u540d\u7a31\u672a\u8a2d\u5b9a", //$NON-NLS-1$ //$NON-NLS-2$
		"Prob. 1/2 per sec", "\u6bce\u79d2 1/2 \u306e\u78ba\u7387", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Interval (ms):", "\u9593\u9694 (\uff90\uff98\u79d2):", //$NON-NLS-1$ //$NON-NLS-2$
		"The screen has three panes: Surface Pane (at left), Group Pane (at\ntop-right), and Pattern Pane (at bottom-right). If you don't know\nabout the SERIKO specification, you probably have to read it first.", "\u3053\u306e\u756b\u9762\u306f\u4e09\u3064\u306e\u9818\u57df\u306b\u5225\u308c\u3066\u3090\u307e\u3059\u3002\u30b5\u30fc\u30d5\u30a3\u30b9\u9818\u57df\n\uff08\u5de6\uff09\u3001\u30b0\u30eb\u30fc\u30d7\u9818\u57df\uff08\u53f3\u4e0a\uff09\u3001\u30d1\u30bf\u30fc\u30f3\u9818\u57df\uff08\u53f3\u4e0b\uff09\u3067\u3059\u3002\n\u3082\u3057\u3042\u306a\u305f\u304cSERIKO\u306e\u4ed5\u6a23\u3092\u5fa1\u5b58\u77e5\u3067\u306a\u3051\u308c\u3070\u3001\u6050\u3089\u304f\u306f\u305d\u308c\u3092\n\u5148\u3065\u8b80\u3080\u5fc5\u8981\u304c\u3042\u308b\u3067\u305b\u3046\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"Installer Data", "\u30a4\u30f3\u30b9\u30c8\u30fc\u30e9\u60c5\u5831", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"an ascii string that doesn't collide with other shell", "\u4ed6\u306e\u30b7\u30a7\u30eb\u3068\u885d\u7a81\u3057\u306a\u3044ascii\u6587\u5b57\u5217", //$NON-NLS-1$ //$NON-NLS-2$
		"For more details, please read the following page:", "\u8a73\u3057\u304f\u306f\u3053\u3061\u3089\u306e\u30da\u30fc\u30b8\u3092\u304a\u8b80\u307f\u4e0b\u3055\u3044\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"It may be freely reproduced, distributed, transmitted, used, modified, built upon, or otherwise exploited by anyone for any purpose, commercial or non-commercial, and in any way, including by methods that have not yet been invented or conceived.", "\u3053\u308c\u306f\u3001\u5546\u7528\u3042\u308b\u3044\u306f\u975e\u5546\u7528\u306e\u3042\u3089\u3086\u308b\u76ee\u7684\u306e\u305f\u3081\u306b\u3001\u3044\u307e\u3060\u767c\u660e\u30fb\u8a8d\u77e5\u3055\u308c\u3066\u3090\u306a\u3044\u65b9\u6cd5\u3092\u542b\u3080\u3042\u3089\u3086\u308b\u65b9\u6cd5\u3067\u3001\u3042\u3089\u3086\u308b\u4eba\u306b\u3088\u3063\u3066\u3001\u81ea\u7531\u306b\u8907\u88fd\u3001\u9812\u5e03\u3001\u9001\u4fe1\u3001\u5229\u7528\u3001\u4fee\u6b63\u3001\u57fa\u76e4\u3068\u3055\u308c\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Loading surfaces... {0}/{1} loaded.", "\u30b5\u30fc\u30d5\u30a3\u30b9\u3092\u8b80\u307f\u8fbc\u307f\u4e2d... {0}/{1}\u679a\u5b8c\u4e86\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"The chosen file or directory \"{0}\" already exists.\nDo you want to overwrite it?", "\u64b0\u64c7\u3055\u308c\u305f\u30d5\u30a1\u30a4\u30eb\u307e\u305f\u306f\u30c7\u30a3\u30ec\u30af\u30c8\u30ea \"{0}\" \u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002\u4e0a\u66f8\u304d\u3057\u307e\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"\\s[{0}], ({1}, {2})", "\\s[{0}], ({1}, {2})", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"New Shell", "\u65b0\u898f\u30b7\u30a7\u30eb", //$NON-NLS-1$ //$NON-NLS-2$
		"name of the auther of the shell", "\u30b7\u30a7\u30eb\u306e\u4f5c\u8005\u540d", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Method", "\u30e1\u30bd\u30c3\u30c9", //$NON-NLS-1$ //$NON-NLS-2$
		"Is it OK to overwrite it?", "\u4e0a\u66f8\u304d\u3057\u3066\u3082\u5b9c\u3057\u3044\u3067\u3059\u304b\uff1f", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Jalveza #{0,number}: {1}", "\u3053\u308d\u307a\u305f #{0,number}: {1}", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"After a script shows {0} letters", "\u30b9\u30af\u30ea\u30d7\u30c8\u304c {0} \u6587\u5b57\u3092\u8868\u793a\u3059\u308b\u5ea6\u306b", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"URL of the shell (ommitable)", "\u30b7\u30a7\u30eb\u306eURL (\u7701\u7565\u53ef\u80fd)", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Size of thumbnail in surface grid window", "\u30b5\u30fc\u30d5\u30a3\u30b9\u4e00\u89a7\u30a6\u30a4\u30f3\u30c9\u30a6\u306b\u304a\u3051\u308b\u30b5\u30e0\u30cd\u30a4\u30eb\u306e\u5927\u304d\u3055", //$NON-NLS-1$ //$NON-NLS-2$
		"When a script calls \\e", "\u30b9\u30af\u30ea\u30d7\u30c8\u304c \\e \u3092\u5b9f\u884c\u3057\u305f\u6642", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Element", "Element", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Sorry, you can add elements only after saving the shell once.", "\u6fdf\u307f\u307e\u305b\u3093\u304c\u3001Element\u306e\u8ffd\u52a0\u306f\u4e00\u5ea6\u30b7\u30a7\u30eb\u3092\u4fdd\u5b58\u3057\u3066\u521d\u3081\u3066\u53ef\u80fd\u306b\u306a\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Shell", "\u30b7\u30a7\u30eb", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Copy", "\u30b3\u30d4\u30fc", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"Dress changing", "\u7740\u305b\u66ff\u3048", //$NON-NLS-1$ //$NON-NLS-2$
		":: Surface Pane ::\nWhen you select a pattern having an offset value (e.g. overlay, move),\nyou can move its position by dragging on this pane, or by arrow keys.", ":: \u30b5\u30fc\u30d5\u30a3\u30b9\u9818\u57df ::\n\u30aa\u30d5\u30bb\u30c3\u30c8\u5024\u3092\u6301\u3064\u30d1\u30bf\u30fc\u30f3\uff08\u4f8b: overlay, move\uff09\u3092\u64b0\u64c7\u3057\u3066\u3090\u308b\u6642\u3001\n\u3053\u306e\u9818\u57df\u4e0a\u3067\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u304b\u3001\u77e2\u5370\u30ad\u30fc\u3092\u4f7f\u3075\u4e8b\u3067\u3001\u4f4d\u7f6e\u3092\u8b8a\u3078\u308b\n\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Already exists...", "\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Enter a positive number or zero.", "\u6b63\u306e\u6578\u307e\u305f\u306f0\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"But it has a file having the same name \"{0}\".", "\u3057\u304b\u3057\u30b7\u30a7\u30eb\u5185\u306b\u306f\u540c\u4e00\u540d\u306e\u30d5\u30a1\u30a4\u30eb \"{0}\" \u304c\u3042\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Collision ID", "\u7576\u305f\u308a\u5224\u5b9a\u8b58\u5225\u5b50", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Choose surface ID...", "\u30b5\u30fc\u30d5\u30a3\u30b9ID\u3092\u64b0\u64c7...", //$NON-NLS-1$ //$NON-NLS-2$
		"Paste", "\u30da\u30fc\u30b9\u30c8", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"In this screen, you can manipulate meta-data and contents\nof a shell.", "\u3053\u306e\u756b\u9762\u3067\u306f\u3001\u30b7\u30a7\u30eb\u306e\u30e1\u30bf\u60c5\u5831\u3068\u5185\u5bb9\u3092\u64cd\u4f5c\u3059\u308b\u4e8b\u304c\n\u3067\u304d\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"No automatic invocation", "\u81ea\u52d5\u3067\u306f\u767c\u52d5\u3057\u306a\u3044", //$NON-NLS-1$ //$NON-NLS-2$
		"Double click on a thumbnail to open a surface editor.", "\u30b5\u30e0\u30cd\u30a4\u30eb\u3092\u30c0\u30d6\u30eb\u30af\u30ea\u30c3\u30af\u3059\u308b\u3068\u30b5\u30fc\u30d5\u30a3\u30b9\u7de8\u96c6\n\u30a6\u30a4\u30f3\u30c9\u30a6\u3092\u958b\u304d\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Readme", "Readme", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"The \"Add layer...\" button does what it says, and you can\nremove/duplicate/reorder layers by right-clicking on the layer\ntable (not the image). If you select a layer from the table,\nyou can move its position by dragging on the image, or by\npressing allow keys after setting focus on the image. Shift\nkey makes the movement faster.", "\"\u30ec\u30a4\u30e4\u8ffd\u52a0...\"\u30dc\u30bf\u30f3\u306f\u305d\u306e\u540d\u306e\u901a\u308a\u306e\u4e8b\u3092\u3057\u3001\u30ec\u30a4\u30e4\u8868\n(\u756b\u50cf\u3067\u306f\u306a\u304f) \u3067\u53f3\u30af\u30ea\u30c3\u30af\u3059\u308b\u4e8b\u3067\u3001\u30ec\u30a4\u30e4\u306e\u524a\u9664/\u8907\u88fd/\n\u5165\u308c\u63db\u3078\u304c\u51fa\u4f86\u307e\u3059\u3002\u8868\u304b\u3089\u30ec\u30a4\u30e4\u3092\u64b0\u64c7\u3059\u308c\u3070\u3001\u756b\u50cf\u4e0a\u3067\n\u30c9\u30e9\u30c3\u30b0\u3059\u308b\u304b\u3001\u30d5\u30a9\u30fc\u30ab\u30b9\u3092\u79fb\u3057\u305f\u4e0a\u3067\u77e2\u5370\u30ad\u30fc\u3092\u62bc\u3059\n\u4e8b\u3067\u3001\u30ec\u30a4\u30e4\u3092\u79fb\u52d5\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002\u3053\u306e\u6642\u306b\u30b7\u30d5\u30c8\u30ad\u30fc\n\u3092\u62bc\u3057\u3066\u3090\u308b\u3068\u3001\u79fb\u52d5\u304c\u9ad8\u901f\u5316\u3055\u308c\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Preferences", "\u74b0\u5883\u8a2d\u5b9a", //$NON-NLS-1$ //$NON-NLS-2$
		"This surface can't have elements because it is defined by the base picture.", "\u3053\u306e\u30b5\u30fc\u30d5\u30a3\u30b9\u306f\u57fa\u672c\u756b\u50cf\u3067\u5b9a\u7fa9\u3055\u308c\u3066\u3090\u308b\u7232\u3001Element\u3092\u6301\u3064\u4e8b\u306f\u51fa\u4f86\u307e\u305b\u3093\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Loops infinitely", "\u7121\u9650\u306b\u7e70\u308a\u8fd4\u3059", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"SERIKO/2.0 or later will be chosen if some of the information can not be represented in SERIKO/1.x.", "SERIKO/1.x\u3067\u8868\u73fe\u3067\u304d\u306a\u3044\u60c5\u5831\u304c\u3042\u308c\u3070\u3001SERIKO/2.0\u307e\u305f\u306f\u305d\u308c\u4ee5\u964d\u304c\u64b0\u3070\u308c\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Collision", "\u7576\u305f\u308a\u5224\u5b9a", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"The image is not owned, but...", "\u305d\u306e\u756b\u50cf\u306f\u6240\u6709\u3057\u3066\u3044\u307e\u305b\u3093\u304c...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Add group...", "\u30b0\u30eb\u30fc\u30d7\u8ffd\u52a0...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"Play all", "\u5168\u3066\u518d\u751f", //$NON-NLS-1$ //$NON-NLS-2$
		"OS default", "OS\u30c7\u30d5\u30a9\u30eb\u30c8", //$NON-NLS-1$ //$NON-NLS-2$
		"An old platform might not be able to interpret this version.", "\u53e4\u3044\u74b0\u5883\u3067\u306f\u3053\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u3092\u89e3\u91cb\u3067\u304d\u306a\u3044\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		"Preferences...", "\u74b0\u5883\u8a2d\u5b9a...", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"In this screen, you can define elements with image files.", "\u3053\u306e\u756b\u9762\u3067\u306f\u3001\u756b\u50cf\u30d5\u30a1\u30a4\u30eb\u3092\u7528\u3090\u3066Element\u3092\u5b9a\u7fa9\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		"Select All", "\u5168\u3066\u3092\u64b0\u64c7", //$NON-NLS-1$ //$NON-NLS-2$
		"Enter an ID for the new surface:", "\u65b0\u305f\u306a\u30b5\u30fc\u30d5\u30a3\u30b9\u306eID\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044:", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Group ID:", "\u30b0\u30eb\u30fc\u30d7ID:", //$NON-NLS-1$ //$NON-NLS-2$
		"Cancel", "\u30ad\u30e3\u30f3\u30bb\u30eb", //$NON-NLS-1$ //$NON-NLS-2$
		"OK", "OK", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		null, null,
		null, null,
		"Height", "\u9ad8\u3055", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Confirmation", "\u78ba\u8a8d", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Prob. 1/4 per sec", "\u6bce\u79d2 1/4 \u306e\u78ba\u7387", //$NON-NLS-1$ //$NON-NLS-2$
		"Metadata", "\u30e1\u30bf\u60c5\u5831", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Some information will be dropped if they can not be represented in this version of SERIKO.", "\u3053\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u306eSERIKO\u3067\u8868\u73fe\u3067\u304d\u306a\u3044\u60c5\u5831\u306f\u6b20\u843d\u3057\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"Thumbnail", "\uff7b\uff91\uff88\uff72\uff99", //$NON-NLS-1$ //$NON-NLS-2$
		"This software is in the public domain.", "\u3053\u306e\u30bd\u30d5\u30c8\u30a6\u30a7\u30a2\u306f\u30d1\u30d6\u30ea\u30c3\u30af\u30c9\u30e1\u30a4\u30f3\u306b\u5728\u308a\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		"In this screen, you can define regions of collision.", "\u3053\u306e\u756b\u9762\u3067\u306f\u3001\u7576\u305f\u308a\u5224\u5b9a\u3092\u5b9a\u7fa9\u3059\u308b\u4e8b\u304c\u51fa\u4f86\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		null, null,
		null, null,
		"Group", "\u30b0\u30eb\u30fc\u30d7", //$NON-NLS-1$ //$NON-NLS-2$
		"You can remove/duplicate a surface by a context menu.", "\u30b3\u30f3\u30c6\u30af\u30b9\u30c8\u30e1\u30cb\u30e5\u30fc\u304b\u3089\u3001\u30b5\u30fc\u30d5\u30a3\u30b9\u3092\n\u524a\u9664/\u8907\u88fd\u3059\u308b\u4e8b\u304c\u3067\u304d\u307e\u3059\u3002", //$NON-NLS-1$ //$NON-NLS-2$
		null, null,
		"Language", "\u8a00\u8a9e", //$NON-NLS-1$ //$NON-NLS-2$
	};
}
