package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.context.VariableParser;
import org.zenlevik.core.model.context.VariablesContext;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.zenlevik.ZenlevikServiceOperation;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.parentAdapters.ActionParent;
import org.zenlevik.core.ui.parentAdapters.CoreParentAdapterFactory;
import org.zenlevik.core.ui.parentAdapters.DataTypeParent;
import org.zenlevik.core.ui.parentAdapters.ZenlevikServiceOperationParent;

/** The model, its type registry, contexts and variable paths; the bundle start-up. */
class CoreModelTest {

	/** The activator ran and registered the parent adapters, so a parent answers by the type it may hold. */
	@Test
	void bundleStartsWithItsParentAdaptersRegistered() throws Exception {
		assertNotNull(ZenlevikCoreUIPlugin.getDefault());
		assertEquals(Bundle.ACTIVE, Platform.getBundle(BundleTest.PLUGIN_ID).getState());
		IProject project = Models.project("modelStart");
		ICoreReference projectRef = ReferenceAdapterUtils.getKey(project);
		CoreParentAdapterFactory factory = new CoreParentAdapterFactory();
		assertInstanceOf(DataTypeParent.class, factory.getAdapter(project, DataTypeParent.class));
		assertNull(factory.getAdapter(projectRef, ActionParent.class), "an action lives in an operation only");
		assertNull(factory.getAdapter(projectRef, ZenlevikServiceOperationParent.class));
		ICoreReference service = Models.create(project, "", CommonZenlevikTypes.SERVICE, "Billing").getReference();
		assertNotNull(factory.getAdapter(service, ZenlevikServiceOperationParent.class));
		assertNull(factory.getAdapter(projectRef, org.zenlevik.core.ui.parentAdapters.CoreParentAdapter.class), "not registered");
	}

	@Test
	void typeRegistryAndDescriptors() throws Exception {
		assertSame(CommonZenlevikTypes.DATATYPE, CommonZenlevikTypes.DATAOBJECT);
		assertSame(CommonZenlevikTypes.DATATYPE, CommonZenlevikTypes.getTypeByFileExtension("datatype"));
		assertSame(CommonZenlevikTypes.GENERATIONSPECIFICATIONS, ReferenceAdapterUtils.getTypeForExtension("genspecs"));
		assertTrue(CommonZenlevikTypes.WEBAPPLICATION.getDescriptor().isExtendedType());
		assertFalse(CommonZenlevikTypes.DATATYPE.getDescriptor().isContainer());
		assertTrue(CommonZenlevikTypes.SWOPERATION.getDescriptor().isContainer());
		assertEquals(Set.of(CommonZenlevikTypes.SERVICE, CommonZenlevikTypes.WEBCONTROLLER),
				CommonZenlevikTypes.SWOPERATION.getDescriptor().getParentConstraints().getAcceptableParents());
		// each type makes its own model object, which knows its type again (the same object)
		for (ZenlevikType type : new ZenlevikType[] { CommonZenlevikTypes.PROJECT, CommonZenlevikTypes.DATATYPE,
				CommonZenlevikTypes.DATASTORE, CommonZenlevikTypes.NAMEDQUERY, CommonZenlevikTypes.EXCEPTION,
				CommonZenlevikTypes.SERVICE, CommonZenlevikTypes.WEBCONTROLLER, CommonZenlevikTypes.SWOPERATION,
				CommonZenlevikTypes.CONVERSATION, CommonZenlevikTypes.ACTION, CommonZenlevikTypes.WEBAPPLICATION,
				CommonZenlevikTypes.FIELD, CommonZenlevikTypes.VARIABLEDECLARATION }) {
			assertSame(type, ZenlevikModelFactory.createInstance(type).getZenlevikType(), type.getId());
		}
		// the file layout gives the type back: a container owns a folder holding its hidden file
		IProject project = Models.project("modelTypes");
		ZenlevikServiceOperation operation = Models.create(project, "com.acme", CommonZenlevikTypes.SWOPERATION, "Pay");
		assertSame(CommonZenlevikTypes.SWOPERATION, ReferenceAdapterUtils.getZenlevikType(project.getFolder("models/com/acme/Pay")));
		assertSame(CommonZenlevikTypes.FOLDER, ReferenceAdapterUtils.getZenlevikType(project.getFolder("models/com/acme")));
		assertSame(CommonZenlevikTypes.PROJECT, ReferenceAdapterUtils.getZenlevikType(project));
		assertEquals("com.acme.Pay", operation.getReference().getDisplayPath());
		assertEquals("Pay", operation.getReference().getName());
		assertEquals(project.getName(), operation.getProject().getName());
		// the collection settings of a property are a model object of the generation package
		Field field = ZenlevikModelFactory.createInstance(Field.class);
		CollectionTypeUtils.setCustomCollectionType(field, "java.util.ArrayList", "java.util.List");
		assertEquals("java.util.ArrayList", field.getExtrinsic(CollectionPropertyGenerationModel.class).getImplementationRawType());
		assertEquals("java.util.List", CollectionTypeUtils.getInterfaceType(field));
	}

