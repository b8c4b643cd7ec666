package fr.lorrafen.tagging.nlp;

import fr.lorrafen.tagging.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;

public class UnitexProcess {

    /**
     * Every work file sits at a fixed path here, so each run overwrites the previous run's files,
     * and concurrent runs share them.
     */
    public static final String TMP = "/tmp";

    // Sentence
    private static final String TMP_SENTENCE = TMP + "/Sentence";
    private static final String SENTENCE_GRF = TMP_SENTENCE + ".grf";
    /**
     * Must stay the compiled name of SENTENCE_GRF, since sentenceSegmenter flattens and applies
     * this file right after compileGrf.
     */
    private static final String SENTENCE_FST2 = TMP + "/Sentence.fst2";

    // Tokenize
    private static final String TMP_FILE = TMP + "/text";
    private static final String TXT = TMP_FILE + ".txt";
    /**
     * Normalize writes its output next to TXT under this name.
     */
    private static final String SNT = TMP_FILE + ".snt";
    /**
     * Tokenize, Dico and Txt2Tfst write into this folder. It is created before they run.
     */
    private static final String SNT_DIR = TMP + "/text_snt";

    private final String unitexToolPath;
    private final String unitexPath;

    /**
     * 
     * @param unitexPath
     *            the absolute path to UNITEX-GRAPH binary folder
     */
    public UnitexProcess(String unitexPath) {
	this.unitexPath = unitexPath;
	// UnitexTool is looked for in the App folder of unitexPath.
	this.unitexToolPath = unitexPath + File.separator + "App"
		+ File.separator + "UnitexTool";
    }

    /**
     * Execute an UNITEX command line and print its output and error output on
     * {@code System.err}
     * 
     * @param command
     * @throws IOException
     * @throws InterruptedException
     */
    private static void exec(String[] command) throws IOException,
	    InterruptedException {
	// Output and error output are merged, read to the end and echoed, so the child cannot stall on
	// a full pipe. The error message names command[1], the UnitexTool subcommand.
	Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
	BufferedReader output = new BufferedReader(new InputStreamReader(
		process.getInputStream()));
	String line;
	while ((line = output.readLine()) != null) {
	    System.err.println(line);
	}
	output.close();
	int exit = process.waitFor();
	if (exit != 0) {
	    throw new RuntimeException("Unitex process " + command[1]
		    + " finished with unexpected error!");
	}
    }

    /**
     * Convert text files from one encoding format to another encoding format.
     * 
     * IMPORTANT: About UNICODE file, by default, UnitexTool use UTF-16LE If you
     * want to use another format, you need to use the option -s or -d.
     * 
     * @param textFilename
     *            : input file path.
     * @param srcEncoding
     *            : source encoding format.
     * @param destEncoding
     *            : destination encoding format.
     * @throws IOException
     * @throws InterruptedException
     */
    public void convert(String textFilename, String srcEncoding,
	    String destEncoding) throws IOException, InterruptedException {
	String[] command = { unitexToolPath, "Convert", "-r", "-s", srcEncoding,
		"-d", destEncoding, textFilename };
	exec(command);
    }

    /**
     * Uncompress a file that is used by UNITEX in compressed format.
     * 
     * @param dicoFilename
     * @param outputFilename
     * @throws IOException
     * @throws InterruptedException
     */
    public void uncompress(String dicoFilename, String outputFilename)
	    throws IOException, InterruptedException {
	String[] command = { unitexToolPath, "Uncompress", "-o", outputFilename,
		dicoFilename };
	exec(command);
    }

    /**
     * Compress dictionary from plain text to compressed UTF-16LE.
     * 
     * @param dicoFilename
     * @throws IOException
     * @throws InterruptedException
     */
    public void compress(String dicoFilename) throws IOException,
	    InterruptedException {
	String[] command = { unitexToolPath, "Compress", dicoFilename };
	exec(command);
    }

    /**
     * Compile a graph in .grf format into the binary .fst2 format
     * 
     * @param grf
     *            input grf file
     * @param lang
     *            UNITEX language
     * @throws IOException
     * @throws InterruptedException
     */
    public void compileGrf(String grf, String lang) throws IOException,
	    InterruptedException {
	String alphabet = unitexPath + "/" + lang + "/Alphabet.txt";
	// lang must name a folder of the Unitex installation that holds Alphabet.txt. Every method
	// that builds this path depends on that.
	String[] command = { unitexToolPath, "Grf2Fst2", grf, "-y",
		"--alphabet=" + alphabet };
	exec(command);
    }

