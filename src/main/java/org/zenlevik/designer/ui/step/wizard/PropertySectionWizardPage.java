/*
 * Edits a PropertiesSectionDescriptor in place through a wizard page split into a tree on top and
 * a property editor below. The tree is a virtual JFace TreeViewer: its input is a String root with
 * one child, the section descriptor, and every deeper level is read on demand from the
 * getControlDescriptors lists. Selecting exactly one node shows the editing panel for that node's
 * descriptor class, and panels are created once and cached per class. The context menu is rebuilt
 * each time it opens from the single selected node, and its actions insert new descriptors into
 * the model, refresh the tree and select the new node. createControl must run before any tree,
 * menu or panel code, because it creates all the widgets those parts use.
 */
package org.zenlevik.designer.ui.step.wizard;

import java.util.HashMap;
import java.util.List;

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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.core.step.descriptor.ButtonControlDescriptor;
import org.zenlevik.core.step.descriptor.CompositeDescriptor;
import org.zenlevik.core.step.descriptor.ControlDescriptor;
import org.zenlevik.core.step.descriptor.LabelControlDescriptor;
import org.zenlevik.core.step.descriptor.LayoutDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.TextControlDescriptor;
import org.zenlevik.designer.ui.step.panel.AbstractPanel;
import org.zenlevik.designer.ui.step.panel.ButtonControlDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.CompositeDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.LabelControlDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.PropertiesSectionDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.TextControlDescriptorPanel;

public class PropertySectionWizardPage extends WizardPage {
    /**
     * Viewer input; the content provider treats any String element as this root and gives it
     * exactly one child, the section descriptor.
     */
    private static final String PROPERTY_SECTION_ROOT = "root";
    
    /**
     * Labels of the per-type submenus that place a new descriptor before, after or inside the
     * selected node.
     */
    private static final String MENU_TEXT_ADD_SIBLING_BEFORE = Messages.PropertySectionWizardPage_MENU_BEFORE;
    private static final String MENU_TEXT_ADD_SIBLING_AFTER = Messages.PropertySectionWizardPage_MENU_AFTER;
    private static final String MENU_TEXT_ADD_CHILD = Messages.PropertySectionWizardPage_MENU_AS_CHILD;

    /**
     * Insert policies read only by AddControlDescriptorAction.run to work out where the new
     * descriptor goes in the owner's list.
     */
    private static final int INSERT_POLICY_CHILD = 0;
    private static final int INSERT_POLICY_SIBLING_BEFORE = 1;
    private static final int INSERT_POLICY_SIBLING_AFTER = 2;

    private static final String MENU_TEXT_ADD_GRID_COMPOSITE_STRING = Messages.PropertySectionWizardPage_MENU_ADD_GRID;
    private static final String MENU_TEXT_ADD_LABEL_CONTROL_STRING = Messages.PropertySectionWizardPage_MENU_ADD_LABEL;
    private static final String MENU_TEXT_ADD_TEXT_CONTROL_STRING = Messages.PropertySectionWizardPage_MENU_ADD_TEXT;
    private static final String MENU_TEXT_ADD_CHECKBOX_CONTROL_STRING = Messages.PropertySectionWizardPage_MENU_ADD_CHECKBOX;
    private static final String MENU_TEXT_ADD_RADIO_CONTROL_STRING = Messages.PropertySectionWizardPage_MENU_ADD_RADIO_BUTTON;
    private static final String MENU_TEXT_ADD_BUTTON_CONTROL_STRING = Messages.PropertySectionWizardPage_BUTTON_ADD;
    

    /**
     * Type codes mapped to new descriptors in AddControlDescriptorAction.run; checkbox, radio and
     * button codes all create a ButtonControlDescriptor there.
     */
    private static final int COMPOSITE_TYPE_GRID = 0;
    private static final int CONTROL_TYPE_LABEL = 1;
    private static final int CONTROL_TYPE_TEXT = 2;
    private static final int CONTROL_TYPE_CHECKBOX = 3;
    private static final int CONTROL_TYPE_RADIO = 4;
    private static final int CONTROL_TYPE_BUTTON = 5;

    /**
     * Holds the SashForm made in createControl, which becomes the page's control.
     */
    private Composite parentComposite;

    /**
     * Host of every cached panel; its StackLayout shows one panel at a time through topControl.
     */
    private Composite propertiesPanel;

    private TreeViewer treeViewer;

    /**
     * Edited in place: the add actions insert new descriptors directly into its lists and into
     * those of its composites.
     */
    private PropertiesSectionDescriptor propertiesSectionDescriptor;
    
