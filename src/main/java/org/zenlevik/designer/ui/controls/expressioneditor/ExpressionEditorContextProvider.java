package org.zenlevik.designer.ui.controls.expressioneditor;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.contentassist.ContentAssistInstallManager;
import org.zenlevik.core.ui.formatter.VariableFormatter;
import org.zenlevik.core.ui.providers.ActionMappingScopeProvider;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;

/**
 * Supplies everything ExpressionEditor reads while building its widgets; the editor queries it
 * repeatedly, so answers should stay constant for one dialog.
 */
public interface ExpressionEditorContextProvider extends IModelContextProvider, ActionMappingScopeProvider
{

  /**
   * This contains the help information from the front end for complex wizard steps. It is optional and may be null.
   * 
   * @return Image - a large image that points to a specific part of the wizard.
   */
  public abstract Image getLargeStepImage();

  /**
   * This provides a description on the current wizard step. It is optional and may be null.
   * 
   * @return String - a description on the current wizard step.
   */
  public abstract String getContextInstruction();

  /**
   * Gets the type of this expression, e.g. a free-form expression or an integer.
   * 
   * @return the type.
   */
  public abstract ZenlevikType getExpressionType();

  /**
   * Determine the initial value of the expression that will be loaded.
   * 
   * @return the initial expression text.
   */
  public abstract String getInitialValue();

  /**
   * Determine if the available functions may be shown to the user.
   * 
   * @return true, if the functions menu should be shown.
   */
  public abstract boolean showFunctions();

  /**
   * Determines if the two variable selection trees should be shown.
   * 
   * @return true, if variable trees should be shown, false, otherwise.
   */
  public abstract boolean showSelectionTrees();

  /**
   * Return the formatter for the expression editor. If the formatter is not null, then all typed characters are
   * converted to the return value in real time.
   * 
   * @return the formatter to disallow certain characters or null if no formatter.
   */
  public abstract VariableFormatter getFormatter();

  /*
   * the projection used for the expression editor. this is the current element that is used for the relative context
   * elements provided into the text expression. For example, the current element may be Email, and the attributes may
   * be @To or @From.
   */
  public boolean usesModelContextElement();

  /*
   * the projection used for the expression editor. this is the current element that is used for the relative context
   * elements provided into the text expression. For example, the current element may be Email, and the attributes may
   * be @To or @From.
   */
  public IZenlevikElement getModelContextElement();

  /**
   * Returns the alias to use for the context element.
   * 
   * @return the alias, null if no alias.
   */
  public String getAlias();

  /*
   * the projection used for the expression editor. this is the current element collection that is used for an
   * expression before entering into another collection, if necessary. For example, the current collection may be
   * people, and the expression text may manipulate the ssn of people. Then the tree me be people, and the element may
   * be Email, and the attributes @To and @From.
   */
  public boolean usesModelContextCollection();

  /*
   * the projection used for the expression editor. this is the current element collection that is used for an
   * expression before entering into another collection, if necessary. For example, the current collection may be
   * people, and the expression text may manipulate the ssn of people. Then the tree me be people, and the element may
   * be Email, and the attributes @To and @From.
   */
  public List<IZenlevikElement> getModelContextCollection();

  /**
   * This provides the filters for the context element tree. While the default filters on the variable selection are
   * suitable for the available elements, they may not be suitable for the context element.
   * 
   * @return the list of filters for the context element, if null, the default variable filters will be applied.
   */
  public List<VariableTreeViewerFilter> getModelContextElementFilters();
  
  /**
   * Binds the zenlevik element text control to a text editing component based upon the language of its context.
   * 
   * @param stec the zenlevik element text control that will bound to a text editing component.
   * @return the content assist install manager on this zenlevik element text control.
   */
  public ContentAssistInstallManager bindZenlevikElementTextControlToLanguage(ZenlevikElementTextControl stec);
}
