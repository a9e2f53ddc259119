/*
 * Supplies default answers for the expression editor's context provider: null for each object,
 * false for showing functions and for using a model context element or collection, and true only
 * for showing the selection trees. A dialog built on an unchanged instance therefore has no
 * description area, no menu bar and a single-column tree area holding just the variable tree.
 */
package org.zenlevik.designer.ui.controls.expressioneditor;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.ui.contentassist.ContentAssistInstallManager;
import org.zenlevik.core.ui.formatter.VariableFormatter;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;

/**
 * Default implementation of the expression editor context provider; subclasses override what they need.
 */
public class ExpressionEditorContextProviderAdapter implements ExpressionEditorContextProvider
{

  public String getContextInstruction()
  {
    return null;
  }

  public ZenlevikType getExpressionType()
  {
    return null;
  }

  public VariableFormatter getFormatter()
  {
    return null;
  }

  public String getInitialValue()
  {
    return null;
  }

  public Image getLargeStepImage()
  {
    return null;
  }

  public IZenlevikElement getModelContextElement()
  {
    return null;
  }

  /**
   * Returning false keeps the whole File, Edit and Insert menu bar out of the dialog, since the
   * menu bar is only created when this returns true.
   */
  public boolean showFunctions()
  {
    return false;
  }

  /**
   * With both usesModelContext methods returning false, the tree area this enables holds just the
   * variable tree.
   */
  public boolean showSelectionTrees()
  {
    return true;
  }

  public boolean usesModelContextElement()
  {
    return false;
  }

  public String getAlias()
  {
    return null;
  }

  public boolean usesModelContextCollection()
  {
    return false;
  }

  public List<IZenlevikElement> getModelContextCollection()
  {
    return null;
  }

  public List<VariableTreeViewerFilter> getModelContextElementFilters()
  {
    return null;
  }

  public IModelContext getContext()
  {
    return null;
  }

  public ActionMapping getActionMappingScope()
  {
    return null;
  }

  /**
   * With no install manager returned, the dialog's close paths skip uninstalling the model
   * listener.
   */
  public ContentAssistInstallManager bindZenlevikElementTextControlToLanguage(ZenlevikElementTextControl stec)
  {
    return null;
  }
}
