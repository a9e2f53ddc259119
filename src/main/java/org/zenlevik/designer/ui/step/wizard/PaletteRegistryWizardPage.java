/*
 * Builds a wizard page that edits a plugin's palette registry as a tree of groups and tools, with
 * a properties panel below it for the selected node. The registry is loaded lazily from the plugin
 * model's "org.zenlevik.core.paletteRegistry" extension the first time getPaletteEntries or
 * getPaletteEntryByStepId is called. After that, tree queries, insertions and deletions go through
 * that one PaletteRegistry instance. The content provider maps an invisible root string to one
 * visible registry node, maps that node to entries whose parent is "root", and maps each group to
 * the entries naming its id as parent. Buttons and a context menu create entries through
 * AddPaletteEntryAction and remove them through DeleteAction, and selecting a node swaps in a
 * properties panel chosen by the node's class.
 */
package org.zenlevik.designer.ui.step.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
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
import org.zenlevik.core.step.descriptor.ExtensionDescriptor;
import org.zenlevik.core.step.descriptor.PaletteContainerDescriptor;
import org.zenlevik.core.step.descriptor.PaletteEntryDescriptor;
import org.zenlevik.core.step.descriptor.PaletteToolDescriptor;
import org.zenlevik.core.step.descriptor.PluginExtensionAdapter;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.core.step.descriptor.StepImageDescriptor;
import org.zenlevik.core.step.registry.PaletteRegistry;
import org.zenlevik.designer.ui.step.CustomStepTemplateSection;
import org.zenlevik.designer.ui.step.panel.AbstractPanel;
import org.zenlevik.designer.ui.step.panel.BlankPanel;
import org.zenlevik.designer.ui.step.panel.PaletteContainerDescriptorPanel;
import org.zenlevik.designer.ui.step.panel.PaletteToolDescriptorPanel;

public class PaletteRegistryWizardPage extends RegistryWizardPage {

  /**
   * Viewer input that is never shown; the content provider gives it exactly one child. Tree code
   * compares it by identity (==), so the viewer must be given this same instance.
   */
  private static final String PALETTE_REGISTRY_TREE_ROOT = "Palette Registry Root"; //$NON-NLS-1$

  /**
   * Visible top node of the tree. Its label is the string itself, because getText returns String
   * elements unchanged. It is also compared by identity, and it is the element selected by
   * default.
   */
  private static final String PALETTE_REGISTRY_TREE_ITEM = Messages.PaletteRegistryWizardPage_TREE_PALETTE_REGISTRY;

  /**
   * Where AddPaletteEntryAction puts a new entry in its parent's list: CHILD appends at the end,
   * and the SIBLING values insert relative to a reference entry.
   */
  private static final int INSERT_POLICY_CHILD = 0;
  private static final int INSERT_POLICY_SIBLING_BEFORE = 1;
  private static final int INSERT_POLICY_SIBLING_AFTER = 2;

  /**
   * Chooses whether AddPaletteEntryAction builds a PaletteContainerDescriptor (a group) or a
   * PaletteToolDescriptor (a tool).
   */
  private static final int CREATE_TYPE_STEP_PALETTE_CONTAINER = 0;
  private static final int CREATE_TYPE_STEP_PALETTE_TOOL = 1;

  private static final String MENU_TEXT_ADD_PALETTE_GROUP = Messages.PaletteRegistryWizardPage_MENU_ADD_PALETTE_GROUP;
  private static final String MENU_TEXT_ADD_PALETTE_TOOL = Messages.PaletteRegistryWizardPage_MENU_ADD_PALETTE_TOOL;
  private static final String MENU_TEXT_ADD_SIBLING_BEFORE = Messages.PaletteRegistryWizardPage_MENU_BEFORE;
  private static final String MENU_TEXT_ADD_SIBLING_AFTER = Messages.PaletteRegistryWizardPage_MENU_AFTER;
  private static final String MENU_TEXT_ADD_CHILD = Messages.PaletteRegistryWizardPage_MENU_AS_CHILD;
  private static final String MENU_TEXT_EDIT_CUT = Messages.PaletteRegistryWizardPage_MENU_CUT;
  private static final String MENU_TEXT_EDIT_COPY = Messages.PaletteRegistryWizardPage_MENU_COPY;
  private static final String MENU_TEXT_EDIT_PASTE = Messages.PaletteRegistryWizardPage_MENU_PASTE;
  private static final String MENU_TEXT_EDIT_DELETE = Messages.PaletteRegistryWizardPage_MENU_DELETE;

  private Composite parentComposite;
  private Composite propertiesArea;
  private TreeViewer treeViewer;
  private Button addGroupButton;
  private Button addToolButton;
  private Button deleteButton;
  
