package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.designer.ui.actions.ConvertToCodeActionDelegate;
import org.zenlevik.designer.ui.actions.ConvertToModelActionDelegate;

/** Convert an operation to a model action, convert it back to code. */
class ConvertOperationTest {

	@Test
	void convertToModelAddsTheActionFileAndConvertToCodeRemovesIt() throws Exception {
		IProject project = Models.project("convert");
		Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Accounts");
		Core operation = Models.create(project, "com.acme.Accounts", CommonZenlevikTypes.SWOPERATION, "save");
		ICoreReference reference = operation.getReference();
		IFile actionFile = project.getFile("models/com/acme/Accounts/save/save.action");
		Generator.getGeneratorForProject(project).generate(null, true, null);
		IFile java = project.getFile("src/com/acme/Accounts.java");
		long stamp = java.getModificationStamp();
		Action action = new Action() {
		};

		ConvertToModelActionDelegate toModel = new ConvertToModelActionDelegate();
		toModel.selectionChanged(action, new StructuredSelection(reference));
		Ui.run(() -> {
			toModel.run(action);
			return null;
		});
		assertTrue(actionFile.exists());
		assertEquals(1, reference.getChildren(false, new ZenlevikType[] { CommonZenlevikTypes.ACTION }).size());
		assertTrue(java.getModificationStamp() != stamp, "the service's generated class is touched");

		ConvertToCodeActionDelegate toCode = new ConvertToCodeActionDelegate();
		toCode.selectionChanged(action, new StructuredSelection(reference));
		Ui.run(() -> {
			toCode.run(action);
			return null;
		});
		GenerationTest.join(job -> job.belongsTo(org.zenlevik.designer.ui.navigator.Messages.DeleteAction_DeletingResources));
		assertFalse(actionFile.exists());
		assertTrue(reference.getChildren(false, new ZenlevikType[] { CommonZenlevikTypes.ACTION }).isEmpty());
	}
}
