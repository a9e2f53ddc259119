package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.nature.ZenlevikNature;
import org.zenlevik.core.ui.initialization.InitializeProjectJob;
import org.zenlevik.core.ui.initialization.wizard.InitializeProjectWizard;
import org.zenlevik.core.ui.initialization.wizard.SetArtifactLocationAction;
import org.zenlevik.ui.wizard.BrowserTrayWizardDialog;

/** Initialize a project and a target project: the wizard behind the licence gate, its Finish and job (the gated actions: GenerationTest). */
class InitializeProjectTest {

	/** Opens the wizard on the project in its dialog, presses Finish and waits for the initialization job. */
	static void finish(IProject project, boolean target) throws Exception {
		Ui.run(() -> {
			InitializeProjectWizard wizard = new InitializeProjectWizard(project, target);
			BrowserTrayWizardDialog dialog = new BrowserTrayWizardDialog(Ui.page().getWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Ui.find(wizard.getContainer().getShell(), Button.class, "&Finish").notifyListeners(SWT.Selection, null);
			return null;
		});
		GenerationTest.join(InitializeProjectJob.class);
	}

	@Test
	void finishingTheWizardMakesAJavaProjectWithItsSourceFolder() throws Exception {
		IProject project = Models.project("initialize");
		finish(project, false);
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		assertTrue(project.getFolder("src").exists());
		assertTrue(Arrays.stream(JavaCore.create(project).getRawClasspath())
				.anyMatch(e -> e.getEntryKind() == IClasspathEntry.CPE_SOURCE && e.getPath().equals(project.getFolder("src").getFullPath())));
		assertTrue(Arrays.stream(JavaCore.create(project).getRawClasspath())
				.anyMatch(e -> e.getEntryKind() == IClasspathEntry.CPE_CONTAINER && e.getPath().segment(0).equals("org.eclipse.jdt.launching.JRE_CONTAINER")));
	}

	@Test
	void aJavaFolderChosenByAPageIsWhereTheJavaIsGenerated() throws Exception {
		IProject project = GenerationTest.customer("initializeGensrc").getReference().getIProject();
		// what Finish applies for a contributed page whose Java folder is "gensrc", on a project with no generation specifications yet
		ProjectInitializationData data = new ProjectInitializationData(project);
		new SetArtifactLocationAction("gensrc", "java").applyToModel(data);
		InitializeProjectJob.run(data);
		GenerationTest.join(InitializeProjectJob.class);
		Generator.getGeneratorForProject(project).generate(null, true, null);
		assertTrue(project.getFile("gensrc/com/acme/Customer.java").exists());
	}

	@Test
	void aTargetProjectIsInitializedThroughItsOwnWizard() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("initializeTarget");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		finish(project, true);
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		assertTrue(project.getFolder("src").exists());
		assertFalse(project.hasNature(ZenlevikNature.NATURE_ID), "a target project holds no models");
	}
}
