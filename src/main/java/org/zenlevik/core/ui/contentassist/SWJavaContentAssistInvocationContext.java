/*
 * Supplies a fixed SimpleDocument as the invocation context's document, so the collector and
 * JavaContentProposal both work on the same document instance.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.ui.text.java.JavaContentAssistInvocationContext;
import org.eclipse.jface.text.IDocument;

/**
 * Provides a java content assist invocation context that allows a simple document to be applied for
 * content assist
 * 
 */
public class SWJavaContentAssistInvocationContext extends JavaContentAssistInvocationContext {

    private SimpleDocument document;

    public SWJavaContentAssistInvocationContext(ICompilationUnit unit, SimpleDocument d) {
        super(unit);
        document = d;
    }

    public IDocument getDocument() {
        return document;
    }
}
