package org.zenlevik.core.ui;

import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.zenlevik.core.model.Core;

/**
 * Any editor capable of editing model objects must be an instance of this
 * interface or it will not know how to edit objects from that resource.
 */
public interface ModelEditor extends IEditingDomainProvider
{
    /**
     * Get the editor's model
     */
    public <C extends Core> C getModel();
}
