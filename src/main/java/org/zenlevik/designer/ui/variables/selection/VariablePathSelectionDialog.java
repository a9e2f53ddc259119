/*
 * Shows the elements of a model context in a tree and lets the user pick a variable path. The
 * constructor builds a VariableTreeContentProvider from the context and the optional action
 * mapping scope, and stores the filters. createDialogArea then passes those filters to the tree
 * composite and the decorating label provider. Each tree selection goes through widgetSelected,
 * which asks the composite for a VariablePathHolder and keeps the path only when it has a root. It
 * also updates the label under the tree and enables OK only while a path is held. A double click
 * closes the dialog only when a path is held.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.providers.ActionMappingScopeProvider;
import org.zenlevik.designer.ui.variables.Messages;
import org.zenlevik.designer.ui.variables.VariablePathHolder;
import org.zenlevik.designer.ui.variables.VariablePathLabelProvider;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Dialog for selecting a variable path from a tree
 */
public class VariablePathSelectionDialog extends SelectionDialog implements
		SelectionListener {

  private ZenlevikElementTreeContentProvider contentProvider;

  private ZenlevikElementTreeViewerComposite treeViewerComposite;
  
  /**
   * The path accepted by the last widgetSelected call, which is also what getSelectedVariablePath
   * returns. It stays null until a selection yields a path with a root and is reset to null
   * whenever one does not.
   */
  private VariablePath path;
  
  /**
   * May be null, in which case every element counts as an exact match for labels. It is read only
   * in createDialogArea.
   */
  private List<VariableTreeViewerFilter> filters;
  
  private IModelContext context;
  
  private Label selectionPathLabel;
  
  private String helpContextID;

  public VariablePathSelectionDialog(Shell parentShell, IModelContext context) {
    this(parentShell, context, null);
  }
  
  public VariablePathSelectionDialog(Shell parentShell, IModelContext context, List<VariableTreeViewerFilter> filters) {
    this(parentShell, context, filters, null, null);
  }

  /**
   * A null title falls back to the default message. A null mappingScopeProvider makes the content
   * provider load every element of the context instead of a scoped subset.
   */
  public VariablePathSelectionDialog(Shell parentShell, IModelContext context, List<VariableTreeViewerFilter> filters, String title, ActionMappingScopeProvider mappingScopeProvider) {
    super(parentShell);

    // Assert.isNotNull throws AssertionFailedException for a null context, before any field is
    // set.
    Assert.isNotNull(context, "context");

    this.context = context;

    this.contentProvider = new VariableTreeContentProvider(context, mappingScopeProvider);

    int shellStyle = getShellStyle();
    // Adds maximize and resize to whatever style the superclass set up.
    setShellStyle(shellStyle | SWT.MAX | SWT.RESIZE);
    
    if(title!=null) {
        setTitle(title);
    } else {
    	setTitle(Messages.VariableTreeSelectionDialog_title);
    }
    
    setFilters(filters);
    
  }


  public void setHelpContextID(String id) {
      this.helpContextID = id;
      // Before the dialog area exists the id is only stored, and createDialogArea applies it once
      // the area is built.
      if (getDialogArea() != null) {
          HelpUtils.setHelpID(getDialogArea(), this.helpContextID);
      }
  }

  protected String getHelpContextID() {
      return this.helpContextID;
  }
    
  protected IDialogSettings getDialogBoundsSettings() {
    // The settings section is keyed by the runtime class name, so each subclass persists its own
    // dialog bounds.
    return ZenlevikCoreUIPlugin.getDefault().getDialogSettingsSection(getClass().getName());
  }

  /**
   * Create the dialog area
   */
  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);

    VariableTreeDecoratingLabelProvider dlp;

    // The label provider gets the same filter list as the tree, so entries that fail the exact
    // check are drawn italic and grey.
    dlp = new VariableTreeDecoratingLabelProvider(VariablePathLabelProvider.DEFAULT_INSTANCE, null, filters, context);

    treeViewerComposite = new ZenlevikElementTreeViewerComposite(composite, SWT.NONE, dlp, contentProvider, this.filters);

    GridData gd = new GridData(GridData.FILL_BOTH);
    treeViewerComposite.setLayoutData(gd);

    Tree treeWidget = treeViewerComposite.getTree();

    // Tree selections are routed to widgetSelected and widgetDefaultSelected on this dialog.
    treeWidget.addSelectionListener(this);

    if (treeViewerComposite.isEmpty()) {
      // Disable tree if there is nothing in it
      treeWidget.setEnabled(false);
    }

    // Shows the text for the current selection below the tree; setSelectionLabel fills it.
    selectionPathLabel = new Label(composite, SWT.NONE);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 5;
    selectionPathLabel.setLayoutData(gd);

    HelpUtils.setHelpID(composite, getHelpContextID());
    
    return composite;
  }

  protected void setSelectionLabel(Object selection) {
    // A path with a root is shown through the label provider. A TreeItem array falls back to the
    // first item's label, and anything else clears the text.
    if (selection instanceof VariablePath && ((VariablePath) selection).getRoot() != null ) {
      selectionPathLabel.setText(getSelectionLabelProvider().getPathText((VariablePath) selection));
    } else if(selection instanceof TreeItem[]) {
      String text = getPathLabelFromNonVariablePathSelection((TreeItem[])selection);
      selectionPathLabel.setText(text != null ? text : "");
    } else {
        selectionPathLabel.setText("");
    }
  }
  
  
  /**
   * Only the first selected item is used. Example: an item whose data is a non-Core element with
   * root core "A" and display string "b" gives "A.b", while plain data gives the item's text. A
   * null or empty array gives null, which setSelectionLabel turns into "".
   */
  protected String getPathLabelFromNonVariablePathSelection(TreeItem[] selection) {
    TreeItem item = null;
    if (selection != null && selection.length > 0) {
      item = selection[0];
      Object data = item.getData();
      if(data instanceof IZenlevikElement) {
        return getLabelForIZenlevikElement((IZenlevikElement)data);
      } else {
        return item.getText();
      }
    }
    return null;
  }

  /**
   * Like the label lookup, only the first selected item counts, and a null or empty selection
   * yields null.
   */
  protected Image getPathImageFromNonVariablePathSelection(TreeItem[] selection) {
    TreeItem item = null;
    if (selection != null && selection.length > 0) {
      item = selection[0];
      return item.getImage();
    }
    return null;        
  }

  protected String getLabelForIZenlevikElement(IZenlevikElement element) {
    // Elements with no root core get an empty label rather than a partial path.
    if(element.getRootCore()!=null) {
      if(element instanceof Core) {
        return element.getDisplayPath();
      } else {
        return element.getRootCore().getDisplayPath() + "." + element.getDisplayString();
      }
    }
    return "";
  }

  
  protected VariablePathLabelProvider getSelectionLabelProvider() {
    return VariablePathLabelProvider.DEFAULT_INSTANCE;
  }

  /**
   * @return the selected variable path
   */
  public VariablePath getSelectedVariablePath() {
    return path;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    // widgetSelected has already stored the selection result, so closing here keeps it in place.
    if (path != null) {
      close();
    }
  }

  public void widgetSelected(SelectionEvent e) {
    Button okButton = getOkButton();

    VariablePathHolder variablePathHolder = treeViewerComposite.getVariablePathHolder();

    // The holder is null when the item fails the filters. A holder whose path has no root, such as
    // a bare property outside any root, is treated as no selection.
    if (variablePathHolder != null && variablePathHolder.getVariablePath().getRoot() != null) {
      path = variablePathHolder.getVariablePath();
      setSelectionLabel(path);
    } else {
      path = null;
      setSelectionLabel(treeViewerComposite.getTree().getSelection());
    }

    // The result array always holds exactly the one path, and OK stays disabled while there is
    // none.
    if (path == null) {
      setSelectionResult(null);
      okButton.setEnabled(false);
    } else {
      setSelectionResult(new Object[] { path });
      okButton.setEnabled(true);
    }
  }
  
  /**
   * Filters are read in createDialogArea, so a call after the area is built does not change the
   * tree or labels.
   */
  public void setFilters(List<VariableTreeViewerFilter> filters) {
	  this.filters = filters;
  }
    
}