    /**
     * Flatten a .fst2 file.
     * 
     * @param fst2
     *            input fst2 file
     * @throws IOException
     * @throws InterruptedException
     */
    public void flatten(String fst2) throws IOException, InterruptedException {
	String[] command = { unitexToolPath, "Flatten", fst2 };
	exec(command);
    }

    /**
     * Flatten a .fst2 file.
     * 
     * @param fst2
     *            input fst2 file
     * @param depth
     *            number of time to unroll recursive calls
     * @throws IOException
     * @throws InterruptedException
     */
    public void flatten(String fst2, int depth) throws IOException,
	    InterruptedException {
	// Recursive graph calls are unrolled depth times. sentenceSegmenter uses 5.
	String[] command = { unitexToolPath, "Flatten", fst2, "--rtn", "-d",
		depth + "" };
	exec(command);
    }

    /**
     * Use a preprocessing graph
     * 
     * @param textFilename
     *            input text file; its .snt version will be used if it
     *            exists
     * @param fst2
     *            input fst2
     * @param lang
     *            UNITEX language
     * @throws IOException
     * @throws InterruptedException
     */
    public void preprocessingGraphApplication(String textFilename, String fst2,
	    String lang) throws IOException, InterruptedException {
	String alphabet = unitexPath + "/" + lang + "/Alphabet.txt";
	String[] command = { unitexToolPath, "Fst2Txt", "-t", textFilename,
		fst2, "-a", alphabet, "-M" };
	exec(command);
    }

    /**
     * Normalize by :
     * <ul>
     * <li>Put one or more spaces before and after { tokenNode; add
     * .<E> after a dot if there's none</li>
     * <li>Optionally, replace all separator characters sequences by a single
     * space (that's why you should use -r first) if --no_carriage_return option
     * is used</li>
     * </ul>
     * 
     * A \n char will be inserted after each { tokenNode, and after each
     * sentence delimiter (., N, ?, ... ;)
     * 
     * The command will create a new file whose name will be the name of
     * original file, followed by .snt.
     * 
     * @param textFilename
     *            : input file path.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public void normalize(String textFilename) throws IOException,
	    InterruptedException {
	String[] command = { unitexToolPath, "Normalize", textFilename };
	exec(command);
    }

    /**
     * Copy all .grf graphs from src folder to dest folder.
     * 
     * @param src
     * @param dest
     * @throws IOException
     */
    private static void copyAllGraphs(String src, String dest)
	    throws IOException {
	// File.list returns null when src is not a readable directory, and the loop then throws
	// NullPointerException.
	String[] files = new File(src).list(new FilenameFilter() {

	    @Override
	    public boolean accept(File dir, String name) {
		return name.endsWith(".grf");
	    }

	});
	for (String f : files) {
	    Utils.copy(src + "/" + f, dest + "/" + f);
	}
    }

