package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.nature.ZenlevikNature;

/** Issue 4: a project gets the nature and its models folder; a core created in a package is found again. */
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
		assertTrue(PersistenceManager.getProvider().getSearchProvider().findByType(CommonZenlevikTypes.DATATYPE).stream()
				.anyMatch(c -> "Customer".equals(c.getName())));
		assertEquals(1, PersistenceManager.getProvider().getSearchProvider().findByNameAndType("Customer", CommonZenlevikTypes.DATATYPE).size());
	}
}
