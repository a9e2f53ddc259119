/*
 * Computes Java proposals for the text in a field. Each request copies the provider's compilation
 * unit into a transient unit and inserts the field text at the editing position. It then runs JDT
 * code completion at that position plus the field's cursor offset. Each result is wrapped in a
 * JavaContentProposal that shares the transient unit and a SimpleDocument of its contents.
 * Proposals naming the editing method are dropped, and the rest are ordered by descending
 * relevance. Errors are logged, and whatever was collected is still returned.
 */
package org.zenlevik.core.ui.contentassist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.text.java.CompletionProposalCollector;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.text.edits.InsertEdit;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.jdt.TransientCompilationUnitFactory;

/**
 * Implementation class that collects code completion proposals and converts them into content
 * proposals suitable for display in a content proposal adapter.
 */
public class JavaContentProposalProvider implements IContentProposalProvider {

    /**
     * Orders by descending relevance: relevances 9 and 5 put 9 first. Equal relevances compare as
     * 0, so the stable sort keeps their collected order.
     */
    private static Comparator<JavaContentProposal> relevanceComparator = new Comparator<JavaContentProposal>() {

        public int compare(JavaContentProposal first, JavaContentProposal second) {
            int firstRelevance = first.getRelevance();
            int secondRelevance = second.getRelevance();
            return (secondRelevance < firstRelevance) ? -1 : (firstRelevance == secondRelevance) ? 0
                    : 1;
        }
    };

    private ICompilationUnitProvider compilationUnitProvider;

    public JavaContentProposalProvider(ICompilationUnitProvider compilationUnitProvider) {
        this.compilationUnitProvider = compilationUnitProvider;
    }

    /**
     * getProposals uses the CompletionProposalCollector to collect the set of completion proposals
     * for the current content position, copying the proposals into <code>JavaContentProposal</code>
     * records along the way.
     */
    public IContentProposal[] getProposals(String contents, int position) {

        List<JavaContentProposal> list = new ArrayList<JavaContentProposal>();

        try {
            ICompilationUnit cu = compilationUnitProvider.getCompilationUnit();

            // With no compilation unit, the result is an empty array.
            if (cu != null) {
                // create a working copy so we can edit it
                ICompilationUnit transientCompilationUnit = TransientCompilationUnitFactory
                        .create(cu);

                // Null or empty field text leaves the transient unit exactly as copied.
                if (contents != null && contents.length() > 0) {
                    insertTextIntoMethod(transientCompilationUnit, contents,
                            getEditingPosition());
                }

                // Read after the insert, so the document holds the unit with the field text in
                // place; proposals are later applied to this document.
                SimpleDocument sd = new SimpleDocument(transientCompilationUnit.getBuffer()
                        .getContents());

                CompletionProposalCollector proposalCollector = new CompletionProposalCollector(
                        transientCompilationUnit);
                SWJavaContentAssistInvocationContext invocationContext = new SWJavaContentAssistInvocationContext(
                        transientCompilationUnit, sd);
                // Extended completion context is not requested from the engine.
                proposalCollector.setRequireExtendedContext(false);
                proposalCollector.setInvocationContext(invocationContext);

                // The completion offset is the insertion point plus the cursor within the field;
                // for example, editing position 200 and cursor 4 give 204.
                transientCompilationUnit.codeComplete(getEditingPosition() + position,
                        proposalCollector);

                IJavaCompletionProposal[] javaCompletionProposals = proposalCollector
                        .getJavaCompletionProposals();

                for (IJavaCompletionProposal jcp : javaCompletionProposals) {
                    // Drops any proposal whose display string contains the editing method's name,
                    // such as the method itself.
                    if (jcp.getDisplayString().indexOf(getEditingMethod().getElementName()) == -1) {
                        JavaContentProposal proposal = new JavaContentProposal(jcp,
                                transientCompilationUnit, getEditingMethod(), sd);
                        // The original length and cursor let JavaContentProposal compute where the
                        // cursor lands after the proposal is applied.
                        proposal.setOriginalContentLength(contents.length());
                        proposal.setOriginalCursorPos(position);
                        list.add(proposal);
                    }
                }

            }
        } catch (JavaModelException e) {
            ZenlevikCorePlugin.logger().error(e);
        } catch (Throwable t) {
            ZenlevikCorePlugin.logger().error(t);
        }

        // Sorting happens even after an error, so a partial list still comes back ordered.
        Collections.sort(list, relevanceComparator);
        return (IContentProposal[]) list.toArray(new IContentProposal[list.size()]);
    }

    /**
     * Inserts a TextEdit at the specified position.
     * 
     * @param unit
     * @param text
     * @param position
     * @throws JavaModelException
     */
    public void insertTextIntoMethod(ICompilationUnit unit, String text, int position)
            throws JavaModelException {

        // The offset is in the unit's source; the text goes in before the character already at
        // that offset.
        InsertEdit edit = new InsertEdit(position, text);

        unit.applyTextEdit(edit, new NullProgressMonitor());
    }

    /**
     * Asks the compilation unit provider on every call; nothing is cached here.
     */
    public int getEditingPosition() {
        return compilationUnitProvider.getEditingPosition();
    }

    public IMethod getEditingMethod() {
        return compilationUnitProvider.getEditingMethod();
    }

}
