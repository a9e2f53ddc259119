/*
 * Turns the step and palette descriptors gathered by two wizard pages into plug-in manifest
 * extensions, and generates Java sources and step templates with JET generators. addPages must run
 * first, because it builds the pages that every descriptor lookup delegates to and sets the flag
 * that updateModel checks. updateModel then works in a fixed order: it removes queued deletions,
 * writes the stepRegistry, paletteRegistry, tabbed property and EMF generated_package extensions,
 * generates interface, package, filter and section classes, and adds the jet2java source folder to
 * the classpath. Existing manifest elements are reused through getPluginElement, and attributes
 * are rewritten only for descriptors marked dirty.
 */
package org.zenlevik.designer.ui.step;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.pde.core.plugin.IPluginAttribute;
import org.eclipse.pde.core.plugin.IPluginBase;
import org.eclipse.pde.core.plugin.IPluginElement;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.core.plugin.IPluginModelFactory;
import org.eclipse.pde.core.plugin.IPluginObject;
import org.eclipse.pde.core.plugin.IPluginReference;
import org.eclipse.pde.internal.core.util.CoreUtility;
import org.eclipse.pde.ui.templates.AbstractTemplateSection;
import org.eclipse.pde.ui.templates.PluginReference;
import org.zenlevik.core.step.descriptor.CanvasNodeDescriptor;
import org.zenlevik.core.step.descriptor.ConnectionDescriptor;
import org.zenlevik.core.step.descriptor.ConnectionsDescriptor;
import org.zenlevik.core.step.descriptor.DiagramDescriptor;
import org.zenlevik.core.step.descriptor.EditableLabelDescriptor;
import org.zenlevik.core.step.descriptor.ExceptionDescriptor;
import org.zenlevik.core.step.descriptor.ExceptionsDescriptor;
import org.zenlevik.core.step.descriptor.ExtensionDescriptor;
import org.zenlevik.core.step.descriptor.FilterDescriptor;
import org.zenlevik.core.step.descriptor.GenerationDescriptor;
import org.zenlevik.core.step.descriptor.InitializerDescriptor;
import org.zenlevik.core.step.descriptor.LabelDescriptor;
import org.zenlevik.core.step.descriptor.ModelDescriptor;
import org.zenlevik.core.step.descriptor.ModelInterfaceDescriptor;
import org.zenlevik.core.step.descriptor.PaletteContainerDescriptor;
import org.zenlevik.core.step.descriptor.PaletteEntryDescriptor;
import org.zenlevik.core.step.descriptor.PaletteToolDescriptor;
import org.zenlevik.core.step.descriptor.PluginElementAdapter;
import org.zenlevik.core.step.descriptor.PluginExtensionAdapter;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSheetDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesTabDescriptor;
import org.zenlevik.core.step.descriptor.RuntimeDescriptor;
import org.zenlevik.core.step.descriptor.ZenlevikSectionDescriptor;
import org.zenlevik.core.step.descriptor.ZenlevikTabDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.core.step.descriptor.StepImageDescriptor;
import org.zenlevik.core.step.descriptor.ValidationCategoryDescriptor;
import org.zenlevik.core.step.descriptor.ValidationDescriptor;
import org.zenlevik.core.step.descriptor.ValidationsDescriptor;
import org.zenlevik.core.step.generation.JetGenerator;
import org.zenlevik.core.step.generation.StepJavaCodeBeautifier;
import org.zenlevik.core.step.registry.PropertiesTabRegistry;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.util.JavaUtils;
import org.zenlevik.designer.ui.step.generator.ModelIntrospector;
import org.zenlevik.designer.ui.step.generator.PropertySectionCodeGenerator;
import org.zenlevik.designer.ui.step.wizard.CustomStepTemplateWizard;
import org.zenlevik.designer.ui.step.wizard.PaletteRegistryWizardPage;
import org.zenlevik.designer.ui.step.wizard.StepRegistryWizardPage;

/**
 * Creates code structures for a new STEP definition.
 */
public class CustomStepTemplateSection extends AbstractTemplateSection {
	/**
	 * Descriptors queued by addDeletion; performDeletions walks the whole list, in insertion
	 * order, at the start of every updateModel call.
	 */
	private List<ExtensionDescriptor> deletions = new ArrayList<ExtensionDescriptor>();
	/**
	 * Created in addPages and null until then, so every palette lookup or deletion made before
	 * addPages fails.
	 */
	private PaletteRegistryWizardPage paletteRegistryWizardPage;
	/**
	 * Created in addPages and null until then; all step descriptor getters delegate to it.
	 */
	private StepRegistryWizardPage stepRegistryWizardPage;
	/**
	 * Supplies the plugin id, package name, project, source folder data and plugin model; the
	 * no-argument constructor leaves it null, so the wizard-backed getters need the other
	 * constructor.
	 */
	private CustomStepTemplateWizard templateWizard;
	/**
	 * Built lazily by getTemplateGenerator with the project only, so its output paths are
	 * project-relative (used for StepTemplate.jet).
	 */
	private JetGenerator templateGenerator;
	/**
	 * Built lazily by getJavaGenerator with the project, the source folder and a code beautifier;
	 * model interfaces, the package class and filter classes all go through this one shared
	 * instance.
	 */
	private JetGenerator javaGenerator;

	/**
	 * Leaves templateWizard null, so only methods that do not reach the wizard work on an instance
	 * built this way.
	 */
	public CustomStepTemplateSection() {
	}

	/**
	 * Binds the section to the wizard that later answers plugin id, package, project and model
	 * queries.
	 */
	public CustomStepTemplateSection(CustomStepTemplateWizard templateWizard) {
		this.templateWizard = templateWizard;
	}

	public CustomStepTemplateWizard getTemplateWizard()
	{
		return templateWizard;
	}

	/**
	 * Adds the step registry page before the palette page; getPage relies on this order for
	 * indices 0 and 1.
	 */
	public void addPages(Wizard wizard) {
		stepRegistryWizardPage = new StepRegistryWizardPage(this);
		WizardPage page = stepRegistryWizardPage;
		// Titles and descriptions are looked up by key in the Messages bundle.
		page.setTitle(Messages.getString("CustomStepTemplateSection.STEP_REGISTRY_TITLE")); //$NON-NLS-1$
		page.setDescription(Messages.getString("CustomStepTemplateSection.STEP_REGISTRY_DESCRIPTION")); //$NON-NLS-1$
		wizard.addPage(page);

		paletteRegistryWizardPage = new PaletteRegistryWizardPage(this);
		page = paletteRegistryWizardPage;
		page.setTitle(Messages.getString("CustomStepTemplateSection.PALETTE_REGISTRY_TITLE")); //$NON-NLS-1$
		page.setDescription(Messages.getString("CustomStepTemplateSection.PALETTE_REGISTRY_DESCRIPTION")); //$NON-NLS-1$
		wizard.addPage(page);

		// Sets the flag that updateModel checks; without it updateModel returns at once and
		// nothing is written.
		markPagesAdded();
	}

	/**
	 * Pages are built in addPages, so this factory hook yields no page for any index.
	 */
	public WizardPage createPage(int pageIndex) {
		return null;
	}
	
	/**
	 * Delegates to the palette page, which must already exist, so this works only after addPages.
	 */
	public void deletePaletteEntryByStepId(String stepId)
	{
		paletteRegistryWizardPage.deletePaletteEntryByStepId(stepId);
	}

