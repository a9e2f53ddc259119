/*
 * Lists web events gathered from pluggable event providers and lets the user switch providers on
 * and off from the dialog's view menu. fillViewMenu creates each provider contributed to the
 * org.zenlevik.ui.zenlevikEventProvider extension point. It wraps each one in a checkbox action,
 * registered in eventProviderActions by provider class name. restoreDialog then checks the actions
 * that are on by default or were saved, and checking an action adds its provider to
 * enabledProviders, the only providers getItems queries. Toggling a provider marks the filter
 * dirty and reapplies it, so fresh results are fetched, and storeDialog saves the enabled class
 * names for the next opening.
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
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.ContainerContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.provider.event.ZenlevikEventProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.event.WebEvent;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Selection dialog listing the events found by the enabled event providers.
 */
public class ZenlevikEventSelectionDialog extends ZenlevikObjectSelectionDialog
{
	public static final String ENABLED_PROVIDERS_KEY = "EnabledProviders";
	/**
	 * Providers currently queried by getItems; changed only through
	 * EventProviderMenuAction.setChecked, which keeps each provider in the list at most once.
	 */
	private List<ZenlevikEventProvider> enabledProviders = new ArrayList<ZenlevikEventProvider>();
	/**
	 * Set when the provider selection changes and cleared at the start of getItems; while true the
	 * filter refuses to count as equal to or narrower than the previous one.
	 */
	protected volatile boolean filterIsDirty = false;
	/**
	 * Keyed by provider class name, the same string storeDialog writes and restoreDialog compares,
	 * so two extensions whose providers share a class leave only the later action in the table.
	 */
	protected Hashtable<String, EventProviderMenuAction> eventProviderActions = 
	   new Hashtable<String, EventProviderMenuAction>();

	public ZenlevikEventSelectionDialog(Shell shell, Project aProject,
			boolean allowMultiSelect) {
		// Searches a ContainerContext over the given project with CommonZenlevikTypes.PROJECT as its
		// only ZenlevikType.
		this(shell, new ContainerContext(aProject,
		      new ZenlevikType[] {CommonZenlevikTypes.PROJECT}), allowMultiSelect);
	}
	
   public ZenlevikEventSelectionDialog(Shell shell, IModelContext searchContext,
         boolean allowMultiSelect) {
      super(shell, searchContext, allowMultiSelect);
   }
	
