package org.zenlevik.core.ui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.batch.BatchPersistenceProviderUtils;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

/**
 * CoreManipulator is a utility class providing
 * a set of operation to modify a core without the
 * necessity of a core editor.
 */
public class CoreManipulator {
	
	/**
	 * Map of CoreEditingDetails associated
	 * with their reference
	 */
    private Map<IReference, CoreEditingDetail> coreCache = new HashMap<IReference, CoreEditingDetail>();
    
    /**
     * Save all modified cores
     */
    public void saveAllCores(boolean forceSave) {
        // Details already saved are remembered so that each is saved at most once.
        List<CoreEditingDetail> processed = new ArrayList<CoreEditingDetail>();
        // Repeats until a pass finds no new details, because saving one core may add editing
        // details for others to the cache.
        while (true) {
            List<CoreEditingDetail> details = new ArrayList<CoreEditingDetail>(coreCache.values());
            details.removeAll(processed);
            if (details.size() == 0) {
                break;
            }
            for (CoreEditingDetail detail : details) {
                try {
                    detail.save(forceSave);
                } catch (Exception e) {
                    // A failure is logged and the detail still counts as processed, so one bad
                    // core does not stop the rest or loop forever.
                    ZenlevikCorePlugin.logger().error(e);
                } finally {
                    processed.add(detail);
                }
            }
        }
    }

    /**
     * Check if the core is opened in a core editor
     * 
     * @return boolean flag - true if the core is opened in a core editor; false - otherwise
     */
    public boolean isCoreEditorOpen(IReference coreReference) {
    	// Only a cached detail is consulted, so an unknown reference gives false without creating
    	// one.
    	CoreEditingDetail detail = coreCache.get(coreReference);
    	if(detail != null) {
    		return detail.isCoreEditorOpen();
    	}
    	return false;
    }
        
    /**
     * Save the core
     * 
     * @param coreReference the core reference
     * @param forceSave If {@code true} the core will be saved even if this 
     *        CoreEditingDetail didn't identify any changes
     */
    public void saveCore(IReference coreReference, boolean forceSave) throws CoreException {
    	// May create and cache a new detail; its core is never loaded here, so an unforced save of
    	// a fresh detail does nothing.
    	CoreEditingDetail detail = getEditingDetail(coreReference);
    	detail.save(forceSave);
    }
    
    public void saveCore(IReference coreReference) throws CoreException {
	    saveCore(coreReference, false);
	}

    public void addCommand(IReference coreReference, EnhancedChangeCommand command) {
    	getEditingDetail(coreReference).addCommand(command);
    }

    public void executeCommand(IReference coreReference, EnhancedChangeCommand command) {
    	getEditingDetail(coreReference).executeCommand(command);
    }

    /**
     * Get the editing detail with a core reference
     * 
     * @param reference the core reference
     * @return An existing editing detail or a brand new one if none exist for this core reference
     */
    private synchronized CoreEditingDetail getEditingDetail(IReference reference) {
    	CoreEditingDetail detail = coreCache.get(reference);
    	if (detail == null) {
    		detail = createCoreEditingDetail(reference);
    		coreCache.put(reference, detail);
    	}
    	return detail;
    }

    private CoreEditingDetail createCoreEditingDetail(IReference reference) {
    	// In memory mode a plain detail is used; otherwise edits run through a transactional
    	// detail.
    	if (BatchPersistenceProviderUtils.isInMemoryMode()) {
    		return new CoreEditingDetail(reference);
    	}
    	return new TransactionalCoreEditingDetail(reference);
    }

	/**
	 * Get the core for the reference, loading it if needed
	 */
	public Core getCore(IReference coreReference) throws CoreException {
		return getEditingDetail(coreReference).getCore();
	}

	/**
	 * Set the core edited for the reference
	 */
	public void setCore(IReference coreReference, Core core) {
		getEditingDetail(coreReference).setCore(core);
	}
	
	/**
	 * Create the core and cache an editing detail for it
	 * 
	 * @param core the core to create
	 * @param parent the core parent
	 */
	public <T extends Core> T create(T core, Container parent) throws CoreException {
		// The new core is cached under its own reference after creation, so later calls for that
		// reference reuse this instance without reloading it.
		if (BatchPersistenceProviderUtils.isInMemoryMode()) {
			core = (T)core.create(parent);
			CoreEditingDetail detail = createCoreEditingDetail(core.getReference());
			detail.setCore(core);
			coreCache.put(core.getReference(), detail);
		} else {
			// Each created core gets its own editing domain, and its resource set holds the new
			// core.
			TransactionalEditingDomain editingDomain = (TransactionalEditingDomain)ModelUtils.createEditingDomain();
			core = (T)core.create(parent, editingDomain.getResourceSet());			
			CoreEditingDetail detail = new TransactionalCoreEditingDetail(core, editingDomain);
			detail.setCore(core);
			coreCache.put(core.getReference(), detail);
		}
		return core;
	}

}
