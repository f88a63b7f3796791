package jalveza.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * A plain text file such as the shell's readme, read and written in MS932. Lines are held joined
 * with "\n" and written with CRLF ends.
 */
public class PlainText {

    String text;
    boolean is_dirty;

    public final String text() {return this.text;}
    public final String text(String t) {return this.text = t;}

    public final boolean dirty() {return this.is_dirty;}
    public final boolean dirty(boolean b) {return this.is_dirty = b;}

    public void save(File f) {
	try {
	    BufferedWriter writer =
		new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "MS932"));
	    // The -1 keeps trailing empty strings, so "a\n" saves as "a\r\n\r\n" and reads back as
	    // "a\n".
	    String[] lines = this.text.split("\n", -1);
	    for (int i = 0; i < lines.length; i++) {
		writer.write(lines[i]);
		writer.write("\r\n");
	    }
	    writer.close();
	} catch(Exception e) {throw new RuntimeException(e);}
    }

    public PlainText() {
	this((File)null);
    }

    /**
     * A missing file gives an empty text.
     */
    public PlainText(File file) {
	// These defaults stay when there is no file or the read fails.
	this.text = "";
	this.is_dirty = false;
	if (file == null)
	    return;

	try {
	    BufferedReader reader =
		new BufferedReader(new InputStreamReader(new FileInputStream(file), "MS932"));
	    StringBuffer buf = new StringBuffer();
	    String line;
	    boolean is_first = true;
	    // readLine accepts LF, CR or CRLF. The final terminator is dropped, so a read after save
	    // gives back the same text.
	    while ((line = reader.readLine()) != null) {
		if (!is_first)
		    buf.append('\n');
		is_first = false;
		buf.append(line);
	    }
	    reader.close();
	    this.text = buf.toString();
	} catch(FileNotFoundException e) {
	    // A missing file just yields an empty text.
	    ;
	} catch(Exception e) {
	    // Any other error leaves the text empty, because it is assigned only after the whole file
	    // is read.
	    e.printStackTrace();
	}
    }
}
