/*
 * Presents the step registry of the plugin being built as an editable tree, with a panel below the
 * tree that edits whichever element is selected. getStepDescriptors builds the registry once from
 * the plugin model's tabbed-properties and step-registry extensions. The tree content provider
 * then walks the descriptor hierarchy: steps, then canvas node, connections, properties sheet,
 * validations and generation, then their nested lists. Context menus and the Add and Delete
 * buttons change the model lists directly, report removals through the template section's
 * addDeletion, and patch the viewer in place rather than refreshing it. Radio buttons switch the
 * display policy of a filter that applies to step rows only. The step list, the child-to-parent
 * map and the panel cache are shared by all of these paths.
 */
package org.zenlevik.designer.ui.step.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.core.step.descriptor.CanvasNodeDescriptor;
import org.zenlevik.core.step.descriptor.ConnectionDescriptor;
import org.zenlevik.core.step.descriptor.ConnectionsDescriptor;
import org.zenlevik.core.step.descriptor.DiagramDescriptor;
import org.zenlevik.core.step.descriptor.ExtensionDescriptor;
import org.zenlevik.core.step.descriptor.FilterDescriptor;
import org.zenlevik.core.step.descriptor.GenerationDescriptor;
import org.zenlevik.core.step.descriptor.InitializerDescriptor;
import org.zenlevik.core.step.descriptor.ModelDescriptor;
import org.zenlevik.core.step.descriptor.PluginElementAdapter;
import org.zenlevik.core.step.descriptor.PluginExtensionAdapter;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSheetDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesTabDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.core.step.descriptor.StepImageDescriptor;
import org.zenlevik.core.step.descriptor.ValidationCategoryDescriptor;
import org.zenlevik.core.step.descriptor.ValidationDescriptor;
import org.zenlevik.core.step.descriptor.ValidationsDescriptor;
import org.zenlevik.core.step.registry.PropertiesTabRegistry;
import org.zenlevik.core.step.registry.StepRegistry;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.designer.ui.step.CustomStepTemplateSection;
import org.zenlevik.designer.ui.step.panel.AbstractPanel;
import org.zenlevik.designer.ui.step.panel.BlankPanel;
import org.zenlevik.designer.ui.step.panel.CanvasNodeDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.ConnectionDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.ConnectionsDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.DiagramDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.FilterDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.GenerationDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.InitializerDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.PropertiesSectionDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.PropertiesSheetDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.PropertiesTabDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.StepDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.ValidationDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.ValidationsDescriptorPanel;
import org.zenlevik.ui.databinding.javabean.JavaBeanDataBindingProvider;

/**
 * Depends on the template section passed to the constructor for the plugin model, the plugin id
 * used as bundle name, read-only checks on descriptors, and the record of deletions, palette
 * entries included.
 */
public class StepRegistryWizardPage extends RegistryWizardPage {
	/**
	 * Input object of the tree viewer, which is never shown as a row. The content provider matches
	 * it with ==, so only this exact String instance is recognised as the root.
	 */
	private static String STEP_REGISTRY_TREE_ROOT = "Step Registry Root";
	/**
	 * The only top-level row, and the parent of every step row. It is matched by identity as well,
	 * and the label provider shows it as its own text because it is a String.
	 */
	private static String STEP_REGISTRY_TREE_ITEM = Messages.StepRegistryWizardPage_TREE_STEP_REGISTRY;

	private static final String MENU_TEXT_ADD_VALIDATION_CATEGORY = Messages.StepRegistryWizardPage_MENU_ADD_VALIDATION_CATEGORY;
	private static final String MENU_TEXT_ADD_VALIDATION = Messages.StepRegistryWizardPage_MENU_ADD_VALIDATION;
	private static final String MENU_TEXT_ADD_PROPERTIES_TAB = Messages.StepRegistryWizardPage_MENU_ADD_PROPERTIES_TAB;
	private static final String MENU_TEXT_ADD_PROPERTIES_SECTION = Messages.StepRegistryWizardPage_MENU_ADD_PROPERTIES_SECTION;

	private static final String MENU_TEXT_ADD_INITIALIZER = Messages.StepRegistryWizardPage_MENU_ADD_INITIALIZER;
	private static final String MENU_TEXT_ADD_EXCEPTION = Messages.StepRegistryWizardPage_MENU_ADD_EXCEPTION;


	/**
	 * Texts for the entries of a positional submenu. The before and after entries get
	 * INSERT_POLICY_SIBLING_BEFORE or INSERT_POLICY_SIBLING_AFTER, and the child entry gets
	 * INSERT_POLICY_CHILD.
	 */
	private static final String MENU_TEXT_ADD_SIBLING_BEFORE = Messages.StepRegistryWizardPage_MENU_BEFORE;
	private static final String MENU_TEXT_ADD_SIBLING_AFTER = Messages.StepRegistryWizardPage_MENU_AFTER;
	private static final String MENU_TEXT_ADD_CHILD = Messages.StepRegistryWizardPage_MENU_AS_CHILD;

	private static final String MENU_TEXT_EDIT_CUT = Messages.StepRegistryWizardPage_MENU_CUT;
	private static final String MENU_TEXT_EDIT_COPY = Messages.StepRegistryWizardPage_MENU_COPY;
	private static final String MENU_TEXT_EDIT_PASTE = Messages.StepRegistryWizardPage_MENU_PASTE;
	private static final String MENU_TEXT_EDIT_DELETE = Messages.StepRegistryWizardPage_MENU_DELETE;

	private static String DISPLAY_POLICY_ALL_TEXT = Messages.StepRegistryWizardPage_DISPLAY_POLICY_ALL;
	private static String DISPLAY_POLICY_LOCAL_TEXT = Messages.StepRegistryWizardPage_DISPLAY_POLICY_LOCAL_ONLY;
	private static String DISPLAY_POLICY_NEW_TEXT = Messages.StepRegistryWizardPage_DISPLAY_POLICY_NEW_ONLY;
	private static String DISPLAY_POLICY_ZENLEVIK_TEXT = Messages.StepRegistryWizardPage_DISPLAY_POLICY_ZENLEVIK_ONLY;

	/**
	 * Insert positions read by the add actions. CHILD appends to the list owned by the clicked
	 * element, while the two sibling policies place the new element next to an anchor element in
	 * its parent's list.
	 */
	private static int INSERT_POLICY_CHILD = 0;
	private static int INSERT_POLICY_SIBLING_BEFORE = 1;
	private static int INSERT_POLICY_SIBLING_AFTER = 2;

	/**
	 * Display policy codes. Each is stored as the data of one radio button and read back by
	 * DisplayPolicySelectionListener, which hands it to viewerFilter.
	 */
	private static int DISPLAY_POLICY_ALL = 0;
	private static int DISPLAY_POLICY_LOCAL = 1;
	private static int DISPLAY_POLICY_NEW = 2;
	private static int DISPLAY_POLICY_ZENLEVIK = 3;
	
	private Composite parentComposite;
	private Composite propertiesArea;
	private TreeViewer treeViewer;
	private Button deleteButton;
	private Button addButton;

	/**
	 * Cache of panels keyed by the exact runtime class of the selected element, so two elements of
	 * the same class reuse one panel instance.
	 */
	private HashMap<Class<?>, AbstractPanel> propertiesPanels = new HashMap<Class<?>, AbstractPanel>();
	private AbstractPanel currentPanel;
	/**
	 * Fallback panel for selected elements that createPanel has no panel for, such as the registry
	 * String row.
	 */
	private AbstractPanel blankPanel;

	/**
	 * Stays null until getStepDescriptors runs createStepRegistry. The add and delete actions
	 * change this list directly, and the content provider reads it for the children of the
	 * registry row.
	 */
	private List<StepDescriptor> stepDescriptors;
	private StepRegistry stepRegistry;
	/**
	 * Maps a child descriptor to its parent descriptor. Entries are added only by
	 * addParentChildRelationship, and getParent falls back to this map for every element that is
	 * not a String row or a step.
	 */
	private HashMap<ExtensionDescriptor, ExtensionDescriptor> parentDescriptors = new HashMap<ExtensionDescriptor, ExtensionDescriptor>();
	private DataBindingWidgetFactory widgetFactory = new DataBindingWidgetFactory(new JavaBeanDataBindingProvider());
	/**
	 * Single filter instance, shared by the radio listener that sets its policy and the tree
	 * viewer that applies it.
	 */
	private StepRegistryViewerFilter viewerFilter = new StepRegistryViewerFilter();

	
	/**
	 * @param templateSection 
	 */
	public StepRegistryWizardPage(CustomStepTemplateSection templateSection) {
		// No controls are built and no registry is loaded here. createControl builds the controls
		// and getStepDescriptors loads the registry lazily.
		super(templateSection);
	}
	
	/**
	 * Keeps descriptors that are populated but have no configuration element yet. It reads
	 * stepDescriptors directly, so getStepDescriptors must already have loaded it or a
	 * NullPointerException follows.
	 */
	public List<StepDescriptor> getNewStepDescriptors() {
		List<StepDescriptor> newStepDescriptors = new ArrayList<StepDescriptor>();
		
		for (StepDescriptor stepDescriptor : stepDescriptors) {
			if (!stepDescriptor.isConfigured() && stepDescriptor.isPopulated()) {
				newStepDescriptors.add(stepDescriptor);
			}
		}
		return newStepDescriptors;
	}

	/**
	 * Filters the loaded list through isLocal, so it has the same precondition as
	 * getNewStepDescriptors.
	 */
	public List<StepDescriptor> getLocalStepDescriptors() {
		List<StepDescriptor> localStepDescriptors = new ArrayList<StepDescriptor>();
		
		for (StepDescriptor stepDescriptor : stepDescriptors) {
			if (isLocal(stepDescriptor)) {
				localStepDescriptors.add(stepDescriptor);
			}
		}
		return localStepDescriptors;
	}

