/*
 * Stand-in for Unitex's UnitexTool, started by stubs/unitex/App/UnitexTool. It holds only the
 * subcommands that LGTagger's nlp/UnitexProcess runs, with the arguments it passes, and does their
 * work in a plain way: no graph is compiled or applied, and a "compressed" dictionary is the sorted
 * list of its entries. Messages go to stderr; a bad call exits with status 1.
 */
package unitex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitexTool {

    private static final Charset UTF16LE = Charset.forName("UTF-16LE");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The sentence mark, a token of its own. */
    private static final String S = "{S}";
    /** Files that Tokenize and Dico leave in the text's _snt folder for the next steps. */
    private static final String TOKENS = "tokens.txt";
    private static final String MATCHES = "dlf";
    /** A run of . ? or ! that ends a sentence: the text ends, or a word that is not lowercase follows. */
    private static final Pattern SENTENCE_END = Pattern.compile("[.?!]+(?=\\s+[^\\p{Ll}\\s]|\\s*\\z)");

    public static void main(String[] args) {
        try {
            if (args.length == 0)
                throw new IllegalArgumentException("no subcommand");
            String[] a = Arrays.copyOfRange(args, 1, args.length);
            String command = args[0];
            if (command.equals("Convert"))
                convert(a);
            else if (command.equals("Normalize"))
                normalize(a[0]);
            else if (command.equals("Tokenize"))
                tokenize(a[0]);
            else if (command.equals("Dico"))
                dico(a);
            else if (command.equals("Txt2Tfst"))
                txt2tfst(a[a.length - 1]);
            else if (command.equals("Compress"))
                compress(a[0]);
            else if (command.equals("Grf2Fst2"))
                grf2fst2(a[0]);
            else if (command.equals("Flatten"))
                flatten(a[0]);
            else if (command.equals("Fst2Txt"))
                fst2txt(a[1], a[2]);
            else
                throw new IllegalArgumentException("unknown subcommand " + command);
        } catch (Exception e) {
            System.err.println("UnitexTool (stand-in): " + e);
            System.exit(1);
        }
    }

    /** Reads a text file in the charset its byte order mark names, else in the given one. */
    private static String read(String filename, Charset charset) throws IOException {
        File file = new File(filename);
        if (!file.isFile())
            throw new FileNotFoundException(filename);
        byte[] b = Files.readAllBytes(file.toPath());
        if (b.length >= 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xFE)
            charset = UTF16LE;
        else if (b.length >= 3 && b[0] == (byte) 0xEF && b[1] == (byte) 0xBB && b[2] == (byte) 0xBF)
            charset = UTF8;
        String s = new String(b, charset);
        return s.startsWith("\uFEFF") ? s.substring(1) : s;
    }

    /** Writes UTF-16LE with its byte order mark, as Unitex does. */
    private static void write(String filename, String text) throws IOException {
        Files.write(new File(filename).toPath(), ("\uFEFF" + text).getBytes(UTF16LE));
    }

    private static List<String> lines(String text) {
        List<String> list = new ArrayList<String>();
        for (String line : text.split("\r?\n"))
            if (!line.trim().isEmpty())
                list.add(line.trim());
        return list;
    }

    private static String join(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String s : list)
            sb.append(sb.length() == 0 ? "" : sep).append(s);
        return sb.toString();
    }

    /** x.snt gives x_snt, the folder of the text's work files. */
    private static String sntDir(String snt) {
        return snt.substring(0, snt.lastIndexOf('.')) + "_snt";
    }

    /** Convert -r -s SRC -d LITTLE-ENDIAN FILE: re-encodes FILE in place. */
    private static void convert(String[] a) throws IOException {
        String src = null;
        String dest = null;
        for (int i = 0; i < a.length - 1; i++) {
            if (a[i].equals("-s"))
                src = a[++i];
            else if (a[i].equals("-d"))
                dest = a[++i];
        }
        if (src == null || !"LITTLE-ENDIAN".equals(dest))
            throw new IllegalArgumentException("Convert takes -s <encoding> -d LITTLE-ENDIAN");
        String file = a[a.length - 1];
        write(file, read(file, Charset.forName(src)));
    }

    /** Normalize x.txt: writes x.snt, a run of separators becoming a newline if it holds one, else a space. */
    private static void normalize(String txt) throws IOException {
        Matcher m = Pattern.compile("\\s+").matcher(read(txt, UTF16LE));
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, m.group().contains("\n") ? "\n" : " ");
        m.appendTail(sb);
        write(txt.substring(0, txt.lastIndexOf('.')) + ".snt", sb.toString());
    }

    /**
     * Cuts a text into tokens: {S}, a run of letters, a space for a run of separators, or any
     * other character alone.
     */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            int j = i + 1;
            if (text.startsWith(S, i))
                j = i + S.length();
            else if (Character.isLetter(text.charAt(i)))
                while (j < text.length() && Character.isLetter(text.charAt(j)))
                    j++;
            else if (Character.isWhitespace(text.charAt(i)))
                while (j < text.length() && Character.isWhitespace(text.charAt(j)))
                    j++;
            tokens.add(Character.isWhitespace(text.charAt(i)) ? " " : text.substring(i, j));
            i = j;
        }
        return tokens;
    }

    /** Tokenize x.snt -a ALPHABET: the token list of the text, one a line, in x_snt. */
    private static void tokenize(String snt) throws IOException {
        new File(sntDir(snt)).mkdirs();
        Files.write(new File(sntDir(snt), TOKENS).toPath(), tokens(read(snt, UTF16LE)), UTF8);
    }

    private static List<String> readTokens(String snt) throws IOException {
        return Files.readAllLines(new File(sntDir(snt), TOKENS).toPath(), UTF8);
    }

    /** Index of the first unescaped c in s at or after from, or -1. */
    private static int unescaped(String s, char c, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == '\\')
                i++;
            else if (s.charAt(i) == c)
                return i;
        }
        return -1;
    }

    /** A lowercase letter of the dictionary also matches its uppercase form in the text. */
    private static boolean matches(String entryToken, String textToken) {
        if (entryToken.length() != textToken.length())
            return false;
        for (int i = 0; i < entryToken.length(); i++) {
            char d = entryToken.charAt(i);
            char t = textToken.charAt(i);
            if (d != t && d != Character.toLowerCase(t))
                return false;
        }
        return true;
    }

    /**
     * Dico -t x.snt -a ALPHABET DICTIONARIES...: looks every entry of the dictionaries up in the
     * tokens of the text and writes each match to x_snt/dlf as "start TAB end TAB
     * {form in the text,lemma.CODES}", start and end (exclusive) indexing the token list.
     */
    private static void dico(String[] a) throws IOException {
        String snt = null;
        List<String> dictionaries = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals("-t"))
                snt = a[++i];
            else if (a[i].equals("-a"))
                i++;
            else
                dictionaries.add(a[i]);
        }
        List<String> tokens = readTokens(snt);
        // entries by the lowercase form of their first token
        Map<String, List<String[]>> index = new HashMap<String, List<String[]>>();
        for (String dictionary : dictionaries) {
            if (dictionary.endsWith(".fst2")) {
                System.err.println("Dictionary graph " + dictionary + " passed over by the stand-in");
                continue;
            }
            for (String line : lines(read(dictionary, UTF16LE))) {
                int comma = unescaped(line, ',', 0);
                int dot = comma < 0 ? -1 : unescaped(line, '.', comma);
                if (dot < 0 || comma == 0)
                    continue;
                String form = line.substring(0, comma).trim();
                String lemma = line.substring(comma + 1, dot);
                List<String> formTokens = tokens(form.replace("\\", ""));
                formTokens.add(0, (lemma.isEmpty() ? form : lemma) + "." + line.substring(dot + 1));
                String key = formTokens.get(1).toLowerCase();
                if (!index.containsKey(key))
                    index.put(key, new ArrayList<String[]>());
                index.get(key).add(formTokens.toArray(new String[0]));
            }
        }
        Set<String> found = new LinkedHashSet<String>();
        for (int i = 0; i < tokens.size(); i++) {
            List<String[]> entries = index.get(tokens.get(i).toLowerCase());
            if (entries == null || tokens.get(i).equals(" "))
                continue;
            for (String[] entry : entries) {
                int n = entry.length - 1;
                boolean ok = i + n <= tokens.size();
                for (int k = 0; ok && k < n; k++)
                    ok = matches(entry[k + 1], tokens.get(i + k));
                if (ok)
                    found.add(i + "\t" + (i + n) + "\t{" + join(tokens.subList(i, i + n), "") + "," + entry[0] + "}");
            }
        }
        Files.write(new File(sntDir(snt), MATCHES).toPath(), found, UTF8);
    }

    /**
     * Txt2Tfst -a ALPHABET x.snt: writes x_snt/text.tfst, one automaton per sentence. Its states
     * are the boundaries of the tokens other than spaces; each match found by Dico goes from the
     * state of its first token to the one after its last, and a token that no one-token match
     * covers is a transition of its own.
     */
    private static void txt2tfst(String snt) throws IOException {
        List<String> tokens = readTokens(snt);
        // the matches by the token they start at
        Map<Integer, List<String[]>> matches = new HashMap<Integer, List<String[]>>();
        for (String line : Files.readAllLines(new File(sntDir(snt), MATCHES).toPath(), UTF8)) {
            String[] m = line.split("\t");
            if (!matches.containsKey(Integer.valueOf(m[0])))
                matches.put(Integer.valueOf(m[0]), new ArrayList<String[]>());
            matches.get(Integer.valueOf(m[0])).add(m);
        }
        StringBuilder out = new StringBuilder();
        int count = 0;
        int start = 0;
        for (int end = 0; end <= tokens.size(); end++) {
            if (end < tokens.size() && !tokens.get(end).equals(S))
                continue;
            // state[g]: the state before token g of the sentence start..end
            int[] state = new int[end - start + 1];
            for (int g = start; g < end; g++)
                state[g - start + 1] = state[g - start] + (tokens.get(g).equals(" ") ? 0 : 1);
            int n = state[end - start];
            if (n > 0) {
                count++;
                List<String> labels = new ArrayList<String>();
                StringBuilder states = new StringBuilder();
                for (int g = start; g < end; g++) {
                    if (tokens.get(g).equals(" "))
                        continue;
                    states.append(":");
                    boolean covered = false;
                    if (matches.containsKey(g)) {
                        for (String[] m : matches.get(g)) {
                            int to = Integer.parseInt(m[1]);
                            labels.add(m[2]);
                            states.append(" ").append(labels.size()).append(" ").append(state[to - start]);
                            covered |= to == g + 1;
                        }
                    }
                    if (!covered) {
                        labels.add(tokens.get(g));
                        states.append(" ").append(labels.size()).append(" ").append(state[g - start] + 1);
                    }
                    states.append("\n");
                }
                out.append("$").append(count).append("\n").append(join(tokens.subList(start, end), "").trim()).append("\n");
                out.append(n).append(" tokens\n").append(start).append(" ").append(end).append("\n");
                out.append(states).append("t\nf\n@<E>\n.\n");
                for (String label : labels)
                    out.append("@STD\n@").append(label).append("\n@").append(start).append("\n.\n");
                out.append("f\n");
            }
            start = end + 1;
        }
        write(new File(sntDir(snt), "text.tfst").getPath(), count + "\n" + out);
    }

    /** Compress x.dic: x.bin, the sorted entries, and x.inf, their count; a line starting with / is a comment. */
    private static void compress(String dic) throws IOException {
        Set<String> entries = new TreeSet<String>();
        for (String line : lines(read(dic, UTF16LE)))
            if (!line.startsWith("/"))
                entries.add(line);
        String base = dic.substring(0, dic.lastIndexOf('.'));
        write(base + ".bin", join(new ArrayList<String>(entries), "\n") + "\n");
        write(base + ".inf", entries.size() + "\n");
    }

    /** Grf2Fst2 x.grf -y --alphabet=ALPHABET: x.fst2 keeps the texts of the graph's boxes. */
    private static void grf2fst2(String grf) throws IOException {
        StringBuilder fst2 = new StringBuilder("0000000001\n-1 ").append(new File(grf).getName()).append("\n");
        for (String line : lines(read(grf, UTF8)))
            if (line.startsWith("\"") && unescaped(line, '"', 1) > 0)
                fst2.append("%").append(line.substring(1, unescaped(line, '"', 1))).append("\n");
        write(grf.substring(0, grf.lastIndexOf('.')) + ".fst2", fst2.append("f\n").toString());
    }

    /** Flatten x.fst2 --rtn -d DEPTH: the stand-in's graphs call no other, so the file stays. */
    private static void flatten(String fst2) throws IOException {
        Integer.parseInt(lines(read(fst2, UTF16LE)).get(0));
    }

    /** Fst2Txt -t x.snt SENTENCE.fst2 -a ALPHABET -M: marks each sentence end with {S}, in place. */
    private static void fst2txt(String snt, String fst2) throws IOException {
        read(fst2, UTF16LE);
        write(snt, SENTENCE_END.matcher(read(snt, UTF16LE)).replaceAll("$0" + Matcher.quoteReplacement(S)));
    }
}