    /**
     * Cache keyed by the runtime class of the selected element, so all descriptors of one class
     * share and reuse one panel.
     */
    private HashMap<Class<?>, AbstractPanel> propertiesPanels = new HashMap<Class<?>, AbstractPanel>();
    /**
     * Panel shown last; it is deactivated before another is shown, and it is null when the last
     * selection had no panel.
     */
    private AbstractPanel currentPanel;
    
    /**
     * Only stores the descriptor and texts; widgets are created later in createControl.
     */
    public PropertySectionWizardPage(PropertiesSectionDescriptor propertiesSectionDescriptor) {
        super("");
        this.propertiesSectionDescriptor = propertiesSectionDescriptor;
        setTitle(Messages.PropertySectionWizardPage_WIZARD_TITLE);
        setDescription(Messages.PropertySectionWizardPage_WIZARD_DESCRIPTION);
    }

    /**
     * Weights are applied after both children exist, because SashForm needs one weight per child;
     * 50/50 gives tree and panel equal height.
     */
    @Override
    public void createControl(Composite parent) {
        SashForm sashForm = new SashForm(parent, SWT.VERTICAL|SWT.SMOOTH);
        int[] weights = new int[]{50, 50};
        
        parentComposite = sashForm;
        createTreeViewer(parentComposite);
        createPropertiesPanel(parentComposite);
        sashForm.setWeights(weights);

        setControl(parentComposite);

    }
    
    /**
     * SWT.VIRTUAL is required for an ILazyTreeContentProvider, and hash lookup lets refresh and
     * replace find an item from its element. Setting the root's child count to 1 after setInput
     * makes the viewer ask updateElement(root, 0) for the section descriptor.
     */
    private void createTreeViewer(Composite parent) {
        treeViewer = new TreeViewer(parent,SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER|SWT.VIRTUAL);
        treeViewer.setUseHashlookup(true);
        treeViewer.setContentProvider(new PropertySectionTreeContentProvider());
        treeViewer.setLabelProvider(new PropertySectionLabelProvider());
        treeViewer.addSelectionChangedListener(new TreeSelectionChangedListener());
        treeViewer.setInput(PROPERTY_SECTION_ROOT);
        treeViewer.setChildCount(PROPERTY_SECTION_ROOT, 1);
        
        initContextMenu();
    }
    
    private Tree getTree() {
        return this.treeViewer.getTree();
    }
    
    /**
     * Answers the viewer's on-demand requests for child counts and indexed children, reading the
     * model lists at request time so a refresh always sees their current contents.
     */
    private class PropertySectionTreeContentProvider implements ILazyTreeContentProvider {

        /**
         * Root always has 1 child, the section and composites have their list sizes, and any other
         * element has 0; the viewer is told only when the count differs from the one it holds.
         */
        public void updateChildCount(Object element, int currentChildCount) {
            int elementChildCount = 0;
            
            if(element instanceof String) {
                elementChildCount = 1;
            } else if(element instanceof PropertiesSectionDescriptor) {
                elementChildCount = ((PropertiesSectionDescriptor)element).getControlDescriptors().size();
            } else if(element instanceof CompositeDescriptor) {
                elementChildCount = ((CompositeDescriptor)element).getControlDescriptors().size();
            }
            
            if(elementChildCount != currentChildCount){
                treeViewer.setChildCount(element, elementChildCount);
            }
        }

        /**
         * Swaps the placeholder at index for the real child and sets that child's count at once,
         * so the tree can show an expand marker without another request. Example: a section with 3
         * descriptors asked for index 2 gets the third one, with a count equal to its list size if
         * it is a composite, else 0. The index is taken to lie within the count last reported for
         * the parent.
         */
        public void updateElement(Object element, int index) {
            if( element instanceof String ) {
                treeViewer.replace(element, index, propertiesSectionDescriptor);
                treeViewer.setChildCount(propertiesSectionDescriptor, propertiesSectionDescriptor.getControlDescriptors().size());
            } else if(element instanceof PropertiesSectionDescriptor) {
                ControlDescriptor controlDescriptor = (ControlDescriptor) ((PropertiesSectionDescriptor)element).getControlDescriptors().get(index);
                treeViewer.replace(element, index, controlDescriptor);
                treeViewer.setChildCount(controlDescriptor, (controlDescriptor instanceof CompositeDescriptor) ? ((CompositeDescriptor)controlDescriptor).getControlDescriptors().size() : 0);
            } else if(element instanceof CompositeDescriptor) {
                ControlDescriptor controlDescriptor = (ControlDescriptor) ((CompositeDescriptor)element).getControlDescriptors().get(index);
                treeViewer.replace(element, index, controlDescriptor);
                treeViewer.setChildCount(controlDescriptor, (controlDescriptor instanceof CompositeDescriptor) ? ((CompositeDescriptor)controlDescriptor).getControlDescriptors().size() : 0);
            }
    
        }

