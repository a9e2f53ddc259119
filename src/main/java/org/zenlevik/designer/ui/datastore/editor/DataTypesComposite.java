/*
 * Edits the list of data types assigned to a data store, allowing at most one entry. Adding opens
 * a selection dialog limited to data types. With an editing domain the base list handles the
 * change, or a data store refactoring may take it over; without one, the store's list is changed
 * directly. An adapter installed by setModel records each data type added to or removed from the
 * store in a pending set, and doSave touches each recorded type's file and empties the set, so
 * setModel must run before doSave; dispose detaches the adapter.
 */
package org.zenlevik.designer.ui.datastore.editor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.ModelPackage;
import org.zenlevik.core.model.context.ContainerContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.DataTypeHelper;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.core.ui.providers.ObservableMapLabelProvider;
import org.zenlevik.core.ui.refactoring.core.RefactoringManager;
import org.zenlevik.core.ui.refactoring.datastore.DataStoreRefactoringProvider;
import org.zenlevik.designer.ui.datastore.Messages;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;

public class DataTypesComposite extends EMFDataBoundListComposite {

    private DataTypeHelper helper = new DataTypeHelper();
    /**
     * Context that scopes the selection dialog; it stays null until a data type context is given
     * or createNewItem builds one from the store's project.
     */
    private IModelContext modelContext;
    private AdapterImpl dataStoreChangeListener;
    
    // Keeps track of all dataTypes that needs to have their files touched
    private Set<DataType> dataTypesToTouch = new HashSet<DataType>();
	
	public DataTypesComposite(Composite parent, int style) {
		super(parent, style, SWT.BOTTOM);
	}

	public DataTypesComposite(Composite parent, int style, IModelContext modelContext) {	
	    this(parent, style);
		// A context for any other element type is ignored, leaving the field null so createNewItem
		// later builds a project container context limited to data types.
		if (modelContext != null && CommonZenlevikTypes.DATATYPE.equals(modelContext.getElementType())) {
			this.modelContext = modelContext;
		}
	}
	
	@Override
	protected void initContents() {
		super.initContents();
		getAddButton().setText(Messages.DataTypesComposite_selectButtonText);
	}
	
	@Override
	protected IBaseLabelProvider createLabelProvider() {
	    // Labels observe each known element's name feature through the editing domain, so a
	    // renamed data type shows its new name.
	    return new ObservableMapLabelProvider(EMFEditObservables.observeMap(getEditingDomain(), getContentProvider()
	            .getKnownElements(), ModelPackage.eINSTANCE.getCore_Name()), Messages.DataTypesComposite_missingDataTypeEntry);
	}
	
	/**
	 * Returns the dialog's selection as an Object array, or null when no context can be built, the
	 * dialog is cancelled, or a refactoring has already handled the selection; null means the
	 * caller adds nothing.
	 */
	public Object createNewItem() {
		if (modelContext == null) {
			// context where domain projects are available
			try {
                // The built context is kept in the field, so later calls reuse it instead of
                // building it again.
                modelContext = new ContainerContext(((DataStore) getModel()).getProject(), 
                        new ZenlevikType[]{CommonZenlevikTypes.DATATYPE});
            } catch (Exception x) {
                // No project context could be created, show error and stop
                ZenlevikCoreUIPlugin.getDefault().logError(Messages.DataTypesComposite_noZenlevikProjectErrorLogMessage + ((DataStore) getModel()).getName(), x);
                return null;                
            }			
		}

		ZenlevikObjectSelectionDialog dialog = new ZenlevikObjectSelectionDialog(getShell(), modelContext, false);
        if (dialog.open()== Window.OK) {
            // The refactoring check runs only when an editing domain exists; without one the
            // selection is returned as is.
            if (getEditingDomain() != null) {
                // See if we need to handle refactoring
                if (performRefactoring(convertResult(dialog.getResult()))) {
                    // No fiddling around with references is necessary because the refactoring provider handles that
                    return null;
                } else {
                    return dialog.getResult();
                }
                
            } else {
                return dialog.getResult();
            }
        }		
		return null;
	}
	
	@Override
	public Object addItem() {
		// At most one data type per store: if the list already has an entry, an error dialog is
		// shown and null is returned without opening the selection dialog.
		if (((DataStore) getModel()).getDataTypes().size() > 0) {
			MessageDialog.openError(getShell(), Messages.DataTypesComposite_oneDomainObjectTitle, 
					Messages.DataTypesComposite_oneDomainObjectMessage);
			return null;		
		}
		
		Object selectedObject = null;
		// With an editing domain the base class performs the add; otherwise the selection is
		// appended to the store's list directly and selected in the viewer, and the data store
		// adapter records the new entries.
		if (getEditingDomain() != null) {
		    selectedObject = super.addItem();
		} else {
			selectedObject = createNewItem();
			if (selectedObject != null) {
				((DataStore) getModel()).getDataTypes().addAll(convertResult((Object[]) selectedObject));
				super.setSelection(selectedObject);
			}
		}
		return selectedObject;
	}
	
	@Override
	protected void removedSelectedItems() {
		Object selectedObject = null;
		// Same split as addItem: the base class removes through the editing domain, otherwise the
		// selected object is cast to DataType and removed from the store's list directly.
		if (getEditingDomain() != null) {
            super.removedSelectedItems();
        } else {
        	selectedObject = getSelectedObject();
        	if (selectedObject != null) {
        		((DataStore) getModel()).getDataTypes().remove((DataType) selectedObject);
        	}
        }
	}

