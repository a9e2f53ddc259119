package org.zenlevik.core.ui.refactoring;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.zenlevik.core.model.IReference;

/**
 * Points the model reference tags of generated Java code at a renamed or moved model element. The
 * javadoc of a generated type or member names the model element it was generated from
 * ("@ModelCoreReference [uri]", "@ModelReference [uri#fragment]"); in the source of the given
 * member (its javadoc and, for a type, its members) every tag naming the old reference, or an
 * element inside it, is made to name the new reference, and the compilation unit is saved. The
 * undo change points them back.
 */
public class ModelReferenceChange extends Change {

	private final IMember member;

	private final IReference oldReference;

	private final IReference newReference;

	public ModelReferenceChange(IMember member, IReference oldReference, IReference newReference) {
		this.member = member;
		this.oldReference = oldReference;
		this.newReference = newReference;
	}

	@Override
	public String getName() {
		return NLS.bind(Messages.UpdateReferencesOnZenlevikRenameChange_UpdateReferences, newReference.getDisplayPath(),
				member.getElementName());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException {
		return member.exists() ? new RefactoringStatus()
				: RefactoringStatus.createFatalErrorStatus(member.getElementName());
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		ICompilationUnit unit = member.getCompilationUnit();
		ISourceRange range = member.getSourceRange();
		String source = unit.getBuffer().getText(range.getOffset(), range.getLength());
		String oldUri = "[" + oldReference; //$NON-NLS-1$
		MultiTextEdit edit = new MultiTextEdit();
		for (int i = source.indexOf(oldUri); i >= 0; i = source.indexOf(oldUri, i + oldUri.length())) {
			// the whole URI or the URI of an element inside it, not a longer name beginning alike
			int end = i + oldUri.length();
			if (end < source.length() && (source.charAt(end) == ']' || source.charAt(end) == '#')) {
				edit.addChild(new ReplaceEdit(range.getOffset() + i + 1, oldUri.length() - 1, newReference.toString()));
			}
		}
		if (edit.hasChildren()) {
			unit.applyTextEdit(edit, pm);
			unit.save(pm, true);
		}
		return new ModelReferenceChange(member, newReference, oldReference);
	}

	@Override
	public Object getModifiedElement() {
		return member;
	}
}
