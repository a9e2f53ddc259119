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
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.ContainerContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.provider.webaction.ZenlevikWebActionProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.event.WebAction;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Dialog that allows a user to select a WebAction
 */
public class ZenlevikWebActionSelectionDialog extends ZenlevikObjectSelectionDialog
{
  // Key for enabled providers in the dialog settings
  public static final String ENABLED_PROVIDERS_KEY = "EnabledProviders"; //$NON-NLS-1$
  
  // Store the enabled providers for this instance
  private List<ZenlevikWebActionProvider> enabledProviders = new ArrayList<ZenlevikWebActionProvider>();
  
  // Store a flag indicating if the filter is dirty
  protected volatile boolean filterIsDirty = false;
  
  // Hashtable containing all WebActionProviderMenuActions, indexed by their provider's class name
  protected Hashtable<String,WebActionProviderMenuAction> webActionProviderActions = new Hashtable<String,WebActionProviderMenuAction>();

  //----------------------------------------------------

  /** 
   * Constructor

   * @param shell Parent shell
   * @param aProject Project in which to search
   * @param allowMultiSelect Is multiple selection allowed?
   */
  public ZenlevikWebActionSelectionDialog(Shell shell, Project aProject, boolean allowMultiSelect)
  {
    // The project is wrapped in a ContainerContext limited to the PROJECT type before delegating
    // to the main constructor.
    this(shell, new ContainerContext(aProject, new ZenlevikType[]{CommonZenlevikTypes.PROJECT}), allowMultiSelect);
  }
  
  /** 
   * Constructor

   * @param shell Parent shell
   * @param searchContext Context in which to search
   * @param allowMultiSelect Is multiple selection allowed?
   */
  public ZenlevikWebActionSelectionDialog(Shell shell, IModelContext searchContext, boolean allowMultiSelect)
  {
    super(shell, searchContext, allowMultiSelect);
    // The list label provider is set here because the filter's matchItem compares items by this
    // provider's text.
    setListLabelProvider(new WebActionLabelProvider());
  }
  
  //----------------------------------------------------
  
  /** 
   * {@inheritDoc}
   */
  @Override
  protected List<?> getItems(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor)
  {
    // Find the items
    List<WebAction> results = new ArrayList<WebAction>();
    // Clear the "Filter is dirty" flag
    filterIsDirty = false;
    // Provider lists are gathered under the list's lock so the set searched cannot change part way
    // through; checkbox toggles take the same lock when changing the list.
    synchronized(enabledProviders)
    {
      for(ZenlevikWebActionProvider aProvider : enabledProviders)
      {
        try
        {
          results.addAll(aProvider.getWebActions(getSearchContext(), itemsFilter.getPattern(), progressMonitor));
        }
        catch(ZenlevikException se)
        {
          // A failing provider is logged and skipped; results from the other providers are still
          // returned.
          ZenlevikCoreUIPlugin.getDefault().logError("Error finding commands from " + aProvider, se); //$NON-NLS-1$
        }
      }
    }
    // With no provider checked this returns an empty list.
    return results;
  }
  
  /** 
   * {@inheritDoc}
   */
  @Override
  protected void fillViewMenu(IMenuManager menuManager)
  {
    // Check to see if there are any providers registered
    IExtension[] providerExtensions = (IExtension[])null;
    
    // Fill up the superclass' view with standard options
    super.fillViewMenu(menuManager);
    
    // Now see what web action providers we can find
    providerExtensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.zenlevikWebActionProvider"); //$NON-NLS-1$
    // With no registered extensions, the separator and provider toggles are left out.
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
        // A provider that fails to load gets no menu item and no table entry, so restoreDialog can
        // never enable it.
        ZenlevikCoreUIPlugin.getDefault().logError("Error loading ZenlevikWebActionProvider " + providerExtensions[i].getUniqueIdentifier(), ex); //$NON-NLS-1$
      }
    }
  }
  
  /** 
   * Create a WebActionProviderMenuAction for the supplied extension
   * 
   * @param eventProviderExtension Extension to load
   */
  public WebActionProviderMenuAction buildActionMenuForExtension(IExtension eventProviderExtension) throws CoreException
  {
    String name = null; // Label to use for the menu item
    ZenlevikWebActionProvider aProvider = null; // Provider loaded from the extension
    WebActionProviderMenuAction typeAction = null; // Action built from the above three
    String enabled = null; // Temp variable for enabled
    //  Create a new WebActionProviderMenuAction for this extension
    name = ModelExtensionManager.getTopLevelAttribute(eventProviderExtension, "name"); //$NON-NLS-1$
    enabled = ModelExtensionManager.getTopLevelAttribute(eventProviderExtension, "enabled"); //$NON-NLS-1$
    aProvider = (ZenlevikWebActionProvider)ModelExtensionManager.getExecutableExtension(eventProviderExtension);
    // A missing or unreadable "enabled" attribute parses as false, so that provider starts
    // unchecked unless saved as enabled.
    typeAction = new WebActionProviderMenuAction(aProvider, name, Boolean.parseBoolean(enabled));
    // Providers of the same class share one key; the later extension replaces the earlier.
    webActionProviderActions.put(aProvider.getClass().getName(), typeAction);
    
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
        // A dirty filter is never a narrowing of the previous one, forcing a new query rather than
        // filtering the cached results.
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
  @Override
  protected void restoreDialog(IDialogSettings settings)
  {
    WebActionProviderMenuAction action = null;
    String key = null;
    List<String> savedProviders = new ArrayList<String>();
    
    super.restoreDialog(settings);
    
    // Get the saved of enabled providers
    if(settings.getArray(ENABLED_PROVIDERS_KEY) != null)
    {
      savedProviders.addAll(Arrays.asList(settings.getArray(ENABLED_PROVIDERS_KEY)));
    }
    Enumeration<String> actionKeys = webActionProviderActions.keys();
    while(actionKeys.hasMoreElements())
    {
      key = actionKeys.nextElement();
      action = webActionProviderActions.get(key);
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
      // webActionProviderActions.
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
   * Label Provider for this tool
   */
  protected class WebActionLabelProvider extends LabelProvider
  {
    public Image getImage(Object element)
    {
      // Every element gets the WEBACTION image, whatever its type.
      return ZenlevikTypeImage.getImage(CommonZenlevikTypes.WEBACTION);
    }
    
    public String getText(Object element)
    {
      if(element instanceof WebAction)
      {
        return ((WebAction)element).getName();
      }
      // Non-WebAction elements get null text, which matchItem then compares against the pattern.
      return null;
    }
  }

  /** 
   * Menu Action which flips the toggle for a Zenlevik WebAction Provider
   */
  protected class WebActionProviderMenuAction extends Action
  {
    private ZenlevikWebActionProvider provider = null;
    
    private boolean onByDefault = false;
    
    public WebActionProviderMenuAction(ZenlevikWebActionProvider provider,
                                       String label,
                                       boolean onByDefault)
    {
      super(label, IAction.AS_CHECK_BOX);
      this.provider = provider;
      this.onByDefault = onByDefault;
    }
    
    public boolean onByDefault() { return onByDefault; }
    
    /** 
     * {@inheritDoc}
     */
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
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
      // The checked state has already changed when run is called, so only the reload is left.
      forceTypeReload();
    }
  }
}
