package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.PersistenceProvider;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.persistence.SearchProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.nature.ZenlevikNature;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveInfo;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveProcessor;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameInfo;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameProcessor;

/**
 * A project gets the nature and its models folder; a core created in a package is found again,
 * also as a consumer of what it references; rename and move keep references resolvable; a session
 * rolled back leaves the files as they were.
 */
class PersistenceTest {

	@Test
	void coreCreatedInAPackageIsFoundByKeyTypeAndName() throws Exception {
		IProject project = Models.project("persistence");
		assertTrue(project.hasNature(ZenlevikNature.NATURE_ID));
		assertTrue(project.getFolder("models").exists());
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		ICoreReference key = ReferenceAdapterUtils.getKey(Models.file(customer));
		assertSame(CommonZenlevikTypes.DATATYPE, key.getType());
		Core loaded = key.dereference();
		assertEquals("Customer", loaded.getName());
		// the adapters of plugin.xml: a project and a file give their model
		assertEquals("persistence", project.getAdapter(Core.class).getName());
		assertSame(CommonZenlevikTypes.PROJECT, project.getAdapter(ICoreReference.class).getType());
		assertEquals(key, Models.file(customer).getAdapter(IReference.class));
		assertTrue(PersistenceManager.getProvider().getSearchProvider().findByType(CommonZenlevikTypes.DATATYPE).stream()
				.anyMatch(c -> "Customer".equals(c.getName())));
		assertEquals(1, PersistenceManager.getProvider().getSearchProvider().findByNameAndType("customer", CommonZenlevikTypes.DATATYPE)
				.stream().filter(c -> c.getReference().getIProject().equals(project)).count());
	}

	/** Customer (package crm) refers to the data type Order and to a relationship inside it (package shop). */
	private static DataType customerReferringToOrder(IProject project) throws Exception {
		DataType order = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Order");
		Relationship buyer = relationship(order, "buyer");
		order.save();
		DataType customer = Models.create(project, "crm", CommonZenlevikTypes.DATATYPE, "Customer");
		Relationship orders = relationship(customer, "orders");
		orders.setTargetDataType(order);
		orders.setReverseRelationship(buyer);
		customer.save();
		return customer;
	}

	private static Relationship relationship(DataType owner, String name) {
		Relationship relationship = ZenlevikModelFactory.createInstance(Relationship.class);
		relationship.setName(name);
		owner.getRelationships().add(relationship);
		return relationship;
	}

	@Test
	void coreIsFoundAsAConsumerOfWhatItReferences() throws Exception {
		IProject project = Models.project("consumers");
		DataType customer = customerReferringToOrder(project);
		Relationship orders = customer.getRelationship("orders");
		IReference order = orders.getTargetDataType().getReference();
		IReference buyer = orders.getReverseRelationship().getReference();
		SearchProvider search = PersistenceManager.getProvider().getSearchProvider();
		assertEquals(java.util.List.of(orders.getReference()), java.util.List.copyOf(search.findConsumers(order, false)));
		assertEquals(java.util.List.of(orders.getReference()), java.util.List.copyOf(search.findConsumers(buyer, false)));
		assertTrue(search.findConsumersOfDescendants(ReferenceAdapterUtils.getKey(project.getFolder("models/shop")))
				.contains(orders.getReference()));
		assertTrue(search.findConsumers(customer.getReference(), true).isEmpty());
		// the index follows a saved change
		orders.setTargetDataType(null);
		orders.setReverseRelationship(null);
		customer.save();
		assertTrue(search.findConsumersOfDescendants(order).isEmpty());
	}

	/** Through the rename and move refactorings, as the navigator's actions run them behind their wizards. */
	@Test
	void renameAndMoveOfAFileKeepItsReferencesResolvable() throws Exception {
		IProject project = Models.project("refactoring");
		DataType customer = customerReferringToOrder(project);
		ICoreReference order = customer.getRelationship("orders").getTargetDataType().getReference();
		ZenlevikRenameInfo rename = new ZenlevikRenameInfo(order);
		rename.setNewName("Purchase");
		perform(new RenameRefactoring(new ZenlevikRenameProcessor(rename)));
		assertFalse(project.getFile("models/shop/Order.datatype").exists());
		assertTrue(project.getFile("models/shop/Purchase.datatype").exists());
		assertResolves(customer, "Purchase", "/refactoring/models/shop/Purchase.datatype");

		project.getFolder("models/archive").create(true, true, null);
		ZenlevikMoveInfo move = new ZenlevikMoveInfo(ReferenceAdapterUtils.getKey(project.getFile("models/shop/Purchase.datatype")));
		ZenlevikMoveProcessor processor = Ui.call(() -> new ZenlevikMoveProcessor(move));
		move.setDestinationContainerReference(ReferenceAdapterUtils.getKey(project.getFolder("models/archive")));
		perform(new MoveRefactoring(processor));
		assertTrue(project.getFile("models/archive/Purchase.datatype").exists());
		assertResolves(customer, "Purchase", "/refactoring/models/archive/Purchase.datatype");
	}

	private static void perform(Refactoring refactoring) throws Exception {
		PerformRefactoringOperation operation = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		Ui.run(() -> {
			ResourcesPlugin.getWorkspace().run(operation, null);
			return null;
		});
		assertTrue(operation.getConditionStatus().getSeverity() < IStatus.ERROR, operation.getConditionStatus().toString());
	}

	/** The consumer, loaded afresh, reaches the renamed or moved data type and the relationship inside it. */
	private static void assertResolves(DataType consumer, String name, String path) throws Exception {
		DataType loaded = (DataType) consumer.getReference().dereference();
		Relationship orders = loaded.getRelationship("orders");
		assertEquals(name, orders.getTargetDataType().getName());
		assertEquals(path, orders.getTargetDataType().eResource().getURI().toPlatformString(true));
		assertSame(orders.getTargetDataType(), orders.getReverseRelationship().eContainer());
		assertEquals(name, ((Core) orders.getTargetDataType().getReference().dereference()).getName());
	}

	@Test
	void sessionRolledBackLeavesTheFilesAsTheyWere() throws Exception {
		IProject project = Models.project("session");
		DataType customer = Models.create(project, "crm", CommonZenlevikTypes.DATATYPE, "Customer");
		IFile file = Models.file(customer);
		byte[] before = file.readAllBytes();
		PersistenceProvider provider = PersistenceManager.getProvider();
		provider.startSession();
		try {
			DataType loaded = (DataType) customer.getReference().dereference();
			loaded.setDescription("changed");
			loaded.save();
			DataType extra = (DataType) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.DATATYPE);
			PersistenceUtils.create(extra, project.getFolder("models/crm").getFullPath(), "Extra.datatype");
		} finally {
			provider.rollbackSession();
		}
		assertArrayEquals(before, file.readAllBytes());
		assertFalse(project.getFile("models/crm/Extra.datatype").exists());
		assertNull(((Core) customer.getReference().dereference()).getDescription());
		assertTrue(provider.getSearchProvider().findByNameAndType("Extra", CommonZenlevikTypes.DATATYPE).isEmpty());
		// committed, the same change is written
		provider.startSession();
		try {
			Core loaded = customer.getReference().dereference();
			loaded.setDescription("changed");
			loaded.save();
		} catch (Exception | Error e) {
			// a session left open would hold every later load and save of this thread
			provider.rollbackSession();
			throw e;
		}
		provider.commitSession();
		assertEquals("changed", ((Core) customer.getReference().dereference()).getDescription());
	}
}
