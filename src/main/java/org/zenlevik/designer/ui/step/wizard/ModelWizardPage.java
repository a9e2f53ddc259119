/*
 * Builds a wizard page split vertically into a lazy, virtual tree of the shared modelDescriptor
 * above and a stacked properties area below. The tree has a fixed string root and one fixed string
 * node for the interface list, followed by each ModelInterfaceDescriptor and its
 * ModelFieldDescriptors, all read directly from the descriptor lists by the content provider. The
 * Add and Delete buttons and the context menu build Action objects that edit those lists in place,
 * then refresh and reselect in the viewer. Each single selection shows a properties panel that is
 * cached per element class. createControl must run before any listener fires, because it creates
 * the tree, buttons and panel area those listeners use.
 */
package org.zenlevik.designer.ui.step.wizard;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.core.step.descriptor.BeanModel;
import org.zenlevik.core.step.descriptor.ModelDescriptor;
import org.zenlevik.core.step.descriptor.ModelFieldDescriptor;
import org.zenlevik.core.step.descriptor.ModelInterfaceDescriptor;
import org.zenlevik.core.util.StringUtils;
import org.zenlevik.designer.ui.step.panel.AbstractPanel;
import org.zenlevik.designer.ui.step.panel.ModelFieldDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.ModelInterfaceDescriptorPanel;

/**
 * MVC Controller for the Model Wizard
 */
public class ModelWizardPage extends WizardPage {
	/**
	 * The tree's invisible input. The content provider and the other methods compare elements to
	 * this exact String object with ==, so it must stay the same instance.
	 */
	private static String MODEL_TREE_ROOT = "Model Root";
	/**
	 * The visible node that lists the interfaces. It is also matched by identity (==), and its
	 * text doubles as its label.
	 */
	private static String MODEL_TREE_ITEM = Messages.ModelWizardPage_MODEL_INTERFACES ;
	private final static String MENU_TEXT_ADD_SIBLING_BEFORE = Messages.ModelWizardPage_MENU_BEFORE;
	private final static String MENU_TEXT_ADD_SIBLING_AFTER = Messages.ModelWizardPage_MENU_AFTER;
	
	/**
	 * Insert policies passed to AddModelFieldDescriptorAction; its run method turns each into a
	 * list index.
	 */
	private final static int INSERT_POLICY_CHILD = 0;
	private final static int INSERT_POLICY_SIBLING_BEFORE = 1;
	private final static int INSERT_POLICY_SIBLING_AFTER = 2;
	
	private final static String MENU_TEXT_ADD_MODEL_INTERFACE = Messages.ModelWizardPage_MENU_ADD_MODEL_INTERFACE;
	private final static String MENU_TEXT_ADD_MODEL_FIELD = Messages.ModelWizardPage_MENU_ADD_FIELD;
	
	
	private Composite parentComposite;
	private Composite propertiesPanel;
	private TreeViewer treeViewer;
	private Button deleteButton;
	private Button addButton;
	
	/**
	 * Shared model that the actions edit in place and the content provider reads on every lazy
	 * update.
	 */
	private ModelDescriptor modelDescriptor;
	
	// When a panel is created it gets stored here for potential reuse.
	private HashMap<Class<?>, AbstractPanel> propertiesPanels = new HashMap<Class<?>, AbstractPanel>();
	
	private AbstractPanel currentPanel;

	/**
	 * @param modelDescriptor
	 */
	public ModelWizardPage(ModelDescriptor modelDescriptor) {
		super("");
		this.modelDescriptor = modelDescriptor;
		setTitle(Messages.ModelWizardPage_WIZARD_TITLE);
		setDescription(Messages.ModelWizardPage_WIZARD_DESCRIPTION);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The top half holds the master area (tree plus buttons) and the bottom half the
		// properties area. The two weights must match the two children, so setWeights is called
		// only after both are created.
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL | SWT.SMOOTH);		
	    int[] weights = {50, 50};
		parentComposite = sashForm;
		createMasterArea(parentComposite);
		createPanelArea(parentComposite);
		sashForm.setWeights(weights);

