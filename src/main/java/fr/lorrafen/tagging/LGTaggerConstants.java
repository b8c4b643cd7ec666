/*
 * Holds the token separator and the resource paths, all read from the LGTAGGER_PATH environment
 * variable when the class is loaded.
 */
package fr.lorrafen.tagging;

import java.io.File;

public class LGTaggerConstants {

    public final static String TOKEN_SEPARATOR = "_";
    // ressources path
    public final static String LGTAGGER_PATH = System.getenv("LGTAGGER_PATH");
    /**
     * The Unitex and CRF++ directories are the "unitex" and "crfpp" subfolders of that same root.
     */
    public final static String LGTAGGER_UNITEX_PATH = System.getenv("LGTAGGER_PATH") + File.separator + "unitex";
    public final static String LGTAGGER_CRFPP_PATH = System.getenv("LGTAGGER_PATH") + File.separator + "crfpp";
}
