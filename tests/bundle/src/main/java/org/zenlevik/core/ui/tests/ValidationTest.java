package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.type.PropertyTypeInitializer;
import org.zenlevik.core.model.type.TypePackage;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.validation.FieldValidator;
import org.zenlevik.core.validation.MappedURLValidator;
import org.zenlevik.core.validation.ModelNameValidation;
import org.zenlevik.designer.ui.validator.ValidateJob;
import org.zenlevik.designer.ui.validator.ValidationUtils;

/** Validate: a project's models are validated into problem markers located at the objects concerned; the rules for names, mapped URLs and primary-key fields. */
class ValidationTest {

	static final String MARKER = "org.zenlevik.core.zenlevikValidationProblem";

	@Test
	void validatingAProjectMarksAHalfLinkedRelationshipAndABadInitialValue() throws Exception {
		IProject project = Models.project("validation");
		Broken model = Broken.create(project);
		Ui.run(() -> {
			ValidationUtils.validate(new StructuredSelection(project));
			return null;
		});
		joinValidation();
		IMarker[] relationship = markers(model.file, "bidirectionalRelationship");
		assertEquals(1, relationship.length);
		assertEquals(EcoreUtil.getURI(model.relationship).toString(), relationship[0].getAttribute(IMarker.LOCATION));
		assertEquals(IMarker.SEVERITY_ERROR, relationship[0].getAttribute(IMarker.SEVERITY, -1));
		IMarker[] initialValue = markers(model.file, "invalidInitialValue");
		assertEquals(1, initialValue.length);
		assertEquals(EcoreUtil.getURI(model.initializer).toString(), initialValue[0].getAttribute(IMarker.LOCATION));
		// the other side of the relationship is well formed
		assertEquals(0, Models.file(model.order).findMarkers(MARKER, true, IResource.DEPTH_ZERO).length);
	}

	@Test
	void theGatedValidateActionsDoNothing() throws Exception {
		IProject project = Models.project("validationGated");
		Broken model = Broken.create(project);
		Ui.run(() -> {
			for (String id : new String[] { "org.zenlevik.designer.ui.actions.Validate", "org.zenlevik.designer.ui.validator.ValidateAction",
					"org.zenlevik.designer.ui.validator.ValidateProjectAction" }) {
				Action action = new Action() {
				};
				action.setId(id);
				IActionDelegate delegate = (IActionDelegate) registeredAction(id).createExecutableExtension("class");
				delegate.selectionChanged(action, new StructuredSelection(project));
				delegate.run(action);
			}
			return null;
		});
		joinValidation();
		assertEquals(0, model.file.findMarkers(MARKER, true, IResource.DEPTH_ZERO).length);
	}

	/** @return the action registered in plugin.xml with the id, in an action set or a popup menu */
	private static IConfigurationElement registeredAction(String id) {
		return Stream.of("org.eclipse.ui.actionSets", "org.eclipse.ui.popupMenus")
				.flatMap(point -> Stream.of(Platform.getExtensionRegistry().getConfigurationElementsFor(point)))
				.flatMap(set -> Stream.of(set.getChildren("action"))).filter(a -> id.equals(a.getAttribute("id")))
				.findFirst().orElseThrow();
	}

	@Test
	void namesAreJavaNamesOfTheirKindAndUniqueInTheirParent() throws Exception {
		assertEquals(IStatus.OK, severity("Customer", CommonZenlevikTypes.DATATYPE));
		assertEquals(IStatus.WARNING, severity("customer", CommonZenlevikTypes.DATATYPE));
		assertEquals(IStatus.ERROR, severity("", CommonZenlevikTypes.DATATYPE));
		assertEquals(IStatus.ERROR, severity("class", CommonZenlevikTypes.DATATYPE));
		assertEquals(IStatus.ERROR, severity("2nd", CommonZenlevikTypes.EXCEPTION));
		assertEquals(IStatus.OK, severity("findAll", CommonZenlevikTypes.SWOPERATION));
		assertEquals(IStatus.WARNING, severity("Orders", CommonZenlevikTypes.MODELPACKAGE));
		assertEquals(IStatus.OK, severity("shop", CommonZenlevikTypes.PROJECT));
		assertEquals(IStatus.WARNING, severity("my-shop", CommonZenlevikTypes.PROJECT));
		assertEquals(IStatus.ERROR, severity("my/shop", CommonZenlevikTypes.PROJECT));
		IProject project = Models.project("names");
		Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Customer");
		Project parent = ModelUtils.getProject(project);
		assertEquals(IStatus.ERROR, ModelNameValidation.validateNameCollision("Customer", CommonZenlevikTypes.DATATYPE, parent).getSeverity());
		assertTrue(ModelNameValidation.validateNameCollision("Customer", CommonZenlevikTypes.EXCEPTION, parent).isOK());
		assertTrue(ModelNameValidation.validateNameCollision("Order", CommonZenlevikTypes.DATATYPE, parent).isOK());
	}

