package org.zenlevik.designer.ui.controls.expressioneditor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.common.expression.functions.ExpressionFunctions;
import org.common.expression.functions.ExpressionFunctionsException;
import org.common.expression.functions.IMethod;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.contentassist.ContentAssistInstallManager;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControlFactory;
import org.zenlevik.designer.ui.variables.VariablePathHolder;
import org.zenlevik.designer.ui.variables.VariablePathLabelProvider;
import org.zenlevik.designer.ui.variables.selection.ZenlevikElementTreeContentProvider;
import org.zenlevik.designer.ui.variables.selection.ZenlevikElementTreeViewerComposite;
import org.zenlevik.designer.ui.variables.selection.VariableSelectionUtils;
import org.zenlevik.designer.ui.variables.selection.VariableTreeContentProvider;
import org.zenlevik.designer.ui.variables.selection.VariableTreeDecoratingLabelProvider;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Allows the user to create an expression by selecting context elements and
 * typing them into a text area
 * 
 */
public class ExpressionEditor extends SelectionStatusDialog implements SelectionListener
{

  /**
   * The expression context for this expression editor.
   */
  private ExpressionEditorContextProvider expressionContext;

  /**
   * The zenlevik element text control where the expressions can be written.
   */
  private ZenlevikElementTextControl expressionField;

  /**
   * Holds the expression text as the single selection result.
   */
  private String[] tempResult = new String[1];

  /**
   * The tree containing the current set of elements, if a model context is set.
   */
  private Tree contextElementTree;

  /**
   * The entire menu bar for the expression editor dialog.
   */
  private Menu menuBar;

  /**
   * The label holding the path of the currently selected element.
   */
  private Label selectionPathLabel;

  /**
   * The content assist install manager for the zenlevik element text control.
   */
  private ContentAssistInstallManager contentAssistInstallManager;

  /**
   * Creates the dialog.
   * 
   * @param parentShell
   *          the parent shell
   * @param expressionContext
   *          a provider of configuration data.
   */
  public ExpressionEditor(Shell parentShell, ExpressionEditorContextProvider expressionContext)
  {
    // Validates the provider before any widget is built; every create method dereferences it
    // without a null check.
    super(parentShell);
    Assert.isNotNull(expressionContext, "expressionContext");
    this.expressionContext = expressionContext;
    int shellStyle = this.getShellStyle();
    // Adds maximize and resize to whatever style the parent dialog chose, so the stored dialog
    // bounds can be restored at any size.
    shellStyle |= SWT.MAX | SWT.RESIZE;
    this.setShellStyle(shellStyle);
    setTitle(Messages.ExpressionEditor_titleBar);
  }

  /**
   * Keys the saved size and position by the concrete class name, so each subclass remembers its
   * own bounds separately.
   */
  protected IDialogSettings getDialogBoundsSettings()
  {
    return ZenlevikCoreUIPlugin.getDefault().getDialogSettingsSection(this.getClass().getName());
  }

  /**
   * Creates the dialog area.
   */
  protected Control createDialogArea(Composite parent)
  {
    // Sections are added top to bottom in call order: description, expression text, trees, then
    // the path label.
    Composite composite = (Composite) super.createDialogArea(parent);
    GridLayout layout = new GridLayout();
    layout.marginLeft = 0;
    layout.marginRight = 0;
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    composite.setLayout(layout);

    createContextDescriptionComposite(composite);

    createExpressionArea(composite);

    // The menu bar is attached to the shell rather than the composite, so it is only built when
    // functions are shown.
    if (expressionContext.showFunctions()) createMenuBar();

    if (expressionContext.showSelectionTrees()) createTreeSelectionArea(composite);

    createPathLabel(composite);

    HelpUtils.setHelpID(composite, "org.zenlevik.core.doc.H400");
    return composite;
  }

