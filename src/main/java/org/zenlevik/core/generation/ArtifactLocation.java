package org.zenlevik.core.generation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.IReference;

/**
 * A generated artifact of a model element: a whole file, or (as a child of the file's location) a
 * member of a generated Java file whose javadoc carries the element's model reference tag
 * ({@link Generator#tag(String, IReference)}).
 */
public abstract class ArtifactLocation {

	protected IFile file;

	private final IReference reference;

	private IJavaElement element;

	private String marker;

	private List<ArtifactLocation> children;

	public ArtifactLocation(IFile file, IReference reference) {
		this.file = file;
		this.reference = reference;
	}

	private ArtifactLocation(IFile file, IReference reference, IJavaElement element, String marker) {
		this(file, reference);
		this.element = element;
		this.marker = marker;
		this.children = new ArrayList<ArtifactLocation>();
	}

	/** Opens the artifact in an editor; @return whether it opened */
	public abstract boolean open() throws CoreException;

	public IFile getFile() {
		return file;
	}

	public IReference getReference() {
		return reference;
	}

	/** @return the Java element: the member for a child, the compilation unit for a Java file, else null */
	public IJavaElement getElement() {
		return element != null ? element : JavaCore.create(file);
	}

	/** @return the model reference tag found on the member, null for a whole file */
	public String getMarker() {
		return marker;
	}

	public boolean hasChildren() {
		return !getChildren().isEmpty();
	}

	/**
	 * @return for a Java file, the locations of its types, fields and methods tagged with this
	 *         location's reference (outermost first); none for a member
	 */
	public List<ArtifactLocation> getChildren() {
		if (children == null) {
			children = new ArrayList<ArtifactLocation>();
			if (element == null && getElement() instanceof ICompilationUnit && file.exists()) {
				try {
					ICompilationUnit unit = (ICompilationUnit) getElement();
					for (IType type : unit.getTypes()) {
						addTagged(unit.getSource(), type);
					}
				} catch (CoreException e) {
					// an unreadable unit has no children
				}
			}
		}
		return children;
	}

	private void addTagged(String source, IMember member) throws CoreException {
		ISourceRange range = member.getJavadocRange();
		if (range != null) {
			String javadoc = source.substring(range.getOffset(), range.getOffset() + range.getLength());
			for (String kind : new String[] { Generator.CORE_TAG, Generator.ELEMENT_TAG }) {
				String tag = Generator.tag(kind, reference);
				if (javadoc.contains(tag)) {
					children.add(new MemberLocation(file, reference, member, tag));
					break;
				}
			}
		}
		if (member instanceof IType) {
			for (IJavaElement child : ((IType) member).getChildren()) {
				if (child instanceof IMember) {
					addTagged(source, (IMember) child);
				}
			}
		}
	}

	/**
	 * The location of a tagged member, opened in the Java editor on that member.
	 */
	private static class MemberLocation extends ArtifactLocation {

		MemberLocation(IFile file, IReference reference, IJavaElement element, String marker) {
			super(file, reference, element, marker);
		}

		@Override
		public boolean open() throws CoreException {
			return JavaUI.openInEditor(getElement()) != null;
		}
	}
}
