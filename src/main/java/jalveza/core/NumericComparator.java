package jalveza.core;

import java.util.Comparator;

/**
 * Orders Strings run by run: runs of digits by their numeric value, other runs as text, so
 * "surface2" comes before "surface10". Strings whose runs all tie, such as "surface05" and
 * "surface5", fall back to String.compareTo, so two different strings never compare equal.
 */
public class NumericComparator implements Comparator {

    public int compare(Object o1, Object o2) {
	String s1 = (String)o1;
	String s2 = (String)o2;
	int i1 = 0;
	int i2 = 0;

	// Runs are compared pairwise until one string runs out.
	while (i1 < s1.length() && i2 < s2.length()) {
	    int end1 = run_end(s1, i1);
	    int end2 = run_end(s2, i2);
	    String run1 = s1.substring(i1, end1);
	    String run2 = s2.substring(i2, end2);
	    int result;

	    // Runs are compared as numbers only when both are digits.
	    if (Character.isDigit(run1.charAt(0)) && Character.isDigit(run2.charAt(0)))
		result = compare_numbers(run1, run2);
	    else
		result = run1.compareTo(run2);
	    if (result != 0)
		return result;
	    i1 = end1;
	    i2 = end2;
	}
	// The string with runs left sorts later: "a" before "a1".
	if (i1 < s1.length())
	    return 1;
	if (i2 < s2.length())
	    return -1;
	// For "surface05" and "surface5", '0' is less than '5', so "surface05" comes first.
	return s1.compareTo(s2);
    }

    /**
     * The index just past the run of digits, or of non-digits, that starts at begin.
     */
    static int run_end(String s, int begin) {
	boolean digit = Character.isDigit(s.charAt(begin));
	// begin must be inside s; the caller's loop guarantees that.
	int end = begin + 1;
	while (end < s.length() && Character.isDigit(s.charAt(end)) == digit)
	    end++;
	return end;
    }

    /**
     * Compares digit runs of any length without parsing them: leading zeros are dropped, then the
     * longer run is the larger number, and runs of equal length compare digit by digit.
     */
    static int compare_numbers(String n1, String n2) {
	n1 = strip_zeros(n1);
	n2 = strip_zeros(n2);
	if (n1.length() != n2.length())
	    return n1.length() - n2.length();
	return n1.compareTo(n2);
    }

    static String strip_zeros(String n) {
	int i = 0;
	// The last digit is always kept, so "000" becomes "0" and never the empty string.
	while (i < n.length() - 1 && n.charAt(i) == '0')
	    i++;
	return n.substring(i);
    }
}
