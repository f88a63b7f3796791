/*
 * A sorted key/value table read from and written to text files of "key,value" lines. The
 * constructor reads the first line in MS932 to find a "charset,..." header, reopens the file in
 * that charset if it differs, then collects the remaining pairs, skipping lines that start with
 * //. save writes a charset header and then all other pairs with CRLF endings. It picks MS932 when
 * every key and value can be encoded in it, and UTF-8 otherwise. The dirty flag is only stored
 * here; put and save never change it.
 */
package jalveza.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Description extends TreeMap {

    static final Pattern re_comment = Pattern.compile("^//");
    /**
     * The lazy key splits at the first comma and trims the spaces around it: "a , b,c" gives key
     * "a" and value "b,c".
     */
    static final Pattern re_pair = 
	Pattern.compile("^(.+?)\\s*,\\s*(.+)$"); // non greedy

    // "MS932" stands for MS932 / CP932 / Shift_JIS
    String charset;

    boolean is_dirty;

    /**
     * Charset.forName throws if the runtime lacks MS932, and save passes that exception on.
     */
    protected boolean cp932_encodable_p() throws Exception {
        Charset cset = Charset.forName("MS932");
        CharsetEncoder enc = cset.newEncoder();

        // all items in Description must be MS932 convertible
        Iterator ite_key = this.keySet().iterator();
        while (ite_key.hasNext()) {
            String key = (String)ite_key.next();
            if(! enc.canEncode(key)) { return false; }
            String value = (String)this.get(key);
            if(! enc.canEncode(value)) { return false; }
        }

        return true;
    }

    public void save(File f) {
        try {
            this.save(new FileOutputStream(f));
        } catch(Exception e) {throw new RuntimeException(e);}
    }

    public void save(OutputStream os) throws Exception {
        // encoding check
        this.charset = (this.cp932_encodable_p()) ? "MS932" : "UTF-8";

        String crlf = new String(new char[]{'\r', '\n'});

        BufferedWriter writer = 
            new BufferedWriter(new OutputStreamWriter(os, charset));

        // charset
        writer.write("charset,");
        // MS932 is written as "Shift_JIS", a name the constructor maps back to MS932.
        writer.write((this.charset.equals("MS932")) ? "Shift_JIS" : this.charset);
        writer.write(crlf);
        writer.write(crlf);

        // description body
        Iterator ite_key = this.keySet().iterator();
        while (ite_key.hasNext()) {
            String key = (String)ite_key.next();
            String value = (String)this.get(key);

            // skip charset
            if(key.equals("charset")) { continue; }

            writer.write(key);
            writer.write(',');
            writer.write(value);
            writer.write(crlf);
        }
        // Closing the writer also closes the caller's stream.
        writer.close();
    }

    // ------------------------------------------------------------
    // accessor

    public final boolean dirty() {return this.is_dirty;}
    public final boolean dirty(boolean b) {return this.is_dirty = b;}

    // ------------------------------------------------------------
    // constructor

    private final void init_fields() {
	// default charset is MS932
	this.charset = "MS932";
	this.is_dirty = false;
    }

    public Description() {
	this((File)null);
    }

    public Description(File file) {
	this.init_fields();

	if (file == null)
	    return;

	InputStream is = null;
	try {
	    // stream
	    is = new FileInputStream(file);
	    // FileInputStream does not support mark, so this call does nothing, and a charset change
	    // is handled by reopening the file instead of calling reset.
	    is.mark(1024);

	    // charset recognition: read the first line with the default charset
	    BufferedReader reader = 
		new BufferedReader(new InputStreamReader(is, this.charset));

	    // For an empty file readLine returns null and trim throws; the generic catch prints it and
	    // the table stays empty.
	    Matcher m;
	    // charset
	    if ((m = Description.re_pair.matcher(reader.readLine().trim())).
		  find()) {

		// valid charset
		if (m.group(1).equals("charset")) {
		    // charset alias mapping 
		    String new_charset = m.group(2);
		    // Shift_JIS and so on
		    if (new_charset.equals("Shift_JIS")|| 
			new_charset.equals("SJIS") || 
			new_charset.equals("CP932")) { 
			new_charset = "MS932"; // CP932
		    }
		    // different from default, reopen
		    if (! this.charset.equals(new_charset)) {
			// The new stream starts at byte 0, so the header is read again by the loop below and
			// stored as a "charset" entry.
			this.charset = new_charset;
			is.close();
			is = new FileInputStream(file);
			reader = 
			    new BufferedReader(new InputStreamReader(is, this.charset));
		    }
		}
		// first line is an ordinary pair
		else
		    this.put(m.group(1), m.group(2)); // key, value
	    }

	    // Comment lines are skipped only in this loop; the first line was already tried as a pair
	    // above.
	    String line;
	    // main loop
	    while ((line = reader.readLine()) != null) {
		line = line.trim();

		// continue if comment
		if ((m = Description.re_comment.matcher(line)).find())
		    continue;

		if ((m = Description.re_pair.matcher(line)).find()) {
		    this.put(m.group(1), m.group(2)); // key, value
		}
	    }
	} catch(FileNotFoundException e) {
	    // A file that does not exist just leaves an empty description.
	    ; 
	} catch(Exception e) {
	    e.printStackTrace();
	} finally {
	    try { if (is != null) is.close(); } catch(Exception e) { }
	}
    }

}