	/**
	 * Only queues the descriptor; the manifest element is removed later, when updateModel calls
	 * performDeletions.
	 */
	public void addDeletion(ExtensionDescriptor descriptor)
	{
		deletions.add(descriptor);
	}

	/**
	 * Runs before any extension is written, so removed elements cannot be picked up again by the
	 * later create steps.
	 */
	private void performDeletions() {
		for (ExtensionDescriptor descriptor : deletions) {
			deleteExtensionDescriptor(descriptor);
		}
	}

	/**
	 * Detaches the descriptor's manifest element from whatever holds it: either a parent element
	 * or the extension itself. A null descriptor, a descriptor with no configuration element, or a
	 * parent of any other type leaves the manifest unchanged.
	 */
	private void deleteExtensionDescriptor(ExtensionDescriptor descriptor) {
		try {
			if (descriptor == null) return;

			if (descriptor.getConfigurationElement() != null) {
				// Assumes the configuration element is a PluginElementAdapter; any other type
				// raises a ClassCastException that the catch below absorbs.
				PluginElementAdapter pluginElement = (PluginElementAdapter) descriptor.getConfigurationElement();
				Object parent = pluginElement.getParent();
				if (parent instanceof PluginElementAdapter) {
					((PluginElementAdapter)parent).getPluginElement().remove(pluginElement.getPluginElement());
				} else if (parent instanceof PluginExtensionAdapter) {
					((PluginExtensionAdapter)parent).getPluginExtension().remove(pluginElement.getPluginElement());
				}
			}
		} catch (Exception x) {
			// The failure is only printed, so one bad descriptor does not stop performDeletions
			// from handling the rest of the list.
			x.printStackTrace();
		}
	}

	/**
	 * @return the plugin id 
	 */
	public String getPluginId() {
		// Read from the wizard on every call, not cached; the registry, package and read-only
		// checks all compare against this value.
		return templateWizard.getPluginId();
	}

	/**
	 * @return the selected package name 
	 */
	public String getPackageName() {
		return templateWizard.getPackageName();
	}

	/**
	 * @return the selected source folder name
	 */
	public String getSourceFolder() throws CoreException {
		// Wizard data wins when present. Otherwise the project-derived folder is used, and "src"
		// is the last fallback.
		if (templateWizard.getData() != null) {
			return templateWizard.getData().getSourceFolderName();
		}

		// Called for its side effect of filling the project field before the inherited
		// getSourceFolder(IProgressMonitor) runs.
		getProject();
		IFolder folder = getSourceFolder(null);
		if (folder != null) {
			// Returned project-relative, for example "src" rather than a workspace path.
			return folder.getProjectRelativePath().toString();
		}
		return "src"; //$NON-NLS-1$
	}

	/**
	 * @return the project
	 */
	public IProject getProject() {
		// Fetched from the wizard once and then cached in the inherited field; a value already set
		// there is kept as is.
		if (project == null) {
			project = templateWizard.getProject();
		}
		return project;
	}

	/**
	 * Returns the first extension of the plugin whose point id equals extensionPoint, or null when
	 * none matches. The create methods use this to decide between reusing an extension and adding
	 * a new one.
	 */
	public IPluginExtension getExtension(IPluginBase plugin, String extensionPoint) 
	{
		IPluginExtension[] extensions = plugin.getExtensions();

		for (int index = 0; index < extensions.length; index++) {
			if (extensions[index].getPoint().equals(extensionPoint)) {
				return extensions[index];
			}
		}

		return null;
	}

	/**
	 * An entry is writable only when its bundle name equals this plugin's id. For example, bundle
	 * "x.steps" with plugin id "x.steps" gives false. A null bundle name, or any other bundle,
	 * gives true, so palette entries from other plug-ins are left untouched.
	 */
	public boolean isReadOnly(ExtensionDescriptor configurationElement) {
		if ((configurationElement.getBundleName() != null) && 
				configurationElement.getBundleName().equals(getPluginId())) {
			return false;
		}

		return true;
	}

	/**
	 * These lookups delegate to the step registry page and so require addPages to have run first.
	 */
	public List<String> getStepDescriptorIds() 
	{
		return stepRegistryWizardPage.getStepDescriptorIds();
	}

	public List<StepDescriptor> getStepDescriptors() 
	{
		return stepRegistryWizardPage.getStepDescriptors();
	}

	public List<StepDescriptor> getLocalStepDescriptors() 
	{
		return stepRegistryWizardPage.getLocalStepDescriptors();
	}

	public StepDescriptor getStepDescriptor(String id) 
	{
		return stepRegistryWizardPage.getStepDescriptor(id);
	}

