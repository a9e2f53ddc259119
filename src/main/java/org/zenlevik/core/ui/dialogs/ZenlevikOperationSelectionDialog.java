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
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.provider.operation.ZenlevikOperationProvider;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Dialog that allows a user to select a Zenlevik Operation
 */
public class ZenlevikOperationSelectionDialog extends ZenlevikObjectSelectionDialog
{
  // Extension point id of the Zenlevik Operation Providers
  public static final String PROVIDERS_EXTENSION_ID = "org.zenlevik.ui.zenlevikOperationProvider"; //$NON-NLS-1$

  // Key for enabled providers in the dialog settings
  public static final String ENABLED_PROVIDERS_KEY = "EnabledProviders"; //$NON-NLS-1$

  // Store the enabled providers for this instance
  private List<ZenlevikOperationProvider> enabledProviders = new ArrayList<ZenlevikOperationProvider>();
  
  // Store a flag indicating if the filter is dirty
  protected volatile boolean filterIsDirty = false;
  
  // Hashtable containing all TypeProviderMenuActions, indexed by their provider's class name
  protected Hashtable<String,TypeProviderMenuAction> typeProviderActions = new Hashtable<String,TypeProviderMenuAction>();
  
  //---------------------------------------------
  
  /** 
   * Constructor
   * 
   * @param shell Parent shell
   * @param allowMultiSelect Is multiple selection allowed?
   * @param context Model context in which to search
   */
  public ZenlevikOperationSelectionDialog(Shell shell, boolean allowMultiSelect, IModelContext context)
  {
    super(shell, context, allowMultiSelect);
  }

  /** 
   * {@inheritDoc}
   */
  protected List<?> getItems(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor)
  {
    // Find the items
    List<Operation> results = new ArrayList<Operation>();
    // Clear the "Filter is dirty" flag
    filterIsDirty = false;
    // Provider lists are gathered under the list's lock so the set searched cannot change part way
    // through; checkbox toggles change the same list under the same lock.
    synchronized(enabledProviders)
    {
      for(ZenlevikOperationProvider aProvider : enabledProviders)
      {
        try
        {
          // A provider that throws ZenlevikException adds nothing, and the results of the other
          // providers are still returned.
          results.addAll(aProvider.getOperations(getSearchContext(), itemsFilter.getPattern(), progressMonitor));
        }
        catch(ZenlevikException e)
        {
          // Ignore Search errors when searching
        }
      }
    }
    // With no provider checked this returns an empty list, so the dialog shows nothing until one
    // is enabled.
    return results;
  }
  
  /** 
   * Fill the view menu
   * 
   * @param menuManager Menu manager
   */
  @Override
  protected void fillViewMenu(IMenuManager menuManager)
  {
    // Check to see if there are any providers registered
    IExtension[] providerExtensions = (IExtension[])null;
    
    // Fill up the superclass' view with standard options
    super.fillViewMenu(menuManager);
    
    // Now see what operation providers we can find
    providerExtensions = ModelExtensionManager.getExtensionDefinitions(PROVIDERS_EXTENSION_ID);
    // With no registered extensions, the separator and provider toggles are left out and only the
    // standard options show.
    if(providerExtensions == null)
    {
      return;
    }
    
    // Add a separator
    menuManager.add(new Separator());
    
    // Add in the Extensions
    for(int i = 0; i < providerExtensions.length; i++)
    {
      try
      {
        menuManager.add(buildActionMenuForExtension(providerExtensions[i]));
      }
      catch(CoreException ex)
      {
        // A provider that fails to load gets no menu item and no entry in typeProviderActions, so
        // restoreDialog can never enable it.
        ZenlevikCoreUIPlugin.getDefault().logError("Error loading ZenlevikOperationProvider " + providerExtensions[i].getUniqueIdentifier(), ex); //$NON-NLS-1$
      }
    }
  }
  
  /** 
   * Create a TypeProviderMenuAction for the supplied extension
   * 
   * @param typeProviderExtension Extension to load
   */
  public TypeProviderMenuAction buildActionMenuForExtension(IExtension typeProviderExtension) throws CoreException
  {
    String enabled = null; // Temp variable for enabled
    String name = null; // Label to use for the menu item
    ZenlevikOperationProvider aProvider = null; // Provider loaded from the extension
    TypeProviderMenuAction typeAction = null; // Action built from the above three
    
    //  Create a new TypeProviderMenuAction for this extension
    name = ModelExtensionManager.getTopLevelAttribute(typeProviderExtension, "name"); //$NON-NLS-1$
    enabled = ModelExtensionManager.getTopLevelAttribute(typeProviderExtension, "enabled"); //$NON-NLS-1$
    // The providers are keyed by class name, so two extensions with the same provider class share
    // one key and the later one replaces the earlier in typeProviderActions.
    aProvider = (ZenlevikOperationProvider)ModelExtensionManager.getExecutableExtension(typeProviderExtension);
    // A missing or unreadable "enabled" attribute parses as false, so that provider starts
    // unchecked unless it was saved as enabled.
    typeAction = new TypeProviderMenuAction(aProvider, name, Boolean.parseBoolean(enabled));
    typeProviderActions.put(aProvider.getClass().getName(), typeAction);
    
    return typeAction;
  }
  