		setControl(parentComposite);

		// Runs after setControl. Selecting the interface-list node fires the selection listener,
		// which expands it one level; the panel area stays empty because strings get no panel.
		setDefaultTreeSelection();
	}

	private void createMasterArea(Composite parent) {
		Composite masterArea = new Composite(parent, SWT.NONE);
		masterArea.setLayout(new GridLayout(2, false));
		createTreeViewer(masterArea);
		createButtonArea(masterArea);
	}

	private void createTreeViewer(Composite parent) {
		// SWT.VIRTUAL with an ILazyTreeContentProvider means items are filled only on demand
		// through updateChildCount and updateElement. Hash lookup lets setSelection and refresh
		// find the item for a given descriptor.
		treeViewer = new TreeViewer(parent, SWT.VIRTUAL | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(new ModelTreeContentProvider());
		treeViewer.setLabelProvider(new ModelLabelProvider());
		treeViewer.addSelectionChangedListener(new TreeSelectionChangedListener());
		treeViewer.setInput(MODEL_TREE_ROOT);
		// The root always has exactly one child, the interface-list node.
		treeViewer.setChildCount(MODEL_TREE_ROOT, 1);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		initContextMenu();
	}

	private void createButtonArea(Composite parent) {
		Composite buttonArea = new Composite(parent, SWT.NONE);
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 10;
		rowLayout.fill = true;
		buttonArea.setLayout(rowLayout);
		buttonArea.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));

		addButton = new Button(buttonArea, SWT.PUSH);
		addButton.setText(Messages.ModelWizardPage_BUTTON_ADD);
		addButton.addSelectionListener(new AddFieldSelectionListener() {
		});

		deleteButton = new Button(buttonArea, SWT.PUSH);
		deleteButton.setText(Messages.ModelWizardPage_BUTTON_DELETE);
		deleteButton.addSelectionListener(new DeleteFieldSelectionListener() {			
		});
	}

	/**
	 * Acts only when exactly one item is selected. A selected field gets a new sibling after it, a
	 * selected interface gets a new last field, and anything else (the interface-list node) gets a
	 * new interface.
	 */
	private class AddFieldSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			TreeItem[] treeItems = treeViewer.getTree().getSelection();
			if (treeItems.length == 1) {
				if(treeItems[0].getData() instanceof ModelFieldDescriptor){
					// The parent item is passed because its data is the interface that run()
					// inserts into.
					new AddModelFieldDescriptorAction((ModelFieldDescriptor)treeItems[0].getData(), 
							treeItems[0].getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER,
							INSERT_POLICY_SIBLING_AFTER).run();
				}else if (treeItems[0].getData() instanceof ModelInterfaceDescriptor) {
					new AddModelFieldDescriptorAction(treeItems[0], MENU_TEXT_ADD_MODEL_FIELD).run();
				} else {
					new AddModelInterfaceDescriptorAction(treeItems[0]).run();
				}
			}

		}
	}

	/**
	 * Runs a delete for each selected item; the action itself skips items that are not fields.
	 */
	private class DeleteFieldSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			TreeItem[] treeItems = treeViewer.getTree().getSelection();
			for(int index = 0 ; index < treeItems.length; index++){
				new DeleteModelFieldDescriptorAction(treeItems[index]).run() ;
			}
		}

	}

	private void setDefaultTreeSelection() {
		// Passing true for reveal scrolls the node into view.
		treeViewer.setSelection(new StructuredSelection(MODEL_TREE_ITEM), true);
	}
	
	
	/**
	 * Content provider for the model tree
	 */
	private class ModelTreeContentProvider implements ILazyTreeContentProvider {
		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
		}

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 * java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/**
		 * @see org.eclipse.jface.viewers.ILazyTreeContentProvider#updateChildCount(java.lang.Object, int)
		 */
		public void updateChildCount(Object element, int currentChildCount) {
			// Child counts are 1 for the root, the interface count for the list node, and the
			// field count for an interface; fields keep 0. The viewer is updated only when the
			// count differs from what it already has.
			int count = 0;
			if (element == MODEL_TREE_ROOT) {
				count = 1;
			} else if (element == MODEL_TREE_ITEM) {
				count = modelDescriptor.getModelInterfaceDescriptors().size();
			} else if(element instanceof ModelInterfaceDescriptor) {
				count = ((ModelInterfaceDescriptor) element).getFieldDescriptors().size();
			}
			if (count != currentChildCount) {
				treeViewer.setChildCount(element, count);
			}
		}

		/**
		 * @see org.eclipse.jface.viewers.ILazyTreeContentProvider#updateElement(java.lang.Object, int)
		 */
		public void updateElement(Object element, int index) {
			// Replaces the placeholder at the index with the real element and sets that element's
			// child count in the same call, so expand arrows are correct before the element is
			// opened. For example, the list node at index 2 becomes the third interface, with a
			// count equal to its field count; fields keep a count of 0.
			Object replacement = null;
			int count = 0;	
			
			if (element == MODEL_TREE_ROOT) {					
					replacement = MODEL_TREE_ITEM;
					count = modelDescriptor.getModelInterfaceDescriptors().size();		
			} else if (element == MODEL_TREE_ITEM) {									
				replacement = modelDescriptor.getModelInterfaceDescriptors().get(index);
				count = ((ModelInterfaceDescriptor) replacement).getFieldDescriptors().size();
			} else if(element instanceof ModelInterfaceDescriptor){				
				replacement = ((ModelInterfaceDescriptor) element).getFieldDescriptors().get(index) ;				
			}			
			
			treeViewer.replace(element, index, replacement);
			treeViewer.setChildCount(replacement, count);
		}

		/**
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			// Lets the virtual viewer walk upward to materialize and reveal elements that are not
			// created yet. Fields reach their interface through the back reference set in
			// AddModelFieldDescriptorAction.run.
			if (element == MODEL_TREE_ITEM) {
				return MODEL_TREE_ROOT;
			} else if (element instanceof ModelInterfaceDescriptor) {
				return MODEL_TREE_ITEM ;
			} else if(element instanceof ModelFieldDescriptor){
				return ((ModelFieldDescriptor)element).getModelInterfaceDescriptor();
			}
			return null;
		}

	}

	/**
	 * Label provider for the model tree
	 */
	private class ModelLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			return null;
		}

		/**
		 * Strings are shown as they are, interfaces by name, and fields as name plus bracketed
		 * type. For example, name "Field0" and type "String" give "Field0 [String]".
		 */
		public String getText(Object element) {
			if (element instanceof String) {
				return (String) element;
			} else if (element instanceof ModelInterfaceDescriptor) {
				return ((ModelInterfaceDescriptor) element).getInterfaceName();
			} else if (element instanceof ModelFieldDescriptor) {
				StringBuilder text = new StringBuilder();
				String value = ((ModelFieldDescriptor) element).getFieldName();
				if (value != null && value.length() > 0) {
					text.append(value);
				}
				value = ((ModelFieldDescriptor) element).getFieldType();
				if (value != null && value.length() > 0) {
					text.append(" [").append(value).append("]");
				}else {
					text.append(value);
				}
				return text.toString();
			} else {
				return "";
			}
		}
	}

	/**
	 * @param parent
	 */
	private void createPanelArea(Composite parent) {
		propertiesPanel = new Composite(parent, SWT.BORDER);
		
		// StackLayout shows only topControl. Each panel's composite is created as a child of this
		// composite in createPanel.
		propertiesPanel.setLayout(new StackLayout());
	}

	/**
	 * @param selection
	 */
	private void activatePanel(Object selection) {
		AbstractPanel panel = null;

		if (currentPanel != null) {
			currentPanel.deactivatePanel();
		}
		// The cache key is the runtime class, so all interfaces share one panel and all fields
		// share another. Strings never get a panel because createPanel returns null for them.
		panel = propertiesPanels.get(selection.getClass());
		if (panel == null) {
			panel = createPanel(selection);
			if (panel != null) {
				propertiesPanels.put(selection.getClass(), panel);
			}
		}

		((StackLayout) propertiesPanel.getLayout()).topControl = panel != null ? panel.getComposite() : null;
		
		if (panel != null) {
			// Called only for single selections from handleTreeSelectionChanged, so the first
			// selected TreeItem exists.
			panel.activatePanel(selection, treeViewer.getTree().getSelection()[0]);
		}
		// The layout must be redone for a change of topControl to become visible.
		propertiesPanel.layout();
	}

	/**
	 * @param descriptor
	 * @return AbstractPanel
	 */
	private AbstractPanel createPanel(Object descriptor) {
		AbstractPanel panel = null;
		if (descriptor instanceof ModelInterfaceDescriptor) {
			panel = new ModelInterfaceDescriptorPanel(propertiesPanel);
		}else if(descriptor instanceof ModelFieldDescriptor){
			panel = new ModelFieldDescriptorPanel(propertiesPanel);
		}
		if (panel != null) {
			panel.createPanel(treeViewer);
		}
		return panel;
	}
	
	// Start Contextual Menu
	private void initContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing, so fillContextMenu rebuilds it for the current
		// selection.
		menuMgr.setRemoveAllWhenShown(true);
		
		menuMgr.addMenuListener(new IMenuListener(){
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}			
		});
		Menu menu = menuMgr.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
	}

	/**
	 * Only a single selection gets entries: the list node offers "add interface", an interface
	 * offers "add field", and a field offers a before/after submenu.
	 */
	private void fillContextMenu(IMenuManager menuManager){
		TreeItem[] treeItems = treeViewer.getTree().getSelection();
		if (treeItems.length == 1) {
			Object selection = treeItems[0].getData();
			if (selection == MODEL_TREE_ITEM) {
				createModelTreeMenu(menuManager, null, treeItems[0]);
			}else if (selection instanceof ModelInterfaceDescriptor) {
				createModelInterfaceDescriptorMenu(menuManager, (ModelInterfaceDescriptor)selection, treeItems[0]);
			
			}else if(selection instanceof ModelFieldDescriptor){
				createModelFieldDescriptorMenu(menuManager, (ModelFieldDescriptor)selection, treeItems[0]) ;
			}
		}
	}
	
	/**
	 * Fills the context menu with the choice to add a new model interface
	 *  
	 * @param contextMenuManager
	 * @param modelInterfaceDescriptor
	 * @param treeItem
	 */
	private void createModelTreeMenu(IMenuManager contextMenuManager, 
			ModelInterfaceDescriptor modelInterfaceDescriptor, TreeItem treeItem){
		contextMenuManager.add(new AddModelInterfaceDescriptorAction(treeItem));
	}
	
	/**
	 * Fills the context menu with the choice to add a new field to the selected model interface
	 * 
	 * @param contextMenuManager
	 * @param modelInterfaceDescriptor
	 * @param treeItem
	 */
	private void createModelInterfaceDescriptorMenu(IMenuManager contextMenuManager, 
							ModelInterfaceDescriptor modelInterfaceDescriptor, TreeItem treeItem){
		
		contextMenuManager.add(new AddModelFieldDescriptorAction(treeItem, MENU_TEXT_ADD_MODEL_FIELD));
	}
	
	/**
	 * Fills the context menu with a submenu to add a new field before or after the selected field
	 * 
	 * @param contextMenuManager
	 * @param modelFieldDescriptor
	 * @param treeItem
	 */
	private void createModelFieldDescriptorMenu(IMenuManager contextMenuManager, 
			ModelFieldDescriptor modelFieldDescriptor, TreeItem treeItem){
		
		MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_MODEL_FIELD) ;
		// Both actions get the parent item, whose data is the interface that receives the new
		// field.
		menuManager.add(new AddModelFieldDescriptorAction(modelFieldDescriptor, 
				treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE));
		menuManager.add(new AddModelFieldDescriptorAction(modelFieldDescriptor, 
				treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER)) ;

		contextMenuManager.add(menuManager) ;
	}
	
	// Actions for the different contextual menus
	/**
	 * This action adds a new model interface to the model descriptor
	 */
	private class AddModelInterfaceDescriptorAction extends Action {

		TreeItem treeItem;

		public AddModelInterfaceDescriptorAction(TreeItem treeItem) {
			this.treeItem = treeItem;
			setText(MENU_TEXT_ADD_MODEL_INTERFACE);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}

		/**
		 * Creates an interface named from the model class's package plus ".MyInterface" that
		 * extends EObject, and appends it. A full refresh is used because the list node's child
		 * count changes; the selection then reveals the new interface and shows its panel.
		 */
		public void run() {
			ModelInterfaceDescriptor modelInterfaceDescriptor = new ModelInterfaceDescriptor();
			
			modelInterfaceDescriptor.setInterfaceName(StringUtils.getPackageName(modelDescriptor.getModelClassName()) + ".MyInterface");
			modelInterfaceDescriptor.setExtendsName("org.eclipse.emf.ecore.EObject");
			
			modelDescriptor.getModelInterfaceDescriptors().add(modelInterfaceDescriptor) ;
			treeViewer.refresh();
			treeViewer.setSelection(new StructuredSelection(modelInterfaceDescriptor), true);
		}
	}

	/**
	 * This action can add either a field to the currently selected item or to the class to which
	 * belongs the currently selected item.
	 */
	private class AddModelFieldDescriptorAction extends Action {
		/**
		 * Null when the policy is INSERT_POLICY_CHILD. Otherwise it is the reference field for
		 * before/after placement.
		 */
		ModelFieldDescriptor modelFieldDescriptor;
		TreeItem treeItem;
		int insertPolicy;

		public AddModelFieldDescriptorAction(ModelFieldDescriptor modelFieldDescriptor, 
				TreeItem treeItem, String actionText, int insertPolicy) {
			this.modelFieldDescriptor = modelFieldDescriptor;
			this.insertPolicy = insertPolicy;
			this.treeItem = treeItem;
			setText(actionText);
			setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
		}

		public AddModelFieldDescriptorAction(TreeItem treeItem, String actionText){
			this(null, treeItem, actionText, INSERT_POLICY_CHILD) ;
		}
		
		public void run() {
			// treeItem must hold an interface: the item itself for the child policy, or the
			// field's parent item for the sibling policies.
			ModelInterfaceDescriptor modelInterfaceDescriptor = (ModelInterfaceDescriptor) treeItem.getData() ;
			int index = 0 ;
			ModelFieldDescriptor modelField = new ModelFieldDescriptor() ;
			modelField.setFieldType("String");
			// The name uses the field count before insertion, so an interface with 3 fields gets
			// "Field3".
			modelField.setFieldName("Field" + modelInterfaceDescriptor.getFieldDescriptors().size());
			modelField.setModelInterfaceDescriptor(modelInterfaceDescriptor);
			
			// Index rules: child appends at the end, before takes the reference field's position,
			// and after takes the position one past it. For example, with [A, B, C], "after B"
			// gives 1 + 1 = 2, so the new field goes between B and C.
			if(insertPolicy == INSERT_POLICY_CHILD){
				index = modelInterfaceDescriptor.getFieldDescriptors().size() ;
			}else if(insertPolicy == INSERT_POLICY_SIBLING_BEFORE){
				index = modelInterfaceDescriptor.getFieldDescriptors().indexOf(modelFieldDescriptor) ;
			}else if(insertPolicy == INSERT_POLICY_SIBLING_AFTER){
				index = modelInterfaceDescriptor.getFieldDescriptors().indexOf(modelFieldDescriptor) + 1;
			}
			
			// An index equal to the size appends the field; any other index inserts it at that
			// position.
			if(index == modelInterfaceDescriptor.getFieldDescriptors().size())
				modelInterfaceDescriptor.getFieldDescriptors().add(modelField) ;
			else
				modelInterfaceDescriptor.getFieldDescriptors().add(index, modelField) ;
			
			// Refreshes only the affected interface so its child count and items are rebuilt. The
			// selection then shows the field panel for the new field.
			treeViewer.refresh(modelInterfaceDescriptor);
			treeViewer.setSelection(new StructuredSelection(modelField), true);
		}
	}

	private class DeleteModelFieldDescriptorAction extends Action {
		TreeItem treeItem;

		public DeleteModelFieldDescriptorAction(TreeItem treeItem) {
			this.treeItem = treeItem;
		}

		public void run() {
			if (treeItem.getData() instanceof ModelFieldDescriptor) {
				// The next selection is computed before removal, because it reads the parent's
				// current TreeItems, which change after the remove.
				Object nextSelection = getNextSelection() ;
				ModelFieldDescriptor modelFieldDescriptor = (ModelFieldDescriptor) treeItem.getData();
				// Removes the field from the model list first, then drops its item from the
				// viewer.
				modelFieldDescriptor.getModelInterfaceDescriptor().getFieldDescriptors().remove(modelFieldDescriptor);
				treeViewer.remove(modelFieldDescriptor);
				if(nextSelection != null){
					treeViewer.setSelection(new StructuredSelection(nextSelection), true);
				}
			}
		}
		
		public Object getNextSelection(){
			// Finds this item among its parent's items and picks the following sibling, or the
			// previous one when it is last. For example, deleting index 2 of 3 selects index 1.
			TreeItem[] treeItems = treeItem.getParentItem().getItems() ;
			int selectedIndex = -1 ;
			for(int index = 0 ; index < treeItems.length ; index ++){
				if(treeItems[index] == treeItem){
					selectedIndex = index ;
					break ;
				}
			}
			
			if(selectedIndex < treeItems.length - 1)
				selectedIndex ++ ;
			else
				selectedIndex --;
			
			// Reading the bounds: one item gives -1 and null; with two items, deleting the first
			// gives 1 and deleting the second gives 0.
			if(selectedIndex < 0 || selectedIndex > treeItems.length - 1)
				return null;
			
			return treeItems[selectedIndex].getData() ;
		}
	}

	// end Contextual Menu: actions

	/**
	 * Tree selection listener
	 */
	private class TreeSelectionChangedListener implements ISelectionChangedListener {
		public void selectionChanged(SelectionChangedEvent event) {
			// Empty selections are ignored, so the buttons and the panel keep their last state.
			if (event.getSelection().isEmpty()) {
				return;
			}
			if (event.getSelection() instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// Button states follow any non-empty selection, but a panel is shown only for a
				// single selected element.
				setButtonState(selection);
				if (selection.size() == 1) {
					handleTreeSelectionChanged(selection.getFirstElement());
				}
			}
		}

	}


	/**
	 * A single selection always enables Add, and enables Delete only for a BeanModel element. A
	 * multiple selection disables Add and enables Delete.
	 */
	private void setButtonState(IStructuredSelection selection) {
		if (selection.size() == 0) {
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
		} else if (selection.size() == 1) {			
			if(selection.getFirstElement() instanceof ModelInterfaceDescriptor){
				addButton.setEnabled(true);	
				deleteButton.setEnabled(false) ;
			}else if(selection.getFirstElement() instanceof BeanModel){
				addButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}else{
				addButton.setEnabled(true);	
				deleteButton.setEnabled(false) ;
			}			
		} else {
			addButton.setEnabled(false);
			deleteButton.setEnabled(true);
		}		
	}

	private void handleTreeSelectionChanged(Object element) {		
		if (element == MODEL_TREE_ITEM) {						
			// Expands the interface-list node one level so its interfaces become visible.
			treeViewer.expandToLevel(element, 1);
		}
		activatePanel(element);
				
	}

}