	/**
	 * Delegates to the palette page, which must already exist.
	 */
	public PaletteEntryDescriptor getPaletteEntryByStepId(String stepId) 
	{
		return paletteRegistryWizardPage.getPaletteEntryByStepId(stepId);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.pde.ui.templates.AbstractTemplateSection#execute(org.eclipse.core.resources.IProject, org.eclipse.pde.core.plugin.IPluginModelBase, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void execute(IProject project, IPluginModelBase model, IProgressMonitor monitor)	throws CoreException 
	{
		// The base class runs first. The JET nature is then added only when missing, so running
		// execute again does not add it twice.
		super.execute(project, model, monitor);

		if (!project.hasNature("org.eclipse.jet.jet2Nature")) {
			CoreUtility.addNatureToProject(project, "org.eclipse.jet.jet2Nature", null);
		}
	}

	/**
	 * Makes sure the jet2java folder exists (created with force false and local true), then
	 * registers it as a source entry through JavaUtils. This reads the project field directly, so
	 * the field must already be set.
	 */
	protected void configureClasspath() throws CoreException {
		List<IClasspathEntry> classpath = new ArrayList<IClasspathEntry>();
		IFolder jetSourceFolder = project.getFolder("jet2java");
		if(!jetSourceFolder.exists()){
			jetSourceFolder.create(false, true, new NullProgressMonitor());
		}
		classpath.add(JavaCore.newSourceEntry(jetSourceFolder.getFullPath()));

		IJavaProject javaProject = JavaCore.create(project);
		JavaUtils.addClasspathEntries(javaProject, classpath);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.pde.ui.templates.AbstractTemplateSection#getInstallURL()
	 */
	protected URL getInstallURL() {
		// The root entry of the core UI bundle; getTemplateLocation resolves the template
		// directory against this URL.
		return ZenlevikCoreUIPlugin.getDefault().getBundle().getEntry("/"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.pde.ui.templates.AbstractTemplateSection#getPluginResourceBundle()
	 */
	protected ResourceBundle getPluginResourceBundle() {
		// Resource bundle of the same bundle that supplies the install URL.
		return Platform.getResourceBundle(ZenlevikCoreUIPlugin.getDefault().getBundle());
	}

	public void updateModel() throws CoreException {
		// Convenience entry point that runs the full update without progress reporting.
		updateModel(new NullProgressMonitor());
	}
	
	/**
	 * Created on first use, with the source folder resolved at that moment; later source folder
	 * changes do not reach this cached instance.
	 */
	private JetGenerator getJavaGenerator() throws CoreException {
		if (javaGenerator == null) {
			javaGenerator = new JetGenerator(getProject(), getSourceFolder(), new StepJavaCodeBeautifier());
		}
		return javaGenerator;
	}

	/**
	 * Created on first use and then reused for every StepTemplate.jet generation.
	 */
	private JetGenerator getTemplateGenerator() throws CoreException {
		if (templateGenerator == null) {
			templateGenerator = new JetGenerator(getProject());
		}
		return templateGenerator;
	}
	
	/**
	 * Order matters here. Deletions come first so that removed elements are not reused. The
	 * manifest extensions follow, then code generation, which reads the same local step
	 * descriptors. The classpath comes last, once the generators have had their chance to write.
	 */
	protected void updateModel(IProgressMonitor monitor)
	throws CoreException {

		// Without pages there are no descriptors to read, so the update does nothing.
		if (!getPagesAdded()) return;

		// Fills the inherited model field from the wizard when execute has not already set it;
		// every create method below reads model.
		if (model == null) {
			model = templateWizard.getPluginModel();
		}

		performDeletions();
		createStepRegistryExtensionPoint();
		createPaletteRegistryExtensionPoint();
		createPropertyExtensionPoints();
		createPackageRegistryExtensionPoint();
		generateModelInterfaces(monitor);
		generatePropertySections(monitor);
		configureClasspath();
	}

	/**
	 * Finds or creates the org.eclipse.emf.ecore.generated_package extension and makes sure it
	 * holds a package element with uri equal to the plugin id and class equal to the package name
	 * plus ".StepPackage". For example, package "x.steps" gives class "x.steps.StepPackage". A
	 * matching element is reused and its class is overwritten; a new element is added only when no
	 * package element has this uri.
	 */
	private void createPackageRegistryExtensionPoint() throws CoreException {
		IPluginModelFactory factory = null;
		boolean newFlag = false;

		factory = model.getPluginFactory();
		IPluginBase plugin = model.getPluginBase();
		IPluginExtension extension = getExtension(plugin, "org.eclipse.emf.ecore.generated_package");
		if (extension == null) {
			extension = createExtension("org.eclipse.emf.ecore.generated_package", true);
			newFlag = true;
		}

		IPluginObject[] children = extension.getChildren();
		IPluginElement packageElement = null;

		String pluginId = getPluginId();
		String className = getPackageName() + ".StepPackage";
		// Only children named "package" are cast to IPluginElement; other children are skipped.
		if ((children != null) && children.length > 0) {
			for (int index = 0; index < children.length; index++) {
				if (children[index].getName().equals("package")) {
					packageElement = (IPluginElement)children[index];
					IPluginAttribute attribute = packageElement.getAttribute("uri");
					if ((attribute != null) && (attribute.getValue().equals(pluginId))) {
						attribute = packageElement.getAttribute("class");
						// Both uri and class already match, so nothing needs to be written and the
						// method returns before any change.
						if ((attribute != null) && (attribute.getValue().equals(className))) return;
						break;
					}
					// Clears the candidate whose uri did not match, so after the loop
					// packageElement is either the uri match or null.
					packageElement = null;
				}
			}
		}

		if (packageElement == null) {
			packageElement = factory.createElement(extension);
			packageElement.setName("package");
			extension.add(packageElement);
		}

		packageElement.setAttribute("uri", pluginId);
		packageElement.setAttribute("class", className);

		// A newly created extension is attached to the plugin only after its children are filled;
		// an existing one is already attached.
		if (newFlag) {
			plugin.add(extension);
		}
	}
	
	/**
	 * For each local step, makes sure the model has at least one interface descriptor, writes each
	 * interface through ModelInterface.jet, and writes the step template when a file name is set.
	 * After the loop it generates one package class. Interface paths come from dotted names, so
	 * "x.steps.Order" becomes "x/steps/Order.java".
	 */
	private void generateModelInterfaces(IProgressMonitor monitor) throws CoreException {
		String modelInterfacePackage = null;
		String packageName = null;

		for (StepDescriptor stepDescriptor : getLocalStepDescriptors()) {
			ModelDescriptor modelDescriptor = stepDescriptor.getModelDescriptor();
			modelInterfacePackage = modelDescriptor.getModelInterfacePackage();
			// A missing or empty interface package defaults to the plugin package plus
			// ".StepPackage", the same class name that the generated_package extension registers.
			if (modelInterfacePackage == null || modelInterfacePackage.length() == 0) {
				modelInterfacePackage = getPackageName() + ".StepPackage";
			}
			packageName = getPackageName();
			
			if (modelDescriptor.getModelInterfaceDescriptors().size() == 0) {
				// With no declared interfaces, one is derived by introspecting the project for
				// this step. It is named after the model class and added to the descriptor, so
				// later runs find it already present.
				ModelInterfaceDescriptor modelInterfaceDescriptor = new ModelIntrospector().getModelInterfaceDescriptor(getProject(), stepDescriptor);
				modelInterfaceDescriptor.setInterfaceName(stepDescriptor.getModelDescriptor().getModelClassName());
				stepDescriptor.getModelDescriptor().getModelInterfaceDescriptors().add(modelInterfaceDescriptor);				
			}
				
			if (modelDescriptor.getModelInterfaceDescriptors().size() > 0) {
				for (ModelInterfaceDescriptor modelInterfaceDescriptor: modelDescriptor.getModelInterfaceDescriptors()) {
					getJavaGenerator().generate(modelInterfaceDescriptor, "templates/stepdescriptor/ModelInterface.jet", modelInterfaceDescriptor.getInterfaceName().replaceAll("\\.", "/") + ".java");
				}
			}
			String templateLocation = stepDescriptor.getGenerationDescriptor().getTemplateFileName();
			// The step template is written only when a target file name is configured; the path is
			// used as given, relative to the project.
			if (templateLocation != null && templateLocation.length() > 0) {
				getTemplateGenerator().generate(stepDescriptor, "templates/stepdescriptor/StepTemplate.jet", templateLocation);
			}
		}

		// packageName is set only inside the loop, so with no local steps no package class is
		// generated. modelInterfacePackage then holds the value computed for the last step.
		if (packageName != null && packageName.length() > 0) {
			getJavaGenerator().addVariable("interfacePackageClassName", modelInterfacePackage);
			getJavaGenerator().addVariable("pluginPackageName", packageName);
			// The template gets a null descriptor and takes its data from the two variables just
			// added to the shared generator.
			getJavaGenerator().generate(null, "templates/stepdescriptor/ModelPackage.jet", modelInterfacePackage.replaceAll("\\.", "/") + ".java");
		}
	}

	/**
	 * For every section of every properties tab of each local step, runs a section code generator,
	 * then writes the section's filter class through PropertySectionFilter.jet. Each step must
	 * have a diagram descriptor and a properties sheet descriptor, because both are dereferenced
	 * without checks.
	 */
	private void generatePropertySections(IProgressMonitor monitor) throws CoreException {
		List<StepDescriptor> stepDescriptors = getLocalStepDescriptors();

		for (StepDescriptor stepDescriptor : stepDescriptors) {
			for (PropertiesTabDescriptor propertiesTabDescriptor : stepDescriptor.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors()) {
				for (PropertiesSectionDescriptor propertiesSectionDescriptor: propertiesTabDescriptor.getPropertiesSectionDescriptors()) {
					// A fresh section generator is built for every section, using the source
					// folder resolved at this moment.
					PropertySectionCodeGenerator propertiesSectionCodeGenerator = new PropertySectionCodeGenerator(getProject(), getSourceFolder(), propertiesSectionDescriptor);
					propertiesSectionCodeGenerator.generate(monitor);
					// The variables are set just before each generate call because the Java
					// generator is shared; each filter class sees the names for its own section
					// and step.
					getJavaGenerator().addVariable("filterClassName", propertiesSectionDescriptor.getFilterClassName());
					getJavaGenerator().addVariable("modelClassName", stepDescriptor.getModelDescriptor().getModelClassName());
					// A filter named "x.steps.OrderFilter" is written to
					// "x/steps/OrderFilter.java" under the generator's source folder.
					getJavaGenerator().generate(null, "templates/stepdescriptor/PropertySectionFilter.jet", propertiesSectionDescriptor.getFilterClassName().replaceAll("\\.", "/") + ".java");
				}
			}
		}
	}
	
	/**
	 * Finds or creates the org.zenlevik.core.stepRegistry extension and writes one step element
	 * tree per local step descriptor.
	 */
	private void createStepRegistryExtensionPoint() throws CoreException {
		IPluginModelFactory factory = null;
		boolean newFlag = false;

		factory = model.getPluginFactory();
		IPluginBase plugin = model.getPluginBase();
		
		IPluginExtension extension = getExtension(plugin, "org.zenlevik.core.stepRegistry");
		if (extension == null) {
			extension = createExtension("org.zenlevik.core.stepRegistry", true);
			newFlag = true;
		}

		// Step descriptors
		for (StepDescriptor stepDescriptor: stepRegistryWizardPage.getLocalStepDescriptors()) {
			// Steps that are null or not populated are skipped inside createStepElement.
			createStepElement(factory, extension, stepDescriptor);
		}

		if (newFlag) {
			plugin.add(extension);
		}
	}

	/**
	 * Central reuse rule for every descriptor-backed element. A descriptor that is not yet
	 * configured gets a new element named elementName, added under parentElement, or directly
	 * under the extension when parentElement is null. A configured descriptor returns its existing
	 * element through PluginElementAdapter, and elementName and parentElement are then ignored.
	 */
	private IPluginElement getPluginElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ExtensionDescriptor descriptor, String elementName) throws CoreException {
		IPluginElement element;

		if (!descriptor.isConfigured()) {
			element = factory.createElement(extension);
			element.setName(elementName);
			if (parentElement != null) {
				parentElement.add(element);
			} 
			else {
				extension.add(element);
			}
		} else {
			element = ((PluginElementAdapter)descriptor.getConfigurationElement()).getPluginElement();
		}
		
		return element;
	}
	
	/**
	 * Writes nothing for a null or unpopulated step and returns null. Step attributes are
	 * rewritten only when the step is dirty, but its child descriptors are always visited, and
	 * each applies its own dirty check.
	 */
	private IPluginElement createStepElement(IPluginModelFactory factory, IPluginExtension extension, StepDescriptor stepDescriptor) throws CoreException {
		if (stepDescriptor != null && stepDescriptor.isPopulated()) {
			IPluginElement stepElement = getPluginElement(factory, extension, null, stepDescriptor, "step");
			if (stepDescriptor.isDirty()) {
				// Every attribute goes through setAttribute with empty strings ignored, so an
				// empty field keeps whatever value the element already had.
				setAttribute(stepElement, "id", stepDescriptor.getId(), true);
				setAttribute(stepElement, "name", stepDescriptor.getName(), true);
				setAttribute(stepElement, "label", stepDescriptor.getLabel(), true);
				setAttribute(stepElement, "description", stepDescriptor.getDescription(), true);
				setAttribute(stepElement, "stepType", stepDescriptor.getStepType(), true);
			}
			
			// New child elements are appended in this order, so a fresh step element lists model,
			// diagram, validations, generation and runtime in sequence.
			createModelElement(factory, extension, stepElement, stepDescriptor.getModelDescriptor());
			createDiagramElement(factory, extension, stepElement, stepDescriptor.getDiagramDescriptor());
			createValidationsElement(factory, extension, stepElement, stepDescriptor.getValidationsDescriptor());
			createGenerationElement(factory, extension, stepElement, stepDescriptor.getGenerationDescriptor());
			createRuntimeElement(factory, extension, stepElement, stepDescriptor.getRuntimeDescriptor());
			return stepElement;
		}
		
		return null;
	}

	/**
	 * Writes the model element with its class attribute when dirty; returns null for a missing or
	 * unpopulated model.
	 */
	private IPluginElement createModelElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ModelDescriptor modelDescriptor) throws CoreException {
		if (modelDescriptor != null && modelDescriptor.isPopulated()) {
			IPluginElement modelElement = getPluginElement(factory, extension, parentElement, modelDescriptor, "model");
			if (modelDescriptor.isDirty()) {
				setAttribute(modelElement, "class", modelDescriptor.getModelClassName(), true);
			}
			return modelElement;
		}
		
		return null;
	}

	/**
	 * Writes the generation element with template class, template file name and the
	 * generate-next-steps flag when dirty.
	 */
	private IPluginElement createGenerationElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, GenerationDescriptor generationDescriptor) throws CoreException {
		if (generationDescriptor != null && generationDescriptor.isPopulated()) {
			IPluginElement runtimeElement = getPluginElement(factory, extension, parentElement, generationDescriptor, "generation");
			if (generationDescriptor.isDirty()) {
				setAttribute(runtimeElement, "templateClass", generationDescriptor.getTemplateClassName(), true);
				setAttribute(runtimeElement, "templateFileName", generationDescriptor.getTemplateFileName(), true);
				// Both true and false are written, so turning generation of next steps back on is
				// also kept in the manifest.
				setAttribute(runtimeElement, "generateNextSteps", String.valueOf(generationDescriptor.isGenerateNextSteps()), true);
			}
			return runtimeElement;
		}
		
		return null;
	}

	/**
	 * The validations element carries no attributes of its own; it only groups the category
	 * elements written below it.
	 */
	private IPluginElement createValidationsElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ValidationsDescriptor validationsDescriptor) throws CoreException {
		if (validationsDescriptor != null && validationsDescriptor.isPopulated()) {
			IPluginElement validationsElement = getPluginElement(factory, extension, parentElement, validationsDescriptor, "validations");
			for (ValidationCategoryDescriptor validationCategory: validationsDescriptor.getValidationCategoryDescriptors()) {
				createValidationCategoryElement(factory, extension, validationsElement, validationCategory);
			}
			return validationsElement;
		}
		
		return null;
	}