  /**
   * Mark the filter as dirty so that the list is rebuilt on the next filter run
   */
  private void markFilterDirty()
  {
    filterIsDirty = true;
  }
  
  /**
   * Create a new filter for the Filtered Items Selection Dialog
   */
  @Override
  protected ItemsFilter createFilter()
  {
    return new ItemsFilter(new ZenlevikSearchPattern()) {
      // Items are matched on their list label, so an item whose label provider returns null text
      // is compared as null.
      @Override public boolean matchItem(Object item) { return matches(listLabelProvider.getText(item)); }
      @Override public boolean isConsistentItem(Object item) { return true; }
      /**
       * Is the receiver a subfilter of the specified filter?
       */
      public boolean isSubFilter(ItemsFilter filter)
      {
        // A dirty filter is never treated as a narrowing of the previous one, so the dialog
        // queries the providers again instead of filtering its cached results.
        if((!filterIsDirty) &&
           (super.isSubFilter(filter)))
        {
          return true;
        }
        return false;
      }
      /**
       * Does the receiver equal the specified filter?
       */
      public boolean equalsFilter(ItemsFilter filter)
      {
        // A dirty filter is never equal to the last one, so an unchanged pattern still triggers a
        // fresh search after a provider toggle.
        if((!filterIsDirty) &&
           (super.equalsFilter(filter)))
        {
          return true;
        }
        return false;
      }
    };
  }  
  
  /**
   * Restore the menu options marked enabled
   * @param settings Settings to restore from
   */
  @Override
  protected void restoreDialog(IDialogSettings settings)
  {
    TypeProviderMenuAction action = null;
    String key = null;
    List<String> savedProviders = new ArrayList<String>();
    
    // The superclass restore runs first; the provider checkboxes are restored afterward from the
    // saved class names.
    super.restoreDialog(settings);
    
    // Get the saved of enabled providers
    if(settings.getArray(ENABLED_PROVIDERS_KEY) != null)
    {
      savedProviders.addAll(Arrays.asList(settings.getArray(ENABLED_PROVIDERS_KEY)));
    }
    Enumeration<String> actionKeys = typeProviderActions.keys();
    while(actionKeys.hasMoreElements())
    {
      key = actionKeys.nextElement();
      action = typeProviderActions.get(key);
      // Settings can only add providers: one that is on by default is checked even if it was off
      // when the settings were saved.
      if((action.onByDefault) ||
        (savedProviders.contains(key)))
      {
        action.setChecked(true);
      }
    }
  }

  /**
   * Store the menu options currently active
   * @param settings Settings to store in
   */
  @Override
  protected void storeDialog(IDialogSettings settings)
  {
    // Store off the current enabled providers
    String[] currentProviders = new String[enabledProviders.size()];
    for(int i = 0; i < enabledProviders.size(); i++)
    {
      // Saved entries are provider class names, the same keys used by typeProviderActions, so
      // restoreDialog can match them.
      currentProviders[i] = enabledProviders.get(i).getClass().getName();
    }
    settings.put(ENABLED_PROVIDERS_KEY, currentProviders);
    super.storeDialog(settings);
  }
  
  /** 
   * Refresh the tool's list due to a checkbox change
   */
  protected void forceTypeReload()
  {
    // The dirty flag must be set before applyFilter so the unchanged pattern is not answered from
    // the cached list.
    markFilterDirty();
    applyFilter();
  }
  
  /** 
   * Menu Action which flips the toggle for a Zenlevik Operation Provider
   */
  protected class TypeProviderMenuAction extends Action
  {
    private ZenlevikOperationProvider provider = null;
    
    private boolean onByDefault = false;
    
    public TypeProviderMenuAction(ZenlevikOperationProvider provider,
                                  String label,
                                  boolean onByDefault)
    {
      super(label, IAction.AS_CHECK_BOX);
      this.provider = provider;
      this.onByDefault = onByDefault;
    }
    
    public boolean onByDefault() { return onByDefault; }
    
    @Override public void setChecked(boolean checked)
    {
      // The contains checks keep each provider in enabledProviders at most once, so repeated
      // checks do not duplicate search results.
      synchronized(enabledProviders)
      {
      if((checked) &&
         (!enabledProviders.contains(provider)))
      {
        // Add this provider to the list of enabled providers
        enabledProviders.add(provider);
      }
      else if(( !checked) &&
              (enabledProviders.contains(provider)))
      {
        // Remove this provider from the list of enabled providers
        enabledProviders.remove(provider);
      }
      }
      super.setChecked(checked);
    }
    @Override public void run()
    {
      // By the time run is called the checked state has already changed, so only a reload is
      // needed here.
      forceTypeReload();
    }
  }
}
