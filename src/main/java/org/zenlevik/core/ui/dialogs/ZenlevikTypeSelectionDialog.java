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
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.provider.type.ZenlevikTypeProvider;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Dialog that allows a user to select a Zenlevik Type
 */
public class ZenlevikTypeSelectionDialog extends ZenlevikObjectSelectionDialog
{
  // Key for enabled providers in the dialog settings
  public static final String ENABLED_PROVIDERS_KEY = "EnabledProviders"; //$NON-NLS-1$

  // Store the enabled providers for this instance
  private List<ZenlevikTypeProvider> enabledProviders = new ArrayList<ZenlevikTypeProvider>();
  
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
   * @param searchContext Context in which to search for Types
   */
  public ZenlevikTypeSelectionDialog(Shell shell, IModelAndJavaContext searchContext, boolean allowMultiSelect)
  {
    super(shell, searchContext, allowMultiSelect);
    setTitle(Messages.ZenlevikTypeSelectionDialog_title);
  }

  //---------------------------------------------

  /** 
   * {@inheritDoc}
   */
  @Override
  protected List<?> getItems(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor)
  {
    // Find the items
    List<IType> results = new ArrayList<IType>();
    // Clear the "Filter is dirty" flag
    filterIsDirty = false;
    // Provider lists are gathered under the list's lock so the set searched cannot change part way
    // through; checkbox toggles change the same list under the same lock.
    synchronized(enabledProviders)
    {
      for(ZenlevikTypeProvider aProvider : enabledProviders)
      {
        try
        {
          // The search context is cast to IModelAndJavaContext; the constructor only accepts that
          // type.
          results.addAll(aProvider.getTypes((IModelAndJavaContext)getSearchContext(), itemsFilter.getPattern(), progressMonitor));
        }
        catch(ZenlevikException se)
        {
          // Log the error
          ZenlevikCoreUIPlugin.getDefault().logError("Error finding types from " + aProvider, se); //$NON-NLS-1$
        }
      }
    }
    // With no provider checked this returns an empty list.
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
    
    // Now see what type providers we can find
    providerExtensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.zenlevikTypeProvider"); //$NON-NLS-1$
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
        ZenlevikCoreUIPlugin.getDefault().logError("Error loading ZenlevikTypeProvider " + providerExtensions[i].getUniqueIdentifier(), ex); //$NON-NLS-1$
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
    String name = null; // Label to use for the menu item
    ZenlevikTypeProvider aProvider = null; // Provider loaded from the extension
    TypeProviderMenuAction typeAction = null; // Action built from the above two
    String enabled = null; //temp variable for enabled
    
    //  Create a new TypeProviderMenuAction for this extension
    name = ModelExtensionManager.getTopLevelAttribute(typeProviderExtension, "name"); //$NON-NLS-1$
    enabled = ModelExtensionManager.getTopLevelAttribute(typeProviderExtension, "enabled"); //$NON-NLS-1$
    aProvider = (ZenlevikTypeProvider)ModelExtensionManager.getExecutableExtension(typeProviderExtension);
    // A missing or unreadable "enabled" attribute parses as false, so that provider starts
    // unchecked unless it was saved as enabled.
    typeAction = new TypeProviderMenuAction(aProvider, name, Boolean.parseBoolean(enabled));
    // Providers of the same class share one key; the later extension replaces the earlier in the
    // table.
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
      @Override public boolean matchItem(Object item) { return matches(listLabelProvider.getText(item)); }
      @Override public boolean isConsistentItem(Object item) { return true; }
      /**
       * Is the receiver a subfilter of the specified filter?
       */
      public boolean isSubFilter(ItemsFilter filter)
      {
        // A dirty filter is never treated as a narrowing of the previous one, so the providers are
        // queried again instead of filtering cached results.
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
        // A dirty filter never equals the last one, so an unchanged pattern still searches again
        // after a toggle.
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
  protected void restoreDialog(IDialogSettings settings)
  {
    TypeProviderMenuAction action = null;
    String key = null;
    List<String> savedProviders = new ArrayList<String>();
    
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
      // when saved.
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
      // Class names are saved because they are the keys restoreDialog looks up in
      // typeProviderActions.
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
    // The flag must be set before applyFilter, or the unchanged pattern would be served from the
    // cached list.
    markFilterDirty();
    applyFilter();
  }
  
  /**
   * Menu Action which flips the toggle for a Zenlevik Type Provider
   */
  protected class TypeProviderMenuAction extends Action
  {
    private ZenlevikTypeProvider provider = null;
    
    private boolean onByDefault = false;
    
    public TypeProviderMenuAction(ZenlevikTypeProvider provider,
                                  String label,
                                  boolean onByDefault)
    {
      super(label, IAction.AS_CHECK_BOX);
      this.provider = provider;
      this.onByDefault = onByDefault;
    }
  
    //-------------------------------
  
    public boolean onByDefault() { return onByDefault; }
    
    //-------------------------------
  
    @Override
    public void setChecked(boolean checked)
    {
      // The contains checks keep each provider listed once, so double checking does not duplicate
      // results.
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
  
    //-------------------------------
  
    @Override
    public void run()
    {
      forceTypeReload();
    }
  }
}
