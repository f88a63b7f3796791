/*
 * Serves a one-entry English message bundle whose only key, the empty string, maps to a catalog
 * header; keys and values sit in adjacent slots of one array, which both lookup and key
 * enumeration walk.
 */
package jalveza.l10n;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class jalveza_en extends ResourceBundle {
	private static final String[] table;
	static {
		String[] t = new String[2];
		t[0] = "";
		t[1] = "Project-Id-Version: Jalveza #0\nReport-Msgid-Bugs-To: translator@mail.example\nPOT-Creation-Date: 2006-11-05 16:31+0900\nPO-Revision-Date: 2006-11-05 16:21+0900\nLast-Translator: translator <translator@mail.example>\nLanguage-Team: English <translator@mail.example>\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\n";
		table = t;
	}
	public Object handleGetObject(String msgid) throws MissingResourceException {
		int hash_val = msgid.hashCode() & 0x7fffffff;
		// Modulo 1 is always 0, so every msgid probes slot 0 and only the empty string matches.
		int idx = (hash_val % 1) << 1;
		{
			Object found = table[idx];
			if (found != null && msgid.equals(found))
				return table[idx + 1];
		}
		// A null result lets ResourceBundle try the parent bundle or throw
		// MissingResourceException.
		return null;
	}
	public Enumeration getKeys() {
		return new Enumeration() {
			private int idx = 0;
			{
				// Skips empty key slots; slot 0 is filled, so exactly one key is enumerated.
				while (idx < 2 && table[idx] == null)
					idx += 2;
			}
			public boolean hasMoreElements() {
				return (idx < 2);
			}
			public Object nextElement() {
				Object key = table[idx];
				do
					idx += 2;
				while (idx < 2 && table[idx] == null);
				return key;
			}
		};
	}
	public ResourceBundle getParent() {
		return parent;
	}
}
