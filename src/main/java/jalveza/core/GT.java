/*
 * Static message translator whose init must run before any tr call, since tr uses the shared
 * instance. A message text is itself the key looked up in the jalveza.l10n.jalveza bundle for the
 * locale. A missing key or bundle falls back to the text itself. With arguments the result goes
 * through MessageFormat, so tr("{0} items", 3) gives "3 items" even without a translation; without
 * them the text is returned unformatted.
 */
package jalveza.core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GT {

    private static GT gt = null;
    private ResourceBundle bundle;

    public static void init(Locale locale) {
	gt = new GT(locale);
    }

    public static final String tr(String msg) {return gt.translate(msg, null);}

    public static final String tr(String msg, int arg) {
	return gt.translate(msg, new Object[] {new Integer(arg)});
    }

    public static final String tr(String msg, Object arg) {
	return gt.translate(msg, new Object[] {arg});
    }

    public static final String tr(String msg, Object[] args) {
	return gt.translate(msg, args);
    }

    private final String translate(String msg, Object[] args) {
	String pattern;

	if (this.bundle != null) {
	    try {
		pattern = this.bundle.getString(msg);
	    } catch(MissingResourceException e) {
		pattern = msg; // fallback, arguments are still formatted
	    }
	} else {
	    pattern = msg; // fallback
	}

	return (args != null) ? MessageFormat.format(pattern, args) : pattern;
    }

    private GT(Locale locale) {
        try {
	    this.bundle = 
		ResourceBundle.getBundle("jalveza.l10n.jalveza", locale);
	} catch(MissingResourceException e) {
	    // The failure is only printed; bundle stays null, so every message returns untranslated.
	    System.err.println(e.toString());
	}
    }

}