	/**
	 * An unconfigured descriptor always counts as local. A configured one counts as local only
	 * when its configuration element is a PluginElementAdapter instance.
	 */
	public boolean isLocal(StepDescriptor stepDescriptor) {
		if (!stepDescriptor.isConfigured()) {
			return true;
		}
		return stepDescriptor.getConfigurationElement() instanceof PluginElementAdapter;
	}

	/**
	 * Returns a new ArrayList holding every loaded descriptor, with no filtering. Adding to or
	 * removing from the returned list leaves the page's own list unchanged.
	 */
	public List<StepDescriptor> getZenlevikStepDescriptors() {
		List<StepDescriptor> descriptors = new ArrayList<StepDescriptor>();
		descriptors.addAll(stepDescriptors);
		return descriptors;
	}

	/**
	 * Lazy entry point for the registry. The first call builds it, and the same list instance is
	 * returned afterwards, including any additions and removals the actions have made.
	 */
	public List<StepDescriptor> getStepDescriptors() {
		if (stepDescriptors == null) {
			createStepRegistry();
		}
		return stepDescriptors;
	}

	/**
	 * Fills a fresh tab registry and a fresh step registry, then caches the step list in
	 * stepDescriptors. Each extension point is optional, and a missing one is simply skipped.
	 */
	private void createStepRegistry() {
		// An adapter is being used to convert the models that come from PDE
		// into "generic" plugin entities.
		PropertiesTabRegistry tabRegistry = new PropertiesTabRegistry();
		// The step registry is given the tab registry at construction. Filling the tab registry
		// below, before loadStepRegistryExtension runs, means the tabs, sections and categories
		// are already present when the step entries are read.
		stepRegistry = new StepRegistry(tabRegistry);
		
		// With no plugin model, nothing is loaded, but the duplicate check and the step list below
		// still run against the empty registries.
		IPluginModelBase pluginModel = getTemplateSection().getTemplateWizard().getPluginModel();
		
		if (pluginModel != null) {
			// The three tabbed-properties extension points are read in a fixed order: category
			// contributor, then tabs, then sections. Each is wrapped in a PluginExtensionAdapter
			// together with its model.
			IPluginExtension extension = getTemplateSection().getExtension(pluginModel.getPluginBase(), "org.eclipse.ui.views.properties.tabbed.propertyContributor");
			if (extension != null) {
				tabRegistry.loadCategoryExtension(new PluginExtensionAdapter(pluginModel, extension));
			}

			extension = getTemplateSection().getExtension(pluginModel.getPluginBase(), "org.eclipse.ui.views.properties.tabbed.propertyTabs");
			if (extension != null) {
				tabRegistry.loadTabDescriptorExtension(new PluginExtensionAdapter(pluginModel, extension));
			}
			
			extension = getTemplateSection().getExtension(pluginModel.getPluginBase(), "org.eclipse.ui.views.properties.tabbed.propertySections");
			if (extension != null) {
				tabRegistry.loadSectionDescriptorExtension(new PluginExtensionAdapter(pluginModel, extension));
			}

			// The step registry extension is read last, after all three tab registry loads.
			extension = getTemplateSection().getExtension(pluginModel.getPluginBase(), "org.zenlevik.core.stepRegistry");
			if (extension != null) {
				stepRegistry.loadStepRegistryExtension(new PluginExtensionAdapter(pluginModel, extension));
			}
		}
		
		// Refuses a plugin id that the loaded registry already defines for a bundle. The user sees
		// an information dialog before the exception stops the load.
		if (stepRegistry.isBundleAlreadyDefined(getBundleName())) {
			MessageDialog.openInformation(getShell(), Messages.StepRegistryWizardPage_errorDialogTitle, Messages.StepRegistryWizardPage_duplicatePluginNameError);
			// Throwing here leaves stepDescriptors null, so every later getStepDescriptors call
			// rebuilds both registries and shows the dialog again.
			throw new RuntimeException(Messages.StepRegistryWizardPage_duplicatePluginNameError);
		}
		stepDescriptors = stepRegistry.getStepDescriptors(false);
	}
	
	/**
	 * Collects the ids of loaded steps and skips steps whose id is still null. This requires
	 * stepDescriptors to be loaded.
	 */
	public List<String> getStepDescriptorIds() {
		List<String> descriptorIds = new ArrayList<String>();
		
		for (StepDescriptor stepDescriptor : stepDescriptors) {
			if (stepDescriptor.getId() != null) {
				descriptorIds.add(stepDescriptor.getId());
			}
		}
		return descriptorIds;
	}
	
	/**
	 * Linear search that returns the first populated step with an equal id. A null id returns
	 * null, and isPopulated is tested before getId is dereferenced.
	 */
	public StepDescriptor getStepDescriptor(String id) {
		for (StepDescriptor stepDescriptor : stepDescriptors) {
			if (id != null && stepDescriptor.isPopulated() && stepDescriptor.getId().equals(id)) {
				return stepDescriptor;
			}
		}
		return null;
	}
	
	@Override
	public void createControl(Composite parent) {
		// The vertical sash puts the tree area above the properties area.
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
		int[] weights = {50, 50};

		// The master area must be built before the properties area, because createPropertiesArea
		// hands treeViewer to the blank panel.
		parentComposite = sashForm;
		createMasterArea(parentComposite);
		createPropertiesArea(parentComposite);
		// SWT requires one weight per sash child, so the weights can only be set after both areas
		// exist. Here they split the height evenly.
		sashForm.setWeights(weights);
		setControl(parentComposite);
		
		// Selecting the registry row fires the viewer's selection listener. That expands the row
		// and shows the blank panel through activatePanel.
		setDefaultTreeSelection();
	}
	
	private void createMasterArea(Composite parent) {
		Composite masterArea;
		
		masterArea = new Composite(parent, SWT.NONE);
		// Two columns: the tree takes the first and the button column the second, while the policy
		// row spans both.
		masterArea.setLayout(new GridLayout(2, false));
		createDisplayPolicyArea(masterArea);
		createTreeViewer(masterArea);
		createButtonArea(masterArea);
	}

	
	private void createDisplayPolicyArea(Composite parent) {
		
		Composite displayPolicyArea = new Composite(parent, SWT.NONE);

		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 10;
		displayPolicyArea.setLayout(rowLayout);
		// Spans both grid columns so the label and radios sit above the tree and the buttons.
		displayPolicyArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		widgetFactory.createLabelControl(displayPolicyArea, Messages.StepRegistryWizardPage_DISPLAY_POLICY_LABEL);
		
		// The local radio starts selected to match viewerFilter's initial DISPLAY_POLICY_LOCAL. A
		// programmatic setSelection fires no SWT event, so the two must be kept in step by hand.
		createDisplayPolicyRadioControl(displayPolicyArea, DISPLAY_POLICY_LOCAL, DISPLAY_POLICY_LOCAL_TEXT).setSelection(true);
		createDisplayPolicyRadioControl(displayPolicyArea, DISPLAY_POLICY_NEW, DISPLAY_POLICY_NEW_TEXT);
		createDisplayPolicyRadioControl(displayPolicyArea, DISPLAY_POLICY_ALL, DISPLAY_POLICY_ALL_TEXT);
		createDisplayPolicyRadioControl(displayPolicyArea, DISPLAY_POLICY_ZENLEVIK, DISPLAY_POLICY_ZENLEVIK_TEXT);
	}


	private Button createDisplayPolicyRadioControl(Composite parent, int displayPolicy, String displayPolicyText) {

		Button radio = widgetFactory.createRadioControl(parent, displayPolicyText);
		radio.addSelectionListener(new DisplayPolicySelectionListener());
		// The int is autoboxed into an Integer, which the listener unboxes before calling
		// populate.
		radio.setData(displayPolicy);
		return radio;
	}

	/**
	 * Reacts to policy changes, and both event kinds run the same body. SWT also sends an event to
	 * the radio that is being deselected, so each handler acts only when its button is now
	 * selected.
	 */
	private class DisplayPolicySelectionListener implements SelectionListener {

		@Override
		public void widgetSelected(SelectionEvent e) {
			Button button = (Button) e.widget;
			
			if (button.getSelection()) {
				populate((Integer) e.widget.getData());
			}
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			Button button = (Button) e.widget;
			
			if (button.getSelection()) {
				populate((Integer) e.widget.getData());
			}
		}
	}

	/**
	 * Refiltering rebuilds the visible step rows, which can drop the previous selection.
	 * Reselecting the registry row keeps the panel and the buttons consistent afterwards.
	 */
	private void populate(int displayPolicy) {
		viewerFilter.setDisplayPolicy(displayPolicy);
		treeViewer.refresh();
		setDefaultTreeSelection();
	}

	/**
	 * Passing true reveals the row. Because the selection fires the listener, this also
	 * reactivates the blank panel.
	 */
	private void setDefaultTreeSelection() {
		treeViewer.setSelection(new StructuredSelection(
				STEP_REGISTRY_TREE_ITEM), true);
	}

