/*
 * Stand-in for CRF++'s crf_learn and crf_test, started by stubs/crfpp/crf_learn and crf_test with
 * the arguments that LGTagger's nlp/CRFProcess passes. It reads CRF++'s template and data files,
 * expands the unigram templates into features as CRF++ does, and hands the linear-chain CRF itself
 * on to MALLET (cc.mallet.fst.CRF). Its model files are its own, not CRF++'s. Messages go to
 * stdout, the stream CRFProcess reads; a failed run exits with status 1.
 */
package crfpp;

import cc.mallet.fst.CRF;
import cc.mallet.fst.CRFTrainerByLabelLikelihood;
import cc.mallet.pipe.Noop;
import cc.mallet.types.Alphabet;
import cc.mallet.types.FeatureVector;
import cc.mallet.types.FeatureVectorSequence;
import cc.mallet.types.Instance;
import cc.mallet.types.InstanceList;
import cc.mallet.types.LabelAlphabet;
import cc.mallet.types.LabelSequence;
import cc.mallet.types.Sequence;
import cc.mallet.types.SparseVector;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrfPP {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** A macro of a template: %x[row relative to the token,column]. */
    private static final Pattern MACRO = Pattern.compile("%x\\[(-?\\d+),(\\d+)\\]");
    /**
     * CRF++'s crf_learn trains for up to 100000 iterations by default and takes -m to change that.
     * This stub stops at 500 and rejects -m.
     */
    private static final int MAX_ITERATIONS = 500;

    /** What crf_test needs: the unigram templates and the CRF with its feature and label alphabets. */
    private static class Model implements Serializable {
        private static final long serialVersionUID = 1L;
        final List<String> templates;
        final CRF crf;

        Model(List<String> templates, CRF crf) {
            this.templates = templates;
            this.crf = crf;
        }
    }

    public static void main(String[] args) {
        // MALLET logs every step of its training on stderr; the stand-in keeps it quiet.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }
        }));
        LogManager.getLogManager().reset();
        Logger.getLogger("").setLevel(Level.OFF);
        try {
            if (args.length > 0 && args[0].equals("learn"))
                learn(args);
            else if (args.length > 0 && args[0].equals("test"))
                test(args);
            else
                throw new IllegalArgumentException("usage: learn|test ...");
        } catch (Exception e) {
            System.out.println("CRF++ (stand-in): " + e);
            System.exit(1);
        }
    }

    /** The sentences of a data file: one token a line, columns split on white space. */
    private static List<List<String[]>> readData(String filename) throws IOException {
        List<List<String[]>> sentences = new ArrayList<List<String[]>>();
        List<String[]> sentence = new ArrayList<String[]>();
        int columns = -1;
        for (String line : Files.readAllLines(Paths.get(filename), UTF8)) {
            if (line.trim().isEmpty()) {
                if (!sentence.isEmpty())
                    sentences.add(sentence);
                sentence = new ArrayList<String[]>();
                continue;
            }
            String[] token = line.trim().split("[\t ]+");
            if (columns != -1 && token.length != columns)
                throw new IllegalArgumentException(filename + ": line \"" + line + "\" has " + token.length + " columns, not " + columns);
            columns = token.length;
            sentence.add(token);
        }
        if (!sentence.isEmpty())
            sentences.add(sentence);
        return sentences;
    }

    /** The unigram templates; a B line asks for the bigram of output tags, which MALLET's CRF always has. */
    private static List<String> readTemplates(String filename) throws IOException {
        List<String> templates = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get(filename), UTF8)) {
            line = line.trim();
            // A whole B line is skipped, macros included. CRF++ expands %x macros on B lines into
            // label-bigram features tied to the token's values, which this stub never builds.
            if (line.startsWith("U"))
                templates.add(line);
            else if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith("B"))
                throw new IllegalArgumentException(filename + ": bad template line \"" + line + "\"");
        }
        return templates;
    }

    /** Each template gives token i one feature: the template with its macros replaced by their values. */
    private static List<String> features(List<String> templates, List<String[]> sentence, int i, int columns) {
        List<String> features = new ArrayList<String>();
        for (String template : templates) {
            Matcher m = MACRO.matcher(template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int row = i + Integer.parseInt(m.group(1));
                int col = Integer.parseInt(m.group(2));
                if (col >= columns)
                    throw new IllegalArgumentException("template " + template + " reads column " + col + " of " + columns);
                // a row outside the sentence gives a marker that names it, as CRF++ does
                String value = row < 0 ? "_B" + row : row >= sentence.size() ? "_B+" + (row - sentence.size() + 1) : sentence.get(row)[col];
                m.appendReplacement(sb, Matcher.quoteReplacement(value));
            }
            m.appendTail(sb);
            features.add(sb.toString());
        }
        return features;
    }

    private static FeatureVectorSequence vectors(List<String> templates, List<String[]> sentence, int columns, Alphabet alphabet) {
        FeatureVector[] vectors = new FeatureVector[sentence.size()];
        for (int i = 0; i < sentence.size(); i++) {
            List<Integer> indices = new ArrayList<Integer>();
            for (String f : features(templates, sentence, i, columns)) {
                int index = alphabet.lookupIndex(f, false);
                if (index >= 0 && !indices.contains(index))
                    indices.add(index);
            }
            int[] ids = new int[indices.size()];
            for (int k = 0; k < ids.length; k++)
                ids[k] = indices.get(k);
            vectors[i] = new FeatureVector(alphabet, ids);
        }
        return new FeatureVectorSequence(vectors);
    }

    /** crf_learn -t -f THRESHOLD TEMPLATE TRAIN MODEL */
    private static void learn(String[] args) throws IOException {
        boolean textModel = false;
        int threshold = 1;
        List<String> files = new ArrayList<String>();
        // CRF++'s crf_learn also accepts options such as -c, -a, -p and -m, but here any option
        // other than -t and -f throws.
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-t"))
                textModel = true;
            else if (args[i].equals("-f"))
                threshold = Integer.parseInt(args[++i]);
            else if (args[i].startsWith("-"))
                throw new IllegalArgumentException("unknown option " + args[i]);
            else
                files.add(args[i]);
        }
        if (files.size() != 3)
            throw new IllegalArgumentException("usage: crf_learn [-t] [-f n] template train model");
        List<String> templates = readTemplates(files.get(0));
        List<List<String[]>> data = readData(files.get(1));
        if (data.isEmpty())
            throw new IllegalArgumentException(files.get(1) + " holds no sentence");
        int columns = data.get(0).get(0).length - 1;

        // features seen fewer than threshold times are dropped
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (List<String[]> sentence : data)
            for (int i = 0; i < sentence.size(); i++)
                for (String f : features(templates, sentence, i, columns))
                    counts.put(f, counts.containsKey(f) ? counts.get(f) + 1 : 1);
        Alphabet alphabet = new Alphabet();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            if (e.getValue() >= threshold)
                alphabet.lookupIndex(e.getKey());
        alphabet.stopGrowth();
        LabelAlphabet labels = new LabelAlphabet();
        InstanceList instances = new InstanceList(new Noop(alphabet, labels));
        for (List<String[]> sentence : data) {
            int[] ids = new int[sentence.size()];
            for (int i = 0; i < ids.length; i++)
                ids[i] = labels.lookupIndex(sentence.get(i)[columns]);
            instances.add(new Instance(vectors(templates, sentence, columns, alphabet), new LabelSequence(labels, ids), null, null));
        }
        System.out.println("sentences: " + data.size() + ", features: " + alphabet.size() + ", labels: " + labels.size());

        // one state a label, weights on the observed features per label, a bias per pair of labels
        CRF crf = new CRF(instances.getPipe(), null);
        crf.addOrderNStates(instances, new int[] { 0, 1 }, new boolean[] { false, true }, null, null, null, true);
        CRFTrainerByLabelLikelihood trainer = new CRFTrainerByLabelLikelihood(crf);
        // CRF++ takes its regularization strength from -c, default 1. Here the Gaussian prior
        // variance is fixed at 10 whatever the command line holds.
        trainer.setGaussianPriorVariance(10.0);
        trainer.train(instances, MAX_ITERATIONS);
        System.out.println("iterations: " + trainer.getIteration());

        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(files.get(2)));
        out.writeObject(new Model(templates, crf));
        out.close();
        if (textModel)
            writeText(files.get(2) + ".txt", templates, crf);
    }

    /** The model as text: its labels, its templates, then each kept feature with its weight per label. */
    private static void writeText(String filename, List<String> templates, CRF crf) throws IOException {
        PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(filename), UTF8));
        Alphabet labels = crf.getOutputAlphabet();
        out.println("labels:");
        for (int i = 0; i < labels.size(); i++)
            out.println(labels.lookupObject(i));
        out.println();
        out.println("templates:");
        for (String template : templates)
            out.println(template);
        out.println("B");
        out.println();
        out.println("features:");
        Alphabet features = crf.getInputAlphabet();
        for (int f = 0; f < features.size(); f++) {
            StringBuilder line = new StringBuilder(features.lookupObject(f).toString());
            for (int l = 0; l < labels.size(); l++) {
                int w = crf.getParameters().weightAlphabet.lookupIndex(labels.lookupObject(l), false);
                SparseVector weights = w < 0 ? null : crf.getWeights(w);
                line.append("\t").append(labels.lookupObject(l)).append("=").append(weights == null ? 0 : weights.value(f));
            }
            out.println(line);
        }
        out.close();
    }

    /** crf_test -o OUT -m MODEL FILE */
    private static void test(String[] args) throws IOException, ClassNotFoundException {
        String output = null;
        String model = null;
        String file = null;
        // CRF++'s crf_test writes to stdout when -o is missing and accepts options such as -v and
        // -n. Here -o, -m and a data file are all required, and any other option throws.
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-o"))
                output = args[++i];
            else if (args[i].equals("-m"))
                model = args[++i];
            else if (args[i].startsWith("-"))
                throw new IllegalArgumentException("unknown option " + args[i]);
            else
                file = args[i];
        }
        if (output == null || model == null || file == null)
            throw new IllegalArgumentException("usage: crf_test -o out -m model file");
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(model));
        Model m = (Model) in.readObject();
        in.close();
        PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(output), UTF8));
        for (List<String[]> sentence : readData(file)) {
            Sequence<?> tags = m.crf.transduce(vectors(m.templates, sentence, sentence.get(0).length, m.crf.getInputAlphabet()));
            for (int i = 0; i < sentence.size(); i++) {
                StringBuilder line = new StringBuilder();
                for (String column : sentence.get(i))
                    line.append(column).append("\t");
                out.println(line.append(tags.get(i)));
            }
            out.println();
        }
        out.close();
    }
}