	/** Two data types referring to each other, and a data store listing one, survive a save and a fresh load. */
	@Test
	void modelObjectWrittenAndReadBackKeepsFeaturesAndCrossFileReferences() throws Exception {
		IProject project = Models.project("modelRoundTrip");
		DataType order = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Order");
		Relationship orderCustomer = relationship(order, "customer", null);
		DataType customer = Models.create(project, "crm", CommonZenlevikTypes.DATATYPE, "Customer");
		customer.setDescription("who buys");
		Field id = ZenlevikModelFactory.createInstance(Field.class);
		id.setName("id");
		id.setPrimaryKey(true);
		PrimitiveDataType integer = ZenlevikModelFactory.createInstance(PrimitiveDataType.class);
		integer.setType(PrimitiveType.INTEGER);
		id.setDataType(integer);
		customer.getFields().add(id);
		Relationship orders = relationship(customer, "orders", order);
		orders.eSet(orders.eClass().getEStructuralFeature("cardinality"), Cardinality.MANY);
		orders.setReverseRelationship(orderCustomer);
		customer.save();
		orderCustomer.setTargetDataType(customer);
		orderCustomer.setReverseRelationship(orders);
		order.save();
		DataStore store = Models.create(project, "", CommonZenlevikTypes.DATASTORE, "Main");
		store.getDataTypes().add(customer);
		store.save();

		DataStore loaded = (DataStore) ReferenceAdapterUtils.getKey(Models.file(store)).dereference();
		assertTrue(loaded != store);
		DataType loadedCustomer = loaded.getDataTypes().get(0);
		assertEquals("Customer", loadedCustomer.getName());
		assertEquals("who buys", loadedCustomer.getDescription());
		Field loadedId = loadedCustomer.getField("id");
		assertTrue(loadedId.isPrimaryKey());
		assertSame(PrimitiveType.INTEGER, loadedId.getDataType().getType());
		Relationship loadedOrders = loadedCustomer.getRelationship("orders");
		assertSame(Cardinality.MANY, loadedOrders.getCardinality());
		assertEquals("Order", loadedOrders.getTargetDataType().getName());
		Relationship reverse = loadedOrders.getReverseRelationship();
		assertEquals("customer", reverse.getName());
		assertSame(loadedCustomer, reverse.getTargetDataType(), "a reference back into the loaded file resolves to its object");
		assertSame(reverse, loadedOrders.getTargetDataType().getRelationship("customer"));
		assertEquals(orderCustomer.getReference(), reverse.getReference());
		assertTrue(ModelUtils.representSameObject(orderCustomer, reverse));
	}