        /**
         * Walks one level up so the viewer can build a path to an element it has not created yet,
         * such as a new descriptor revealed by setSelection. A descriptor whose parentDescriptor
         * is null sits at the top level, so its parent is the edited section.
         */
        public Object getParent(Object element) {
            if( element instanceof PropertiesSectionDescriptor) {
                return PROPERTY_SECTION_ROOT;
            } else if(element instanceof ControlDescriptor) {
                CompositeDescriptor compositeDescriptor = ((ControlDescriptor)element).getParentDescriptor();
                if(compositeDescriptor == null)
                    return propertiesSectionDescriptor;
                return compositeDescriptor;
            }
            return null;
        }

        /**
         * No state to reset; the provider reads the page's fields directly.
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        public void dispose() {
        }

    }
    
    /**
     * The section node shows its id and each control node shows the simple class name of its
     * descriptor, such as TextControlDescriptor; no node has an image.
     */
    private class PropertySectionLabelProvider extends LabelProvider {
        
        @Override
        public Image getImage(Object element) {
            return null;
        }

        @Override
        public String getText(Object element) {
            if(element instanceof String) 
                return (String)element;
            if(element instanceof PropertiesSectionDescriptor) 
                return ((PropertiesSectionDescriptor)element).getId();
            if(element instanceof ControlDescriptor) {
                return ((ControlDescriptor)element).getClass().getSimpleName();
            }
            return "";
        }
        
    }
        
    /**
     * StackLayout shows only its topControl; panels are added as children later by createPanel.
     */
    private void createPropertiesPanel(Composite parent) {
        propertiesPanel = new Composite(parent,SWT.NONE);
        propertiesPanel.setLayout(new StackLayout());
    }
    
    /**
     * Deactivates the previous panel first, then takes the cached panel for the element's class or
     * creates and caches one. A class with no panel sets topControl to null, so the area shows
     * nothing and no entry is cached. The selected TreeItem is read as element 0 of the tree
     * selection, which relies on the listener passing only single selections. layout() is what
     * makes the StackLayout show the new topControl.
     */
    private void activatePanel(Object selection){
        AbstractPanel panel = null;
        if (currentPanel != null) {
            currentPanel.deactivatePanel();
        }
        panel = propertiesPanels.get(selection.getClass());
        if (panel == null) {
            panel = createPanel(selection);
            if (panel != null) {
                propertiesPanels.put(selection.getClass(), panel);
            }
        }

        ((StackLayout) propertiesPanel.getLayout()).topControl = panel != null ? panel.getComposite() : null;
        if (panel != null) {
            panel.activatePanel(selection, getTree().getSelection()[0]);
        }
        currentPanel = panel;
        propertiesPanel.layout();
        
    }
    
    /**
     * The first matching instanceof test picks the panel type; an unmatched descriptor yields
     * null. Each new panel is built against the tree viewer.
     */
    private AbstractPanel createPanel(Object descriptor) {
        AbstractPanel panel = null;
        
        if( descriptor instanceof PropertiesSectionDescriptor) {
            panel = new PropertiesSectionDescriptorPanel(propertiesPanel);
        } else if(descriptor instanceof CompositeDescriptor) {
            panel = new CompositeDescriptorPanel(propertiesPanel);
        } else if(descriptor instanceof LabelControlDescriptor) {
            panel = new LabelControlDescriptorPanel(propertiesPanel);
        } else if(descriptor instanceof TextControlDescriptor) {
            panel = new TextControlDescriptorPanel(propertiesPanel);
        } else if(descriptor instanceof ButtonControlDescriptor) {
            panel = new ButtonControlDescriptorPanel(propertiesPanel);
        }
        
        if(panel != null)
            panel.createPanel(treeViewer);
        
        return panel;
    }

    /**
     * Empty and multiple selections return early, so the previous panel stays shown until exactly
     * one node is selected.
     */
    private class TreeSelectionChangedListener implements ISelectionChangedListener {
        
        public void selectionChanged(SelectionChangedEvent event) {

            if(event.getSelection().isEmpty())
                return;
            
            if(event.getSelection() instanceof IStructuredSelection) {
                IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                if(selection.size() != 1)
                    return;
                activatePanel(selection.getFirstElement());
            }
        }
   }
    
