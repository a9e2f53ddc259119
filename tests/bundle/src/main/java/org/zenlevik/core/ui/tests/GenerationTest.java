package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.emf.common.util.EList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.Test;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.zenlevik.core.builder.ZenlevikBuilder;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.impl.ArtifactDefinitionOverrideImpl;
import org.zenlevik.core.generation.impl.CoreGenerationModelImpl;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CodeGenerationEditorParticipant;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.initialization.InitializeProjectAction;
import org.zenlevik.core.ui.initialization.InitializeTargetProjectAction;
import org.zenlevik.designer.ui.OpenJavaFromCoreAction;
import org.zenlevik.designer.ui.actions.GenerateArtifactsActionDelegate;
import org.zenlevik.designer.ui.actions.OpenZenlevikConfigurationActionDelegate;
import org.zenlevik.designer.ui.artifactdefinitions.CoreGenerationModelSyncUtility;
import org.zenlevik.designer.ui.datatype.editor.DataTypeFormEditor;
import org.zenlevik.designer.ui.generator.GenerateAction;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.designer.ui.generatedartifacts.GeneratedArtifactsTree;
import org.zenlevik.designer.ui.generator.GenerateGettersAndSettersAction;
import org.zenlevik.designer.ui.generator.GenerateUtils;

/**
 * Generate (just behind the licence gate, and the gate itself), Generated Artifacts view, artifact lookup,
 * remove of the generated files, open generated Java, open configuration, the code-generation page's override,
 * generate on save.
 */
class GenerationTest {

	static final String VIEW = "org.zenlevik.designer.ui.generatedartifacts.GeneratedArtifactsView";

	/** Waits for the scheduled and running jobs that the test names. */
	static void join(Predicate<Job> jobs) throws InterruptedException {
		Thread.sleep(300);
		for (Job job : Job.getJobManager().find(null)) {
			if (jobs.test(job)) {
				job.join();
			}
		}
	}

	static void join(Class<?> type) throws InterruptedException {
		join(type::isInstance);
	}

