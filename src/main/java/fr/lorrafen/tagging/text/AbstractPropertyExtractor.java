/*
 * Empty abstract base that implements PropertyExtractor and adds no members or behavior.
 */
package fr.lorrafen.tagging.text;

public abstract class AbstractPropertyExtractor implements PropertyExtractor {

}
