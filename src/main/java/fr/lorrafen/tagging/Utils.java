/*
 * Static helpers shared by the tools: separators and paths, file copying, a log-space sum, map
 * lookup with a default, tag-list joining, and factories for the Unitex and CRF++ wrappers rooted
 * under LGTAGGER_PATH.
 */
package fr.lorrafen.tagging;

import fr.lorrafen.tagging.nlp.CRFProcess;
import fr.lorrafen.tagging.nlp.UnitexProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Utils {

    public final static String TMP = "/tmp";
    // unitex path
    public final static String UNITEX_PATH = System.getenv("UNITEX_PATH");
    public final static String UNITEX_APP_PATH = UNITEX_PATH + "/App";
    // special separators
    public final static String MERGE_SEPARATOR = "_";
    public final static String TAG_SEPARATOR = "_";
    public final static String INSIDE_TAG_SEPARATOR = "+";
    public final static String FILE_SEPARATOR = System.getProperty("file.separator");
    public final static String UTF8 = "UTF-8";
    /**
     * Beyond this gap in log space the smaller term is ignored by logsumexp.
     */
    private final static int MINUS_LOG_EPSILON = 50;

    /**
     * An empty string passes, since no character is checked.
     */
    public static boolean containsOnlyLetters(String s) {
	for (char c : s.toCharArray())
	    if (!Character.isLetter(c))
		return false;
	return true;
    }

    public static void copy(String path, String newPath) throws IOException {

	InputStream in = new FileInputStream(path);
	try {
	    OutputStream out = new FileOutputStream(newPath);
	    try {
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of stream, which ends the loop; the output is overwritten, not
		// appended.
		while ((len = in.read(buf)) > 0)
		    out.write(buf, 0, len);
	    } finally {
		out.close();
	    }
	} finally {
	    in.close();
	}
    }

    /**
     * Addition of the probabilities
     */
    public static double logsumexp(double x, double y, boolean flg) {
	// When flg is set, x is ignored and y is returned as is, which lets a caller seed an
	// accumulator.
	if (flg)
	    return y;
	double vmin = Math.min(x, y);
	double vmax = Math.max(x, y);
	// Computes log(e^x + e^y) without overflow; for x=-100, y=-10 the gap 90 exceeds 50, so -10 is
	// returned, while x=y=0 gives 0 + log 2 ≈ 0.693.
	if (vmax > vmin + MINUS_LOG_EPSILON)
	    return vmax;
	else
	    return vmax + Math.log(Math.exp(vmin - vmax) + 1.0);
    }

    /**
     * Tries to retrieve a value fron given key from 'map', or give the default
     * value 'val'.
     */
    public static <K, V> V get(Map<K, V> map, K key, V val) {
	// A key mapped to null also yields the default.
	V v = map.get(key);
	if (v == null)
	    v = val;
	return v;
    }

    public static String listOfTags2String(List<String> tags) {
	// Sorts the caller's list in place; ["b","a"] becomes "a_b". The list must not be empty, since
	// substring(1) on "" throws.
	Collections.sort(tags);
	String res = "";
	for (String c : tags)
	    res += Utils.TAG_SEPARATOR + c;
	return res.substring(1);
    }

    public static boolean fileExists(String filename) {
	return new File(filename).exists();
    }
    
    public static UnitexProcess createUnitexProcess() {
	return new UnitexProcess(LGTaggerConstants.LGTAGGER_UNITEX_PATH);
    }
    
    public static CRFProcess createCRFProcess() {
	return new CRFProcess(LGTaggerConstants.LGTAGGER_CRFPP_PATH);
    }
}