	/**
	 * The runtime element only groups the exceptions element; it has no attributes of its own.
	 */
	private IPluginElement createRuntimeElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, RuntimeDescriptor runtimeDescriptor) throws CoreException {
		if (runtimeDescriptor != null && runtimeDescriptor.isPopulated()) {
			IPluginElement runtimeElement = getPluginElement(factory, extension, parentElement, runtimeDescriptor, "runtime");
			createExceptionsElement(factory, extension, runtimeElement, runtimeDescriptor.getExceptions());
			return runtimeElement;
		}
		
		return null;
	}

	/**
	 * Groups one exception element per exception descriptor under an exceptions element.
	 */
	private IPluginElement createExceptionsElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ExceptionsDescriptor exceptions) throws CoreException {
		if (exceptions != null && exceptions.isPopulated()) {
			IPluginElement exceptionsElement = getPluginElement(factory, extension, parentElement, exceptions, "exceptions");
			for (ExceptionDescriptor exception: exceptions.getExceptions()) {
				createExceptionElement(factory, extension, exceptionsElement, exception);
			}
			return exceptionsElement;
		}
		
		return null;
	}

	/**
	 * Each exception element records only the exception class name.
	 */
	private IPluginElement createExceptionElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ExceptionDescriptor exception) throws CoreException {
		if (exception != null && exception.isPopulated()) {
			IPluginElement exceptionElement = getPluginElement(factory, extension, parentElement, exception, "exception");
			if (exception.isDirty()) {
				setAttribute(exceptionElement, "class", exception.getClassName(), true);
			}
			return exceptionElement;
		}
		
		return null;
	}

	/**
	 * Writes the category attributes when dirty, including both boolean flags as text.
	 */
	private IPluginElement createValidationCategoryElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ValidationCategoryDescriptor validationCategory) throws CoreException {
		if (validationCategory != null && validationCategory.isPopulated()) {
			IPluginElement validationCategoryElement = getPluginElement(factory, extension, parentElement, validationCategory, "validationCategory");
			if (validationCategory.isDirty()) {
				setAttribute(validationCategoryElement, "categoryId", validationCategory.getCategoryId(), true);
				setAttribute(validationCategoryElement, "categoryName", validationCategory.getCategoryName(), true);
				setAttribute(validationCategoryElement, "categoryDescription", validationCategory.getCategoryDescription(), true);
				// Both true and false are written explicitly, so a flag that is cleared is also
				// cleared in the manifest.
				setAttribute(validationCategoryElement, "mandatory", String.valueOf(validationCategory.isMandatory()), true);
				setAttribute(validationCategoryElement, "rootCategory", String.valueOf(validationCategory.isRootCategory()), true);
				setAttribute(validationCategoryElement, "parentCategoryId", validationCategory.getParentCategoryId(), true);
			}

			// Validations are visited whether or not the category itself is dirty.
			for (ValidationDescriptor validation: validationCategory.getValidations()) {
				createValidationElement(factory, extension, validationCategoryElement, validation);
			}

			return validationCategoryElement;
		}
		
		return null;
	}

	/**
	 * When dirty, writes every validation attribute; includePrefix is always written as "true" or
	 * "false".
	 */
	private IPluginElement createValidationElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ValidationDescriptor validation) throws CoreException {
		if (validation != null && validation.isPopulated()) {
			IPluginElement validationElement = getPluginElement(factory, extension, parentElement, validation, "validation");
			if (validation.isDirty()) {
				setAttribute(validationElement, "language", validation.getLanguage(), true);
				setAttribute(validationElement, "message", validation.getMessage(), true);
				setAttribute(validationElement, "modelClassName", validation.getModelClassName(), true);
				setAttribute(validationElement, "name", validation.getName(), true);
				setAttribute(validationElement, "severity", validation.getSeverity(), true);
				setAttribute(validationElement, "validationClassName", validation.getValidationClassName(), true);
				setAttribute(validationElement, "includePrefix", String.valueOf(validation.isIncludePrefix()), true);
				setAttribute(validationElement, "expression", validation.getExpression(), true);
			}
			
			return validationElement;
		}
		
		return null;
	}

	/**
	 * The diagram element holds the small and large images, the canvas node, connections and the
	 * properties sheet; each one is skipped inside its own method when null or unpopulated.
	 */
	private IPluginElement createDiagramElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, DiagramDescriptor diagramDescriptor) throws CoreException {
		if (diagramDescriptor != null && diagramDescriptor.isPopulated()) {
			IPluginElement diagramElement = getPluginElement(factory, extension, parentElement, diagramDescriptor, "diagram");
			createImageElement(factory, extension, diagramElement, "smallImage", diagramDescriptor.getSmallImage());
			createImageElement(factory, extension, diagramElement, "largeImage", diagramDescriptor.getLargeImage());
			createCanvasNodeElement(factory, extension, diagramElement, diagramDescriptor.getCanvasNode());
			createConnectionsElement(factory, extension, diagramElement, diagramDescriptor.getConnections());
			createPropertiesSheetElement(factory, extension, diagramElement, diagramDescriptor.getPropertiesSheetDescriptor());
			return diagramElement;
		}
		
		return null;
	}

	/**
	 * The canvas node is written under the element name "node", with a label element and an image
	 * element nested under it.
	 */
	private IPluginElement createCanvasNodeElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, CanvasNodeDescriptor canvasNode) throws CoreException {
		if (canvasNode != null && canvasNode.isPopulated()) {
			IPluginElement canvasNodeElement = getPluginElement(factory, extension, parentElement, canvasNode, "node");
	
			createLabelElement(factory, extension, canvasNodeElement, "label", canvasNode.getLabel());
			createImageElement(factory, extension, canvasNodeElement, "image", canvasNode.getImage());
	
			for (InitializerDescriptor childInitializer: canvasNode.getInitializers()) {
				createInitializerElement(factory, extension, canvasNodeElement, childInitializer);
			}
			
			return canvasNodeElement;
		}
		
		return null;
	}

	/**
	 * Recurses through nested initializers, so the element tree mirrors the descriptor tree to any
	 * depth. Each level writes its own attributes only when that level is dirty.
	 */
	private IPluginElement createInitializerElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, InitializerDescriptor initializer) throws CoreException {
		if (initializer != null && initializer.isPopulated()) {
			IPluginElement initializerElement = getPluginElement(factory, extension, parentElement, initializer, "initializer");
			if (initializer.isDirty()) {
				setAttribute(initializerElement, "type", initializer.getType(), true);
				setAttribute(initializerElement, "feature", initializer.getFeature(), true);
				setAttribute(initializerElement, "value", initializer.getValue(), true);
				setAttribute(initializerElement, "class", initializer.getClassName(), true);
			}
	
			for (InitializerDescriptor childInitializer: initializer.getInitializers()) {
				createInitializerElement(factory, extension, initializerElement, childInitializer);
			}
			
			return initializerElement;
		}
		
		return null;
	}

	/**
	 * The incoming and outgoing filters are both written as "filter" elements; new ones are
	 * appended incoming first, followed by one connection element per connection.
	 */
	private IPluginElement createConnectionsElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ConnectionsDescriptor connections) throws CoreException {
		if (connections != null && connections.isPopulated()) {
			IPluginElement connectionsElement = getPluginElement(factory, extension, parentElement, connections, "connections");
			if (connections.isDirty()) {
				setAttribute(connectionsElement, "maxIncomingConnections", connections.getMaxIncomingConnections(), true);
				setAttribute(connectionsElement, "maxOutgoingConnections", connections.getMaxOutgoingConnections(), true);
				setAttribute(connectionsElement, "connectionProviderClass", connections.getConnectionProviderClass(), true);
			}

			createFilterElement(factory, extension, connectionsElement, connections.getIncomingFilter());
			createFilterElement(factory, extension, connectionsElement, connections.getOutgoingFilter());

			for (ConnectionDescriptor connection: connections.getConnections()) {
				createConnectionElement(factory, extension, connectionsElement, connection);
			}
			
			return connectionsElement;
		}
		
		return null;
	}

	/**
	 * Writes the filter's type, steps and policy when dirty.
	 */
	private IPluginElement createFilterElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, FilterDescriptor filter) throws CoreException {
		if (filter != null && filter.isPopulated()) {
			IPluginElement filterElement = getPluginElement(factory, extension, parentElement, filter, "filter");
			if (filter.isDirty()) {
				setAttribute(filterElement, "type", filter.getType(), true);
				setAttribute(filterElement, "steps", filter.getSteps(), true);
				setAttribute(filterElement, "policy", filter.getPolicy(), true);
			}
			
			return filterElement;
		}
		
		return null;
	}

	/**
	 * Each connection gets its feature name and a nested label element.
	 */
	private IPluginElement createConnectionElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, ConnectionDescriptor connection) throws CoreException {
		if (connection != null && connection.isPopulated()) {
			IPluginElement connectionElement = getPluginElement(factory, extension, parentElement, connection, "connection");
			if (connection.isDirty()) {
				setAttribute(connectionElement, "featureName", connection.getFeatureName(), true);
			}
			createLabelElement(factory, extension, connectionElement, "label", connection.getLabel());
			
			return connectionElement;
		}
		
		return null;
	}

	/**
	 * The sheet title is written as a nested "label" element, and the four show flags are always
	 * written as "true" or "false" when dirty.
	 */
	private IPluginElement createPropertiesSheetElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, PropertiesSheetDescriptor propertiesSheetDescriptor) throws CoreException {
		if (propertiesSheetDescriptor != null && propertiesSheetDescriptor.isPopulated()) {
			IPluginElement propertiesSheetElement = getPluginElement(factory, extension, parentElement, propertiesSheetDescriptor, "propertiesSheet");
			if (propertiesSheetDescriptor.isDirty()) {
				setAttribute(propertiesSheetElement, "helpContextId", propertiesSheetDescriptor.getHelpContextId(), true);
				setAttribute(propertiesSheetElement, "showIgnoreExceptionsFlag", String.valueOf(propertiesSheetDescriptor.isShowIgnoreExceptionsFlag()), true);
				setAttribute(propertiesSheetElement, "showGeneralTab", String.valueOf(propertiesSheetDescriptor.isShowGeneralTab()), true);
				setAttribute(propertiesSheetElement, "showAppearanceTab", String.valueOf(propertiesSheetDescriptor.isShowAppearanceTab()), true);
				setAttribute(propertiesSheetElement, "showGenericTab", String.valueOf(propertiesSheetDescriptor.isShowGenericTab()), true);
			}
			
			createLabelElement(factory, extension, propertiesSheetElement, "label", propertiesSheetDescriptor.getTitle());
			createImageElement(factory, extension, propertiesSheetElement, "image", propertiesSheetDescriptor.getImage());
			
			for (PropertiesTabDescriptor propertiesTabDescriptor: propertiesSheetDescriptor.getPropertiesTabDescriptors()) {
				createPropertiesTabElement(factory, extension, propertiesSheetElement, propertiesTabDescriptor);
			}
			
			return propertiesSheetElement;
		}
		
		return null;
	}

	/**
	 * Writes the tab's id and description when dirty, then nests one section element per section
	 * inside the step registry tree.
	 */
	private IPluginElement createPropertiesTabElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, PropertiesTabDescriptor propertiesTabDescriptor) throws CoreException {
		if (propertiesTabDescriptor != null && propertiesTabDescriptor.isPopulated()) {
			IPluginElement propertiesTabElement = getPluginElement(factory, extension, parentElement, propertiesTabDescriptor, "propertiesTab");
			if (propertiesTabDescriptor.isDirty()) {
				setAttribute(propertiesTabElement, "id", propertiesTabDescriptor.getId(), true);
				setAttribute(propertiesTabElement, "description", propertiesTabDescriptor.getDescription(), true);
			}
			
			for (PropertiesSectionDescriptor propertiesSectionDescriptor: propertiesTabDescriptor.getPropertiesSectionDescriptors()) {
			createPropertiesSectionElement(factory, extension, propertiesTabElement, propertiesSectionDescriptor);
			}
			
			return propertiesTabElement;
		}
		
		return null;
	}

	/**
	 * Only the section id is recorded here; class, filter and tab go into the tabbed properties
	 * extension instead.
	 */
	private IPluginElement createPropertiesSectionElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, PropertiesSectionDescriptor propertiesSectionDescriptor) throws CoreException {
		if (propertiesSectionDescriptor != null && propertiesSectionDescriptor.isPopulated()) {
			IPluginElement propertiesSectionElement = getPluginElement(factory, extension, parentElement, propertiesSectionDescriptor, "propertiesSection");
			if (propertiesSectionDescriptor.isDirty()) {
				setAttribute(propertiesSectionElement, "id", propertiesSectionDescriptor.getId(), true);
			}
			
			return propertiesSectionElement;
		}
		
		return null;
	}

	/**
	 * An EditableLabelDescriptor also writes editText and editorText; every label writes viewText.
	 * elementName lets the same code produce label elements under different tags.
	 */
	private IPluginElement createLabelElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, String elementName, LabelDescriptor label) throws CoreException {
		if (label != null && label.isPopulated()) {
			IPluginElement labelElement = getPluginElement(factory, extension, parentElement, label, elementName);
			if (label.isDirty()) {
				if (label instanceof EditableLabelDescriptor) {
					EditableLabelDescriptor editableLabel = (EditableLabelDescriptor)label;
					setAttribute(labelElement, "editText", editableLabel.getEditText(), true);
					setAttribute(labelElement, "editorText", editableLabel.getEditorText(), true);
				}
				setAttribute(labelElement, "viewText", label.getViewText(), true);
			}
			return labelElement;
		}
		
		return null;
	}

	/**
	 * Only the image location is stored; elementName selects tags such as "smallImage",
	 * "largeImage" or "image".
	 */
	private IPluginElement createImageElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement parentElement, String elementName, StepImageDescriptor image) throws CoreException {
		if (image != null && image.isPopulated()) {
			IPluginElement imageElement = getPluginElement(factory, extension, parentElement, image, elementName);
			if (image.isDirty()) {
				setAttribute(imageElement, "location", image.getLocation(), true);
			}
			
			return imageElement;
		}
		
		return null;
	}

	/**
	 * Writes the palette tree starting from the entries of the container with id "root".
	 */
	private void createPaletteRegistryExtensionPoint() 
	throws CoreException 
	{
		boolean newFlag = false;

		IPluginModelFactory factory = model.getPluginFactory();
		IPluginBase plugin = model.getPluginBase();
		IPluginExtension extension = getExtension(plugin, "org.zenlevik.core.paletteRegistry");
		if (extension == null) {
			extension = createExtension("org.zenlevik.core.paletteRegistry", true);
			newFlag = true;
		}

		createPaletteEntryElements(factory, extension, paletteRegistryWizardPage.
				getPaletteEntries("root"));
		if (newFlag) {
			plugin.add(extension);
		}
	}

	/**
	 * Sends containers and tools to their own writers and collects the elements those writers
	 * return.
	 */
	private List<IPluginElement> createPaletteEntryElements(IPluginModelFactory factory, 
			IPluginExtension extension, List<PaletteEntryDescriptor> paletteEntries) throws CoreException 
	{
		List<IPluginElement> paletteEntryElements = new ArrayList<IPluginElement>();
		IPluginElement paletteEntryElement = null;

		for (PaletteEntryDescriptor stepPaletteEntry : paletteEntries) {
			if (stepPaletteEntry instanceof PaletteContainerDescriptor) {
				paletteEntryElement = createPaletteContainerElement(factory, extension, (PaletteContainerDescriptor)stepPaletteEntry);
			} 
			else if (stepPaletteEntry instanceof PaletteToolDescriptor) {
				paletteEntryElement = createPaletteToolElement(factory, extension, (PaletteToolDescriptor)stepPaletteEntry);
			}
			if (paletteEntryElement != null) {
				paletteEntryElements.add(paletteEntryElement);
			}
		}
		

		return paletteEntryElements;
	}
	
	/**
	 * A read-only container keeps its manifest element untouched, but its children are still
	 * visited by container id, so local tools inside another bundle's container are still written.
	 * Children are created with no parent element, so they sit directly under the extension and
	 * their nesting is carried by the parent attribute.
	 */
	private IPluginElement createPaletteContainerElement(IPluginModelFactory factory, IPluginExtension extension, 
			PaletteContainerDescriptor paletteContainer) throws CoreException {

		IPluginElement paletteContainerElement = null;

		if (!isReadOnly(paletteContainer)) {
			paletteContainerElement = getPluginElement(factory, extension, null, paletteContainer, "paletteContainer");
			if (paletteContainer.isDirty()) {
				setAttribute(paletteContainerElement, "type", paletteContainer.getType(), true);
				setAttribute(paletteContainerElement, "initiallyCollapsed", String.valueOf(paletteContainer.isInitallyCollapsed()), true);
				populatePaletteEntryElement(factory, extension, paletteContainerElement, paletteContainer);
			}
		} 

		createPaletteEntryElements(factory, extension, paletteRegistryWizardPage.getPaletteEntries(paletteContainer.getId()));

		return paletteContainerElement;
	}

	/**
	 * Tools from other bundles are skipped and yield null; local dirty tools get their stepId plus
	 * the common palette attributes.
	 */
	private IPluginElement createPaletteToolElement(IPluginModelFactory factory, 
			IPluginExtension extension, PaletteToolDescriptor paletteTool) throws CoreException 
	{
		IPluginElement paletteToolElement = null;

		if (!isReadOnly(paletteTool)) {
			paletteToolElement = getPluginElement(factory, extension, null, paletteTool, "paletteTool");
			if (paletteTool.isDirty()) {
				setAttribute(paletteToolElement, "stepId", paletteTool.getStepId(), true);
				populatePaletteEntryElement(factory, extension, paletteToolElement, paletteTool);
			}
		}

		return paletteToolElement;
	}

	/**
	 * Shared by containers and tools. The visible flag is written as text, and the image elements
	 * are nested under the entry element itself.
	 */
	private void populatePaletteEntryElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement paletteEntryElement, PaletteEntryDescriptor paletteEntry)
	throws CoreException 
	{
		setAttribute(paletteEntryElement, "id", paletteEntry.getId(), true);
		setAttribute(paletteEntryElement, "title", paletteEntry.getTitle(), true);
		setAttribute(paletteEntryElement, "description", paletteEntry.getDescription(), true);
		setAttribute(paletteEntryElement, "parent", paletteEntry.getParent(), true);
		setAttribute(paletteEntryElement, "position", paletteEntry.getPosition(), true);
		setAttribute(paletteEntryElement, "priority", paletteEntry.getPriority(), true);
		setAttribute(paletteEntryElement, "visible", String.valueOf(paletteEntry.getVisible()), true);
		setAttribute(paletteEntryElement, "overrides", paletteEntry.getOverrides(), true);
		createImageElement(factory, extension, paletteEntryElement, "smallImage", paletteEntry.getSmallImage());
		createImageElement(factory, extension, paletteEntryElement, "largeImage", paletteEntry.getLargeImage());
	}

	/**
	 * Fills the two tabbed-properties extensions from the tabs and sections of every local step.
	 * The propertyTabs and propertySections holder elements are looked up or created only when the
	 * first tab or section appears, so steps without tabs add no empty holders.
	 */
	private void createPropertyExtensionPoints() throws CoreException {
		IPluginElement propertySectionsElement = null;
		IPluginElement propertyTabsElement = null;
		boolean newPropertySectionsFlag = false;
		boolean newPropertyTabsFlag = false;

		IPluginModelFactory factory = model.getPluginFactory();
		IPluginBase plugin = model.getPluginBase();
		
		IPluginExtension propertyTabsExtension = getExtension(plugin, "org.eclipse.ui.views.properties.tabbed.propertyTabs");
		if (propertyTabsExtension == null) {
			propertyTabsExtension = createExtension("org.eclipse.ui.views.properties.tabbed.propertyTabs", true);
			newPropertyTabsFlag = true;
		}

		IPluginExtension propertySectionsExtension = getExtension(plugin, "org.eclipse.ui.views.properties.tabbed.propertySections");
		if (propertySectionsExtension == null) {
			propertySectionsExtension = createExtension("org.eclipse.ui.views.properties.tabbed.propertySections", true);
			newPropertySectionsFlag = true;
		}

		// Property tabs and sections
		for (StepDescriptor stepDescriptor: stepRegistryWizardPage.getLocalStepDescriptors()) {
			for (PropertiesTabDescriptor propertiesTabDescriptor: stepDescriptor.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors()) {
				if (propertyTabsElement == null) {
					propertyTabsElement = getPropertyTabsElement(factory, propertyTabsExtension);
				}
				createPropertyTabElement(factory, propertyTabsExtension, propertyTabsElement, propertiesTabDescriptor);
				for (PropertiesSectionDescriptor propertiesSectionDescriptor: propertiesTabDescriptor.getPropertiesSectionDescriptors()) {
					if (propertySectionsElement == null) {
						propertySectionsElement = createPropertySectionsElement(factory, propertySectionsExtension);
					}
					createPropertySectionElement(factory, propertySectionsExtension, propertySectionsElement, propertiesSectionDescriptor);
				}
			}
		}

		// New extensions are attached only after their children are written; existing ones are
		// already attached.
		if (newPropertyTabsFlag) {
			plugin.add(propertyTabsExtension);
		}
		if (newPropertySectionsFlag) {
			plugin.add(propertySectionsExtension);
		}
	}
	
	/**
	 * Returns the propertyTabs element whose contributorId equals the system registry's
	 * contributor id, creating and adding one when none matches. Every child is cast to
	 * IPluginElement, so the extension is expected to hold only elements.
	 */
	private IPluginElement getPropertyTabsElement(IPluginModelFactory factory, IPluginExtension extension) throws CoreException {
		IPluginObject[] children = extension.getChildren();
		IPluginElement propertyTabsElement = null;

		if ((children != null) && (children.length > 0)) {
			for (int index = 0; index < children.length; index++) {
				IPluginElement childElement = (IPluginElement)children[index];
				if (childElement.getName().equals("propertyTabs") &&
					(childElement.getAttribute("contributorId") != null) &&
					(childElement.getAttribute("contributorId").getValue() != null) &&
					(childElement.getAttribute("contributorId").getValue().equals(PropertiesTabRegistry.getSystemInstance().getContributorId()))) {
					propertyTabsElement = childElement;
					break;
				}
			}
		}

		if (propertyTabsElement == null) {
			propertyTabsElement = factory.createElement(extension);
			propertyTabsElement.setName("propertyTabs");
			propertyTabsElement.setAttribute("contributorId", PropertiesTabRegistry.getSystemInstance().getContributorId());
			extension.add(propertyTabsElement);
		}

		return propertyTabsElement;
	}

	/**
	 * Has no null or populated check, so every properties tab descriptor must supply a tab
	 * descriptor. Its id, category, label, afterTab and image are written when dirty.
	 */
	private IPluginElement createPropertyTabElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement propertyTabsElement, PropertiesTabDescriptor propertiesTabDescriptor) throws CoreException {
		ZenlevikTabDescriptor tabDescriptor = propertiesTabDescriptor.getTabDescriptor();
		IPluginElement propertyTabElement = getPluginElement(factory, extension, propertyTabsElement, tabDescriptor, "propertyTab");

		if (tabDescriptor.isDirty()) {
			setAttribute(propertyTabElement, "id", tabDescriptor.getId(), true);
			setAttribute(propertyTabElement, "category", tabDescriptor.getCategory(), true);
			setAttribute(propertyTabElement, "label", tabDescriptor.getLabel(), true);
			setAttribute(propertyTabElement, "afterTab", tabDescriptor.getAfterTab(), true);
			setAttribute(propertyTabElement, "image", tabDescriptor.getImage(), true);
		}
		return propertyTabElement;
	}
	
	/**
	 * Same lookup rule as getPropertyTabsElement, but for propertySections elements; it returns an
	 * existing matching holder rather than always creating one.
	 */
	private IPluginElement createPropertySectionsElement(IPluginModelFactory factory, IPluginExtension extension) throws CoreException {
		IPluginObject[] children = extension.getChildren();
		IPluginElement propertySectionsElement = null;

		if ((children != null) && (children.length > 0)) {
			for (int index = 0; index < children.length; index++) {
				IPluginElement childElement = (IPluginElement)children[index];
				if (childElement.getName().equals("propertySections") &&
					(childElement.getAttribute("contributorId") != null) &&
					(childElement.getAttribute("contributorId").getValue() != null) &&
					(childElement.getAttribute("contributorId").getValue().equals(PropertiesTabRegistry.getSystemInstance().getContributorId()))) {
					propertySectionsElement = childElement;
					break;
				}
			}
		}

		if (propertySectionsElement == null) {
			propertySectionsElement = factory.createElement(extension);
			propertySectionsElement.setName("propertySections");
			propertySectionsElement.setAttribute("contributorId", PropertiesTabRegistry.getSystemInstance().getContributorId());
			extension.add(propertySectionsElement);
		}

		return propertySectionsElement;
	}
	
	/**
	 * Requires a section descriptor. When dirty, writes the id, target tab, filter class and
	 * section class that the tabbed properties framework reads.
	 */
	private IPluginElement createPropertySectionElement(IPluginModelFactory factory, IPluginExtension extension, IPluginElement propertySectionsElement, PropertiesSectionDescriptor propertiesSectionDescriptor) throws CoreException {
		ZenlevikSectionDescriptor sectionDescriptor = propertiesSectionDescriptor.getSectionDescriptor();
		IPluginElement propertySectionElement = getPluginElement(factory, extension, propertySectionsElement, sectionDescriptor, "propertySection");

		if (sectionDescriptor.isDirty()) {
			setAttribute(propertySectionElement, "id", sectionDescriptor.getId(), true);
			setAttribute(propertySectionElement, "tab", sectionDescriptor.getTargetTab(), true);
			setAttribute(propertySectionElement, "filter", sectionDescriptor.getFilterClassName(), true);
			setAttribute(propertySectionElement, "class", sectionDescriptor.getSectionClassName(), true);
		}
		
		return propertySectionElement;
	}

	/**
	 * Null values are never written, and empty strings are skipped when ignoreEmptyString is true;
	 * every caller in this class passes true. For example, a description of "" leaves an existing
	 * description attribute unchanged.
	 */
	private void setAttribute(IPluginElement element, String attributeName, String attributeValue, boolean ignoreEmptyString) 
	throws CoreException 
	{
		if (attributeValue == null) return;
		if (ignoreEmptyString && (attributeValue.length() == 0)) return;
		element.setAttribute(attributeName, attributeValue);
	}