	/* (non-Javadoc)
	 * @see org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog#getItems(org.eclipse.ui.dialogs.FilteredItemsSelectionDialog.AbstractContentProvider, org.eclipse.ui.dialogs.FilteredItemsSelectionDialog.ItemsFilter, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected List<?> getItems(AbstractContentProvider contentProvider,
			ItemsFilter itemsFilter, IProgressMonitor progressMonitor) {
		List<WebEvent> results = new ArrayList<WebEvent>();
		// The reload caused by a provider toggle starts here, so a toggle made during it marks the
		// filter dirty again.
		filterIsDirty = false;
		
		// The provider list is locked for the whole loop.
		synchronized (enabledProviders) {
			for (ZenlevikEventProvider aProvider : enabledProviders)
			{
				// A provider that throws ZenlevikException is logged and skipped, so the others
				// still contribute; with no provider enabled the list comes back empty.
				try {
					results.addAll(aProvider.getEvents(getSearchContext(),
							itemsFilter.getPattern(),
							progressMonitor));
				} catch (ZenlevikException se) {
					ZenlevikCoreUIPlugin.getDefault().logError("Error finding events from " + aProvider, se);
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
    	
        providerExtensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.zenlevikEventProvider");
        // With no contributions the menu keeps only the base entries and gets no separator.
        if (providerExtensions == null) {
        	// Nothing else to add
        	return;
        }
        
        menuManager.add(new Separator());
        // Add a checkable action for each contributed event provider
        for (int i = 0; i < providerExtensions.length; i++) {
			// A CoreException affects only the extension that raised it; the remaining providers
			// still get menu entries.
			try {
				menuManager.add(buildActionMenuForExtension(providerExtensions[i]));
			} catch (CoreException ex) {
				ZenlevikCoreUIPlugin.getDefault().logError("Error loading ZenlevikEventProvider " + providerExtensions[i].getUniqueIdentifier(), ex);
			}
        }
    
    }
    
    /**
     * Lets a CoreException from reading or instantiating the contribution propagate to
     * fillViewMenu, which logs it; on success the action is also registered for restoreDialog.
     */
    public EventProviderMenuAction buildActionMenuForExtension (IExtension eventProviderExtension) throws CoreException {
    	String name = null;
    	ZenlevikEventProvider aProvider = null;
    	EventProviderMenuAction typeAction = null;
    	String enabled = null;
    	
		name = ModelExtensionManager.getTopLevelAttribute(eventProviderExtension, "name");
		enabled = ModelExtensionManager.getTopLevelAttribute(eventProviderExtension, "enabled");
		aProvider = (ZenlevikEventProvider)ModelExtensionManager.getExecutableExtension(eventProviderExtension);
		
		// parseBoolean yields true only for "true" in any letter case, so a missing enabled
		// attribute (null) or a value such as "yes" leaves the provider off by default.
		typeAction = new EventProviderMenuAction(aProvider, name, Boolean.parseBoolean(enabled));
		
		eventProviderActions.put(aProvider.getClass().getName(), typeAction);
		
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
				// While the provider set has changed, reporting the new filter as unrelated forces
				// the dialog to call getItems again rather than narrowing its cached list.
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
		EventProviderMenuAction action = null;
    	List<String> savedProviders = new ArrayList<String>();
		
		// First, restore the rest of the dialog
    	super.restoreDialog(settings);
    	
    	// Without a saved array only the providers marked on by default get enabled.
    	if (settings.getArray(ENABLED_PROVIDERS_KEY) != null) {
    		savedProviders.addAll(Arrays.asList(settings.getArray(ENABLED_PROVIDERS_KEY)));
    	}
		
    	Enumeration<String> actionKeys = eventProviderActions.keys();
    	
    	while (actionKeys.hasMoreElements()) {
    		String key = actionKeys.nextElement();
    		action = eventProviderActions.get(key);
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
		
		// The array keeps the order in which providers were enabled; an empty list stores an empty
		// array, which on restore enables only the defaults.
		for (int i=0; i< enabledProviders.size(); i++) {
			currentProviders[i] = enabledProviders.get(i).getClass().getName();
		}
		
		settings.put(ENABLED_PROVIDERS_KEY, currentProviders);
		super.storeDialog(settings);
	}
	
	/**
	 * Dirtying must come before applyFilter so the new filter is not treated as a sub-filter of
	 * the old one.
	 */
	protected void forceTypeReload() {
		markFilterDirty();
		applyFilter();
	}
	
	/**
	 * Checkbox menu entry that ties one provider to enabledProviders.
	 */
	protected class EventProviderMenuAction extends Action {
		private ZenlevikEventProvider provider = null;
		private boolean onByDefault = false;
		
		public EventProviderMenuAction (ZenlevikEventProvider provider, String label, boolean onByDefault) {
			super(label, AS_CHECK_BOX);
			this.provider = provider;
			this.onByDefault = onByDefault;
		}
		
		public boolean onByDefault () {
			return onByDefault;
		}
		
		@Override
		public void setChecked(boolean checked) {
			// contains and remove rely on the provider's equals; the guards keep a repeated check
			// or uncheck from adding a duplicate or removing anything twice.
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
		 * For a checkbox action the new checked state reaches setChecked before run is called, so
		 * enabledProviders already reflects the toggle when the reload starts.
		 */
		public void run() {
			forceTypeReload();
		}
		
	}
	

}
