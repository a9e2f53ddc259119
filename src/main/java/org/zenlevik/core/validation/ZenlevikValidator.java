package org.zenlevik.core.validation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.type.PropertyTypeInitializer;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.web.ActionMapping;

/**
 * Checks the rules of the model that EMF does not know, and writes a problem marker (type
 * {@value #MARKER_TYPE}) on the model file for each broken rule, with the URI of the object concerned
 * as its location:
 * <ul>
 * <li>the names of cores and properties ({@link ModelNameValidation}), and no two properties of one
 * type with one name in one parent;</li>
 * <li>the URLs of URL mappings ({@link MappedURLValidator});</li>
 * <li>primary-key fields ({@link FieldValidator});</li>
 * <li>a relationship whose reverse relationship does not refer back to it (marked on the relationship,
 * attribute {@value #PROBLEM} = {@value #BIDIRECTIONAL_RELATIONSHIP});</li>
 * <li>an initial value that is no value of its property's primitive type (marked on the initial value,
 * attribute {@value #PROBLEM} = {@value #INVALID_INITIAL_VALUE}); booleans are true or false, dates,
 * times and date-times are written yyyy-MM-dd, HH:mm[:ss] and yyyy-MM-dd HH:mm[:ss].</li>
 * </ul>
 * The quick fixes of the last two problems are chosen by the {@value #PROBLEM} attribute.
 */
public class ZenlevikValidator {

	/** The type of the validation problem markers. */
	static final String MARKER_TYPE = "org.zenlevik.core.zenlevikValidationProblem"; //$NON-NLS-1$

	/** The marker attribute naming a problem that has quick fixes. */
	static final String PROBLEM = "problem"; //$NON-NLS-1$

	static final String BIDIRECTIONAL_RELATIONSHIP = "bidirectionalRelationship"; //$NON-NLS-1$

	static final String INVALID_INITIAL_VALUE = "invalidInitialValue"; //$NON-NLS-1$

	private static final ZenlevikValidator INSTANCE = new ZenlevikValidator();

	public static ZenlevikValidator getInstance() {
		return INSTANCE;
	}

	/** Validates the core and everything in it. */
	public void validate(Core core, IFile file) throws CoreException {
		validate(core, file, true);
	}

	/** Validates the object, and the objects it contains when includeContents is set. */
	public void validate(EObject eObject, IFile file, boolean includeContents) throws CoreException {
		validateElement(eObject, file);
		if (includeContents) {
			for (Iterator<EObject> contents = eObject.eAllContents(); contents.hasNext();) {
				validateElement(contents.next(), file);
			}
		}
	}

	private void validateElement(EObject element, IFile file) throws CoreException {
		if (element instanceof Core || element instanceof Property) {
			ZenlevikType type = ((IZenlevikElement) element).getZenlevikType();
			String name = ModelNameValidation.getName(element);
			if (type != null) {
				IStatus status = ModelNameValidation.validateName(name, type, null);
				if (status.isOK() && element instanceof Property && element.eContainer() != null) {
					// the property itself is one of the namesakes
					status = ModelNameValidation.validateNameCollision(name, type, element.eContainer(), 1);
				}
				createMarker(file, element, status, null);
			}
		}
		if (element instanceof Field && ((Field) element).isPrimaryKey()) {
			createMarker(file, element, FieldValidator.canBePrimaryKey((Field) element), null);
		}
		if (element instanceof ActionMapping) {
			createMarker(file, element, MappedURLValidator.validateURL(((ActionMapping) element).getUrl()), null);
		}
		if (element instanceof Relationship) {
			Relationship relationship = (Relationship) element;
			Relationship reverse = relationship.getReverseRelationship();
			if (reverse != null && !reverse.eIsProxy() && !refersTo(reverse.getReverseRelationship(), relationship)) {
				String reverseName = reverse.getRootCore() == null ? reverse.getName()
						: reverse.getRootCore().getName() + '.' + reverse.getName();
				createMarker(file, element, IStatus.ERROR, NLS.bind(Messages.ZenlevikValidator_reverseRelationship,
						relationship.getName(), reverseName), BIDIRECTIONAL_RELATIONSHIP);
			}
		}
		if (element instanceof PropertyTypeInitializer && element.eContainer() instanceof Property) {
			Property property = (Property) element.eContainer();
			IType type = property.getDataType();
			String value = ((PropertyTypeInitializer) element).getValue();
			if (type instanceof PrimitiveDataType && value != null) {
				PrimitiveType primitiveType = ((PrimitiveDataType) type).getType();
				if (primitiveType != null && !isValidValue(value, primitiveType)) {
					createMarker(file, element, IStatus.ERROR, NLS.bind(Messages.ZenlevikValidator_invalidInitialValue,
							new Object[] { value, property.getName(), ModelMessages.getString(primitiveType) }),
							INVALID_INITIAL_VALUE);
				}
			}
		}
	}

	/** @return true when the relationship is the target (compared by URI, as they may lie in other resource sets) */
	private static boolean refersTo(Relationship relationship, Relationship target) {
		return relationship != null && EcoreUtil.getURI(relationship).equals(EcoreUtil.getURI(target));
	}

	/** @return true when the text is a value of the primitive type */
	private static boolean isValidValue(String value, PrimitiveType type) {
		try {
			switch (type) {
			case BOOLEAN:
				return "true".equals(value) || "false".equals(value); //$NON-NLS-1$ //$NON-NLS-2$
			case INTEGER:
				Long.parseLong(value);
				break;
			case DECIMAL:
				new BigDecimal(value);
				break;
			case DATE:
				LocalDate.parse(value);
				break;
			case TIME:
				LocalTime.parse(value);
				break;
			case DATETIME:
				LocalDateTime.parse(value.replace(' ', 'T'));
				break;
			default:
				break;
			}
			return true;
		} catch (RuntimeException e) {
			// a NumberFormatException or DateTimeParseException
			return false;
		}
	}

	/** Writes a marker for the status unless it is OK. */
	private static void createMarker(IFile file, EObject element, IStatus status, String problem) throws CoreException {
		if (!status.isOK()) {
			createMarker(file, element, status.getSeverity(), status.getMessage(), problem);
		}
	}

	/**
	 * Writes a problem marker on the file, located at the element.
	 * 
	 * @param severity an {@link IStatus} (or EMF Diagnostic) severity
	 * @param problem the value of the attribute {@value #PROBLEM}, or null
	 */
	static void createMarker(IFile file, EObject element, int severity, String message, String problem) throws CoreException {
		IMarker marker = file.createMarker(MARKER_TYPE);
		int markerSeverity = severity == IStatus.ERROR ? IMarker.SEVERITY_ERROR
				: severity == IStatus.WARNING ? IMarker.SEVERITY_WARNING : IMarker.SEVERITY_INFO;
		marker.setAttributes(new String[] { IMarker.LOCATION, IMarker.SEVERITY, IMarker.MESSAGE },
				new Object[] { EcoreUtil.getURI(element).toString(), Integer.valueOf(markerSeverity), message });
		if (problem != null) {
			marker.setAttribute(PROBLEM, problem);
		}
	}
}
