/*
 * Decides, for a fields table's primary-key column, whether a row's cell can be edited, by asking
 * FieldValidator whether that Field may be a primary key.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.jface.viewers.CellEditor;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.validation.FieldValidator;
import org.zenlevik.ui.tables.CellEditablePolicy;

/**
 * Edit policy for the primary key column.
 * 
 */
public class PrimaryKeyEditPolicy implements CellEditablePolicy
{
    /**
     * Holds no state, so one shared instance serves every table, and the private constructor keeps
     * it the only one.
     */
    public static final PrimaryKeyEditPolicy INSTANCE = new PrimaryKeyEditPolicy();
    
    private PrimaryKeyEditPolicy()
    {}
        
    public boolean isEditable( CellEditor editor, Object selectedObject )
    {
        Field selectedField = (Field) selectedObject;
        return FieldValidator.canBePrimaryKey(selectedField).isOK();
    }
}
