/*
 * Edits an operation's throws list as a data-bound list. Rows are labelled by observing each
 * element's name through the EMF editing domain, so renames show up without a manual refresh. New
 * entries come from an exception selection dialog, scoped to the edited element and the exception
 * type. A pick that duplicates a persisted entry is dropped. The composite's model must be an
 * Operation, because the duplicate check casts it.
 */
package org.zenlevik.designer.ui.operation.editor;

import java.util.Iterator;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ModelPackage;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Exception;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.dialogs.ZenlevikExceptionSelectionDialog;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.core.ui.providers.ObservableMapLabelProvider;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;

public class ExceptionsComposite extends EMFDataBoundListComposite
{
    /**
     * constructor
     */
    public ExceptionsComposite(Composite parent, int style)
    {
        super(parent, style);
    }

    @Override
    protected IBaseLabelProvider createLabelProvider()
    {
        // Observes the Core name feature of every element the content provider has seen. A name
        // change made through the editing domain therefore updates that row's label.
        IObservableMap labelObservables = EMFEditObservables.observeMap(getEditingDomain(),
                                                                        getContentProvider().getKnownElements(),
                                                                        ModelPackage.eINSTANCE.getCore_Name());
        // The label provider also gets the editor bundle's
        // ExceptionsComposite_MissingExceptionEntry message along with the names map.
        return new ObservableMapLabelProvider(labelObservables, //
            Messages.ExceptionsComposite_MissingExceptionEntry);
    }

    @Override
    protected Object createNewItem()
    {
        // The selection context is built from the current model and the EXCEPTION common type.
        // This limits what the dialog offers to exceptions reachable from this element.
        ZenlevikObjectSelectionDialog dialog = new ZenlevikExceptionSelectionDialog(getShell(), //
            ContextFactory.createModelAndJavaContext((IZenlevikElement)getModel(),
                                                     CommonZenlevikTypes.EXCEPTION), false);
        Exception exception = null;
        dialog.setHelpContextID("org.zenlevik.core.doc.H202"); //$NON-NLS-1$
        // null is returned in two cases: when the dialog is cancelled, or when the chosen
        // exception duplicates a persisted entry. Only a fresh, non-duplicate pick is returned.
        if (dialog.open() == Window.OK) {
            exception = (Exception)dialog.getSelectedObject();
            if (!checkForDuplicate(exception)) {
                return exception;
            }
        }
        return null;
    }

    /**
     * Checks whether the throws list already contains a persisted reference to the given exception.
     * 
     * @param newException
     * @return <code>true</code> if such a reference exists
     */
    private boolean checkForDuplicate(Exception newException)
    {
        Operation operation = (Operation)getModel();
        Exception currentException;
        for (Iterator i = operation.getThrowsList().iterator(); i.hasNext();) {
            currentException = (Exception)i.next();
            // Only persisted entries block a pick. If the list holds an unsaved entry for
            // exception E, choosing E again is still returned. A saved entry for E makes the pick
            // null.
            if (currentException.isPersisted() && ModelUtils.representSameObject(newException, currentException)) {
                return true;
            }
        }
        return false;
    }

    /**
     * New items go into the Method throwsList feature. This is the same list that
     * checkForDuplicate walks through getThrowsList.
     */
    protected EStructuralFeature getItemsContainerFeature()
    {
        return BeanPackage.eINSTANCE.getMethod_ThrowsList();
    }
}
