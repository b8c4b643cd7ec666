/*
 * Runs a single CRF++ learning pass on fixed /tmp files, with templates, training data, model path
 * and threshold 2.
 */
package fr.lorrafen.tagging;

import com.martiansoftware.jsap.JSAPException;

import fr.lorrafen.tagging.nlp.CRFProcess;

import java.io.IOException;

public class Test {

    public static void main(String[] args) throws IOException, InterruptedException, JSAPException {
     
	CRFProcess crfpp = Utils.createCRFProcess();
	crfpp.learn("/tmp/templates.txt", "/tmp/multi.txt", "/tmp/model", 2);
	
    }
}