	/** Variable paths and texts are read against the variables of a core, through the beans' properties. */
	@Test
	void contextAndVariablePathParsing() throws Exception {
		DataType order = ZenlevikModelFactory.createInstance(DataType.class);
		order.setName("Order");
		Field total = ZenlevikModelFactory.createInstance(Field.class);
		total.setName("total");
		order.getFields().add(total);
		DataType customer = ZenlevikModelFactory.createInstance(DataType.class);
		customer.setName("Customer");
		Relationship orders = relationship(customer, "orders", order);
		NamedQuery query = ZenlevikModelFactory.createInstance(NamedQuery.class);
		VariableDeclaration variable = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
		variable.setName("customer");
		BeanType beanType = ZenlevikModelFactory.createInstance(BeanType.class);
		beanType.setType(customer);
		variable.setDataType(beanType);
		list(query, "inputs").add(variable);
		VariablesContext context = new VariablesContext();
		context.setModel(query);
		assertEquals(List.of(variable), context.getElements());

		VariablePath path = (VariablePath) VariableParser.parseVariablePath(context, " ${customer.orders.total} ");
		assertSame(variable, path.getRoot());
		assertEquals(List.of(orders), path.getOrderedRelationships());
		assertSame(total, path.getLeaf());
		assertNull(VariableParser.parseVariablePath(context, "customer.orders.total.more"), "a leaf ends the path");
		assertNull(VariableParser.parseVariablePath(context, "customer.nothing"));
		assertNull(VariableParser.parseVariablePath(context, "nobody"));

		VariableText text = VariableParser.parseVariableText(context, "Dear ${customer}, ${customer.orders} ${nobody.x}");
		assertEquals(2, text.getVariablePaths().size());
		assertEquals("Dear ${customer}, ${customer.orders} ${nobody.x}", text.getText());
		assertEquals("${client.orders} customer ${customers}",
				VariableParser.replaceVariableName("${customer.orders} customer ${customers}", "customer", "client"));
	}

	@Test
	void uniqueIdAndNameHelpers() throws Exception {
		DataType type = ZenlevikModelFactory.createInstance(DataType.class);
		for (String name : new String[] { "field1", "field3" }) {
			Field field = ZenlevikModelFactory.createInstance(Field.class);
			field.setName(name);
			type.getFields().add(field);
		}
		assertEquals("field2", ModelUtils.generateUniqueID("field", type.getFields()));
		assertEquals("x1", ModelUtils.generateUniqueID("x", List.of()));
		// a renamed reference keeps its type and layout, for leaves and containers alike
		IProject project = Models.project("modelNames");
		ICoreReference leaf = Models.create(project, "a.b", CommonZenlevikTypes.DATATYPE, "Old").getReference();
		ICoreReference renamed = leaf.reIdentify("New");
		assertEquals("New", renamed.getName());
		assertEquals("a.b.New", renamed.getDisplayPath());
		assertSame(CommonZenlevikTypes.DATATYPE, renamed.getType());
		ICoreReference container = Models.create(project, "a", CommonZenlevikTypes.WEBCONTROLLER, "Web").getReference();
		assertEquals("Shop", container.reIdentify("Shop").getName());
		assertEquals(container.getResource().getName(), container.reIdentify("Shop").getResource().getName(),
				"a container keeps its hidden file");
		assertEquals(ReferenceAdapterUtils.getKey(project.getFolder("models/a")), container.getParent());
	}

	private static Relationship relationship(DataType owner, String name, DataType target) {
		Relationship relationship = ZenlevikModelFactory.createInstance(Relationship.class);
		relationship.setName(name);
		relationship.setTargetDataType(target);
		owner.getRelationships().add(relationship);
		return relationship;
	}

	@SuppressWarnings("unchecked")
	private static EList<EObject> list(EObject owner, String feature) {
		return (EList<EObject>) owner.eGet(owner.eClass().getEStructuralFeature(feature));
	}
}