  private PaletteRegistry paletteRegistry;
 
  /**
   * Caches one properties panel per descriptor class, so every group shares one panel and every
   * tool shares another. Each panel is re-activated with the newly selected element rather than
   * rebuilt.
   */
  private HashMap<java.lang.Class<?>, AbstractPanel> propertiesPanels = new HashMap<java.lang.Class<?>, AbstractPanel>();
  private AbstractPanel currentPanel;
  /**
   * Shown for selections that have no dedicated panel, such as the registry node. It is not stored
   * in propertiesPanels, so those selections reach createPanel again each time they are selected.
   */
  private AbstractPanel blankPanel;
  

  public PaletteRegistryWizardPage(CustomStepTemplateSection templateSection) {
    super(templateSection);
  }

  public void createControl(Composite parent) {
    // The vertical sash puts the master area above the properties area in child creation order,
    // and the weights split the height evenly.
    SashForm sashForm = new SashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
    int[] weights = { 50, 50 };
    
    parentComposite = sashForm;

    // The master area must be created first, because createPropertiesArea hands treeViewer to the
    // blank panel and would otherwise pass null.
    createMasterArea(parentComposite);
    createPropertiesArea(parentComposite);
    sashForm.setWeights(weights);
    
    setControl(parentComposite);
    // Selecting the registry node fires TreeSelectionChangedListener, which expands the node and
    // shows the blank panel. It therefore has to run after both areas exist.
    setDefaultTreeSelection();
  }

  /**
   * Returns the registry's entries for the given parent id, where "root" means top level. The
   * registry is loaded first if needed, so this method is also the page's lazy-loading entry
   * point.
   */
  public List<PaletteEntryDescriptor> getPaletteEntries(String parentId) {
    if (paletteRegistry == null) {
      loadPaletteRegistry();
    }
    return paletteRegistry.getPaletteEntriesByParent(parentId, false);
  }

  /**
   * Removes the entry bound to a step, together with its descendants, from the registry and the
   * viewer. It does nothing when no entry matches or the step id is null or empty.
   */
  public void deletePaletteEntryByStepId(String stepId) {
    PaletteEntryDescriptor paletteEntry = getPaletteEntryByStepId(stepId);
    if (paletteEntry != null) {
      deletePaletteEntry(paletteEntry, true);
    }
  }

  public PaletteEntryDescriptor getPaletteEntryByStepId(String stepId) {
    PaletteEntryDescriptor paletteEntry = null;
    if (paletteRegistry == null) {
      loadPaletteRegistry();
    }
    // A null or empty step id skips the registry lookup and yields null. The registry is still
    // loaded first.
    if (stepId != null && stepId.length() > 0) {
      paletteEntry = paletteRegistry.getPaletteEntryByStepId(stepId);
    }
    return paletteEntry;
  }

  /**
   * Always replaces the registry with a new empty one. If the wizard has no plugin model, or the
   * plugin has no palette registry extension, the page simply starts with no entries.
   */
  private void loadPaletteRegistry() {
    paletteRegistry = new PaletteRegistry();
    IPluginModelBase pluginModel = getTemplateSection().getTemplateWizard().getPluginModel();
    if (pluginModel != null) {
      IPluginExtension extension = getTemplateSection().getExtension(pluginModel.getPluginBase(), "org.zenlevik.core.paletteRegistry"); //$NON-NLS-1$
      if (extension != null) {
        paletteRegistry.loadPaletteRegistyExtension(new PluginExtensionAdapter(pluginModel, extension));
      }
    }
  }

  private void createMasterArea(Composite parent) {
    Composite masterArea = new Composite(parent, SWT.NONE);

    masterArea.setLayout(new GridLayout(2, false));

    createTreeViewer(masterArea);
    createButtonArea(masterArea);
  }