//  Abstract methods
	
	public String getDescription() {
		// Template description text, read from the Messages bundle.
		return Messages.getString("CustomStepTemplateSection.TEMPLATE_DESCRIPTION"); //$NON-NLS-1$
	}

	public String getLabel() {
		// Template label text, read from the Messages bundle.
		return Messages.getString("CustomStepTemplateSection.TEMPLATE_LABEL"); //$NON-NLS-1$
	}

	/**
	 * The template folder gives the default step icons (icons/steps/small and large/default.gif,
	 * which the step registry entries name); the rest comes from the model updates and the JET
	 * generators.
	 */
	public String[] getNewFiles() {
		return new String[] { "icons/" }; //$NON-NLS-1$
	}

	/**
	 * Index 0 is the step registry page and index 1 is the palette page, matching the order used
	 * in addPages; any other index yields null.
	 */
	public WizardPage getPage(int pageIndex) {
		if (pageIndex == 0) {
			return stepRegistryWizardPage;
		}
		if (pageIndex == 1) {
			return paletteRegistryWizardPage;
		}
		return null;
	}

	public int getPageCount() {
		return 1;
	}

	public String getUsedExtensionPoint() 
	{
		// The stepRegistry extension point that this template section reports as the one it uses.
		return "org.zenlevik.core.stepRegistry";
	}

	public String getSectionId() 
	{
		// Also the last folder of the template location path.
		return "viewtemplate"; //$NON-NLS-1$
	}

    /**
     * Gets the template directory.
     * 
     * @return The template directory
     */
    protected String getTemplateDirectory() {
        // Reads the inherited model, which must already be set. A schema version of "3.0" gives
        // "templates_3.0"; a null version gives "templates".
        String schemaVersion = model.getPluginBase().getSchemaVersion();
        if (schemaVersion != null) {
            return "templates_" + schemaVersion; //$NON-NLS-1$
        }
        return "templates"; //$NON-NLS-1$
    }

	/* (non-Javadoc)
	 * @see org.eclipse.pde.ui.templates.AbstractTemplateSection#getTemplateLocation()
	 */
	public URL getTemplateLocation() 
	{
		URL url = getInstallURL();
		try {
			// Resolved against the bundle root, for example "templates_3.0/viewtemplate/"; a
			// malformed URL makes the method return null.
			String location = getTemplateDirectory() + "/" + getSectionId() + "/"; //$NON-NLS-1$ //$NON-NLS-2$
			return new URL(url, location);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public IPluginReference[] getDependencies(String schemaVersion) 
	{
		// The same fixed list is returned for any schema version; each reference has a null
		// version and a match rule of 0.
		ArrayList<IPluginReference> result = new ArrayList<IPluginReference>();
		result.add(new PluginReference("org.eclipse.ui", null, 0));
		result.add(new PluginReference("org.eclipse.jet", null, 0));
		result.add(new PluginReference("org.eclipse.core.runtime", null, 0));
		result.add(new PluginReference("org.eclipse.ui.views.properties.tabbed", null, 0));
		result.add(new PluginReference("org.eclipse.gmf.runtime.diagram.ui.properties", null, 0));
		result.add(new PluginReference("org.zenlevik.core", null, 0));
		result.add(new PluginReference("org.zenlevik.core.ui", null, 0));
		result.add(new PluginReference("org.zenlevik.core.ui.actiondesigner", null, 0));
		
		return result.toArray(new IPluginReference[result.size()]);
	}
}
