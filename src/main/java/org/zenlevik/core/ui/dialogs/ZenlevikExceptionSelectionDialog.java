/*
 * Lists service exceptions gathered from pluggable exception providers, letting the user choose
 * which providers contribute through checkbox entries in the view menu. Each contribution to
 * org.zenlevik.ui.zenlevikExceptionProvider becomes a TypeProviderMenuAction stored in
 * typeProviderActions under its provider's class name. Checking an action adds the provider to
 * enabledProviders, which getItems queries. restoreDialog enables default-on and previously saved
 * providers once the menu is filled, storeDialog records the enabled class names, and any toggle
 * dirties the filter so results are fetched again instead of narrowed from the cache.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.provider.exception.ZenlevikExceptionProvider;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Selection dialog listing the exceptions found by the enabled exception providers.
 */
public class ZenlevikExceptionSelectionDialog extends ZenlevikObjectSelectionDialog
{
    public static final String ENABLED_PROVIDERS_KEY = "EnabledProviders";
	/**
	 * Providers queried by getItems, changed only by TypeProviderMenuAction.setChecked so none
	 * appears twice.
	 */
	private List<ZenlevikExceptionProvider> enabledProviders = new ArrayList<ZenlevikExceptionProvider>();
	/**
	 * True from a provider toggle until the next getItems starts; while set it turns off filter
	 * reuse in createFilter.
	 */
	protected volatile boolean filterIsDirty = false;
	/**
	 * Class-name keys match the strings saved under ENABLED_PROVIDERS_KEY; a second extension with
	 * the same provider class replaces the first entry.
	 */
	protected Hashtable<String, TypeProviderMenuAction> typeProviderActions = 
	   new Hashtable<String, TypeProviderMenuAction>();

	public ZenlevikExceptionSelectionDialog(Shell shell,
         IModelAndJavaContext searchContext, boolean allowMultiSelect) {
        // The context must be an IModelAndJavaContext because getItems casts getSearchContext back
        // to that type for every provider call.
        super(shell, searchContext, allowMultiSelect);
    }
	
	

	@Override
	protected List<?> getItems(AbstractContentProvider contentProvider, ItemsFilter itemsFilter,
			IProgressMonitor progressMonitor) {      
	    List<org.zenlevik.core.model.service.Exception> results = new ArrayList<org.zenlevik.core.model.service.Exception>();
	    // Clearing the flag here lets filters built after this reload be compared with earlier
	    // ones again, while a toggle made during it marks the filter dirty again.
	    filterIsDirty = false;
      
	    // The list is locked for the whole loop.
	    synchronized (enabledProviders) {
			for (ZenlevikExceptionProvider aProvider : enabledProviders)
			{
				// A failing provider is logged and skipped; the rest still add their exceptions,
				// and with none enabled the result is empty.
				try {
					results.addAll(aProvider.getExceptions((IModelAndJavaContext)getSearchContext(),
	                        itemsFilter.getPattern(),
	                        progressMonitor));
				} catch (ZenlevikException se) {
					ZenlevikCoreUIPlugin.getDefault().logError("Error finding exceptions from " + aProvider, se);
				}
			}
		}
		return results;
	}

	
    /* (non-Javadoc)
     * @see org.eclipse.ui.dialogs.FilteredItemsSelectionDialog#fillViewMenu(org.eclipse.jface.action.IMenuManager)
     */
    @Override
    protected void fillViewMenu(IMenuManager menuManager)
    {
        IExtension[] providerExtensions = null;
        
    	// Get the default Model contributions
    	super.fillViewMenu(menuManager);
    	
        providerExtensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.zenlevikExceptionProvider");
        // No contributions means no separator and no provider entries.
        if (providerExtensions == null) {
        	// Nothing else to add
        	return;
        }
        
        menuManager.add(new Separator());
        // Add a checkable action for each contributed exception provider
        for (int i = 0; i < providerExtensions.length; i++) {
			// One extension failing to load does not stop the others from being added.
			try {
				menuManager.add(buildActionMenuForExtension(providerExtensions[i]));
			} catch (CoreException ex) {
				ZenlevikCoreUIPlugin.getDefault().logError("Error loading ZenlevikTypeProvider " + providerExtensions[i].getUniqueIdentifier(), ex);
			}
        }
    
    }
    