  /**
   * Creates the description area with the large step image and the context instruction, if either is available.
   * 
   * @param parent
   */
  private void createContextDescriptionComposite(Composite parent)
  {
    // The two-column section is only created when there is something to put in it; with neither
    // image nor instruction no empty row is added.
    if (expressionContext.getLargeStepImage() != null || expressionContext.getContextInstruction() != null)
    {
      final Composite descriptionSection = new Composite(parent, SWT.NONE);
      descriptionSection.setLayout(new GridLayout(2, false));

      if (expressionContext.getLargeStepImage() != null)
      {
        Label imageLabel = new Label(descriptionSection, SWT.NONE);
        imageLabel.setImage(expressionContext.getLargeStepImage());
      }

      if (expressionContext.getContextInstruction() != null)
      {
        Label textLabel = new Label(descriptionSection, SWT.SHADOW_IN | SWT.WRAP);
        textLabel.setText(expressionContext.getContextInstruction());
        GridData gridData = new GridData();
        // Fixed width hint makes the wrapping label break lines instead of widening the dialog to
        // fit the whole instruction.
        gridData.widthHint = 350;
        textLabel.setLayoutData(gridData);
      }
    }
  }

  /**
   * Creates the expression text area
   */
  private void createExpressionArea(Composite parent)
  {
    // Create expression area
    Composite expressionSection = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, true);
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.marginBottom = 0;
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    expressionSection.setLayout(layout);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.heightHint = 100;
    expressionSection.setLayoutData(gridData);