    /*****************************************************************
     * Context menu handling   
     * ***************************************************************/
    

    private void initContextMenu() {
        // With removeAllWhenShown the manager empties itself before each showing, and the listener
        // fills it again from the selection of that moment.
        MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                fillContextMenu(manager);
            }
        });
        Menu menu = menuMgr.createContextMenu(getTree());
        getTree().setMenu(menu);
    }

    /**
     * Builds no items unless exactly one node is selected. CompositeDescriptor is tested before
     * ControlDescriptor because a composite is also a ControlDescriptor and would otherwise get
     * the leaf menu without the child entries.
     */
    private void fillContextMenu(IMenuManager menuManager) {
        TreeItem[] treeItems = getTree().getSelection();
        if (treeItems.length != 1)
            return;
        Object selection = treeItems[0].getData();
        if (selection instanceof PropertiesSectionDescriptor) {
            createPropertiesSectionDescriptorMenu(menuManager, treeItems[0]);
        } else if (selection instanceof CompositeDescriptor) {
            createCompositeDescriptorMenu(menuManager, (CompositeDescriptor) selection, treeItems[0]);
        } else if (selection instanceof ControlDescriptor) {
            createControlDescriptorMenu(menuManager, (ControlDescriptor) selection, treeItems[0]);
        }
    }

    /**
     * Flat list: every action appends a child to the section's own list, as the section has no
     * siblings.
     */
    private void createPropertiesSectionDescriptorMenu(IMenuManager contextMenuManager, TreeItem treeItem) {
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_GRID_COMPOSITE_STRING, COMPOSITE_TYPE_GRID));
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_LABEL_CONTROL_STRING, CONTROL_TYPE_LABEL));
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_TEXT_CONTROL_STRING, CONTROL_TYPE_TEXT));
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_CHECKBOX_CONTROL_STRING, CONTROL_TYPE_CHECKBOX));
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_RADIO_CONTROL_STRING, CONTROL_TYPE_RADIO));
        contextMenuManager.add(new AddControlDescriptorAction(treeItem, MENU_TEXT_ADD_BUTTON_CONTROL_STRING,CONTROL_TYPE_BUTTON));
    }
    
    /**
     * One submenu per type. The sibling entries target the parent tree item, whose data owns the
     * list holding this composite, while the child entry targets the composite's own item.
     */
    private void createCompositeDescriptorMenu(IMenuManager contextMenuManager, ControlDescriptor controlDescriptor, TreeItem treeItem) {
        MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_GRID_COMPOSITE_STRING);
        
            menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, COMPOSITE_TYPE_GRID));
            menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, COMPOSITE_TYPE_GRID));
            menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, COMPOSITE_TYPE_GRID));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_LABEL_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_LABEL));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_LABEL));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, CONTROL_TYPE_LABEL));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_TEXT_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_TEXT));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_TEXT));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, CONTROL_TYPE_TEXT));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_CHECKBOX_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_CHECKBOX));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_CHECKBOX));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, CONTROL_TYPE_CHECKBOX));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_RADIO_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_RADIO));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_RADIO));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, CONTROL_TYPE_RADIO));
        contextMenuManager.add(menuManager);
        
        menuManager = new MenuManager(MENU_TEXT_ADD_BUTTON_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_BUTTON));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_BUTTON));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem, MENU_TEXT_ADD_CHILD, INSERT_POLICY_CHILD, CONTROL_TYPE_BUTTON));
        contextMenuManager.add(menuManager);
    }

    /**
     * Same submenus as for a composite but with only sibling entries, since a plain control has no
     * child list.
     */
    private void createControlDescriptorMenu(IMenuManager contextMenuManager, ControlDescriptor controlDescriptor, TreeItem treeItem) {
        MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_GRID_COMPOSITE_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, COMPOSITE_TYPE_GRID));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, COMPOSITE_TYPE_GRID));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_LABEL_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_LABEL));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_LABEL));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_TEXT_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_TEXT));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_TEXT));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_CHECKBOX_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_CHECKBOX));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_CHECKBOX));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_RADIO_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_RADIO));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_RADIO));
        contextMenuManager.add(menuManager);

        menuManager = new MenuManager(MENU_TEXT_ADD_BUTTON_CONTROL_STRING);
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, INSERT_POLICY_SIBLING_BEFORE, CONTROL_TYPE_BUTTON));
        menuManager.add(new AddControlDescriptorAction(controlDescriptor, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, INSERT_POLICY_SIBLING_AFTER, CONTROL_TYPE_BUTTON));
        contextMenuManager.add(menuManager);

    }

    /**
     * Adds one new descriptor of controlType; treeItem's data owns the list that receives it, and
     * controlDescriptor is the sibling used to place it (null when adding as a child).
     */
    private class AddControlDescriptorAction extends Action {

        ControlDescriptor controlDescriptor;

        TreeItem treeItem;

        int controlType;

        int insertPolicy;

        /**
         * Sets the missing-image descriptor as the menu icon.
         */
        public AddControlDescriptorAction(ControlDescriptor controlDescriptor, TreeItem treeItem, String actionText, int insertPolicy, int controlType) {
            this.controlDescriptor = controlDescriptor;
            this.treeItem = treeItem;
            this.controlType = controlType;
            this.insertPolicy = insertPolicy;

            setText(actionText);
            setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
        }

        /**
         * Adds as the last child of the item's element, with no sibling to place it by.
         */
        public AddControlDescriptorAction(TreeItem treeItem, String actionText, int controlType) {
            this(null, treeItem, actionText, INSERT_POLICY_CHILD, controlType);
        }

        /**
         * Builds the descriptor, finds the owner's list from the item's data, computes the index
         * from the policy, inserts, links the parent, then refreshes and selects. Example: list
         * [A, B, C] and after-B gives indexOf 1 + 1 = 2, so the list becomes [A, B, new, C];
         * after-C gives 3, which equals the size and appends.
         */
        @Override
        public void run() {
            List<ControlDescriptor> controlDescriptors = null;
            Object newDescriptor = null;

            int index = 0;
            switch (controlType) {
            // A new grid composite carries a LayoutDescriptor of type GridLayout and starts with
            // an empty child list.
            case COMPOSITE_TYPE_GRID:
                CompositeDescriptor compositeDescriptor = new CompositeDescriptor();
                LayoutDescriptor layoutDescriptor = new LayoutDescriptor();
                layoutDescriptor.setType("GridLayout");
                compositeDescriptor.setLayoutDescriptor(layoutDescriptor);
                newDescriptor = compositeDescriptor;
                break;
            case CONTROL_TYPE_LABEL:
                newDescriptor = new LabelControlDescriptor();
                break;
            case CONTROL_TYPE_TEXT:
                newDescriptor = new TextControlDescriptor();
                break;
            case CONTROL_TYPE_BUTTON:
                newDescriptor = new ButtonControlDescriptor();
                break;
            case CONTROL_TYPE_CHECKBOX:
                newDescriptor = new ButtonControlDescriptor();
                break;
            case CONTROL_TYPE_RADIO:
                newDescriptor = new ButtonControlDescriptor();
                break;
            }

            // A type code outside the switch creates nothing, so the model and tree stay as they
            // were.
            if (newDescriptor == null)
                return;

            if (treeItem.getData() instanceof CompositeDescriptor) {
                controlDescriptors = ((CompositeDescriptor) treeItem.getData()).getControlDescriptors();
            } else if (treeItem.getData() instanceof PropertiesSectionDescriptor) {
                controlDescriptors = ((PropertiesSectionDescriptor) treeItem.getData()).getControlDescriptors();
            }

            // The child policy uses the current size, so the new descriptor goes to the end of the
            // owner's list.
            if (insertPolicy == INSERT_POLICY_CHILD) {
                index = controlDescriptors.size();
            } else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
                index = controlDescriptors.indexOf(controlDescriptor);
            } else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
                index = controlDescriptors.indexOf(controlDescriptor) + 1;
            }

            // An index at or past the end appends; the raw List casts are needed because
            // newDescriptor is typed Object.
            if (index >= controlDescriptors.size()) {
                ((List) controlDescriptors).add(newDescriptor);
            } else {
                ((List) controlDescriptors).add(index, newDescriptor);
            }
            
            // Only children of a composite get a parent descriptor; top-level ones keep null,
            // which getParent maps to the section.
            if (treeItem.getData() instanceof CompositeDescriptor) {
                ((ControlDescriptor)newDescriptor).setParentDescriptor((CompositeDescriptor) treeItem.getData());
            }
            
            // Refreshing the owner makes the lazy provider re-read its child count. Selecting with
            // reveal expands the path, fires the selection listener and so shows the new
            // descriptor's panel.
            treeViewer.refresh(treeItem.getData());
            treeViewer.setSelection(new StructuredSelection(newDescriptor),true);

        }
    }

}