  private void createTreeViewer(Composite parent) {
    // With SWT.VIRTUAL the tree asks for items lazily. Hash lookup lets refresh, remove and
    // setSelection find tree items from descriptor objects directly.
    treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.VIRTUAL);
    treeViewer.setUseHashlookup(true);
    treeViewer.setContentProvider(new PaletteRegistryTreeContentProvider());
    treeViewer.setLabelProvider(new PaletteRegistryLabelProvider());
    treeViewer.addSelectionChangedListener(new TreeSelectionChangedListener());
    treeViewer.setInput(PALETTE_REGISTRY_TREE_ROOT);
    // Tells the virtual tree that the hidden input has exactly one child, the registry node.
    treeViewer.setChildCount(PALETTE_REGISTRY_TREE_ROOT, 1);
    treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // The context menu is attached here because it needs the tree widget to exist.
    initContextMenu();
  }

  private void createButtonArea(Composite parent) {
    Composite buttonArea = new Composite(parent, SWT.NONE);
    RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
    rowLayout.spacing = 10;
    rowLayout.fill = true;
    buttonArea.setLayout(rowLayout);
    buttonArea.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
    addGroupButton = new Button(buttonArea, SWT.PUSH);
    addGroupButton.setText(Messages.PaletteRegistryWizardPage_BUTTON_ADD_GROUP);
    addGroupButton.addSelectionListener(new AddGroupSelectionListener() {
    });
    addToolButton = new Button(buttonArea, SWT.PUSH);
    addToolButton.setText(Messages.PaletteRegistryWizardPage_BUTTON_ADD_TOOL);
    addToolButton.addSelectionListener(new AddToolSelectionListener() {
    });
    deleteButton = new Button(buttonArea, SWT.PUSH);
    deleteButton.setText(Messages.PaletteRegistryWizardPage_BUTTON_DELETE);
    deleteButton.addSelectionListener(new DeleteEntrySelectionListener() {
    });
  }

  /**
   * Adds a group next to the single selected node. After an entry, it is inserted as a sibling
   * right after it within that entry's parent. When the registry node is selected, it is appended
   * to the top level. Multiple selections are ignored.
   */
  private class AddGroupSelectionListener extends SelectionAdapter {
    public void widgetSelected(SelectionEvent e) {
      TreeItem[] treeItems = treeViewer.getTree().getSelection();
      if (treeItems.length == 1) {
        if (treeItems[0].getData() instanceof PaletteEntryDescriptor) {
          // The parent item is passed, not the selected item, because AddPaletteEntryAction reads
          // the target list from the item it is given. A parent item of null there means the
          // top-level list.
          new AddPaletteEntryAction((PaletteEntryDescriptor) treeItems[0].getData(), treeItems[0].getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_CONTAINER, INSERT_POLICY_SIBLING_AFTER).run();
        } else {
          new AddPaletteEntryAction(treeItems[0], "", CREATE_TYPE_STEP_PALETTE_CONTAINER).run(); //$NON-NLS-1$
        }
      }
    }
  }

  /**
   * Chooses where a new tool goes. On a group it becomes the group's last child. On a tool it
   * becomes the next sibling. On the registry node it is appended to the top level.
   */
  private class AddToolSelectionListener extends SelectionAdapter {
    public void widgetSelected(SelectionEvent e) {
      TreeItem[] treeItems = treeViewer.getTree().getSelection();
      if (treeItems.length == 1) {
        if (treeItems[0].getData() instanceof PaletteContainerDescriptor) {
          new AddPaletteEntryAction(treeItems[0], "", CREATE_TYPE_STEP_PALETTE_TOOL).run(); //$NON-NLS-1$
        } else if (treeItems[0].getData() instanceof PaletteToolDescriptor) {
          new AddPaletteEntryAction((PaletteToolDescriptor) treeItems[0].getData(), treeItems[0].getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_TOOL, INSERT_POLICY_SIBLING_AFTER).run();
        } else {
          new AddPaletteEntryAction(treeItems[0], "", CREATE_TYPE_STEP_PALETTE_TOOL).run(); //$NON-NLS-1$
        }
      }
    }
  }

  /**
   * Deletes each selected entry in turn. Items are checked for disposal because removing a group
   * from the viewer also disposes the items of its children, which may be selected too.
   */
  private class DeleteEntrySelectionListener extends SelectionAdapter {
    public void widgetSelected(SelectionEvent e) {
      TreeItem[] treeItems = treeViewer.getTree().getSelection();
      for (int index = 0; index < treeItems.length; index++) {
        if (!treeItems[index].isDisposed()) {
          new DeleteAction(treeItems[index]).run();
        }
      }
    }
  }

  /**
   * Depth-first search over the given entries and the descendants of their groups. It returns the
   * first entry whose id equals parentId, or null. Entries with a null id are skipped along with
   * their subtrees. Each level is fetched again through getPaletteEntries.
   */
  private PaletteEntryDescriptor findPaletteEntryByParentId(String parentId, List<PaletteEntryDescriptor> paletteEntries) {
    for (PaletteEntryDescriptor paletteEntry : paletteEntries) {
      if (paletteEntry.getId() == null) {
        continue;
      }
      if (paletteEntry.getId().equals(parentId)) {
        return paletteEntry;
      }
      if (paletteEntry instanceof PaletteContainerDescriptor) {
        // A miss inside this group's subtree must not end the loop, so the search only returns on
        // a hit and otherwise moves on to the next sibling.
        paletteEntry = findPaletteEntryByParentId(parentId, getPaletteEntries(paletteEntry.getId()));
        if (paletteEntry != null) {
          return paletteEntry;
        }
      }
    }
    return null;
  }

  private void setDefaultTreeSelection() {
    treeViewer.setSelection(new StructuredSelection(PALETTE_REGISTRY_TREE_ITEM), true);
  }

  private class PaletteRegistryTreeContentProvider implements ITreeContentProvider {
    /**
     * Gives the viewer the parent needed to reveal and select elements. Top-level entries hang
     * under the registry node. Other entries are found by searching the whole tree from "root" for
     * the entry whose id matches their parent id.
     */
    public Object getParent(Object element) {
      if (element == PALETTE_REGISTRY_TREE_ITEM) {
        return PALETTE_REGISTRY_TREE_ROOT;
      }

      if (element instanceof PaletteEntryDescriptor) {
        String parentId = ((PaletteEntryDescriptor) element).getParent();
        if (parentId.equals("root")) { //$NON-NLS-1$
          return PALETTE_REGISTRY_TREE_ITEM;
        }
        return findPaletteEntryByParentId(parentId, getPaletteEntries("root")); //$NON-NLS-1$
      }

      return null;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    /**
     * Works by building the full child list, so for a group it costs a registry query each time
     * the viewer asks.
     */
    public boolean hasChildren(Object element) {
      if (getChildren(element).length > 0) {
        return true;
      }
      return false;
    }

    /**
     * Elements that are neither the two string nodes nor a group, which means tools, get an empty
     * array and are therefore leaves.
     */
    public Object[] getChildren(Object parentElement) {
      List<Object> childList = new ArrayList<Object>();
      if (parentElement == PALETTE_REGISTRY_TREE_ROOT) {
        childList.add(PALETTE_REGISTRY_TREE_ITEM);
      } else if (parentElement == PALETTE_REGISTRY_TREE_ITEM) {
        childList.addAll(getPaletteEntries("root")); //$NON-NLS-1$
      } else if (parentElement instanceof PaletteContainerDescriptor) {
        childList.addAll(getPaletteEntries(((PaletteContainerDescriptor) parentElement).getId()));
      }
      return childList.toArray();
    }

    public Object[] getElements(Object inputElement) {
      return getChildren(inputElement);
    }

    public void dispose() {
    }

  }

  private class PaletteRegistryLabelProvider extends LabelProvider {
    /**
     * Uses the entry's own small image. A tool whose image is missing or not populated falls back
     * to the small diagram image of the step it references. Anything else passes null to the
     * page's getImage.
     */
    public Image getImage(Object element) {
      StepImageDescriptor imageDescriptor = null;
      if (element instanceof PaletteEntryDescriptor) {
        imageDescriptor = ((PaletteEntryDescriptor) element).getSmallImage();
        if ((imageDescriptor == null || !imageDescriptor.isPopulated()) && element instanceof PaletteToolDescriptor) {
          String id = ((PaletteToolDescriptor) element).getStepId();
          if (id != null && id.length() > 0) {
            StepDescriptor stepDescriptor = getTemplateSection().getStepDescriptor(id);
            if (stepDescriptor != null) {
              imageDescriptor = stepDescriptor.getDiagramDescriptor().getSmallImage();
            }
          }
        }
      }
      return PaletteRegistryWizardPage.this.getImage(imageDescriptor);
    }

    /**
     * Labels are a fixed prefix plus a bracketed name. For a tool the name is chosen in order from
     * its own title, the title of its step, then its id; for example, a tool with no title whose
     * step is titled "Log" gets the tool prefix followed by " [Log]". Groups use their title, then
     * their id. When none of these is present, only the prefix is shown.
     */
    public String getText(Object element) {
      StringBuilder text = null;
      String value;
      if (element instanceof String) {
        return (String) element;
      } else if (element instanceof PaletteContainerDescriptor) {
        text = new StringBuilder(Messages.PaletteRegistryWizardPage_TREE_GROUP);
        value = ((PaletteContainerDescriptor) element).getTitle();
        if (value != null && value.length() > 0) {
          text.append(" [").append(value).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
          value = ((PaletteContainerDescriptor) element).getId();
          if (value != null && value.length() > 0) {
            text.append(" [").append(value).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }
      } else if (element instanceof PaletteToolDescriptor) {
        text = new StringBuilder(Messages.PaletteRegistryWizardPage_TREE_TOOL);
        value = ((PaletteToolDescriptor) element).getTitle();
        if (value != null && value.length() > 0) {
          text.append(" [").append(value).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
          String id = ((PaletteToolDescriptor) element).getStepId();
          if (id != null && id.length() > 0) {
            StepDescriptor stepDescriptor = getTemplateSection().getStepDescriptor(id);
            if (stepDescriptor != null) {
              value = stepDescriptor.getTitle();
            }
          }
          if (value != null && value.length() > 0) {
            text.append(" [").append(value).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
          } else {
            value = ((PaletteToolDescriptor) element).getId();
            if (value != null && value.length() > 0) {
              text.append(" [").append(value).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
            }
          }
        }
      }
      return text.toString();
    }

  }

  /**
   * The stack layout shows one panel at a time. activatePanel switches between panels by setting
   * topControl.
   */
  private void createPropertiesArea(Composite parent) {
    propertiesArea = new Composite(parent, SWT.BORDER);
    propertiesArea.setLayout(new StackLayout());
    blankPanel = new BlankPanel(propertiesArea);
    blankPanel.createPanel(treeViewer);
  }

  /**
   * Deactivates the current panel, then fetches or creates the panel for the selection's class,
   * falling back to the blank panel. It makes that panel the top control and activates it with the
   * element and the first selected tree item. Panels for entries are set read-only according to
   * the template section.
   */
  private void activatePanel(Object selection) {
    AbstractPanel panel = null;

    if (currentPanel != null) {
      currentPanel.deactivatePanel();
    }

    panel = propertiesPanels.get(selection.getClass());
    if (panel == null) {
      panel = createPanel(selection);
      if (panel != null) {
        propertiesPanels.put(selection.getClass(), panel);
      } else {
        panel = blankPanel;
      }
    }
    ((StackLayout) propertiesArea.getLayout()).topControl = panel != null ? panel.getComposite() : null;
    if (panel != null) {
      panel.setReadOnly(selection instanceof PaletteEntryDescriptor ? isReadOnly((PaletteEntryDescriptor) selection) : false);
      panel.activatePanel(selection, treeViewer.getTree().getSelection()[0]);
    }

    propertiesArea.layout();
  }

  private boolean isReadOnly(ExtensionDescriptor stepPaletteEntry) {
    return getTemplateSection().isReadOnly(stepPaletteEntry);
  }

  /**
   * Returns null for any element that is neither a group nor a tool, which makes activatePanel
   * fall back to the blank panel. New panels get the template section before createPanel builds
   * their widgets.
   */
  private AbstractPanel createPanel(Object descriptor) {
    AbstractPanel panel = null;
    if (descriptor instanceof PaletteContainerDescriptor) {
      panel = new PaletteContainerDescriptorPanel(propertiesArea);
    } else if (descriptor instanceof PaletteToolDescriptor) {
      panel = new PaletteToolDescriptorPanel(propertiesArea);
    }
    if (panel != null) {
      panel.setTemplateSection(getTemplateSection());
      panel.createPanel(treeViewer);
    }
    return panel;
  }

  /**
   * With remove-all-when-shown, the menu is emptied and refilled by fillContextMenu each time it
   * opens, so its items always match the current selection.
   */
  private void initContextMenu() {
    MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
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
   * Builds items only for a single selection. An item with no parent item is the registry node.
   * Groups and tools get add submenus plus the edit group, and other nodes get no items.
   */
  private void fillContextMenu(IMenuManager menuManager) {
    TreeItem[] treeItems = treeViewer.getTree().getSelection();
    if (treeItems.length == 1) {
      Object selection = treeItems[0].getData();
      if (treeItems[0].getParentItem() == null) {
        createPaletteRegistryMenu(menuManager, treeItems[0]);
      } else if (selection instanceof PaletteContainerDescriptor) {
        createPaletteContainerMenu(menuManager, (PaletteContainerDescriptor) selection, treeItems[0]);
      } else if (selection instanceof PaletteToolDescriptor) {
        createPaletteToolMenu(menuManager, (PaletteToolDescriptor) selection, treeItems[0]);
      }
    }
  }

  private void createPaletteRegistryMenu(IMenuManager contextMenuManager, TreeItem treeItem) {
    contextMenuManager.add(new AddPaletteEntryAction(treeItem, MENU_TEXT_ADD_PALETTE_GROUP, CREATE_TYPE_STEP_PALETTE_CONTAINER));
    contextMenuManager.add(new AddPaletteEntryAction(treeItem, MENU_TEXT_ADD_PALETTE_TOOL, CREATE_TYPE_STEP_PALETTE_TOOL));
  }

  /**
   * Groups offer three positions for a new group or tool: before, after, or as last child. The
   * sibling actions receive the group's parent item, so the new entry lands in the same list as
   * the group.
   */
  private void createPaletteContainerMenu(IMenuManager contextMenuManager, PaletteContainerDescriptor stepPaletteContainer, TreeItem treeItem) {
    MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_PALETTE_GROUP);
    menuManager.add(new AddPaletteEntryAction(stepPaletteContainer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, CREATE_TYPE_STEP_PALETTE_CONTAINER, INSERT_POLICY_SIBLING_BEFORE));
    menuManager.add(new AddPaletteEntryAction(stepPaletteContainer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_CONTAINER, INSERT_POLICY_SIBLING_AFTER));
    menuManager.add(new AddPaletteEntryAction(treeItem, MENU_TEXT_ADD_CHILD, CREATE_TYPE_STEP_PALETTE_CONTAINER));
    contextMenuManager.add(menuManager);
    menuManager = new MenuManager(MENU_TEXT_ADD_PALETTE_TOOL);
    menuManager.add(new AddPaletteEntryAction(stepPaletteContainer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, CREATE_TYPE_STEP_PALETTE_TOOL, INSERT_POLICY_SIBLING_BEFORE));
    menuManager.add(new AddPaletteEntryAction(stepPaletteContainer, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_TOOL, INSERT_POLICY_SIBLING_AFTER));
    menuManager.add(new AddPaletteEntryAction(treeItem, MENU_TEXT_ADD_CHILD, CREATE_TYPE_STEP_PALETTE_TOOL));
    contextMenuManager.add(menuManager);
    createEditMenu(contextMenuManager, treeItem, true);
  }

  /**
   * Tools offer only the before and after positions, since the content provider gives tools no
   * children.
   */
  private void createPaletteToolMenu(IMenuManager contextMenuManager, PaletteToolDescriptor stepPaletteTool, TreeItem treeItem) {
    MenuManager menuManager = new MenuManager(MENU_TEXT_ADD_PALETTE_GROUP);
    menuManager.add(new AddPaletteEntryAction(stepPaletteTool, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, CREATE_TYPE_STEP_PALETTE_CONTAINER, INSERT_POLICY_SIBLING_BEFORE));
    menuManager.add(new AddPaletteEntryAction(stepPaletteTool, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_CONTAINER, INSERT_POLICY_SIBLING_AFTER));
    contextMenuManager.add(menuManager);
    menuManager = new MenuManager(MENU_TEXT_ADD_PALETTE_TOOL);
    menuManager.add(new AddPaletteEntryAction(stepPaletteTool, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_BEFORE, CREATE_TYPE_STEP_PALETTE_TOOL, INSERT_POLICY_SIBLING_BEFORE));
    menuManager.add(new AddPaletteEntryAction(stepPaletteTool, treeItem.getParentItem(), MENU_TEXT_ADD_SIBLING_AFTER, CREATE_TYPE_STEP_PALETTE_TOOL, INSERT_POLICY_SIBLING_AFTER));
    contextMenuManager.add(menuManager);
    createEditMenu(contextMenuManager, treeItem, true);
  }

  private void createEditMenu(IMenuManager contextMenuManager, TreeItem treeItem, boolean createSeparator) {
    if (createSeparator) {
      contextMenuManager.add(new Separator());
    }
    contextMenuManager.add(new CutAction(treeItem));
    contextMenuManager.add(new CopyAction(treeItem));
    contextMenuManager.add(new PasteAction(treeItem));
    contextMenuManager.add(new DeleteAction(treeItem));
  }

  /**
   * Carries everything one insertion needs. treeItem is the node whose child list receives the
   * entry: the registry node or a group. stepPaletteEntry is the reference entry for sibling
   * policies and is null for the child policy.
   */
  private class AddPaletteEntryAction extends Action {
    PaletteEntryDescriptor stepPaletteEntry;
    TreeItem treeItem;
    int insertPolicy;
    int createType;

    public AddPaletteEntryAction(PaletteEntryDescriptor stepPaletteEntry, TreeItem treeItem, String actionText, int createType, int insertPolicy) {
      this.stepPaletteEntry = stepPaletteEntry;
      this.insertPolicy = insertPolicy;
      this.treeItem = treeItem;
      this.createType = createType;
      setText(actionText);
      setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
    }

    /**
     * Shorthand for appending to the end of treeItem's child list; no reference entry is needed.
     */
    public AddPaletteEntryAction(TreeItem treeItem, String actionText, int createType) {
      this(null, treeItem, actionText, createType, INSERT_POLICY_CHILD);
    }

    /**
     * Resolves the target list from treeItem, computes the insert index from the policy, then
     * builds a new visible entry with an empty id whose parent is "root" or the group's id. It
     * then inserts the entry, renumbers positions, refreshes the viewer and selects the new entry,
     * which opens its properties panel. An unknown policy or create type returns before anything
     * changes.
     */
    public void run() {
      PaletteContainerDescriptor parentEntry = null;
      List<PaletteEntryDescriptor> paletteEntries;
      // Only the registry node lacks a parent item. Any other item handed to this action is
      // expected to hold a group, because of the cast below.
      if (treeItem.getParentItem() == null) {
        paletteEntries = getPaletteEntries("root"); //$NON-NLS-1$
      } else {
        parentEntry = (PaletteContainerDescriptor) treeItem.getData();
        paletteEntries = getPaletteEntries(parentEntry.getId());
      }
      int index;
      if (insertPolicy == INSERT_POLICY_CHILD) {
        // For example, with entries [A, B, C] and B as reference: CHILD gives 3, BEFORE gives 1,
        // and AFTER gives 2.
        index = paletteEntries.size();
      } else if (insertPolicy == INSERT_POLICY_SIBLING_BEFORE) {
        index = paletteEntries.indexOf(stepPaletteEntry);
      } else if (insertPolicy == INSERT_POLICY_SIBLING_AFTER) {
        index = paletteEntries.indexOf(stepPaletteEntry) + 1;
      } else {
        return;
      }

      PaletteEntryDescriptor paletteEntry;

      if (createType == CREATE_TYPE_STEP_PALETTE_CONTAINER) {
        paletteEntry = new PaletteContainerDescriptor(parentEntry, getTemplateSection().getPluginId());
      } else if (createType == CREATE_TYPE_STEP_PALETTE_TOOL) {
        paletteEntry = new PaletteToolDescriptor(parentEntry, getTemplateSection().getPluginId());
      } else {
        return;
      }
      paletteEntry.setId(""); //$NON-NLS-1$
      paletteEntry.setParent(parentEntry == null ? "root" : parentEntry.getId()); //$NON-NLS-1$
      paletteEntry.setVisible(true);

      // An index at or past the end appends instead of inserting.
      if (index >= paletteEntries.size()) {
        paletteEntries.add(paletteEntry);
      } else {
        paletteEntries.add(index, paletteEntry);
      }

      // Positions are rewritten from 1 in list order, so [A, B, new, C] becomes positions 1, 2, 3,
      // 4. Without this, entries after the insertion point would keep their old numbers.
      index = 1;
      for (PaletteEntryDescriptor entry : paletteEntries) {
        entry.setPositionAsNumber(index++);
      }

      // Refreshing only the parent group is enough for nested inserts. Top-level inserts refresh
      // the whole tree, because the registry node is not a descriptor.
      if (parentEntry != null) {
        treeViewer.refresh(parentEntry);
      } else {
        treeViewer.refresh();
      }
      treeViewer.setSelection(new StructuredSelection(paletteEntry), true);
    }

  }

  private class CutAction extends Action {
    TreeItem treeItem;

    public CutAction(TreeItem treeItem) {
      this.treeItem = treeItem;
      setText(MENU_TEXT_EDIT_CUT);
      setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
      // Cut is enabled under the same rule as delete, since it removes the entry.
      setEnabled(isDeleteEnabled(treeItem.getData()));
    }

    public void run() {

    }
  }

  private class CopyAction extends Action {
    TreeItem treeItem;

    public CopyAction(TreeItem treeItem) {
      this.treeItem = treeItem;
      setText(MENU_TEXT_EDIT_COPY);
      setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
      // Copy is enabled for any palette entry, including read-only ones, because copying does not
      // change the source.
      setEnabled(isEnabled(treeItem.getData()));
    }

    public boolean isEnabled(Object element) {
      return element instanceof PaletteEntryDescriptor;
    }

    public void run() {

    }
  }

  private class PasteAction extends Action {
    TreeItem treeItem;

    public PasteAction(TreeItem treeItem) {
      this.treeItem = treeItem;
      setText(MENU_TEXT_EDIT_PASTE);
      setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
      // Paste is enabled when the target node is a palette entry.
      setEnabled(isEnabled(treeItem.getData()));
    }

    public boolean isEnabled(Object element) {
      return element instanceof PaletteEntryDescriptor;
    }

    public void run() {

    }
  }

  private class DeleteAction extends Action {
    TreeItem treeItem;

    public DeleteAction(TreeItem treeItem) {
      this.treeItem = treeItem;
      setText(MENU_TEXT_EDIT_DELETE);
      setImageDescriptor(ImageDescriptor.getMissingImageDescriptor());
      setEnabled(isDeleteEnabled(treeItem.getData()));
    }

    /**
     * Checks again whether deletion is allowed, because the action can also be run directly by
     * DeleteEntrySelectionListener. The next selection is computed before deleting, while the item
     * and its siblings are still in the tree.
     */
    public void run() {
      if (!isDeleteEnabled(treeItem.getData())) {
        return;
      }

      Object nextSelection = getNextSelection();

      deletePaletteEntry((PaletteEntryDescriptor) treeItem.getData(), true);

      if (nextSelection != null) {
        treeViewer.setSelection(new StructuredSelection(nextSelection), true);
      }
    }

    /**
     * Picks the next sibling, or the previous one when the item is last. Returns null when the
     * item has no siblings. Assumes the item has a parent item, which holds for every deletable
     * entry.
     */
    public Object getNextSelection() {
      TreeItem[] treeItems = treeItem.getParentItem().getItems();
      int selectedIndex = -1;
      for (int index = 0; index < treeItems.length; index++) {
        if (treeItems[index] == treeItem) {
          selectedIndex = index;
          break;
        }
      }

      // For example, with siblings [A, B, C], deleting B selects C and deleting C selects B. With
      // a single sibling, the index goes from 0 to -1 and the method returns null.
      if (selectedIndex < treeItems.length - 1) {
        selectedIndex++;
      } else {
        selectedIndex--;
      }

      if (selectedIndex < 0 || selectedIndex > treeItems.length - 1) {
        return null;
      }

      return treeItems[selectedIndex].getData();
    }

  }

  /**
   * Records the deletion in the template section and removes the entry from the registry. For a
   * group, it then does the same for every descendant. Only the top-level call removes the element
   * from the viewer, because removing a group's tree node also removes the nodes beneath it.
   */
  private void deletePaletteEntry(PaletteEntryDescriptor paletteEntry, boolean deleteFromViewer) {
    getTemplateSection().addDeletion(paletteEntry);

    paletteRegistry.removePaletteEntry(paletteEntry);

    if (paletteEntry instanceof PaletteContainerDescriptor) {
      // Children are found by the group's id after the group itself is gone from the registry. The
      // list is copied so that the loop is not disturbed if the recursive removals change what the
      // registry holds.
      List<PaletteEntryDescriptor> childEntries = new ArrayList<PaletteEntryDescriptor>(paletteRegistry.getPaletteEntriesByParent(paletteEntry.getId(), false));
      for (PaletteEntryDescriptor childEntry : childEntries) {
        deletePaletteEntry(childEntry, false);
      }
    }

    if (deleteFromViewer) {
      treeViewer.remove(paletteEntry);
    }
  }
  
  private class TreeSelectionChangedListener implements ISelectionChangedListener {

    /**
     * Empty selections are ignored entirely, so the buttons and panel keep their last state. Only
     * a single selection changes the properties panel, while multi-selections still update the
     * buttons.
     */
    public void selectionChanged(SelectionChangedEvent event) {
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
   * With several nodes selected, only delete stays enabled, because adding needs one anchor node.
   * With one node selected, both add buttons are enabled and delete follows isDeleteEnabled.
   */
  private void setButtonState(IStructuredSelection selection) {
    if (selection.size() == 0) {
      addGroupButton.setEnabled(false);
      addToolButton.setEnabled(false);
      deleteButton.setEnabled(false);
      return;
    } else if (selection.size() == 1) {
      Object selectedElement = selection.getFirstElement();

      if (selection.getFirstElement() instanceof ExtensionDescriptor) {
        addGroupButton.setEnabled(true);
        addToolButton.setEnabled(true);
      } else {
        addGroupButton.setEnabled(true);
        addToolButton.setEnabled(true);
      }

      deleteButton.setEnabled(isDeleteEnabled(selectedElement));
    } else {
      addGroupButton.setEnabled(false);
      addToolButton.setEnabled(false);
      deleteButton.setEnabled(true);
    }
  }

  /**
   * Deletion needs all three conditions: the element is an extension descriptor, the template
   * section does not mark it read-only, and it is a palette entry. The registry node is a String
   * and always fails the first check.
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
      enabled = selectedElement instanceof PaletteEntryDescriptor;
    }
    return enabled;
  }

  /**
   * Selecting the registry node expands it by one level so the top-level entries become visible.
   * Every selection then goes to activatePanel.
   */
  private void handleTreeSelectionChanged(Object element) {
    if (element == PALETTE_REGISTRY_TREE_ITEM) {
      treeViewer.expandToLevel(element, 1);
    }

    activatePanel(element);
  }

}