	@Test
	void mappedUrlsAreServletPathsWithoutForbiddenCharacters() {
		assertTrue(MappedURLValidator.validateURL("/orders/{id}/*.htm").isOK());
		for (String url : new String[] { null, " ", "orders.htm", "/orders list.htm", "/orders.htm?all", "/a|b" }) {
			assertEquals(IStatus.ERROR, MappedURLValidator.validateURL(url).getSeverity(), url);
		}
	}

	@Test
	void onlyKeyableFieldTypesMayBePrimaryKeys() {
		Field field = make(DataPackage.eINSTANCE.getField());
		field.setName("id");
		assertEquals(IStatus.ERROR, FieldValidator.canBePrimaryKey(field).getSeverity());
		PrimitiveDataType type = make(TypePackage.eINSTANCE.getPrimitiveDataType());
		type.setType(PrimitiveType.INTEGER);
		field.setDataType(type);
		assertTrue(FieldValidator.canBePrimaryKey(field).isOK());
		type.setType(PrimitiveType.LARGETEXT);
		assertEquals(IStatus.ERROR, FieldValidator.canBePrimaryKey(field).getSeverity());
	}

	private static int severity(String name, ZenlevikType type) {
		return ModelNameValidation.validateName(name, type, null).getSeverity();
	}

	/** A data type Customer whose relationship orders names Order.customer as reverse, which does not refer back, and whose field age has the initial value "ten". */
	static final class Broken {
		DataType customer;
		DataType order;
		Relationship relationship;
		PropertyTypeInitializer initializer;
		IFile file;

		static Broken create(IProject project) throws CoreException {
			Broken model = new Broken();
			model.order = Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Order");
			model.customer = Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Customer");
			Relationship back = relationship("customer", model.customer);
			model.order.getRelationships().add(back);
			model.order.save();
			model.relationship = relationship("orders", model.order);
			model.relationship.setReverseRelationship(back);
			model.customer.getRelationships().add(model.relationship);
			Field age = make(DataPackage.eINSTANCE.getField());
			age.setName("age");
			PrimitiveDataType integer = make(TypePackage.eINSTANCE.getPrimitiveDataType());
			integer.setType(PrimitiveType.INTEGER);
			age.setDataType(integer);
			model.initializer = make(TypePackage.eINSTANCE.getPropertyTypeInitializer());
			model.initializer.setValue("ten");
			age.eSet(BeanPackage.eINSTANCE.getProperty_InitialValue(), model.initializer);
			model.customer.getFields().add(age);
			model.customer.save();
			model.file = Models.file(model.customer);
			return model;
		}

		private static Relationship relationship(String name, DataType target) {
			Relationship relationship = make(DataPackage.eINSTANCE.getRelationship());
			relationship.setName(name);
			relationship.setTargetDataType(target);
			return relationship;
		}
	}

	@SuppressWarnings("unchecked")
	static <E extends EObject> E make(EClass eClass) {
		return (E) EcoreUtil.create(eClass);
	}

	/** Waits for the scheduled validation jobs to end. */
	static void joinValidation() throws InterruptedException {
		for (Job job : Job.getJobManager().find(null)) {
			if (job instanceof ValidateJob) {
				job.join();
			}
		}
	}

	/** @return the validation markers of the file with the problem attribute */
	static IMarker[] markers(IFile file, String problem) throws CoreException {
		return Arrays.stream(file.findMarkers(MARKER, true, IResource.DEPTH_ZERO))
				.filter(m -> problem.equals(m.getAttribute("problem", null))).toArray(IMarker[]::new);
	}
}