    public TypeProviderMenuAction buildActionMenuForExtension (IExtension exceptionProviderExtension) throws CoreException {
    	String name = null;
    	ZenlevikExceptionProvider aProvider = null;
    	TypeProviderMenuAction typeAction = null;
    	String enabled = null;
    	
		name = ModelExtensionManager.getTopLevelAttribute(exceptionProviderExtension, "name");
		enabled = ModelExtensionManager.getTopLevelAttribute(exceptionProviderExtension, "enabled");
		aProvider = (ZenlevikExceptionProvider)ModelExtensionManager.getExecutableExtension(exceptionProviderExtension);
		
		// A null enabled attribute, or any value other than "true" in some letter case, makes the
		// provider off by default; "True" counts as on.
		typeAction = new TypeProviderMenuAction(aProvider, name, Boolean.parseBoolean(enabled));
		
		typeProviderActions.put(aProvider.getClass().getName(), typeAction);
		
		return typeAction;
    }	

    private void markFilterDirty() {
    	filterIsDirty = true;
    }


	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.FilteredItemsSelectionDialog#createFilter()
	 */
	@Override
	protected ItemsFilter createFilter() {
		return new ItemsFilter(new ZenlevikSearchPattern()) {       	
			@Override
			public boolean matchItem(Object item) {
				return matches(listLabelProvider.getText(item));
			}

			public boolean isConsistentItem(Object item) {
				return true;
			}
			
			@Override
			public boolean isSubFilter(ItemsFilter filter) {
				// Returning false while dirty keeps the dialog from filtering its cached list and
				// makes it call getItems with the new provider set.
				if (!filterIsDirty) {
					return super.isSubFilter(filter);
				}
				else {
					return false;
				}
			}
			@Override
			public boolean equalsFilter(ItemsFilter filter) {
				if (!filterIsDirty) {
					return super.equalsFilter(filter);
				}
				else {
					return false;
				}
			}
		};
	}

	
	@Override
	protected void restoreDialog (IDialogSettings settings) {
	    TypeProviderMenuAction action = null;
    	List<String> savedProviders = new ArrayList<String>();
		
		// First, restore the rest of the dialog
    	super.restoreDialog(settings);
    	
    	// With nothing saved, only providers marked on by default are checked.
    	if (settings.getArray(ENABLED_PROVIDERS_KEY) != null) {
    		savedProviders.addAll(Arrays.asList(settings.getArray(ENABLED_PROVIDERS_KEY)));
    	}
		
    	Enumeration<String> actionKeys = typeProviderActions.keys();
    	
    	while (actionKeys.hasMoreElements()) {
    		String key = actionKeys.nextElement();
    		action = typeProviderActions.get(key);
    		// If this action is on by default or stored, enable it
    		if (action.onByDefault || savedProviders.contains(key)) {
    			action.setChecked(true);
    		}
    	}    	    	
	}
	
	@Override
	protected void storeDialog(IDialogSettings settings) {
		// Save the class names of the enabled providers;
		// the base implementation is called last.
		String[] currentProviders = new String[enabledProviders.size()];
		
		// Writes class names in enabling order; an empty array restores to the defaults only.
		for (int i=0; i< enabledProviders.size(); i++) {
			currentProviders[i] = enabledProviders.get(i).getClass().getName();
		}
		
		settings.put(ENABLED_PROVIDERS_KEY, currentProviders);
		super.storeDialog(settings);
	}
	
	/**
	 * The flag must be set before applyFilter builds and compares the new filter.
	 */
	protected void forceTypeReload() {
		markFilterDirty();
		applyFilter();
	}
	
	protected class TypeProviderMenuAction extends Action {
		private ZenlevikExceptionProvider provider = null;
		private boolean onByDefault = false;
		
		public TypeProviderMenuAction (ZenlevikExceptionProvider provider, String label, boolean onByDefault) {
			super(label, AS_CHECK_BOX);
			this.provider = provider;
			this.onByDefault = onByDefault;
		}
		
		public boolean onByDefault () {
			return onByDefault;
		}
		
		@Override
		public void setChecked(boolean checked) {
			// The guards use the provider's equals and keep the list free of duplicates however
			// often the state is set.
			synchronized (enabledProviders) {
				if (checked && !enabledProviders.contains(provider)) {
					enabledProviders.add(provider);
				}
				else if (!checked && enabledProviders.contains(provider)) {
					enabledProviders.remove(provider);
				}
			}
			super.setChecked(checked);
		}
		
		/**
		 * For a checkbox action the new checked state is applied through setChecked before run, so
		 * the reload already sees it.
		 */
		public void run() {
			forceTypeReload();
		}
		
	}

}
