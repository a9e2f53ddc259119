/*
 * Supplies the variable table for web controllers. It keeps the inherited columns unchanged and
 * overrides only how a new row's element is built: a WebVariableDeclaration typed from the user's
 * default-type preference, named uniquely among the existing variables, and marked private.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.WebVariableDeclaration;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.variables.VariablesTable;

/**
 * Variables table for web controllers
 */
public class WebControllerVariablesTable extends VariablesTable {

	private TableColumn publicColumn;
	
	/**
	 * Standard constructor
	 */
	public WebControllerVariablesTable(Composite parent, int style) {
		super(parent, style);
	}

	/* 
	 * @see org.zenlevik.designer.ui.variables.VariablesTable#createColumns(org.eclipse.swt.widgets.Table, org.zenlevik.core.ui.tables.TableColumnFactory)
	 */
	protected void createColumns(Table table, TableColumnFactory factory) {
		// Delegates entirely to the superclass, so this table shows exactly the base variables
		// table's columns.
		super.createColumns(table, factory);
	}
	

	/**
	 * Create a new variable and initialize it with default values.
	 */
	protected IZenlevikElement createNewItem() {

		WebVariableDeclaration newVariable = (WebVariableDeclaration) ZenlevikModelFactory
				.createInstance(WebVariableDeclaration.class);

		// The starting type is read from the editor preferences, so changing that preference
		// changes the type every later new row gets.
		PrimitiveType defaultType = UIPreferences.INSTANCE
				.getPrimitiveType("editors.defaults.variableType"); //$NON-NLS-1$

		newVariable.setDataType(defaultType.getPrimitiveDataType());
		// The "variable_" prefix is checked against the variables returned by getModelVariables,
		// so the generated name does not clash with any of them.
		String name = ModelUtils.generateUniqueID("variable_", getModelVariables()); //$NON-NLS-1$
		newVariable.setName(name);
		newVariable.getModifiers().add(Modifier.PRIVATE);
		
		return newVariable;
	}
}