	static String read(IFile file) throws Exception {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		}
	}

	/** A project without its builder, so that only the code under test generates, holding the data type com.acme.Customer with a field. */
	static DataType customer(String projectName) throws Exception {
		IProject project = Models.project(projectName);
		NatureUtils.removeBuilder(project, ZenlevikBuilder.BUILDER_ID, null);
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Field name = (Field) org.zenlevik.core.model.ZenlevikModelFactory.createInstance(Field.class);
		name.setName("name");
		name.setDataType(PrimitiveType.TEXT.getPrimitiveDataType());
		customer.getFields().add(name);
		customer.save();
		return customer;
	}

	static GeneratedArtifactsTree find(Control control) {
		if (control instanceof GeneratedArtifactsTree tree) {
			return tree;
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				GeneratedArtifactsTree found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void generateWritesTaggedJavaThatTheViewListsAndRemoveDeletesIt() throws Exception {
		DataType customer = customer("gen24");
		IProject project = customer.getReference().getIProject();
		GenerateUtils.generate(new StructuredSelection(project));
		join(org.zenlevik.designer.ui.generator.GenerateJob.class);
		IFile java = project.getFile("src/com/acme/Customer.java");
		assertTrue(java.exists());
		String source = read(java);
		assertTrue(source.contains("package com.acme;"), source);
		assertTrue(source.contains(Generator.tag(Generator.CORE_TAG, customer.getReference())), source);
		assertTrue(source.contains(Generator.tag(Generator.ELEMENT_TAG, customer.getFields().get(0).getReference())), source);
		assertTrue(source.contains("private String name;"), source);

		Tree tree = Ui.call(() -> {
			IViewPart view = Ui.page().showView(VIEW);
			CommonNavigator explorer = (CommonNavigator) Ui.page().showView("org.eclipse.ui.navigator.ProjectExplorer");
			explorer.selectReveal(new StructuredSelection(Models.file(customer)));
			return find(view.getSite().getShell()).getViewer().getTree();
		});
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && Ui.call(() -> tree.getItemCount()) == 0) {
			Thread.sleep(100);
		}
		assertEquals(1, Ui.call(() -> tree.getItemCount()));
		assertEquals("Customer.java", Ui.call(() -> tree.getItem(0).getText()));

		Generator.getGeneratorForProject(project).remove(List.of(customer.getReference()), false, null);
		assertFalse(java.exists());
	}

	@Test
	void openGeneratedJavaOpensTheClassOfTheCore() throws Exception {
		DataType customer = customer("gen30");
		IProject project = customer.getReference().getIProject();
		Generator.getGeneratorForProject(project).generate(null, true, null);
		Ui.run(() -> {
			Action action = new Action() {
			};
			OpenJavaFromCoreAction open = new OpenJavaFromCoreAction();
			open.selectionChanged(action, new StructuredSelection(customer.getReference()));
			open.run(action);
			IEditorPart editor = Ui.page().getActiveEditor();
			assertEquals(project.getFile("src/com/acme/Customer.java"), editor.getEditorInput().getAdapter(IFile.class));
			Ui.page().closeAllEditors(false);
			return null;
		});
	}

	@Test
	void openConfigurationOpensTheProjectCoreFile() throws Exception {
		IProject project = Models.project("gen29");
		IFile projectFile = Models.file(ModelUtils.getProject(project));
		Ui.run(() -> {
			Action action = new Action() {
			};
			OpenZenlevikConfigurationActionDelegate open = new OpenZenlevikConfigurationActionDelegate();
			open.selectionChanged(action, new StructuredSelection(project));
			open.run(action);
			assertEquals(projectFile, Ui.page().getActiveEditor().getEditorInput().getAdapter(IFile.class));
			Ui.page().closeAllEditors(false);
			return null;
		});
	}

	@Test
	void anOverrideOfTheFileNameOnTheCodeGenerationPageRenamesTheGeneratedFile() throws Exception {
		DataType customer = customer("genOverride");
		IProject project = customer.getReference().getIProject();
		// what the page's save merges into the core's generation model: its table with the file name edited
		CoreGenerationModel table = new CoreGenerationModelImpl();
		ArtifactDefinitionOverride override = new ArtifactDefinitionOverrideImpl();
		override.setZenlevikTypeId(CommonZenlevikTypes.DATATYPE.getId());
		override.setAlias("primary");
		override.setGenerate(true);
		override.setFilename("${model.name}Bean.java");
		table.getOverrides().add(override);
		new CoreGenerationModelSyncUtility(GenerationSpecificationUtils.getGenerationModel(customer), null).merge(table, true);
		customer.save();
		Generator.getGeneratorForProject(project).generate(List.of(customer.getReference()), false, null);
		assertTrue(project.getFile("src/com/acme/CustomerBean.java").exists());
		assertFalse(project.getFile("src/com/acme/Customer.java").exists());
	}

	@Test
	void saveGeneratesOnlyWhenTheProjectHasNoBuilder() throws Exception {
		IProject project = Models.project("genSave");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		IFile java = project.getFile("src/com/acme/Customer.java");
		assertFalse(java.exists(), "the builder, refused by the licence, generates nothing");
		CoreObjectEditor editor = Ui.call(() -> new DataTypeFormEditor() {
			@Override
			public IProject getProject() {
				return project;
			}

			@Override
			public DataType getModel() {
				return customer;
			}
		});
		Predicate<Job> generating = job -> job.getName().startsWith("Generating Java code");
		new CodeGenerationEditorParticipant().postSave(editor);
		join(generating);
		assertFalse(java.exists());
		NatureUtils.removeBuilder(project, ZenlevikBuilder.BUILDER_ID, null);
		new CodeGenerationEditorParticipant().postSave(editor);
		join(generating);
		assertTrue(java.exists());
	}

	@Test
	void anInitializedProjectGeneratesJavaThatCompiles() throws Exception {
		DataType customer = customer("genCompiles");
		IProject project = customer.getReference().getIProject();
		Field age = (Field) org.zenlevik.core.model.ZenlevikModelFactory.createInstance(Field.class);
		age.setName("age");
		age.setDataType(PrimitiveType.INTEGER.getPrimitiveDataType());
		customer.getFields().add(age);
		customer.save();
		DataStore store = Models.create(project, "com.acme", CommonZenlevikTypes.DATASTORE, "CustomerStore");
		store.getDataTypes().add(customer);
		store.save();
		Service service = Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Pricing");
		@SuppressWarnings("unchecked")
		EList<Object> variables = (EList<Object>) service.eGet(service.eClass().getEStructuralFeature("variables"));
		for (PrimitiveType type : new PrimitiveType[] { PrimitiveType.DECIMAL, PrimitiveType.TEXT }) {
			VariableDeclaration variable = org.zenlevik.core.model.ZenlevikModelFactory.createInstance(VariableDeclaration.class);
			variable.setName(type == PrimitiveType.DECIMAL ? "taxRate" : "region");
			variable.setDataType(type.getPrimitiveDataType());
			variables.add(variable);
		}
		service.save();
		GenerateGettersAndSettersAction.generate(new StructuredSelection(variables));
		join(org.zenlevik.designer.ui.generator.GenerateJob.class);
		InitializeProjectTest.finish(project, false);
		GenerateUtils.generate(new StructuredSelection(project));
		join(org.zenlevik.designer.ui.generator.GenerateJob.class);
		// the accessors return and assign their field; a body written into one is kept when generated again
		IFile pricing = project.getFile("src/com/acme/Pricing.java");
		String source = read(pricing);
		assertTrue(source.contains("return taxRate;") && source.contains("this.region = region;") && !source.contains("UnsupportedOperationException"), source);
		pricing.setContents(new java.io.ByteArrayInputStream(source.replace("return region;", "return region.trim();").getBytes(pricing.getCharset())), true, false, null);
		Generator.getGeneratorForProject(project).generate(List.of(service.getReference()), false, null);
		assertTrue(read(pricing).contains("return region.trim();"));
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(List.of(), Arrays.stream(project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
				.filter(m -> m.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR).map(m -> m.getAttribute(IMarker.MESSAGE, "")).toList());
		assertTrue(read(project.getFile("src/com/acme/Pricing.java")).contains("getTaxRate()"));
		Ui.run(() -> {
			Action action = new Action() {
			};
			OpenJavaFromCoreAction open = new OpenJavaFromCoreAction();
			open.selectionChanged(action, new StructuredSelection(store.getReference()));
			open.run(action);
			assertEquals(project.getFile("src/com/acme/CustomerStore.java"), Ui.page().getActiveEditor().getEditorInput().getAdapter(IFile.class));
			Ui.page().closeAllEditors(false);
			return null;
		});
	}

	@Test
	void theGatedActionsDoNothing() throws Exception {
		DataType customer = customer("genGated");
		IProject project = customer.getReference().getIProject();
		Action action = new Action() {
		};
		action.setId("org.zenlevik.designer.ui.actions.GenerateArtifacts");
		GenerateArtifactsActionDelegate delegate = new GenerateArtifactsActionDelegate();
		delegate.selectionChanged(action, new StructuredSelection(project));
		delegate.run(action);
		GenerateAction popup = new GenerateAction();
		popup.selectionChanged(action, new StructuredSelection(project));
		popup.run(action);
		int newShells = Ui.call(() -> {
			int before = Display.getCurrent().getShells().length;
			for (InitializeProjectAction initialize : new InitializeProjectAction[] { new InitializeProjectAction(), new InitializeTargetProjectAction() }) {
				initialize.setActivePart(action, Ui.page().getActivePart());
				initialize.selectionChanged(action, new StructuredSelection(project));
				initialize.run(action);
			}
			return Display.getCurrent().getShells().length - before;
		});
		join(org.zenlevik.designer.ui.generator.GenerateJob.class);
		assertFalse(project.getFolder("src").exists());
		assertEquals(0, newShells, "no wizard opened");
	}
}
