/*
 * Wraps one JDT completion proposal so a JFace field can show and apply it. The text to insert is
 * worked out lazily. The proposal is applied to the shared SimpleDocument, the document is copied
 * into the transient compilation unit and reconciled, and the editing method's source is compared
 * before and after. The result is cached, so the unit is changed at most once per proposal. The
 * cursor position is then derived from the original cursor position and content length that the
 * provider sets.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.zenlevik.core.ZenlevikCorePlugin;

public class JavaContentProposal implements IContentProposal, IAdaptable {

    private final IJavaCompletionProposal javaCompletionProposal;

    private final ICompilationUnit compilationUnit;

    private final IMethod method;

    /**
     * Set by JavaContentProposalProvider to the cursor position within the field text.
     */
    private int originalCursorPos;

    /**
     * Set by the provider to the length of the field text at the time proposals were requested.
     */
    private int originalContentLength;

    private String content;

    /**
     * The same instance is shared with the other proposals from the same request and with the
     * invocation context.
     */
    private SimpleDocument document;

    public JavaContentProposal(IJavaCompletionProposal javaCompletionProposal,
            ICompilationUnit compilationUnit, IMethod method, SimpleDocument document) {
        super();
        this.javaCompletionProposal = javaCompletionProposal;
        this.compilationUnit = compilationUnit;
        this.method = method;
        this.document = document;
    }

    /**
     * Finds the method in the compilation unit provided and returns the methods content as string
     * 
     * @return
     * @throws JavaModelException
     */
    private String getMethodContent() throws JavaModelException {
        // Looks the method up again in the compilation unit, so its source reflects the current
        // buffer; the first match is used.
        IMethod m = (IMethod) compilationUnit.findElements(method)[0];
        return m.getSource().toString();
    }
    /**
     * We need to differentiate the completion proposal displayed with the content that needs to be
     * added to the expression in order to complete the proposal and return that.
     */
    public String getContent() {
        if (content == null) {
            try {
                String original = getMethodContent();
                String originalDocument = document.get();
                String originalSource = compilationUnit.getBuffer().getContents();
                String updated;
                try {
                    applyCompletionProposalToCompilationUnit();
                    updated = getMethodContent();
                } finally {
                    // Puts the shared document and unit back so other proposals see the same text.
                    document.set(originalDocument);
                    compilationUnit.getBuffer().setContents(originalSource);
                    compilationUnit.reconcile(0, false, compilationUnit.getOwner(),
                            new NullProgressMonitor());
                }

                // Takes the text from the last character of the earlier method source up to the
                // last '}' of the updated source. For example, an earlier source of 15 characters
                // and an updated last '}' at index 19 yield characters 14 to 18.
                content = updated.substring(original.length() - 1, updated.lastIndexOf("}"));
            } catch (JavaModelException e) {
                ZenlevikCorePlugin.logger().error(e);
                // On any failure the content becomes empty and is cached, so the apply is not
                // retried.
                content = "";
            } catch (Exception e) {
                ZenlevikCorePlugin.logger().error(e);
                content = "";
            }

        }
        return content;
    }

    private void applyCompletionProposalToCompilationUnit() throws JavaModelException {

        javaCompletionProposal.apply(document);

        compilationUnit.getBuffer().setContents(document.get());

        // An AST level of 0 asks reconcile to build no AST; only the model refresh is needed.
        int astLevel = 0;
        compilationUnit.reconcile(astLevel, false, compilationUnit.getOwner(),
                new NullProgressMonitor());
    }

    public int getRelevance() {
        return javaCompletionProposal.getRelevance();
    }

    /**
     * The cursor position may have a different length to the content. Determine the end of the text
     * in the content based on the content length and the cursor location.
     */
    public int getCursorPosition() {

        // For example, an original cursor of 100, content of 9 characters and an original content
        // length of 4 give 105. Calling this runs getContent, so it can apply the proposal.
        return getOriginalCursorPos() + (getContent().length() - getOriginalContentLength());
    }

    public String getDescription() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    /**
     * Returns a new workbench adapter whatever class is requested; that adapter reads the label
     * and image from the wrapped proposal.
     */
    public Object getAdapter(Class adapter) {
        return new JavaContentProposalAdapter();
    }

    public IJavaCompletionProposal getProposal() {
        return javaCompletionProposal;
    }

    public int getOriginalCursorPos() {
        return originalCursorPos;
    }

    public void setOriginalCursorPos(int originalCursorPos) {
        this.originalCursorPos = originalCursorPos;
    }

    public int getOriginalContentLength() {
        return originalContentLength;
    }

    public void setOriginalContentLength(int originalContentLength) {
        this.originalContentLength = originalContentLength;
    }

}