	private List<DataType> getExcludedDataTypes(List<DataType> dataTypes) {
		List<DataType> excludedDataTypes;
		if (getEditingDomain() == null) {
			excludedDataTypes = new ArrayList<DataType>();
			excludedDataTypes.addAll(((DataStore) getModel()).getDataTypes());
			for (DataType dataType : dataTypes) {
				if (helper.getDataStoreReference(dataType) != null) {
					excludedDataTypes.add(dataType);
				}
			}
		} else {
			excludedDataTypes = ((DataStore) getModel()).getDataTypes();
		}
		return excludedDataTypes;
	}
	
	/**
	 * Casts each element of the dialog result to DataType in order; an empty array gives an empty
	 * list.
	 */
	private List<DataType> convertResult(Object[] result) {
		List<DataType> dataTypes =  new ArrayList<DataType>();
		for (int index = 0; index < result.length; index++) {
			dataTypes.add((DataType)result[index]);
		}
		return dataTypes;
	}
	
	/**
	 * Returns true after running the refactoring through the refactoring manager when the store's
	 * provider reports that these types need one; false means the caller adds the types itself.
	 */
	public boolean performRefactoring(List<DataType> dataTypes) {
		// See if we can perform refactoring
		ICoreReference reference = ((DataStore)getModel()).getReference();
        DataStoreRefactoringProvider provider = new DataStoreRefactoringProvider(reference, dataTypes, true);
        if (provider.isRefactoringRequired()) {
        	RefactoringManager.getInstance().performRefactoring(provider, false);
        	return true;
        }        
        return false;
	}
	
	/**
	 * Names the dataTypes reference of DataStore as the list this composite edits.
	 */
	protected EStructuralFeature getItemsContainerFeature() {
	    return DataPackage.eINSTANCE.getDataStore_DataTypes();
	}

	/**
	 * Unlike the three-argument constructor, the given context is stored without checking its
	 * element type.
	 */
	public void setModelContext(IModelContext modelContext) {
		this.modelContext = modelContext;
	}
	
	/**
	 * Given a set of {@link DataType}s, mark the files (i.e. touch) for refreshing. The set
	 * is emptied after the touch operation. 
	 */
	public void touchDataTypes(Set<DataType> itemsToTouch, IProgressMonitor monitor) {
		// A null set returns before the monitor is marked done.
		if (itemsToTouch == null) return;
		try {
			for (DataType dt: itemsToTouch) {
			    SubMonitor progress = SubMonitor.convert(monitor, 100);
	       		// Ensure that the dataType files are marked as dirty
	        	try {
	        	    ReferenceAdapterUtils.toFile(dt.getReference()).touch(progress);
	      		} catch (CoreException e) {
	      		    ZenlevikCoreUIPlugin.getDefault().logError(Messages.DataTypesComposite_exceptionMarkingDataTypeDirtyMessage, e);
	      		    // A file that cannot be touched is logged and flags its progress as cancelled,
	      		    // but the loop goes on with the remaining types.
	      		    progress.setCanceled(true);
	       		}			
			}
			// Cleared after the loop, including types whose touch failed, so the next save only
			// covers changes made after this one; an unchecked exception skips the clear and keeps
			// the set.
			itemsToTouch.clear();
		} finally {
		    monitor.done();
		}
	}

	
	@Override
    public void dispose() {
        // The adapter is detached before disposal so the model stops sending notifications to this
        // composite.
        if (getModel() != null) {
            getModel().eAdapters().remove(dataStoreChangeListener);
        }
        super.dispose();
        dataStoreChangeListener = null;
    }

    @Override
    public void setModel(EObject model) {
        // Removing the adapter from the old model before the base class swaps models keeps earlier
        // models from adding entries to the pending set.
        if (getModel() != null) {
            getModel().eAdapters().remove(dataStoreChangeListener);
        }
        super.setModel(model);
        // Each call adds a new listener to the new model; a listener on an earlier model is
        // removed above.
        createDataStoreListener();
    }

    
    /**
	 * Mark all {@link DataType}s that have been added to or removed from the data store for refreshing.
	 * The set is emptied after the touch operation. 
	 */
    public void doSave(IProgressMonitor monitor) {
        touchDataTypes(dataTypesToTouch, monitor);
    }
    
    /**
     * Requires a model to be set, since the adapter is attached to getModel() at the end.
     */
    public void createDataStoreListener() {
        dataStoreChangeListener = new AdapterImpl() {
            public void notifyChanged(Notification msg) {
                // Only changes to the dataTypes feature count; other features of the store are
                // ignored. The set drops duplicates, so adding type A and then removing it leaves
                // {A}, touched once on the next save.
                if (DataPackage.eINSTANCE.getDataStore_DataTypes().equals(msg.getFeature())) {
                    if (msg.getEventType() == Notification.ADD_MANY) {
                        dataTypesToTouch.addAll((List<DataType>)msg.getNewValue());
                    } else if (msg.getEventType() == Notification.REMOVE_MANY) {
                        dataTypesToTouch.addAll((List<DataType>)msg.getOldValue());
                    } else if (msg.getEventType() == Notification.ADD) {
                        dataTypesToTouch.add((DataType)msg.getNewValue());
                    } else if (msg.getEventType() == Notification.REMOVE) {
                        dataTypesToTouch.add((DataType)msg.getOldValue());
                    } else if (msg.getEventType() == Notification.SET) {
                        // On SET both the replaced type and the new one are added to the pending
                        // set.
                        dataTypesToTouch.add((DataType)msg.getOldValue());
                        dataTypesToTouch.add((DataType)msg.getNewValue());
                    }

                }

            }
        };
      getModel().eAdapters().add(dataStoreChangeListener);
    }
}