    // Create text area
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.heightHint = 100;
    // The type is passed to the factory and then set again on the control.
    final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
    expressionSection.addListener(SWT.Dispose, new Listener()
    {
      public void handleEvent(Event e)
      {
        toolkit.dispose();
      }
    });
    expressionField = ZenlevikElementTextControlFactory.createZenlevikElementTextControl(expressionSection,
        expressionContext.getInitialValue(), SWT.MULTI, toolkit, true, expressionContext.getExpressionType());
    expressionField.setZenlevikElementType(expressionContext.getExpressionType());
    expressionField.setContext(expressionContext.getContext());
    expressionField.setLayoutData(gridData);
    // May return null (the adapter does); okPressed, cancelPressed and handleShellCloseEvent check
    // for that before uninstalling.
    contentAssistInstallManager = expressionContext.bindZenlevikElementTextControlToLanguage(expressionField);
    // A null formatter leaves typed characters unchanged, so the setter is only called with a real
    // formatter.
    if (expressionContext.getFormatter() != null) expressionField.setFormatter(expressionContext.getFormatter());
  }

  /**
   * Creates the labelled selection trees: the context element tree (if a model context is used) and the variable tree.
   * 
   * @param parent
   */
  private void createTreeSelectionArea(Composite parent)
  {
    // Counts the trees actually added so the grid gets one equal-width column per tree, giving 1
    // or 2 columns.
    int numColumns = 0;
    Composite selectionTreeSection = new Composite(parent, SWT.NONE);

    // Labels are created before the trees so that, with two columns, the first grid row holds both
    // labels and the second row both trees.
    if (expressionContext.usesModelContextElement() || expressionContext.usesModelContextCollection())
    {
      Label textLabel = new Label(selectionTreeSection, SWT.NONE);
      textLabel.setText(Messages.ExpressionEditor_currentCollectionTreeLabel);
      GridData gridData = new GridData();
      gridData.horizontalIndent = 6;
      textLabel.setLayoutData(gridData);
    }

    Label textLabel = new Label(selectionTreeSection, SWT.NONE);
    textLabel.setText(Messages.ExpressionEditor_variablesTreeLabel);
    GridData gridData = new GridData();
    gridData.horizontalIndent = 6;
    textLabel.setLayoutData(gridData);

    if (expressionContext.usesModelContextElement() || expressionContext.usesModelContextCollection())
    {
      ZenlevikElementTreeContentProvider treeContentProvider = new ZenlevikElementTreeContentProvider();
      // An element takes precedence over a collection when the provider reports both.
      if (expressionContext.usesModelContextElement())
        treeContentProvider.initTree(expressionContext.getModelContextElement());
      else
        treeContentProvider.initTree(expressionContext.getModelContextCollection());

      ZenlevikElementTreeViewerComposite tree = new ZenlevikElementTreeViewerComposite(selectionTreeSection, SWT.NONE,
          VariablePathLabelProvider.DEFAULT_INSTANCE, treeContentProvider, 
          this.expressionContext.getModelContextElementFilters(), 200, 200);
      contextElementTree = tree.getTree();
      contextElementTree.addSelectionListener(this);
      GridLayout layout = new GridLayout(1, true);
      layout.marginBottom = 0;
      layout.marginTop = 0;
      layout.marginLeft = 0;
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      tree.setLayout(layout);
      gridData = new GridData(GridData.FILL_BOTH);
      tree.setLayoutData(gridData);
      numColumns++;
    }
    
    // The variable tree is always present and passes null filters, so its content provider
    // defaults apply.
    ZenlevikElementTreeContentProvider treeContentProvider = new VariableTreeContentProvider(
        this.expressionContext.getContext(), this.expressionContext);
    VariableTreeDecoratingLabelProvider dlp = new VariableTreeDecoratingLabelProvider(
        VariablePathLabelProvider.DEFAULT_INSTANCE, null, null, this.expressionContext.getContext());
    ZenlevikElementTreeViewerComposite tree = new ZenlevikElementTreeViewerComposite(selectionTreeSection, SWT.NONE,
        dlp, treeContentProvider, null, 200, 200);
    tree.getTree().addSelectionListener(this);
    gridData = new GridData(GridData.FILL_BOTH);
    tree.setLayoutData(gridData);
    numColumns++;

    gridData = new GridData(GridData.FILL_BOTH);
    selectionTreeSection.setLayoutData(gridData);
    // Layout is set last because numColumns is only known after all trees are created.
    GridLayout layout = new GridLayout(numColumns, true);
    layout.marginBottom = 0;
    layout.marginTop = 0;
    layout.marginLeft = 0;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    selectionTreeSection.setLayout(layout);
  }

  /**
   * Creates the top menu bar
   */
  private void createMenuBar()
  {
    menuBar = new Menu(getShell(), SWT.BAR);
    getShell().setMenuBar(menuBar);

    createFileMenu(menuBar);
    createEditMenu(menuBar);
    createInsertMenu(menuBar);
  }

  /**
   * Creates the File menu with Save and Cancel
   * 
   * @param menuBar
   */
  private void createFileMenu(Menu menuBar)
  {
    // Create the File menu
    MenuItem fileMenu = new MenuItem(menuBar, SWT.CASCADE);
    fileMenu.setText(Messages.ExpressionEditor_FileMenu);

    // Create the File->Submenu
    Menu menu = new Menu(getShell(), SWT.DROP_DOWN);
    fileMenu.setMenu(menu);
    MenuItem subItem = new MenuItem(menu, SWT.NONE);
    subItem.setText(Messages.ExpressionEditor_SaveMenuOption);
    subItem.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        okPressed();
      }
    });

    subItem = new MenuItem(menu, SWT.NONE);
    subItem.setText(Messages.ExpressionEditor_CancelMenuOption);
    subItem.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        cancelPressed();
      }
    });
  }

  /**
   * Creates the menu for editing, currently only Cut, Copy and Paste.
   * 
   * @param menuBar
   */
  private void createEditMenu(Menu menuBar)
  {
    // Create the Edit menu
    MenuItem editMenu = new MenuItem(menuBar, SWT.CASCADE);
    editMenu.setText(Messages.ExpressionEditor_EditMenu);

    Menu menu = new Menu(getShell(), SWT.DROP_DOWN);
    editMenu.setMenu(menu);
    MenuItem subItem = null;

    subItem = new MenuItem(menu, SWT.NONE);
    subItem.setText(Messages.ExpressionEditor_CutMenuOption);
    subItem.setAccelerator(SWT.CTRL | 'X');
    subItem.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event e)
      {
        expressionField.getTextControl().cut();
      }
    });

    subItem = new MenuItem(menu, SWT.NONE);
    subItem.setText(Messages.ExpressionEditor_CopyMenuOption);
    subItem.setAccelerator(SWT.CTRL | 'C');
    subItem.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event e)
      {
        expressionField.getTextControl().copy();
      }
    });

    subItem = new MenuItem(menu, SWT.NONE);
    subItem.setText(Messages.ExpressionEditor_PasteMenuOption);
    subItem.setAccelerator(SWT.CTRL | 'V');
    subItem.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event e)
      {
        expressionField.getTextControl().paste();
      }
    });
  }

  /**
   * Builds the Insert Menu with all the functions visible in the UI, grouped by function provider and group
   * 
   * @param menuBar
   */
  private void createInsertMenu(Menu menuBar)
  {
    MenuItem insertMenuItem = new MenuItem(menuBar, SWT.CASCADE);
    insertMenuItem.setText(Messages.ExpressionEditor_InsertMenu);
    Menu insertMenu = new Menu(getShell(), SWT.DROP_DOWN);
    insertMenuItem.setMenu(insertMenu);

    Menu menu = null;
    MenuItem subItem = null;
    // Start as empty strings so the first visible method with a provider id always opens a new
    // provider submenu.
    String lastId = "";
    String lastGroup = "";
    String functionProviderId = "";
    String group = "";
    Menu topLevelMenu = null;
    try
    {
      List<IMethod> methods = ExpressionFunctions.getMethods();
      // Sorting by provider, then group, then name is what lets the loop open each submenu only
      // once; unsorted input would create duplicate submenus.
      Collections.sort(methods, new MethodSorter());

      for (IMethod method : methods)
      {
        if (!method.isVisibleInUI()) continue;
         
        functionProviderId = method.getFunctionProviderId();
        group = method.getGroup();

        // Methods without a provider id get no menu item at all.
        if (functionProviderId != null)
        {
          if (!functionProviderId.equals(lastId))
          {
            MenuItem nextMenu = new MenuItem(insertMenu, SWT.CASCADE);
            // Throws NullPointerException if no provider factory is registered under this id.
            String categoryName = ExpressionFunctions.getFunctionProviderFactoryById(functionProviderId).getName();
            nextMenu.setText(categoryName);
            menu = new Menu(getShell(), SWT.DROP_DOWN);
            nextMenu.setMenu(menu);
            lastId = functionProviderId;
            topLevelMenu = menu;
            lastGroup = "";
          }
          // A new provider resets lastGroup, so a group with the same name under the next
          // provider gets its own submenu.
          if (!group.equals(lastGroup))
          {
            // Methods with an empty group go straight into the provider submenu.
            if ("".equals(group))
            {
              menu = topLevelMenu;
              lastGroup = group;
            }
            else
            {
              MenuItem groupMenu = new MenuItem(topLevelMenu, SWT.CASCADE);
              groupMenu.setText(group);
              menu = new Menu(getShell(), SWT.DROP_DOWN);
              groupMenu.setMenu(menu);
              lastGroup = group;
            }
          }
          subItem = new MenuItem(menu, SWT.PUSH);
          subItem.setText(method.getSignature());
          subItem.addListener(SWT.Selection, insertFunctionListener);
          // The item data holds the text inserted on selection; the label shows the full signature
          // including the return type.
          subItem.setData(method.getSignatureWithoutReturnType());
        }
      }
    }
    catch (ExpressionFunctionsException exc)
    {
      // Any failure while listing functions leaves the Insert menu partly built and reports the
      // error to the user.
      ZenlevikCoreUIPlugin.logAndAlertError(getParentShell(), Messages.ExpressionEditor_ParseError,
          Messages.ExpressionEditor_ParseErrorMessage, exc);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events. SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent e)
  {
    // Put the selected path into the expression field.
    Object source = e.getSource();
    if (source instanceof Tree)
    {
      TreeItem[] selections = ((Tree) source).getSelection();
      // Assumes at least one item is selected; an empty selection throws
      // ArrayIndexOutOfBoundsException before the null check.
      if (selections[0] != null)
      {
        VariablePathHolder path = VariableSelectionUtils.getVariablePath(selections[0], null);
        if (path != null)
        {
          if (source == this.contextElementTree)
          {
            // insert the variable with the context element alias in the text expression.
            String alias = this.expressionContext.getAlias();
            String displayString = path.getVariablePath().getDisplayString();
            // The alias replaces only the leading root segment. For root "Email" and alias "e",
            // "Email.To" becomes "e.To". The root is used as a regular expression, so special
            // characters in it change the match.
            if (alias != null && alias.trim().length() > 0)
            {
              String root = path.getVariablePath().getRoot().getDisplayString();
              displayString = displayString.replaceFirst("\\A" + root, alias);
            }
            expressionField.getTextControl().insert(displayString);
          }
          else
          {
            // Variable tree paths go through the control's own selection handling instead of raw
            // text insertion.
            expressionField.setSelection(path.getVariablePath());
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent )
   */
  public void widgetSelected(SelectionEvent e)
  {
    // Fired on single clicks in either tree; assumes a non-empty selection. An unresolved path
    // clears the label.
    TreeItem[] selections = ((Tree) e.getSource()).getSelection();
    VariablePathHolder path = VariableSelectionUtils.getVariablePath(selections[0], null);
    setSelectedPathLabel(path == null ? null : path.getVariablePath());
  }

  /**
   * Copy the selected expression into the result variable if the OK button is chosen.
   */
  protected void computeResult()
  {
    // The single-element array is reused, so the result always holds only the latest text.
    tempResult[0] = expressionField.getTextControl().getText();
    this.setSelectionResult(tempResult);
  }

  /**
   * Create a label for the selected variable path.
   * 
   * @param composite
   */
  private void createPathLabel(Composite composite)
  {
    selectionPathLabel = new Label(composite, SWT.NONE);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.horizontalIndent = 10;
    selectionPathLabel.setLayoutData(gridData);
  }

  /**
   * Sets the text of the selection path label.
   */
  protected void setSelectedPathLabel(VariablePath path)
  {
    // A null path clears the label rather than showing stale text.
    if (path == null)
    {
      selectionPathLabel.setText("");
    }
    else
    {
      selectionPathLabel.setText(getSelectionLabelProvider().getPathText(path));
    }
  }

  /**
   * Subclasses may override to change how the selected path is rendered.
   */
  protected VariablePathLabelProvider getSelectionLabelProvider()
  {
    return VariablePathLabelProvider.DEFAULT_INSTANCE;
  }

  /**
   * Adds the functionName to the current expression.
   */
  private Listener insertFunctionListener = new Listener()
  {
    public void handleEvent(Event e)
    {
      // Inserts the data stored on the menu item, the signature without return type, at the caret.
      expressionField.getTextControl().insert(e.widget.getData().toString());
    }
  };

  /**
   * Comparator class that sorts the methods by function provider id, then group, then name
   * 
   */
  private class MethodSorter implements Comparator
  {
    /**
     * Comparison state is kept in fields, so one sorter instance must not be used by two sorts at
     * once.
     */
    IMethod firstMethod;

    IMethod secondMethod;

    String firstId;

    String secondId;

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object firstObject, Object secondObject)
    {
      firstMethod = (IMethod) firstObject;
      secondMethod = (IMethod) secondObject;
      // StringUtils.equals treats two null ids as equal, so methods without a provider sort
      // together.
      if (StringUtils.equals(firstMethod.getFunctionProviderId(), secondMethod.getFunctionProviderId()))
      {
        if (StringUtils.equals(firstMethod.getGroup(), secondMethod.getGroup()))
        {
          return firstMethod.getName().compareTo(secondMethod.getName());
        }
        else
        {
          // A null group here throws NullPointerException unless both groups are null.
          return firstMethod.getGroup().compareTo(secondMethod.getGroup());
        }
      }
      else
      {
        // Different ids with one of them null compare as the empty string, placing null-provider
        // methods first.
        firstId = firstMethod.getFunctionProviderId() == null ? "" : firstMethod.getFunctionProviderId();
        secondId = secondMethod.getFunctionProviderId() == null ? "" : secondMethod.getFunctionProviderId();
      }
      return firstId.compareTo(secondId);
    }
  }

  /**
   * Uninstalls the model listener on the zenlevik element text control and pass controls to super.
   */
  protected void okPressed()
  {
    // Listener is removed before the dialog closes so the text control stops tracking model
    // changes.
    if (this.contentAssistInstallManager != null)
      this.contentAssistInstallManager.uninstallModelListener();
    super.okPressed();
  }

  /**
   * Uninstalls the model listener on the zenlevik element text control and pass controls to super.
   */
  protected void cancelPressed()
  {
    if (this.contentAssistInstallManager != null)
      this.contentAssistInstallManager.uninstallModelListener();
    super.cancelPressed();
  }

  /**
   * Uninstalls the model listener on the zenlevik element text control and pass controls to super.
   */
  protected void handleShellCloseEvent()
  {
    if (this.contentAssistInstallManager != null)
      this.contentAssistInstallManager.uninstallModelListener();
    super.handleShellCloseEvent();
  }
}
