/*
 * Works out which data stores must change when data types are added to or removed from one
 * originating data store, and turns each affected store into a refactoring change. The constructor
 * builds one delta per store. The originating store gets every given type with the given flag.
 * Each type that the helper places in a different store is grouped under that store with the
 * opposite flag. isRefactoringRequired checks whether any store besides the originating one was
 * touched. createChanges then wraps each delta in a DataStoreChange that shares the caller's
 * context.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.util.DataTypeHelper;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.core.AbstractRefactoringProvider;
import org.zenlevik.core.ui.refactoring.core.RefactoringContext;

public class DataStoreRefactoringProvider extends AbstractRefactoringProvider {

	/**
	 * Keyed by data store reference, so each store has at most one delta and types for the same
	 * store collect into one list; the originating store's entry is always the first one put.
	 */
	public Map<IReference, DataStoreDelta> deltas = new HashMap<>();

	public DataTypeHelper helper = new DataTypeHelper();

	public DataStoreRefactoringProvider(IReference originatingDataStoreReference, List<DataType> dataTypes,
			boolean addFlag) {
		// Declared outside the loop and reassigned for each type; null means the helper found no
		// data store for that type.
		IReference dataTypeDataStore;

		DataStoreDelta delta = new DataStoreDelta();
		delta.setDataStoreReference(originatingDataStoreReference);
		delta.getDataTypes().addAll(dataTypes);
		delta.setAddFlag(addFlag);
		
		// Put before the try block, so the originating delta exists even if resolving any type's
		// store fails below.
		deltas.put(originatingDataStoreReference, delta);
		
		try {
			for (DataType dataType : dataTypes) {
				dataTypeDataStore = helper.getDataStoreReference(dataType);
				// Types with no data store, or whose store is the originating one, are left out
				// here. Example: adding A (in store S1) and B (no store) to S0 with addFlag true
				// gives S0 {A, B, add} and S1 {A, remove}.
				if (dataTypeDataStore !=  null && !dataTypeDataStore.equals(originatingDataStoreReference)) {
					// existing delta for this data store?
					delta = deltas.get(dataTypeDataStore);
					if (delta == null) {
						delta = new DataStoreDelta();
						delta.setDataStoreReference(dataTypeDataStore);
						// The other store gets the inverse operation of the originating one:
						// adding a type here removes it from its previous store.
						delta.setAddFlag(!addFlag);
						deltas.put(dataTypeDataStore, delta);
					}
					
					// Reached for both a new and a reused delta, so several types from the same
					// store end up in one delta.
					delta.getDataTypes().add(dataType);
				}
			}
		}
		catch (Exception e) {
			IStatus status = new Status (IStatus.ERROR, 
					"org.zenlevik.core.ui", //$NON-NLS-1$
					"Unable to modify domain objects for data access object <" + originatingDataStoreReference.getId() + ">", //$NON-NLS-1$ //$NON-NLS-2$
					e);
			
			ZenlevikCoreUIPlugin.getLogger().log(status);			
		}
	}

	public boolean isRefactoringRequired() {
		// The originating store always has an entry, so a size above one means at least one other
		// store has a delta.
		if (deltas.size() > 1) {
			// no refactoring required if the only data store is the originating one
			return true;
		}
		
		return false;
	}

	@Override
	public RefactoringWizard getRefactoringWizard() {
		// The wizard is built around the refactoring held by the superclass.
		return new DataStoreRefactorWizard(super.getRefactoring());
	}

	@Override
	public boolean showWizard() {
		return true;
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws CoreException, OperationCanceledException {
		// No final checks are done; an empty status lets the refactoring proceed.
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		// No initial checks are done; an empty status counts as OK.
		return new RefactoringStatus();
	}

	@Override
	public <T extends Change> List<T> createChanges(IProgressMonitor pm, RefactoringContext context) 
			throws CoreException, OperationCanceledException {
		// One change per delta, in HashMap iteration order, not in the order the deltas were
		// added.
		List<DataStoreChange> dataStoreChanges = new ArrayList<>();
		DataStoreChange dataStoreChange;
		for (DataStoreDelta dsd : deltas.values()) {
			dataStoreChange = new DataStoreChange(context, dsd);
			dataStoreChanges.add(dataStoreChange);
		}
		
		// The list is returned as List<T> through an unchecked cast, so its elements are
		// DataStoreChange whatever T the caller asks for.
		return (List<T>)dataStoreChanges;

	}

	@Override
	public String getProcessorName() {
		// Localized text loaded by the package's Messages class.
		return Messages.DataStoreRefactoringProvider_daoProcessorName;
	}

	@Override
	public String getChangeMessage() {
		return Messages.DataStoreRefactoringProvider_dao_changeMessage;
	}

}
