/*
 * Cell editor whose button opens an expression editor dialog and returns the text the user
 * accepted. The dialog gets its starting value, model context, expression type and formatter
 * through the inner context provider. That provider reads this editor's fields on each call, so
 * values set later still reach the next dialog. An optional second formatter is applied to the
 * accepted text before it is returned to the cell.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.formatter.VariableFormatter;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditor;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProvider;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProviderAdapter;
import org.zenlevik.ui.tables.DialogButtonCellEditor;

public class ExpressionCellEditor extends DialogButtonCellEditor
{
	private IModelContext					context;
	private VariableFormatter					expressionEditorFormatter;
	private VariableFormatter					finalValueFormatter;
	/**
	 * The anonymous provider is created when the field is initialized, before the constructor
	 * assigns context and formatter. This works because its methods read those fields only when
	 * the dialog calls them.
	 */
	private ExpressionEditorContextProvider	expressionContextProvider	= new ExpressionEditorContextProviderAdapter()
																			{
																				@Override
																				public String getInitialValue()
																				{
																					// The dialog starts from the text currently shown in
																					// this editor's default label.
																					return ExpressionCellEditor.this.getDefaultLabel().getText();
																				}

																				@Override
																				public IModelContext getContext()
																				{
																					return ExpressionCellEditor.this.context;
																				}

																				@Override
																				public ZenlevikType getExpressionType()
																				{
																					// Every expression opened from this editor is edited
																					// as the variable text type.
																					return CommonZenlevikTypes.VARIABLETEXT;
																				}

																				@Override
																				public VariableFormatter getFormatter()
																				{
																					return ExpressionCellEditor.this.expressionEditorFormatter;
																				}
																			};

	/**
	 * @param parent
	 * @param context
	 * @param variableFormatter
	 */
	public ExpressionCellEditor(ColumnViewer parent, IModelContext context, VariableFormatter variableFormatter)
	{
		super(parent, new LabelProvider());
		this.context = context;
		this.expressionEditorFormatter = variableFormatter;
	}

	public void setFinalValueFormatter(VariableFormatter variableFormatter)
	{
		this.finalValueFormatter = variableFormatter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object openDialogBox(Control cellEditorWindow)
	{
		ExpressionEditor dialog = new ExpressionEditor(cellEditorWindow.getShell(), expressionContextProvider);
		String result = null;
		// If the dialog is not confirmed with OK, the result stays null. Otherwise the dialog's
		// first result is taken and, when a final formatter was set, reformatted.
		if (dialog.open() == Window.OK)
		{
			result = ((String) dialog.getFirstResult());
			if (finalValueFormatter != null)
			{
				result = finalValueFormatter.formatText(result);
			}
		}

		return result;
	}
}
