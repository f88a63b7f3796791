/*
 * Holds a keyed description as a sorted map whose values are either strings or nested maps of
 * string pairs, and reads and writes it in a line-based text form. A file has "key,value" lines,
 * "//" comment lines and blocks. A block is a line naming one key, or several keys separated by
 * commas, followed by "{", pair lines and "}". The constructor parses a file with the inner
 * Parser, honouring a leading charset line, and save writes the map back with CRLF line ends, in
 * MS932 when every string fits and in UTF-8 otherwise.
 */
package jalveza.core;

import java.io.BufferedInputStream;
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
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlockedDescription extends TreeMap {

	
	static final Pattern re_comment = Pattern.compile("^//");
	/**
	 * The key is the shortest text before a comma, with any spaces around that comma dropped; for
	 * example, "a , b,c" gives key "a" and value "b,c".
	 */
	static final Pattern re_pair = Pattern.compile("^(.+?)\\s*,\\s*(.*)$");
	

	String charset;
	boolean is_dirty;

	/**
	 * Stops at the first key or string that MS932 cannot encode. Nested map entries must be
	 * strings, and a top-level value of any other type throws.
	 */
	protected boolean cp932_encodable_p() throws Exception {
		Charset cset = Charset.forName("MS932");
		CharsetEncoder enc = cset.newEncoder();
		
		Iterator ite_key = keySet().iterator();
		while(ite_key.hasNext()) {
			String key = (String) ite_key.next();

			if (!enc.canEncode(key)) {
				return false;
			}

			Object value = get(key);

			if (value instanceof String) {
				if (!enc.canEncode((String) value)) {
					return false;
				}

			} else if (value instanceof Map) {
				Map map = (Map) value;
				
				Iterator ite = map.keySet().iterator();
				while(ite.hasNext()) {
					String k = (String) ite.next();
					String v = (String) map.get(k);
					if (!enc.canEncode(k) || !enc.canEncode(v)) {
						return false;
					}
				}

			} else {
				throw new Exception("Illegal value for key: "+key+": "+value);				
			}
		}

		return true;
	}
	
	public void save (File f) {
		try {
			save (new FileOutputStream(f));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void save (OutputStream os) throws Exception {
		this.charset = cp932_encodable_p() ? "MS932" : "UTF-8";
		String crlf = new String (new char[] {0x0d, 0x0a});
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, charset));

		writer.write("charset,");
		// The parser maps the name "Shift_JIS" written here back to MS932.
		writer.write(charset.equals("MS932") ? "Shift_JIS" : charset);
		writer.write(crlf);

		Iterator ite_key = keySet().iterator();
		while(ite_key.hasNext()) {
			String key = (String) ite_key.next();
			Object value = get(key);

			// A stored charset entry is skipped because the header line above already carries the
			// charset chosen for this save.
			if (key.equals("charset")) {
				continue;

			} else if (value instanceof String) {
				writer.write(crlf);
				writer.write(key);
				writer.write(',');
				writer.write((String) value);
				writer.write(crlf);
 
			} else if (value instanceof Map) {
				Map map = (Map) value;
				// Empty maps are not written, so their keys are absent after the file is read
				// back.
				if (map.size() == 0)
					continue;

				writer.write(crlf);
				writer.write(key);
				writer.write(crlf);
				writer.write('{');
				writer.write(crlf);
				
				Iterator ite = map.keySet().iterator();
				while(ite.hasNext()) {
					String k = (String) ite.next();
					String v = (String) map.get(k);
					writer.write(k);
					writer.write(',');
					writer.write(v);
					writer.write(crlf);
				}

				writer.write('}');
				writer.write(crlf);

			} else {
				throw new Exception("Illegal value for key: "+key+": "+value);				
			}
		}

		writer.close();
	}
	
	public final boolean dirty() {
		return is_dirty;
	}
	public final boolean dirty(boolean b) {
		is_dirty = b;
		return b;
	}
	
	/**
	 * The new map is stored before it is returned, so the caller fills it in place.
	 */
	public TreeMap putMap(String key) {
		TreeMap map = new TreeMap(new NumericComparator());
		put(key, map);
		return map;
	}
	
	private final void initialize() {
		this.charset = "MS932";
		this.is_dirty = false;
	}
	
	public BlockedDescription() {
		this((File) null);
	}
		
	/**
	 * A null or missing file leaves the map empty. Other read or syntax errors are printed, and
	 * the entries parsed up to that point remain.
	 */
	public BlockedDescription(File f) {
		super(new NumericComparator());
		initialize();
		if (f == null)
			return;

		InputStream is = null;
		try {
			// buffered so that the parser can rewind after reading the charset line
			is = new BufferedInputStream(new FileInputStream(f));
			new Parser().parse(is);
			
		} catch (FileNotFoundException e) {
			// nop
			
		} catch (Exception e) { 
			e.printStackTrace();
		} finally {
			// closed here too, as a parse error leaves the parser's reader open
			try { if (is != null) is.close(); } catch (Exception e) { }
		}
	}

	private class Parser {
		final BlockedDescription owner;
		BufferedReader reader;
		Vector overread;

		public Parser() {
			owner = BlockedDescription.this;
			overread = new Vector();
		}
		
		/**
		 * Pushed-back lines come first, oldest first. Lines from the reader are trimmed, so the
		 * tests below compare trimmed text.
		 */
		private final String next() throws Exception {
			String line;
			
			if (overread.size() > 0) {
				line = (String) overread.get(0);
				overread.remove(0);
			} else {
				line = reader.readLine();
				if(line != null)
					line = line.trim();
			}

			return line;
		}

		private final void pushback(String line) {
			if (line == null)
				return;

			overread.add(line);
		}
		
		public void parse(InputStream is) throws Exception {

			// The mark has no limit, since the reader may buffer far beyond the charset line before
			// reset rewinds to the start.
			is.mark(Integer.MAX_VALUE);
			reader = new BufferedReader(
					new InputStreamReader(is, owner.charset));

			{
				// The first line is pushed back after inspection, so the main loop still stores
				// the charset pair under the key "charset".
				String first_line = next();
				pushback(first_line);
				Matcher m;
				if ((m = re_pair.matcher(first_line)).find()
						&& m.group(1).equals("charset")) {
					String new_charset = m.group(2);

					if (new_charset.equals("Shift_JIS")
							|| new_charset.equals("SJIS")
							|| new_charset.equals("CP932")) {
						new_charset = "MS932";
					}

					// Decoding restarts from byte 0 with the named charset while the first line
					// stays pushed back. The charset pair is therefore read twice, and the second
					// put overwrites the first.
					if (!owner.charset.equals(new_charset)) {
						owner.charset = new_charset;
						is.reset();
						reader = new BufferedReader(new InputStreamReader(is,
								owner.charset));
					}
				}
			}

			while_next: while (true) {
				Matcher m;
				String line = next();
				if (line == null)
					break while_next;

				List keys = new Vector();

				if (line.length() == 0) {
					continue while_next;
				} else if ((m = re_comment.matcher(line)).find()) {
					continue while_next;

				} else if ((m = re_pair.matcher(line)).find()) {

					// One line of lookahead decides the form. If the next line is "{", this line
					// lists the keys of a block, so "a, b" followed by "{" gives keys a and b;
					// otherwise the line is a plain pair.
					String next = next();
					pushback(next);

					if (next != null && next.trim().equals("{")) {
						StringTokenizer st_keys = new StringTokenizer(line, ",");
						while (st_keys.hasMoreTokens())
							keys.add(st_keys.nextToken().trim());
					} else {
						owner.put(m.group(1), m.group(2));
						continue while_next;
					}
				} else {
					// A line without a comma names a single block.
					keys.add(line);
				}

				// One map instance is stored under every listed key, so a change made through one
				// key is seen through the others.
				Map value = new TreeMap(new NumericComparator());
				{
					String brace = next();
					if (brace == null || !brace.equals("{"))
						throw new Exception(
								"Syntax error: `{' not found after `" + line
										+ "': `" + brace + '\'');
				}

				while_block: while (true) {
					String inner_line = next();
					if (inner_line == null)
						throw new Exception(
								"Syntax error: `}' not found before EOF");
				
					if (inner_line.length() == 0) {
						// nop
					} else if ((m = re_comment.matcher(inner_line)).find()) {
						// nop
					} else if (inner_line.equals("}")) {
						break while_block;
					} else if ((m = re_pair.matcher(inner_line)).find()) {
						value.put(m.group(1), m.group(2));
					}
				}

				Iterator ite = keys.iterator();
				while (ite.hasNext())
					owner.put(ite.next(), value);
			}

			reader.close();
		}
	}
}