    /**
     * Segment the text into sentences with the Sentence graph of the given
     * language and return a reader on the segmented text.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public Reader sentenceSegmenter(String textFilename, String encoding,
	    String lang) throws IOException, InterruptedException {
	// Order matters: the copy is converted, then normalized into SNT, and the Sentence graph is
	// applied to SNT.
	Utils.copy(textFilename, TXT);
	// "LITTLE-ENDIAN" is the UTF-16LE that the returned reader decodes.
	this.convert(TXT, encoding, "LITTLE-ENDIAN");
	this.normalize(TXT);

	new File(SNT_DIR).mkdir();
	// Graphs come from Utils.UNITEX_PATH, not from the unitexPath of this instance.
	String sentenceGrfDir = Utils.UNITEX_PATH + "/" + lang
		+ "/Graphs/Preprocessing/Sentence";
	System.err.println(sentenceGrfDir);
	// Every .grf in the folder is copied beside SENTENCE_GRF in TMP, not only the Sentence graph.
	copyAllGraphs(sentenceGrfDir, TMP);

	this.compileGrf(SENTENCE_GRF, lang);
	this.flatten(SENTENCE_FST2, 5);

	this.preprocessingGraphApplication(SNT, SENTENCE_FST2, lang);
	// The reader is on SNT after the graph has been applied. The caller must close it.
	return new InputStreamReader(new FileInputStream(SNT), "UTF-16LE");
    }

    public Reader sentenceSegmenter(String textFile, String lang)
	    throws IOException, InterruptedException {
	// The input is taken as UTF-8.
	return this.sentenceSegmenter(textFile, "UTF-8", lang);

    }

    /**
     * Tokenize sentences if text .snt has alreadybeen normalized.
     * 
     * The program will copy your file .snt into directory $snt_dir using the
     * name TextFile.snt (case sensitive). If you don't use the --silent option,
     * the program will prompt you for confirmation before overwriting anything.
     * 
     * Several files will be created in directory $snt_dir :
     * 
     * -tokens.txt: the list of the distinct token occurring in text.snt, their
     * positions in the dictionary DlessT.bin and positions in the text;
     * 
     * -tok_by_freq.txt: the list of the distinct tokens occurring intext.snt
     * sorted by decreasing frequence;
     * 
     * -tok_by_alph.txt: the list of the distinct tokens occurring intext.snt
     * sorted by alphabetical order(useful to search a particular token).
     * 
     * -stats.txt: statistics about the file tokenized.
     * 
     * -text.num: binary file containingthe sequence of integers corresponding
     * to each token in the tokenized text.
     * 
     * -text.tokens.txt: the list of the token in thetokenized text.
     * 
     * @param textFilename
     * @param lang
     * @throws IOException
     * @throws InterruptedException
     */
    public void tokenize(String textFilename, String lang) throws IOException,
	    InterruptedException {
	String alphabet = unitexPath + "/" + lang + "/Alphabet.txt";
	String[] command = { unitexToolPath, "Tokenize", textFilename, "-a",
		alphabet };
	exec(command);
    }

    public Reader lookup(String textFilename, String encoding, String lang,
	    Collection<String> resources) throws IOException,
	    InterruptedException {
	// Converts and normalizes as sentenceSegmenter does. SNT_DIR must exist before Tokenize, and
	// Dico and Txt2Tfst then build on its output. The caller must close the returned reader.
	Utils.copy(textFilename, TXT);
	this.convert(TXT, encoding, "LITTLE-ENDIAN");
	this.normalize(TXT);
	new File(SNT_DIR).mkdir();
	this.tokenize(SNT, lang);
	this.dicLookup(SNT, lang, resources);
	this.constructTFST(SNT, lang);
	// This is text.tfst inside SNT_DIR, written by Txt2Tfst and read as UTF-16LE.
	return new InputStreamReader(new FileInputStream(
		SNT_DIR + "/text.tfst"), "UTF-16LE");
    }

    /**
     * Construct a finite-state text automaton from .snt file. The automaton
     * contains all possible sequences of tokens separated by barosor
     * ambiguous/unknown words.
     * 
     * @param textFilename
     * @param lang
     * @throws IOException
     * @throws InterruptedException
     */
    private void constructTFST(String textFilename, String lang)
	    throws IOException, InterruptedException {
	String alphabet = unitexPath + "/" + lang + "/Alphabet.txt";
	String[] command = { unitexToolPath, "Txt2Tfst", "-a", alphabet,
		textFilename };
	exec(command);
    }

    /**
     * Apply morphological dictionaries to a text using a B-Star Trie-based
     * algorithm.
     * 
     * The program will copy your text.snt into the directory $snt_dir using the
     * name text.snt (case sensitive). If you don't use the --silent option, the
     * program will prompt you for confirmation before overwriting anything.
     * 
     * Notice that if your file $text_name.fst2 already exists, you will have to
     * confirm the overwriting operation (except if you use option --silent).
     * 
     * @param textFilename
     * @param lang
     * @param resources
     */
    private void dicLookup(String textFilename, String lang,
	    Collection<String> resources) throws IOException,
	    InterruptedException {
	String alphabet = unitexPath + "/" + lang + "/Alphabet.txt";
	// Six fixed arguments, then one per dictionary path in resources. Empty resources runs Dico
	// with no dictionary.
	String[] command = new String[6 + resources.size()];
	command[0] = unitexToolPath;
	command[1] = "Dico";
	command[2] = "-t";
	command[3] = textFilename;
	command[4] = "-a";
	command[5] = alphabet;
	int i = 6;
	for (String dic : resources) {
	    command[i] = dic;
	    i++;
	}
	exec(command);
    }

}
