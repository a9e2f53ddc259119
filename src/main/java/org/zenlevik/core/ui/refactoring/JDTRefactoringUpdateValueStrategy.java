package org.zenlevik.core.ui.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.IObserving;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.refactoring.IJavaRefactorings;
import org.eclipse.jdt.core.refactoring.descriptors.RenameJavaElementDescriptor;
import org.eclipse.jdt.ui.refactoring.RenameSupport;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.extension.DefaultGeneratedArtifactsExtension;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikAnnotations;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * A {@link RefactoringUpdateValueStrategy} that also keeps the generated Java code in step: when a
 * value of an attribute marked for refactoring is renamed (and the model takes the new value), the
 * Java members generated from the element that carry the old value as their name (a field with its
 * getter and setter, a method, a type) are renamed with the JDT rename refactoring, which updates
 * the code using them.
 */
public class JDTRefactoringUpdateValueStrategy extends RefactoringUpdateValueStrategy {

	private final EStructuralFeature attribute;

	public JDTRefactoringUpdateValueStrategy(int updatePolicy, EStructuralFeature modelAttribute) {
		super(updatePolicy, modelAttribute);
		this.attribute = modelAttribute;
	}

	@Override
	protected boolean shouldDoSet(IObservableValue observable, Object newValue) {
		// looked up before the model changes, while the old name still leads to the old code
		List<IMember> members = getGeneratedMembers(observable);
		boolean doSet = super.shouldDoSet(observable, newValue);
		// the model takes the value now, or has taken it through the rename refactoring
		if (newValue instanceof String && (doSet || newValue.equals(observable.getValue()))) {
			for (IMember member : members) {
				try {
					RenameSupport.create(createRenameDescriptor(member, (String) newValue))
							.perform(EclipseUIUtils.getActiveWorkbenchShell(), EclipseUIUtils.getActiveWorkbenchWindow());
				} catch (InterruptedException e) {
					// cancelled: the Java member keeps its name
				} catch (Exception e) {
					ZenlevikCoreUIPlugin.getLogger().log(new Status(IStatus.WARNING, "org.zenlevik.core.ui", //$NON-NLS-1$
							"Unable to rename the generated member <" + member.getElementName() + ">", e)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return doSet;
	}

	/**
	 * @return the existing Java members generated from the observed element that are named as its
	 *         current value; none when the attribute is not marked for refactoring
	 */
	protected List<IMember> getGeneratedMembers(IObservableValue observable) {
		List<IMember> members = new ArrayList<IMember>();
		Object oldValue = observable.getValue();
		if (!ZenlevikAnnotations.REFACTORING_ATTRIBUTE.getDesignTimeBooleanValue(attribute) || oldValue == null
				|| !(observable instanceof IObserving)
				|| !(((IObserving) observable).getObserved() instanceof IZenlevikElement)) {
			return members;
		}
		IZenlevikElement element = (IZenlevikElement) ((IObserving) observable).getObserved();
		try {
			for (ArtifactLocation location : UIGeneratedArtifactsExtension.getUIInstance()
					.deriveGeneratedArtifactLocations(element.getReference())) {
				IJavaElement javaElement = DefaultGeneratedArtifactsExtension.getDeepestChild(location).getElement();
				if (javaElement instanceof IMember && javaElement.exists()
						&& javaElement.getElementName().equals(oldValue)) {
					members.add((IMember) javaElement);
				}
			}
		} catch (Exception e) {
			ZenlevikCoreUIPlugin.getLogger().log(new Status(IStatus.WARNING, "org.zenlevik.core.ui", //$NON-NLS-1$
					"Unable to find the code generated for <" + element.getReference() + ">", e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return members;
	}

	/**
	 * @return a descriptor of the JDT rename of the element (a package, type, method or field; a
	 *         field's getter and setter are renamed with it) that updates its references
	 */
	public static RenameJavaElementDescriptor createRenameDescriptor(IJavaElement element, String newName) {
		String id;
		switch (element.getElementType()) {
		case IJavaElement.PACKAGE_FRAGMENT:
			id = IJavaRefactorings.RENAME_PACKAGE;
			break;
		case IJavaElement.TYPE:
			id = IJavaRefactorings.RENAME_TYPE;
			break;
		case IJavaElement.METHOD:
			id = IJavaRefactorings.RENAME_METHOD;
			break;
		case IJavaElement.FIELD:
			id = IJavaRefactorings.RENAME_FIELD;
			break;
		default:
			id = IJavaRefactorings.RENAME_COMPILATION_UNIT;
		}
		RenameJavaElementDescriptor descriptor = (RenameJavaElementDescriptor) RefactoringCore
				.getRefactoringContribution(id).createDescriptor();
		descriptor.setProject(element.getJavaProject().getElementName());
		descriptor.setJavaElement(element);
		descriptor.setNewName(newName);
		descriptor.setUpdateReferences(true);
		if (element.getElementType() == IJavaElement.FIELD) {
			descriptor.setRenameGetters(true);
			descriptor.setRenameSetters(true);
		}
		return descriptor;
	}
}