	private void createTreeViewer(Composite parent) {
		// SWT.MULTI allows the multi-row delete handled by DeleteStepSelectionListener. The viewer
		// also looks elements up by equals and hashCode through the hash lookup enabled next,
		// which JFace requires before setInput is called.
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.VIRTUAL);
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(new StepRegistryTreeContentProvider());
		treeViewer.setLabelProvider(new StepRegistryLabelProvider());
		treeViewer.addSelectionChangedListener(new TreeSelectionChangedListener());
		// The comparator and the filter are installed before setInput, so the first rendering is
		// already sorted and filtered.
		treeViewer.setComparator(new StepRegistryViewerComparator());
		treeViewer.addFilter(viewerFilter);
		// getElements on this root yields the single registry row.
		treeViewer.setInput(STEP_REGISTRY_TREE_ROOT);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		initContextMenu();
	}

	private void createButtonArea(Composite parent) {
		Composite buttonArea;
		
		buttonArea = new Composite(parent, SWT.NONE);
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 10;
		rowLayout.fill = true;
		buttonArea.setLayout(rowLayout);
		// The button column is centred vertically beside the tree and does not grow horizontally.
		buttonArea.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
		
		addButton = new Button(buttonArea, SWT.PUSH);
		addButton.setText(Messages.StepRegistryWizardPage_BUTTON_ADD);
		addButton.addSelectionListener(new AddStepSelectionListener(){});
		
		deleteButton = new Button(buttonArea, SWT.PUSH);
		deleteButton.setText(Messages.StepRegistryWizardPage_BUTTON_DELETE);
		deleteButton.addSelectionListener(new DeleteStepSelectionListener(){});
	}

	/**
	 * Builds the tree from the descriptor model on each request, without a cache. The String rows
	 * are matched by reference, and any other element type has no children.
	 */
	private class StepRegistryTreeContentProvider implements ITreeContentProvider {

		@Override
		public Object getParent(Object element) {
			// Parent lookup follows the fixed shape: registry row under the root, and steps under
			// the registry row. Deeper descriptors resolve through parentDescriptors and get null
			// when they were never recorded there.
			if (element == STEP_REGISTRY_TREE_ITEM) {
				return STEP_REGISTRY_TREE_ROOT;
			} else if (element instanceof StepDescriptor) {
				return STEP_REGISTRY_TREE_ITEM;
			} else {
				return parentDescriptors.get(element);
			}
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public void dispose() {
		}

		/**
		 * The root and every inner node share one child-building routine.
		 */
		@Override
		public Object[] getElements(Object parentElement) {
			return getChildren(parentElement);
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			List<Object> childList = new ArrayList<Object>();
			if (parentElement == STEP_REGISTRY_TREE_ROOT) {
				childList.add(STEP_REGISTRY_TREE_ITEM);
			} else if (parentElement == STEP_REGISTRY_TREE_ITEM) {
				// May trigger the lazy registry load on the first expansion of the registry row.
				childList.addAll(getStepDescriptors());
			} else if (parentElement instanceof StepDescriptor) {
				// A step always contributes exactly five children, in this order, matching the
				// fixed count in hasChildren. These rows are never re-sorted, because the
				// comparator's sort skips lists that do not start with a StepDescriptor.
				StepDescriptor stepDescriptor = (StepDescriptor) parentElement;
				DiagramDescriptor diagramDescriptor = stepDescriptor.getDiagramDescriptor();
				childList.add(diagramDescriptor.getCanvasNode());
				childList.add(diagramDescriptor.getConnections());
				childList.add(diagramDescriptor.getPropertiesSheetDescriptor());
				childList.add(stepDescriptor.getValidationsDescriptor());
				childList.add(stepDescriptor.getGenerationDescriptor());
				
			} else if (parentElement instanceof CanvasNodeDescriptor) {
				CanvasNodeDescriptor canvasNodeDescriptor = (CanvasNodeDescriptor) parentElement;
				childList.addAll(canvasNodeDescriptor.getInitializers());
				
			} else if (parentElement instanceof InitializerDescriptor) {
				InitializerDescriptor initializerDescriptor = (InitializerDescriptor) parentElement;
				childList.addAll(initializerDescriptor.getInitializers());
				
			} else if (parentElement instanceof ConnectionsDescriptor) {
				ConnectionsDescriptor connectionsDescriptor = (ConnectionsDescriptor) parentElement;
				// The incoming and outgoing filters always come first, then the connections in
				// list order. That is two more entries than there are connections.
				childList.add(connectionsDescriptor.getIncomingFilter());
				childList.add(connectionsDescriptor.getOutgoingFilter());
				childList.addAll(connectionsDescriptor.getConnections());
				
			} else if (parentElement instanceof PropertiesSheetDescriptor) {
				PropertiesSheetDescriptor propertiesSheetDescriptor = (PropertiesSheetDescriptor) parentElement;
				childList.addAll(propertiesSheetDescriptor.getPropertiesTabDescriptors());
				
			} else if (parentElement instanceof PropertiesTabDescriptor) {
				PropertiesTabDescriptor propertiesTabDescriptor = (PropertiesTabDescriptor) parentElement;
				childList.addAll(propertiesTabDescriptor.getPropertiesSectionDescriptors());
				
			} else if (parentElement instanceof ValidationsDescriptor) {
				ValidationsDescriptor validationsDescriptor = (ValidationsDescriptor) parentElement;
				childList.addAll(validationsDescriptor.getValidationCategoryDescriptors());
				
			} else if (parentElement instanceof ValidationCategoryDescriptor) {
				ValidationCategoryDescriptor validationCategoryDescriptor = (ValidationCategoryDescriptor) parentElement;
				childList.addAll(validationCategoryDescriptor.getValidations());
			}
			return childList.toArray();
		}

		@Override
		public boolean hasChildren(Object element) {
			int count = 0;
			if (element == STEP_REGISTRY_TREE_ROOT) {
				count = 1;
			} else if (element == STEP_REGISTRY_TREE_ITEM) {
				count = getStepDescriptors().size();
			} else if (element instanceof StepDescriptor) {
				count = 5;
			} else if (element instanceof CanvasNodeDescriptor) {
				CanvasNodeDescriptor canvasNodeDescriptor = (CanvasNodeDescriptor) element;
				count = canvasNodeDescriptor.getInitializers().size();
				
			} else if (element instanceof InitializerDescriptor) {
				InitializerDescriptor initializerDescriptor = (InitializerDescriptor) element;
				count = initializerDescriptor.getInitializers().size();
				
			} else if (element instanceof ConnectionsDescriptor) {
				// Add two for the incoming and outgoing filters
				ConnectionsDescriptor connectionsDescriptor = (ConnectionsDescriptor) element;
				count = connectionsDescriptor.getConnections().size() + 2;
				
			} else if (element instanceof PropertiesSheetDescriptor) {
				PropertiesSheetDescriptor propertiesSheetDescriptor = (PropertiesSheetDescriptor) element;
				count = propertiesSheetDescriptor.getPropertiesTabDescriptors().size();
				
			} else if (element instanceof PropertiesTabDescriptor) {
				PropertiesTabDescriptor propertiesTabDescriptor = (PropertiesTabDescriptor) element;
				count = propertiesTabDescriptor.getPropertiesSectionDescriptors().size();
				
			} else if (element instanceof ValidationsDescriptor) {
				ValidationsDescriptor validationsDescriptor = (ValidationsDescriptor) element;
				count = validationsDescriptor.getValidationCategoryDescriptors().size();
				
			} else if (element instanceof ValidationCategoryDescriptor) {
				ValidationCategoryDescriptor validationCategoryDescriptor = (ValidationCategoryDescriptor) element;
				count = validationCategoryDescriptor.getValidations().size();
			}
			if (count > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Records the link child to parent only when both are ExtensionDescriptors, and a later call
	 * for the same child overwrites the earlier parent.
	 */
	private void addParentChildRelationship(Object parent, Object child) {
		if (parent instanceof ExtensionDescriptor && child instanceof ExtensionDescriptor) {
			parentDescriptors.put((ExtensionDescriptor) child, (ExtensionDescriptor) parent);
		}
	}
	 
	/**
	 * Text follows the pattern "type label [detail]", and the bracket part is omitted when the
	 * detail is null or empty.
	 */
	private class StepRegistryLabelProvider extends LabelProvider {

		@Override
		public Image getImage(Object element) {
			if (element instanceof StepDescriptor) {
				StepDescriptor stepDescriptor = (StepDescriptor) element;
				// Steps use the image of their diagram's small image descriptor, and every other
				// element is passed to the page's getImage as is.
				return StepRegistryWizardPage.this.getImage(stepDescriptor.getDiagramDescriptor().getSmallImage());
			} else {
				return StepRegistryWizardPage.this.getImage(element);
			}
		}

		@Override
		public String getText(Object element) {

			// Covers the registry row, whose text is the message string stored in
			// STEP_REGISTRY_TREE_ITEM.
			if (element instanceof String) {
				return (String) element;
				
			} else if (element instanceof StepDescriptor) {
				return ((StepDescriptor) element).getTitle();
				
			} else if (element instanceof ModelDescriptor) {
				ModelDescriptor modelDescriptor = (ModelDescriptor) element;
				// Example: a model with class name a.b.OrderModel is shown as the model label
				// followed by " [a.b.OrderModel]". With an empty class name only the label
				// remains.
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_MODEL);
				String value = modelDescriptor.getModelClassName();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof GenerationDescriptor) {
				GenerationDescriptor generationDescriptor = (GenerationDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_generationLabel);
				String value = generationDescriptor.getTemplateClassName();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof CanvasNodeDescriptor) {
				CanvasNodeDescriptor canvasNodeDescriptor = (CanvasNodeDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_CANVAS_NODE);
				String value = canvasNodeDescriptor.getLabel().getViewText();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof InitializerDescriptor) {
				return Messages.StepRegistryWizardPage_TREE_INITIALIZER;
				
			} else if (element instanceof ConnectionsDescriptor) {
				ConnectionsDescriptor connectionsDescriptor = (ConnectionsDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_CONNECTIONS);
				String value = connectionsDescriptor.getConnectionProviderClass();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();

			} else if (element instanceof ConnectionDescriptor) {
				ConnectionDescriptor connectionDescriptor = (ConnectionDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_CONNECTION);
				String value = connectionDescriptor.getLabel().getViewText();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				} else {
					// Fallback detail: when the connection label's view text is empty, its feature
					// name is shown instead, and if both are empty only the bare label remains.
					value = connectionDescriptor.getFeatureName();
					if (value != null && value.length() > 0) {
						text.append(" [").append(value).append("]"); //$NON-NLS-1$
					}
				}
				return text.toString();
				
			} else if (element instanceof FilterDescriptor) {
				FilterDescriptor filterDescriptor = (FilterDescriptor) element;
				StringBuilder text;

				// The filter type is matched case-insensitively, so "INCOMING" and "incoming" both
				// get the incoming label. Any other type gets the generic filter label.
				if (filterDescriptor.getType().equalsIgnoreCase("incoming")) {
					text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_INCOMING_FILTER);
				} else if (filterDescriptor.getType().equalsIgnoreCase("outgoing")) {
					text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_OUTGOING_FILTER);
				} else {
					text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_FILTER);
				}
					
				return text.toString();
				
			} else if (element instanceof PropertiesSheetDescriptor) {
				PropertiesSheetDescriptor propertiesSheetDescriptor = (PropertiesSheetDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_PROPERTY_SHEET);
				String value = propertiesSheetDescriptor.getTitle().getViewText();
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof PropertiesTabDescriptor) {
				PropertiesTabDescriptor propertiesTabDescriptor = (PropertiesTabDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_PROPERTY_TAB);
				String value = propertiesTabDescriptor.getTitle();
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof PropertiesSectionDescriptor) {
				PropertiesSectionDescriptor propertiesSectionDescriptor = (PropertiesSectionDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_PROPERTY_SECTION);
				String value = propertiesSectionDescriptor.getSectionClassName();
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof ValidationsDescriptor) {
				return Messages.StepRegistryWizardPage_TREE_VALIDATIONS;
				
			} else if (element instanceof ValidationCategoryDescriptor) {
				ValidationCategoryDescriptor validationCategoryDescriptor = (ValidationCategoryDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_validationCategoryLabel);
				String value = validationCategoryDescriptor.getCategoryName();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			} else if (element instanceof ValidationDescriptor) {
				ValidationDescriptor validationDescriptor = (ValidationDescriptor) element;
				StringBuilder text = new StringBuilder(Messages.StepRegistryWizardPage_TREE_VALIDATION);
				String value = validationDescriptor.getName();
				
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]"); //$NON-NLS-1$
				}
				return text.toString();
				
			}
			// Any other element type is shown by its simple class name.
			return element.getClass().getSimpleName();
		}
	}
	
	/**
	 * The stack layout shows one panel at a time. Panels are created lazily as siblings in this
	 * composite, and activatePanel moves them to the top.
	 */
	private void createPropertiesArea(Composite parent) {
		propertiesArea = new Composite(parent, SWT.BORDER);
		propertiesArea.setLayout(new StackLayout());
		
		// The blank panel is built eagerly, so activatePanel always has something to show.
		blankPanel = new BlankPanel(propertiesArea);
		blankPanel.createPanel(treeViewer);
	}

	/**
	 * Chooses, caches and shows the panel for the selected element. It reads the first selected
	 * tree item, so it must only run while exactly one row is selected, as
	 * handleTreeSelectionChanged ensures.
	 */
	private void activatePanel(Object selection) {
		AbstractPanel panel = null;

		if (currentPanel != null) {
			currentPanel.deactivatePanel();
		}
		// The lookup uses the exact runtime class, so a subclass of a descriptor type gets its own
		// cache entry and panel instance.
		panel = propertiesPanels.get(selection.getClass());
		if (panel == null) {
			panel = createPanel(selection);
			if (panel != null) {
				propertiesPanels.put(selection.getClass(), panel);
			} else {
				// The blank panel is not cached, so createPanel is tried again on every selection
				// of such an element.
				panel = blankPanel;
			}
		}
		((StackLayout) propertiesArea.getLayout()).topControl = panel != null ? panel.getComposite() : null;
		// Read-only applies only to ExtensionDescriptors, as decided by the template section. The
		// String rows always get an editable blank panel.
		if (panel != null) {
			// If we won't be modifying the element, don't allow the user to
			// modify as well
			panel.setReadOnly(selection instanceof ExtensionDescriptor ? isReadOnly((ExtensionDescriptor) selection) : false);
			// The panel receives both the model object and its TreeItem.
			panel.activatePanel(selection, treeViewer.getTree().getSelection()[0]);
		}
		// A StackLayout only shows a new top control after the composite is laid out again.
		propertiesArea.layout();
	}

	/**
	 * Delegates entirely to the template section. This one check drives both panel editability and
	 * delete enabling.
	 */
	private boolean isReadOnly(ExtensionDescriptor configurationElement) {
		return getTemplateSection().isReadOnly(configurationElement);
	}
	
	/**
	 * Maps a descriptor type to a new panel class, and returns null for types it has no branch
	 * for, such as ModelDescriptor, ValidationsDescriptor and the String rows.
	 */
	private AbstractPanel createPanel(Object descriptor) {
		AbstractPanel panel = null;
		
		if (descriptor instanceof CanvasNodeDescriptor) {
			panel = new CanvasNodeDescriptorPanel(propertiesArea);
			
		} else if (descriptor instanceof ConnectionDescriptor) {
			panel = new ConnectionDescriptorPanel(propertiesArea);
			
		} else if (descriptor instanceof ConnectionsDescriptor) {
			panel = new ConnectionsDescriptorPanel(propertiesArea);
			
		} else if (descriptor instanceof DiagramDescriptor) {
			panel = new DiagramDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof FilterDescriptor) {
			panel = new FilterDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof GenerationDescriptor) {
			panel = new GenerationDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof InitializerDescriptor) {
			panel = new InitializerDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof PropertiesSheetDescriptor) {
			panel = new PropertiesSheetDescriptorPanel(propertiesArea);
			
		} else if (descriptor instanceof PropertiesTabDescriptor) {
			panel = new PropertiesTabDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof PropertiesSectionDescriptor) {
			panel = new PropertiesSectionDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof StepDescriptor) {
			panel = new StepDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof ValidationCategoryDescriptor) {
			panel = new ValidationsDescriptorPanel(propertiesArea);

		} else if (descriptor instanceof ValidationDescriptor) {
			panel = new ValidationDescriptorPanel(propertiesArea);
		}
		// Each new panel gets the template section, builds its controls against the tree viewer,
		// and is bound to this page as context before it is returned for caching.
		if (panel != null) {
			panel.setTemplateSection(getTemplateSection());
			panel.createPanel(treeViewer);
			panel.bindContext(this);
		}
		return panel;
	}
	
	/**
	 * The menu manager builds the tree's context menu.
	 */
	private void initContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");   //$NON-NLS-1$
		
		// The menu is emptied before each showing and refilled by fillContextMenu, so its entries
		// always match the row that is selected at that moment.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
	}
	
	/**
	 * Builds entries only for a single selected row. Connections, connection, filter and
	 * generation rows get no entries, because no branch matches them.
	 */
	private void fillContextMenu(IMenuManager menuManager) {
		TreeItem[] treeItems = treeViewer.getTree().getSelection();
		
		if (treeItems.length == 1) {
			Object selection = treeItems[0].getData();

			// A row without a parent item can only be the registry row, so it gets the add-step
			// menu.
			if (treeItems[0].getParentItem() == null) {
				createStepRegistryMenu(menuManager, treeItems[0]);
				
			} else if (selection instanceof StepDescriptor) {
				// A step gets only the edit entries, with no leading separator, because nothing
				// comes before them.
				createEditMenu(menuManager, treeItems[0], false);
				
			} else if (selection instanceof CanvasNodeDescriptor) {
				createInitializerMenu(menuManager, (CanvasNodeDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof InitializerDescriptor) {
				createInitializerMenu(menuManager, (InitializerDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof PropertiesSheetDescriptor) {
				createPropertiesSheetDescriptorMenu(menuManager, (PropertiesSheetDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof PropertiesTabDescriptor) {
				createPropertiesTabDescriptorMenu(menuManager, (PropertiesTabDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof PropertiesSectionDescriptor) {
				createPropertiesSectionDescriptorMenu(menuManager, (PropertiesSectionDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof ValidationsDescriptor) {
				createValidationsDescriptorMenu(menuManager, (ValidationsDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof ValidationCategoryDescriptor) {
				createValidationCategoryDescriptorMenu(menuManager, (ValidationCategoryDescriptor) selection, treeItems[0]);
				
			} else if (selection instanceof ValidationDescriptor) {
				createValidationDescriptorMenu(menuManager, (ValidationDescriptor) selection, treeItems[0]);
				
			}
		}
	}
	
	private void createStepRegistryMenu(IMenuManager contextMenuManager, TreeItem treeItem) {
		contextMenuManager.add(new AddStepAction(treeItem, INSERT_POLICY_CHILD));
		createEditMenu(contextMenuManager, treeItem, true);
	}
	
	private void createPropertiesSheetDescriptorMenu(IMenuManager contextMenuManager, 
			PropertiesSheetDescriptor propertiesSheetDescriptor, TreeItem treeItem) {
		
		contextMenuManager.add(new AddPropertiesTabDescriptorAction(treeItem, MENU_TEXT_ADD_PROPERTIES_TAB));
		createEditMenu(contextMenuManager, treeItem, true);
	}
	 
	private void createValidationsDescriptorMenu(IMenuManager contextMenuManager, 
			ValidationsDescriptor validationsDescriptor, TreeItem treeItem) {
		
		contextMenuManager.add(new AddValidationCategoryDescriptorAction(treeItem, MENU_TEXT_ADD_VALIDATION_CATEGORY));
		createEditMenu(contextMenuManager, treeItem, true);
	}
	
	/**
	 * The sibling actions receive the parent TreeItem, because their run method reads the owning
	 * list from that item's data. The add-validation entry receives the category's own item, which
	 * owns the validations.
	 */
	private void createValidationCategoryDescriptorMenu(IMenuManager contextMenuManager, 
			ValidationCategoryDescriptor validationCategoryDescriptor, TreeItem treeItem) {
		
		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_VALIDATION_CATEGORY);
		menuManager.add(new AddValidationCategoryDescriptorAction(validationCategoryDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddValidationCategoryDescriptorAction(validationCategoryDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER));
		contextMenuManager.add(menuManager);
		contextMenuManager.add(new AddValidationDescriptorAction(treeItem, MENU_TEXT_ADD_VALIDATION));
		createEditMenu(contextMenuManager, treeItem, true);
	}
	
	private void createValidationDescriptorMenu(IMenuManager contextMenuManager, 
			ValidationDescriptor validationDescriptor, TreeItem treeItem) {

		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_VALIDATION);
		menuManager.add(new AddValidationDescriptorAction(validationDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddValidationDescriptorAction(validationDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER));
		
		contextMenuManager.add(menuManager);
		createEditMenu(contextMenuManager, treeItem, true);
	}

	private void createInitializerMenu(IMenuManager contextMenuManager, CanvasNodeDescriptor canvasNode, TreeItem treeItem) {
		contextMenuManager.add(new AddInitializerAction(treeItem, MENU_TEXT_ADD_INITIALIZER));
		createEditMenu(contextMenuManager, treeItem, true);
	}

	private void createInitializerMenu(IMenuManager contextMenuManager, InitializerDescriptor intializer, TreeItem treeItem) {
		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_INITIALIZER);
		menuManager.add(new AddInitializerAction(intializer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddInitializerAction(intializer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER));
		// The child variant receives the initializer's own item, so the new initializer nests
		// inside it. The sibling variants go into the enclosing list.
		menuManager.add(new AddInitializerAction(intializer, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD));
		
		contextMenuManager.add(menuManager);
		createEditMenu(contextMenuManager, treeItem, true);
	}

	private void createPropertiesTabDescriptorMenu(IMenuManager contextMenuManager, PropertiesTabDescriptor propertiesTabDescriptor, TreeItem treeItem) {
		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_PROPERTIES_TAB);
		menuManager.add(new AddPropertiesTabDescriptorAction(propertiesTabDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddPropertiesTabDescriptorAction(propertiesTabDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER));
		
		contextMenuManager.add(menuManager);
		contextMenuManager.add(new AddPropertiesSectionDescriptorAction(treeItem, MENU_TEXT_ADD_PROPERTIES_SECTION));
		createEditMenu(contextMenuManager, treeItem, true);
	}
	
	private void createPropertiesSectionDescriptorMenu(IMenuManager contextMenuManager, PropertiesSectionDescriptor propertiesSectionDescriptor, TreeItem treeItem) {
		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_PROPERTIES_SECTION);
		menuManager.add(new AddPropertiesSectionDescriptorAction(propertiesSectionDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddPropertiesSectionDescriptorAction(propertiesSectionDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER));

		contextMenuManager.add(menuManager);
		createEditMenu(contextMenuManager, treeItem, true);
	}

	/**
	 * Cut and Delete are enabled by isDeleteEnabled, while Copy and Paste are enabled for steps
	 * only.
	 */
	private void createEditMenu(IMenuManager contextMenuManager, TreeItem treeItem, boolean createSeparator) {
		if (createSeparator) {
			contextMenuManager.add(new Separator());
		}
		contextMenuManager.add(new CutAction(treeItem));
		contextMenuManager.add(new CopyAction(treeItem));
		contextMenuManager.add(new PasteAction(treeItem));
		contextMenuManager.add(new DeleteAction(treeItem));
	}

	private class AddStepSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			// The Add button always adds a step under item 0, which is the single top-level
			// registry row, whatever row is selected.
			new AddStepAction(treeViewer.getTree().getItem(0), INSERT_POLICY_CHILD).run();
		}
	}

	private class DeleteStepSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			TreeItem[] treeItems = treeViewer.getTree().getSelection();

			// Deletes each selected row in turn. Each DeleteAction checks its own enablement, so
			// rows that cannot be deleted are skipped.
			for (int index = 0; index < treeItems.length; index++) {
				// Removing a step disposes the items of its subtree. A selected descendant of a
				// deleted step is therefore already disposed and must be skipped.
				if (!treeItems[index].isDisposed()) {
					new DeleteAction(treeItems[index]).run();
				}
			}
		}
	}

	/**
	 * Creates a step with default images and one default tab holding one section, asks for its
	 * title, and appends it to the step list and the tree.
	 */
	private class AddStepAction extends Action {
		TreeItem treeItem;
		int insertPolicy;

		public AddStepAction(TreeItem treeItem, int insertPolicy) {
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(Messages.StepRegistryWizardPage_MENU_ADD_STEP);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			// The descriptor is created before the dialog opens, and is simply dropped when the
			// dialog is cancelled.
			StepDescriptor stepDescriptor = new StepDescriptor(getBundleName());
			InputDialog inputDialog = new InputDialog(getShell(),
					Messages.StepRegistryWizardPage_CREATE_STEP_DIALOG_TITLE,
					"Enter a step name that is suitable for display. "
					+ " The step name is used by default as the display "
					+ "text in many places.  Typically words are capitalized "
					+ "and separated by a space.  Although legal, the step name "
					+ "should not end with the word Step.", 
					"",	null);
			String stepName;

			if (inputDialog.open() != InputDialog.OK) {
				return;
			}
			DiagramDescriptor diagramDescriptor = stepDescriptor.getDiagramDescriptor();
			// Both images are given default icon paths inside the plugin's bundle.
			diagramDescriptor.setSmallImage(
					new StepImageDescriptor(diagramDescriptor, getBundleName()));
			diagramDescriptor.getSmallImage().setLocation("/icons/steps/small/default.gif");
			diagramDescriptor.setLargeImage(
					new StepImageDescriptor(diagramDescriptor, getBundleName()));
			diagramDescriptor.getLargeImage().setLocation("/icons/steps/large/default.gif");
			PropertiesSheetDescriptor propertiesSheetDescriptor = diagramDescriptor.getPropertiesSheetDescriptor();

			// The default tab's id is the plugin id, ".tab.generated" and a suffix from
			// getGeneratedNameSuffix keyed by the class name. The default section id is built the
			// same way with ".section.generated".
			PropertiesTabDescriptor propertiesTabDescriptor = createPropertiesTabDescriptor(
					propertiesSheetDescriptor, 
					getBundleName() + ".tab.generated" + getGeneratedNameSuffix(PropertiesTabDescriptor.class.getName()), 
					Messages.StepRegistryWizardPage_DEFAULT_STEP_NAME);
			
			propertiesSheetDescriptor.getPropertiesTabDescriptors().add(propertiesTabDescriptor);

			// The tab's id must be set first, because createPropertiesSectionDescriptor copies it
			// into the section's target tab.
			PropertiesSectionDescriptor propertiesSectionDescriptor = createPropertiesSectionDescriptor(
					propertiesTabDescriptor, 
					getBundleName() + ".section.generated" + getGeneratedNameSuffix(PropertiesSectionDescriptor.class.getName()));
			
			propertiesTabDescriptor.getPropertiesSectionDescriptors().add(propertiesSectionDescriptor);
			stepName = inputDialog.getValue();
			stepDescriptor.setTitle(stepName);
			// The step enters the model list before treeViewer.add, so the content provider and
			// the comparator see it when the viewer places the new row.
			stepDescriptors.add(stepDescriptor);
			
			// Selecting the new row fires the selection listener, which opens the step's panel.
			treeViewer.add(STEP_REGISTRY_TREE_ITEM, stepDescriptor);
			treeViewer.setSelection(new StructuredSelection(stepDescriptor), true);
		}
	}

	/**
	 * Asks for a tab title, inserts a new tab into the sheet's tab list at the chosen position,
	 * and gives it one generated section.
	 */
	private class AddPropertiesTabDescriptorAction extends Action {
		PropertiesTabDescriptor propertiesTabDescriptor;
		TreeItem treeItem;
		int insertPolicy;

		/**
		 * Child form: no anchor tab, and the new tab is appended to the sheet stored in treeItem.
		 */
		public AddPropertiesTabDescriptorAction(TreeItem treeItem, String actionText) {
			this(null, treeItem, actionText, INSERT_POLICY_CHILD);
		}
		
		public AddPropertiesTabDescriptorAction(PropertiesTabDescriptor propertiesTabDescriptor, TreeItem treeItem, String actionText, int insertPolicy) {
			this.propertiesTabDescriptor = propertiesTabDescriptor;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			// -1 means append, and it is also kept when insertPolicy matches no policy.
			int index = -1;
			InputDialog inputDialog = new InputDialog(getShell(),
					Messages.StepRegistryWizardPage_CREATE_TAB_DIALOG_TITLE,
					Messages.StepRegistryWizardPage_CREATE_TAB_DIALOG_DESCRIPTION, 
					"",	
					null);
			String title;

			if (inputDialog.open() == SWT.CANCEL) {
				return;
			}
			title = inputDialog.getValue();
			// A null, empty or whitespace-only title ends the action with the model untouched.
			if (title == null || title.length() == 0) {
				return;
			}
			title = title.trim();
			if (title.length() == 0) {
				return;
			}
			// treeItem holds the sheet for every variant, because the menus pass the parent item
			// for the sibling variants.
			PropertiesSheetDescriptor propertiesSheetDescriptor = (PropertiesSheetDescriptor) treeItem.getData();
			PropertiesTabDescriptor propertiesTabDescriptor = new PropertiesTabDescriptor(propertiesSheetDescriptor, getBundleName());
			// Example with tabs [A, B, C] and anchor B: before gives index 1 and the list [A, new,
			// B, C]; after gives index 2 and the list [A, B, new, C]. If the anchor is not found,
			// before becomes -1 and appends, and after becomes 0 and inserts at the front.
			if (insertPolicy == INSERT_POLICY_CHILD) {
				index = -1;
			} else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
				index = propertiesSheetDescriptor.getPropertiesTabDescriptors().indexOf(this.propertiesTabDescriptor);
			} else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
				index = propertiesSheetDescriptor.getPropertiesTabDescriptors().indexOf(this.propertiesTabDescriptor) + 1;
			} 
			if (index != -1 && index <= propertiesSheetDescriptor.getPropertiesTabDescriptors().size()) {
				propertiesSheetDescriptor.getPropertiesTabDescriptors().add(index, propertiesTabDescriptor);
			} else {
				propertiesSheetDescriptor.getPropertiesTabDescriptors().add(propertiesTabDescriptor);
			}
			StepDescriptor stepDescriptor = getStepDescriptorFromTreeItem(treeItem);
			// Example: with step id x.y.Order and title "Input Fields", the tab id is
			// x.y.Order.tab.inputfields. Whitespace is removed and the text is lowercased, so
			// titles that differ only in spacing or case give the same id.
			propertiesTabDescriptor.setId(stepDescriptor.getId() + ".tab." + title.replaceAll("\\s", "").toLowerCase());
			// Uses the same fixed category string as createPropertiesTabDescriptor.
			propertiesTabDescriptor.setCategory("afterskyway");
			propertiesTabDescriptor.setTitle(title);
			propertiesTabDescriptor.setDescription(title);
			// When the new tab is not first, it points at the tab now just before it. In the
			// after-B example that is B's id, and an appended tab (index -1) gets no afterTab.
			if (index > 0) {
				propertiesTabDescriptor.setAfterTab(propertiesSheetDescriptor.getPropertiesTabDescriptors().get(index - 1).getId());
			}
			
			// The generated section keeps the tab's bundle name and targets the tab id set above.
			PropertiesSectionDescriptor propertiesSectionDescriptor = new PropertiesSectionDescriptor(propertiesTabDescriptor, propertiesTabDescriptor.getBundleName());
			propertiesSectionDescriptor.setId(stepDescriptor.getId() + ".section." + title.replaceAll("\\s", "").toLowerCase());
			propertiesSectionDescriptor.setTargetTab(propertiesTabDescriptor.getId());
			// Unlike the ids, the class names keep the title's case. For example, "Input Fields"
			// gives x.y.Order.sheet.InputFieldsFilter and
			// x.y.Order.sheet.InputFieldsPropertySection.
			propertiesSectionDescriptor.setFilterClassName(stepDescriptor.getId() + ".sheet." + title.replaceAll("\\s", "") + "Filter");
			propertiesSectionDescriptor.setSectionClassName(stepDescriptor.getId() + ".sheet." + title.replaceAll("\\s", "") + "PropertySection");
			propertiesTabDescriptor.getPropertiesSectionDescriptors().add(propertiesSectionDescriptor);
			// Both links are recorded so that getParent can resolve the new tab and section.
			addParentChildRelationship(propertiesSheetDescriptor, propertiesTabDescriptor);
			addParentChildRelationship(propertiesTabDescriptor, propertiesSectionDescriptor);

			// The comparator places the new row by its index in the sheet's list, so the tree
			// order matches the model order.
			treeViewer.add(propertiesSheetDescriptor, propertiesTabDescriptor);
			treeViewer.setSelection(new StructuredSelection(propertiesTabDescriptor), true);
		}
	}

	/**
	 * Adds an empty section to a tab without asking anything, using the same index rules as the
	 * tab action.
	 */
	private class AddPropertiesSectionDescriptorAction extends Action {
		PropertiesSectionDescriptor propertiesSectionDescriptor;
		TreeItem treeItem;
		int insertPolicy;
		
		public AddPropertiesSectionDescriptorAction(TreeItem treeItem, String actionText) {
			this(null, treeItem, actionText, INSERT_POLICY_CHILD);
		}
		
		public AddPropertiesSectionDescriptorAction(PropertiesSectionDescriptor propertiesSectionDescriptor, TreeItem treeItem, String actionText, int insertPolicy) {
			this.propertiesSectionDescriptor = propertiesSectionDescriptor;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			int index = -1;
			// treeItem is the tab row itself in the child form, and the tab's item in the sibling
			// forms.
			PropertiesTabDescriptor propertiesTabDescriptor = (PropertiesTabDescriptor) treeItem.getData();
			
			PropertiesSectionDescriptor newDescriptor = new PropertiesSectionDescriptor(propertiesTabDescriptor, getBundleName());
			// The section targets the tab's id as it stands now.
			newDescriptor.setTargetTab(propertiesTabDescriptor.getId());
			if (insertPolicy == INSERT_POLICY_CHILD) {
				index = -1;
			} else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
				index = propertiesTabDescriptor.getPropertiesSectionDescriptors().indexOf(propertiesSectionDescriptor);
			} else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
				index = propertiesTabDescriptor.getPropertiesSectionDescriptors().indexOf(propertiesSectionDescriptor) + 1;
			} 
			// An index up to size is accepted. size itself inserts at the end, and -1 appends.
			if (index != -1 && index <= propertiesTabDescriptor.getPropertiesSectionDescriptors().size()) {
				propertiesTabDescriptor.getPropertiesSectionDescriptors().add(index, newDescriptor);
			} else {
				propertiesTabDescriptor.getPropertiesSectionDescriptors().add(newDescriptor);
			}
			addParentChildRelationship(propertiesTabDescriptor, newDescriptor);
			
			treeViewer.add(propertiesTabDescriptor, newDescriptor);
			treeViewer.setSelection(new StructuredSelection(newDescriptor), true);
		}
	}

	/**
	 * Adds an initializer under a canvas node or under another initializer, so initializers can
	 * nest to any depth.
	 */
	private class AddInitializerAction extends Action {
		InitializerDescriptor initializer;
		TreeItem treeItem;
		int insertPolicy;
		
		public AddInitializerAction(TreeItem treeItem, String actionText) {
			this(null, treeItem, actionText, INSERT_POLICY_CHILD);
		}
		
		public AddInitializerAction(InitializerDescriptor initializer, TreeItem treeItem, String actionText, int insertPolicy) {
			this.initializer = initializer;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			int index = -1;
			// The cast assumes the row holds an ExtensionDescriptor, which every menu that creates
			// this action provides.
			ExtensionDescriptor parent = (ExtensionDescriptor) treeItem.getData();
			List<InitializerDescriptor> initializers;

			// The parent will either be a canvas node or another initializer
			if (parent instanceof CanvasNodeDescriptor) {
				initializers = ((CanvasNodeDescriptor) parent).getInitializers();
			} else if (parent instanceof InitializerDescriptor) {
				initializers = ((InitializerDescriptor) parent).getInitializers();
			} else {
				return;
			}
			InitializerDescriptor newInitializer = new InitializerDescriptor(parent, getBundleName());
			// Child inserts at index size, which the check below turns into a plain append.
			if (insertPolicy == INSERT_POLICY_CHILD) {
				index = initializers.size();
			} else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
				index = initializers.indexOf(this.initializer);
			} else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
				index = initializers.indexOf(this.initializer) + 1;
			} 
			// Example with [I0, I1] and anchor I1: after gives 2, which is not below size 2, so
			// the new one is appended; before gives 1, so it is inserted between I0 and I1.
			if (index >= initializers.size()) {
				initializers.add(newInitializer);
			} else {
				initializers.add(index, newInitializer);
			}
			addParentChildRelationship(parent, newInitializer);
			
			treeViewer.add(parent, newInitializer);
			treeViewer.setSelection(new StructuredSelection(newInitializer), true);
		}
	}

	/**
	 * Adds an empty validation category to a validations node, using the same index rules as the
	 * tab action.
	 */
	private class AddValidationCategoryDescriptorAction extends Action {
		ValidationCategoryDescriptor validationCategoryDescriptor;
		TreeItem treeItem;
		int insertPolicy;
		
		public AddValidationCategoryDescriptorAction(TreeItem treeItem, String actionText) {
			this(null, treeItem, actionText, INSERT_POLICY_CHILD);
		}
		
		public AddValidationCategoryDescriptorAction(ValidationCategoryDescriptor validationCategoryDescriptor, TreeItem treeItem, String actionText, int insertPolicy) {
			this.validationCategoryDescriptor = validationCategoryDescriptor;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			int index = -1;
			// The child form receives the validations row, and the sibling forms receive the
			// category's parent row, which is also the validations node.
			ValidationsDescriptor validationsDescriptor = (ValidationsDescriptor) treeItem.getData();
			
			ValidationCategoryDescriptor newDescriptor = new ValidationCategoryDescriptor(validationsDescriptor, getBundleName());
			if (insertPolicy == INSERT_POLICY_CHILD) {
				index = -1;
			} else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
				index = validationsDescriptor.getValidationCategoryDescriptors().indexOf(validationCategoryDescriptor);
			} else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
				index = validationsDescriptor.getValidationCategoryDescriptors().indexOf(validationCategoryDescriptor) + 1;
			} 
			// Example with categories [K0, K1] and anchor K0: after gives index 1, so the list
			// becomes [K0, new, K1].
			if (index != -1 && index <= validationsDescriptor.getValidationCategoryDescriptors().size()) {
				validationsDescriptor.getValidationCategoryDescriptors().add(index, newDescriptor);
			} else {
				validationsDescriptor.getValidationCategoryDescriptors().add(newDescriptor);
			}
			addParentChildRelationship(validationsDescriptor, newDescriptor);
			
			treeViewer.add(validationsDescriptor, newDescriptor);
			treeViewer.setSelection(new StructuredSelection(newDescriptor), true);
		}
	}
	
	
	/**
	 * Asks for a name and adds a validation to a category, with preset severity, language and
	 * model class.
	 */
	private class AddValidationDescriptorAction extends Action {
		ValidationDescriptor validationDescriptor;
		TreeItem treeItem;
		int insertPolicy;
		
		public AddValidationDescriptorAction(TreeItem treeItem, String actionText) {
			this(null, treeItem, actionText, INSERT_POLICY_CHILD);
		}
		
		public AddValidationDescriptorAction(ValidationDescriptor validationDescriptor, TreeItem treeItem, String actionText, int insertPolicy) {
			this.validationDescriptor = validationDescriptor;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}
		
		@Override
		public void run() {
			int index = -1;
			InputDialog inputDialog = new InputDialog(getShell(),
					Messages.StepRegistryWizardPage_CREATE_VALIDATION_DIALOG_TITLE,
					Messages.StepRegistryWizardPage_CREATE_VALIDATION_DIALOG_DESCRIPTION, 
					"",	
					null);
			String name;

			if (inputDialog.open() == SWT.CANCEL) {
				return;
			}
			name = inputDialog.getValue();
			if (name == null || name.length() == 0) {
				return;
			}
			name = name.trim();
			if (name.length() == 0) {
				return;
			}
			// Despite its name, this variable holds the category that owns the validations list.
			ValidationCategoryDescriptor validationsDescriptor = (ValidationCategoryDescriptor) treeItem.getData();
			
			ValidationDescriptor newDescriptor = new ValidationDescriptor(validationsDescriptor, getBundleName());
			if (insertPolicy == INSERT_POLICY_CHILD) {
				index = -1;
			} else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
				index = validationsDescriptor.getValidations().indexOf(validationDescriptor);
			} else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
				index = validationsDescriptor.getValidations().indexOf(validationDescriptor) + 1;
			} 
			if (index != -1 && index <= validationsDescriptor.getValidations().size()) {
				validationsDescriptor.getValidations().add(index, newDescriptor);
			} else {
				validationsDescriptor.getValidations().add(newDescriptor);
			}
			// Walks up from the category row to its step to reach the model descriptor. This needs
			// the category row to sit inside a step subtree.
			StepDescriptor stepDescriptor = getStepDescriptorFromTreeItem(treeItem);
			
			newDescriptor.setName(name);
			// New validations start at severity "ERROR", language "Groovy" and the step model's
			// class name, and the user can change these in the validation panel.
			newDescriptor.setSeverity("ERROR");
			newDescriptor.setModelClassName(stepDescriptor.getModelDescriptor().getModelClassName());
			newDescriptor.setLanguage("Groovy");

			addParentChildRelationship(validationsDescriptor, newDescriptor);
			
			treeViewer.add(validationsDescriptor, newDescriptor);
			treeViewer.setSelection(new StructuredSelection(newDescriptor), true);
		}
	}

	private class CutAction extends Action {
		TreeItem treeItem;
		
		public CutAction(TreeItem treeItem) {
			this.treeItem = treeItem;
			setText(MENU_TEXT_EDIT_CUT);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
			// Enablement matches Delete, so only deletable, writable descriptors enable Cut.
			setEnabled(isDeleteEnabled(treeItem.getData()));
		}

		@Override
		public void run() {
		}
	}

	private class CopyAction extends Action {
		TreeItem treeItem;
		
		public CopyAction(TreeItem treeItem) {
			this.treeItem = treeItem;
			setText(MENU_TEXT_EDIT_COPY);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
			// Enabled only when the row holds a StepDescriptor, whatever the read-only state.
			setEnabled(isEnabled(treeItem.getData()));
		}

		public boolean isEnabled(Object element) {
			if (element instanceof StepDescriptor) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public void run() {
		}
	}

	private class PasteAction extends Action {
		TreeItem treeItem;
		
		public PasteAction(TreeItem treeItem) {
			this.treeItem = treeItem;
			setText(MENU_TEXT_EDIT_PASTE);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
			setEnabled(isEnabled(treeItem.getData()));
		}

		public boolean isEnabled(Object element) {
			if (element instanceof StepDescriptor) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public void run() {
		}
	}

	/**
	 * Deletes the descriptor of one tree row and then selects a neighbouring row.
	 */
	private class DeleteAction extends Action {
		TreeItem treeItem;
		
		public DeleteAction(TreeItem treeItem) {
			this.treeItem = treeItem;
			setText(MENU_TEXT_EDIT_DELETE);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
			// Sets the menu's enabled state when the menu is built, which is separate from the
			// check run repeats below.
			setEnabled(isDeleteEnabled(treeItem.getData()));
		}

		@Override
		public void run() {
			// Checked again at run time, because the Delete button builds and runs the action
			// directly without consulting the menu state.
			if (!isDeleteEnabled(treeItem.getData())) {
				return;
			}
			// The neighbour is computed before deletion, because removing the element from the
			// viewer disposes treeItem and its siblings array would change.
			Object nextSelection = getNextSelection();
			if (treeItem.getData() instanceof StepDescriptor) {
				deleteStepDescriptor((StepDescriptor) treeItem.getData());
			} else if (treeItem.getData() instanceof ConnectionDescriptor) {
				// The parent is taken from the parent row's data rather than from
				// parentDescriptors, so loaded descriptors that were never recorded there can also
				// be deleted.
				deleteConnectionDescriptor((ConnectionsDescriptor) treeItem.getParentItem().getData(), (ConnectionDescriptor) treeItem.getData());
			} else if (treeItem.getData() instanceof InitializerDescriptor) {
				deleteInitializerDescriptor((ExtensionDescriptor) treeItem.getParentItem().getData(), (InitializerDescriptor) treeItem.getData(), true);
			} else if (treeItem.getData() instanceof PropertiesTabDescriptor) {
				deletePropertiesTabDescriptor((PropertiesSheetDescriptor) treeItem.getParentItem().getData(), (PropertiesTabDescriptor) treeItem.getData(), true);
			} else if (treeItem.getData() instanceof PropertiesSectionDescriptor) {
				deletePropertiesSectionDescriptor((PropertiesTabDescriptor) treeItem.getParentItem().getData(), (PropertiesSectionDescriptor) treeItem.getData(), true);
			} else {
				return;
			}
			// With no sibling left, the selection is left as the viewer has it after the removal.
			if (nextSelection != null) {
				treeViewer.setSelection(new StructuredSelection(nextSelection), true);
			}
		}

		/**
		 * Prefers the next sibling and otherwise takes the previous one. Example with three
		 * siblings: deleting index 0 selects item 1, deleting index 2 selects item 1, and deleting
		 * index 1 selects item 2. Returns null when the item has no siblings.
		 */
		public Object getNextSelection() {
			// Deletable rows are never top-level, so a parent item always exists here.
			TreeItem[] treeItems = treeItem.getParentItem().getItems();
			int selectedIndex = -1;

			for (int index = 0; index < treeItems.length; index++) {
				if (treeItems[index] == treeItem) {
					selectedIndex = index;
					break;
				}
			}
			if (selectedIndex < treeItems.length - 1) {
				selectedIndex++;
			} else {
				selectedIndex--;
			}
			if (selectedIndex >= 0 && selectedIndex <= treeItems.length - 1) {
				return treeItems[selectedIndex].getData();
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Removes the step from the list, records it and its palette entry for deletion, records every
	 * tab and section beneath it, and drops its subtree from the viewer.
	 */
	private void deleteStepDescriptor(StepDescriptor stepDescriptor) {
		stepDescriptors.remove(stepDescriptor);
		getTemplateSection().addDeletion(stepDescriptor);
		// Palette entries are found by the step's fully qualified id, not its plain id.
		getTemplateSection().deletePaletteEntryByStepId(stepDescriptor.getFullyQualifiedId());
		
		// Passing false only records the deletions and leaves the tab list unchanged. Removing
		// tabs while iterating this same list would throw ConcurrentModificationException.
		for (PropertiesTabDescriptor propertiesTabDescriptor : stepDescriptor.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors()) {
			deletePropertiesTabDescriptor(stepDescriptor.getDiagramDescriptor().getPropertiesSheetDescriptor(), propertiesTabDescriptor, false);
		}
		// One remove drops the step row together with all of its descendant rows.
		treeViewer.remove(stepDescriptor);
	}
	
	/**
	 * Connections have no children, so removing one from the list, the deletion record and the
	 * viewer is enough.
	 */
	private void deleteConnectionDescriptor(ConnectionsDescriptor connectionsDescriptor, ConnectionDescriptor connectionDescriptor) {
		connectionsDescriptor.getConnections().remove(connectionDescriptor);
		getTemplateSection().addDeletion(connectionDescriptor);
		treeViewer.remove(connectionDescriptor);
	}

	/**
	 * Records this initializer and, recursively, every nested initializer. Only the top call
	 * removes anything from the model and the viewer, because the removal drops the whole subtree
	 * at once.
	 */
	private void deleteInitializerDescriptor(ExtensionDescriptor parent, InitializerDescriptor initializerDescriptor, boolean deleteFromModel) {
		getTemplateSection().addDeletion(initializerDescriptor);
		// Children are passed false so that no nested list is changed while it is being iterated.
		for (InitializerDescriptor childDescriptor : initializerDescriptor.getInitializers()) {
			deleteInitializerDescriptor(initializerDescriptor, childDescriptor, false);
		}
		if (deleteFromModel) {
			// The owning list depends on the parent type, a canvas node or an initializer.
			if (parent instanceof CanvasNodeDescriptor) {
				((CanvasNodeDescriptor) parent).getInitializers().remove(initializerDescriptor);
			} else if (parent instanceof InitializerDescriptor) {
				((InitializerDescriptor) parent).getInitializers().remove(initializerDescriptor);
			} else {
				// For any other parent, the deletions stay recorded but the model and the viewer
				// are left unchanged.
				return;
			}
			treeViewer.remove(initializerDescriptor);
		}
	}
	
	/**
	 * Records the tab wrapper, its underlying tab descriptor and every section, then removes the
	 * tab from the sheet and the viewer only when deleteFromModel is true.
	 */
	private void deletePropertiesTabDescriptor(PropertiesSheetDescriptor propertiesSheetDescriptor, PropertiesTabDescriptor propertiesTabDescriptor, boolean deleteFromModel) {
		getTemplateSection().addDeletion(propertiesTabDescriptor);
		// Both the wrapper and the underlying tab descriptor are recorded as deleted.
		getTemplateSection().addDeletion(propertiesTabDescriptor.getTabDescriptor());
		
		for (PropertiesSectionDescriptor propertiesSectionDescriptor : propertiesTabDescriptor.getPropertiesSectionDescriptors()) {
			deletePropertiesSectionDescriptor(propertiesTabDescriptor, propertiesSectionDescriptor, false);
		}
		// deleteStepDescriptor passes false, because it iterates this list and the step's own
		// removal takes the tab rows with it.
		if (deleteFromModel) {
			propertiesSheetDescriptor.getPropertiesTabDescriptors().remove(propertiesTabDescriptor);
			treeViewer.remove(propertiesTabDescriptor);
		}
	}

	/**
	 * Records the section and its underlying section descriptor. The model list is changed only
	 * when deleteFromModel is true, since the tab deletion calls this while iterating that list.
	 */
	private void deletePropertiesSectionDescriptor(PropertiesTabDescriptor propertiesTabDescriptor, PropertiesSectionDescriptor propertiesSectionDescriptor, boolean deleteFromModel) {
		getTemplateSection().addDeletion(propertiesSectionDescriptor);
		getTemplateSection().addDeletion(propertiesSectionDescriptor.getSectionDescriptor());
		if (deleteFromModel) {
			propertiesTabDescriptor.getPropertiesSectionDescriptors().remove(propertiesSectionDescriptor);
			treeViewer.remove(propertiesSectionDescriptor);
		}
	}

	/**
	 * Builds a tab for the plugin's bundle with the given id and title. The title also serves as
	 * the description, and the caller is responsible for inserting the tab into a list.
	 */
	private PropertiesTabDescriptor createPropertiesTabDescriptor(PropertiesSheetDescriptor propertiesSheetDescriptor, String id, String tabTitle) {
		PropertiesTabDescriptor propertiesTabDescriptor = new PropertiesTabDescriptor(propertiesSheetDescriptor, getBundleName());
		propertiesTabDescriptor.setId(id);
		propertiesTabDescriptor.setCategory("afterskyway");
		propertiesTabDescriptor.setTitle(tabTitle);
		propertiesTabDescriptor.setDescription(tabTitle);
		return propertiesTabDescriptor;
	}

	/**
	 * The target tab is read from the tab's id at call time, so the tab's id must already be set.
	 */
	private PropertiesSectionDescriptor createPropertiesSectionDescriptor(PropertiesTabDescriptor propertiesTabDescriptor, String id) {
		PropertiesSectionDescriptor propertiesSectionDescriptor = new PropertiesSectionDescriptor(propertiesTabDescriptor, getBundleName());
		propertiesSectionDescriptor.setId(id);
		propertiesSectionDescriptor.setTargetTab(propertiesTabDescriptor.getId());
		return propertiesSectionDescriptor;
	}

	/**
	 * Updates the buttons for any selection, but changes the panel only for a single row, so a
	 * multi-selection keeps the last panel.
	 */
	private class TreeSelectionChangedListener implements ISelectionChangedListener {
		
		@Override
		public void selectionChanged(final SelectionChangedEvent event) {
			// An empty selection is ignored, so the buttons keep their previous state.
			if (event.getSelection().isEmpty()) {
				return;
			}
			if (event.getSelection() instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				
				setButtonState(selection);
				if (selection.size() == 1) {
					handleTreeSelectionChanged(selection.getFirstElement());
				}
			}
		}
	}
	
	/**
	 * With one row, Add is always enabled and Delete follows isDeleteEnabled. With several rows,
	 * Add is disabled and Delete is enabled, leaving each row's own check to DeleteAction.
	 */
	private void setButtonState(IStructuredSelection selection) {
		if (selection.size() == 0) {
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
		} else if (selection.size() == 1) {
			Object selectedElement = selection.getFirstElement();
			
			deleteButton.setEnabled(isDeleteEnabled(selectedElement));
			addButton.setEnabled(true);
		} else {
			addButton.setEnabled(false);
			deleteButton.setEnabled(true);
		}
	}

	/**
	 * Three gates in order: the element is an ExtensionDescriptor, the template section does not
	 * mark it read-only, and it is one of five deletable types. For example, a writable
	 * ValidationDescriptor still returns false, and so does the String registry row.
	 */
	private boolean isDeleteEnabled(Object selectedElement) {
		boolean enabled = false;
		
		if (selectedElement instanceof ExtensionDescriptor) {
			enabled = true;
		}
		if (enabled) {
			enabled = !isReadOnly((ExtensionDescriptor) selectedElement);
		}
		if (enabled) {
			// Only these five types have a branch in DeleteAction.run.
			enabled = selectedElement instanceof StepDescriptor
					|| selectedElement instanceof PropertiesTabDescriptor
					|| selectedElement instanceof PropertiesSectionDescriptor
					|| selectedElement instanceof ConnectionDescriptor
					|| selectedElement instanceof InitializerDescriptor;
		}
		return enabled;
	}
	
	/**
	 * Expanding the registry row one level shows the steps as soon as it is selected.
	 */
	private void handleTreeSelectionChanged(final Object element) {
		if (element == STEP_REGISTRY_TREE_ITEM) {
			treeViewer.expandToLevel(element, 1);
		}
		activatePanel(element);
	}
	
	private String getPackageName() {
		return getTemplateSection().getPackageName();
	}

	/**
	 * The plugin id of the template section serves as the bundle name for every new descriptor and
	 * for the local filter.
	 */
	private String getBundleName() {
		return getTemplateSection().getPluginId();
	}
	
	/**
	 * Walks up the parent items until a step row is found. It returns null for the registry row or
	 * the root.
	 */
	private StepDescriptor getStepDescriptorFromTreeItem(TreeItem treeItem) {
		for (;treeItem != null; treeItem = treeItem.getParentItem()) {
			if (treeItem.getData() instanceof StepDescriptor) {
				return (StepDescriptor) treeItem.getData();
			}
		}
		return null;
	}
	
	/**
	 * Only the step list is sorted, by the inherited comparison of label text. All other levels
	 * keep their model order, and compare also decides where TreeViewer.add places a new element.
	 */
	private class StepRegistryViewerComparator extends ViewerComparator {
		public void sort(final Viewer viewer, Object[] elements) {
			// Sorting is skipped when the first element is not a StepDescriptor, so the five fixed
			// children of a step and all deeper lists stay in content provider order.
			if (elements.length > 1 && elements[0] != null && elements[0] instanceof StepDescriptor) {
				super.sort(viewer, elements);
			}
		}

		/**
		 * Two siblings of the same listed type are ordered by their index in the parent's list.
		 * For example, tabs [A, new, B] give compare(new, B) = 1 - 2 = -1, so the new tab is
		 * placed before B.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof ValidationCategoryDescriptor && e2 instanceof ValidationCategoryDescriptor) {
				ValidationsDescriptor validationsDescriptor = (ValidationsDescriptor) ((ValidationCategoryDescriptor) e1).getParentDescriptor();
				
				// The parent comes from the descriptor's getParentDescriptor, which must be the
				// object that owns the list, or indexOf returns -1.
				return validationsDescriptor.getValidationCategoryDescriptors().indexOf(e1) - validationsDescriptor.getValidationCategoryDescriptors().indexOf(e2);
				
			} else if (e1 instanceof ValidationDescriptor && e2 instanceof ValidationDescriptor) {
				ValidationCategoryDescriptor categoryDescriptor = (ValidationCategoryDescriptor) ((ValidationDescriptor) e1).getParentDescriptor();
				
				return categoryDescriptor.getValidations().indexOf(e1) - categoryDescriptor.getValidations().indexOf(e2);
				
			} else if (e1 instanceof PropertiesTabDescriptor && e2 instanceof PropertiesTabDescriptor) {
				PropertiesSheetDescriptor sheetDescriptor = (PropertiesSheetDescriptor) ((PropertiesTabDescriptor) e1).getParentDescriptor();
				
				return sheetDescriptor.getPropertiesTabDescriptors().indexOf(e1) - sheetDescriptor.getPropertiesTabDescriptors().indexOf(e2);
				
			} else if (e1 instanceof PropertiesSectionDescriptor && e2 instanceof PropertiesSectionDescriptor) {
				PropertiesTabDescriptor tabDescriptor = (PropertiesTabDescriptor) ((PropertiesSectionDescriptor) e1).getParentDescriptor();
				
				return tabDescriptor.getPropertiesSectionDescriptors().indexOf(e1) - tabDescriptor.getPropertiesSectionDescriptors().indexOf(e2);
				
			} else {
				// Any other pair, steps included, falls back to the default ViewerComparator
				// comparison of label text.
				return super.compare(viewer, e1, e2);
			}
		}
	}
	
	/**
	 * Hides step rows by policy and always lets every other row through.
	 */
	private class StepRegistryViewerFilter extends ViewerFilter {
		/**
		 * Starts at LOCAL to match the radio that starts selected.
		 */
		int displayPolicy = DISPLAY_POLICY_LOCAL;
		
		public StepRegistryViewerFilter() {
		}
		
		public int getDisplayPolicy() {
			return displayPolicy;
		}

		public void setDisplayPolicy(int displayPolicy) {
			this.displayPolicy = displayPolicy;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// ALL accepts every row, including every step, before any type check.
			if (displayPolicy == DISPLAY_POLICY_ALL) {
				return true;
			}
			// Only steps are tested. Their descendants pass unconditionally, but they become
			// invisible anyway when their step is hidden.
			if (element instanceof StepDescriptor) {
				StepDescriptor stepDescriptor = (StepDescriptor) element;
				String bundleName = stepDescriptor.getBundleName();
				
				if (displayPolicy == DISPLAY_POLICY_ZENLEVIK) {
					// Shows only steps whose bundle is exactly "org.zenlevik.core.steps".
					if (bundleName != null && bundleName.equals("org.zenlevik.core.steps")) {
						return true;
					} else {
						return false;
					}
				} else if (displayPolicy == DISPLAY_POLICY_LOCAL) {
					// A step is local when it has no bundle name or the bundle name equals this
					// plugin's id. For example, steps newly created here carry this id and are
					// shown.
					if (bundleName != null && !bundleName.equals(getBundleName())) {
						return false;
					} else {
						return true;
					}
				} else if (displayPolicy == DISPLAY_POLICY_NEW) {
					// Shows only the steps added here, which have no configuration element yet.
					if (!stepDescriptor.isConfigured()) {
						return true;
					} else {
						return false;
					}
				} else if (displayPolicy == DISPLAY_POLICY_ALL) {
					return true;
				}
				// An unknown policy value hides every step.
				return false;
				
			} else {
				// Registry rows and all nested descriptors are never filtered.
				return true;
			}
		}			
	}
}
