/*
 * Variables table that fills each newly added row with a WebVariableDeclaration preset from user
 * preferences and naming rules.
 */
package org.zenlevik.designer.ui.webconversation.editor;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.WebVariableDeclaration;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.variables.VariablesTable;

public class ConversationVariablesTable extends VariablesTable
{
    public ConversationVariablesTable( Composite parent, int style )
    {
        super( parent, style );
    }

    @Override
    protected IZenlevikElement createNewItem()
    {
        // create a new variable declaration
        WebVariableDeclaration newVariable = ( WebVariableDeclaration ) ZenlevikModelFactory.createInstance( WebVariableDeclaration.class );

        // set initial type
        PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType( "editors.defaults.variableType" ); //$NON-NLS-1$
        // The data type comes from the preference key editors.defaults.variableType, so changing
        // that preference affects only variables created afterward.
        newVariable.setDataType( defaultType.getPrimitiveDataType() );

        // set default name
        String name = ModelUtils.generateUniqueID( "variable_", getModelVariables() ); //$NON-NLS-1$
        // The name is made unique against the variables already in the model, using the variable_
        // prefix.
        newVariable.setName( name );

        // set default modifier
        newVariable.getModifiers().add( Modifier.PRIVATE );

        // Returned with type, name and the private modifier set; nothing else is initialized here.
        return newVariable;
    }
}
