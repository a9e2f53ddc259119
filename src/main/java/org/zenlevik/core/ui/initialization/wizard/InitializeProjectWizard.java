/*
 * Runs a project-initialization wizard whose pages come from one of two extension points, chosen
 * by whether the project is a target project, and are sorted by each contribution's numeric order.
 * Every loaded page gets the same ProjectInitializationData object and edits it as the user works.
 * On finish the wizard gathers a set of actions: folder-location actions it derives from the
 * category pages, plus any actions the pages supply themselves. It applies those that are
 * InitializationAction instances to the shared data, then hands the data to InitializeProjectJob.
 * addPages must run first, since every query method walks the pages it loads.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.wizard.Wizard;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.configuration.GenerationExtension;
import org.zenlevik.core.generation.extension.ZenlevikGeneration;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.specs.ArtifactCategory;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.initialization.InitializeProjectJob;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.util.HelpUtils;
import org.zenlevik.ui.wizard.IWizardActionProvider;
import org.zenlevik.ui.wizard.WizardAction;

/**
 * Wizard to properly initialize a modeling project for Zenlevik code generation.
 * Aggregates and groups extension configuration wizard pages which update the 
 * initialization data model object. Additionally, collects and processes wizard
 * actions for a project's initialization.
 * @category Wizard
 */
public class InitializeProjectWizard extends Wizard implements IWizardActionProvider {

  /**
   * Pages loaded by addExtensionPages, in sorted order; a page that failed to load is absent, and
   * every query and action method iterates only this list.
   */
  private List<IProjectInitializationPage> extensionPages;
  /**
   * Single data object shared by all pages; the actions in performFinish change it before it is
   * passed to the job.
   */
  private ProjectInitializationData initializationData;
  /**
   * Selects the extension point for pages, the help context ID and the window title.
   */
  private boolean isTargetProject;

  /**
   * Orders extensions by their "order" attribute, compared as numbers, so "9" sorts before "10".
   */
  class ExtensionSorter implements Comparator<IExtension> {
    @Override
    public int compare ( IExtension e1, IExtension e2 )
    {
      return Integer.valueOf(getOrder(e1)).compareTo(Integer.valueOf(getOrder(e2)));
    }

    /**
     * An extension with zero or several configuration elements gets Integer.MAX_VALUE as text;
     * this is compared as a number and lands last.
     */
    private String getOrder ( IExtension e )
    {
      IConfigurationElement[] elements = e.getConfigurationElements();

      if (elements.length == 1)
      {
        // Returns null if the attribute is absent, and parsing a null order throws a
        // NumberFormatException during the sort.
        return elements[0].getAttribute("order");
      }

      return String.valueOf(Integer.MAX_VALUE);
    }
  }

  /**
   * Create a new project initialization wizard instance
   * @param project            The project to initialize
   * @param isTargetProject    Whether the project is a target project
   */
  public InitializeProjectWizard(IProject project, boolean isTargetProject)
  {
    this.isTargetProject = isTargetProject;
    this.initializationData = new ProjectInitializationData(project);

    setDialogSettings(ZenlevikCoreUIPlugin.getDefault().getDialogSettings());

    extensionPages = new ArrayList<IProjectInitializationPage>();
  }
  
  public InitializeProjectWizard(IProject project)
  {
    this(project, false);
  }
  
  protected String getHelpContextID()
  {
    // This ID is attached to the wizard's shell in addPages.
    if (isTargetProject)
    {
      return "org.zenlevik.core.doc.H501";
    }
    else
    {
      return "org.zenlevik.core.doc.H500";
    }
  }

  /**
   * Add Zenlevik initialization wizard pages for all extension configurations. The
   * order in which the pages are added can be specified in the extension definition.
   */
  @Override
  public void addPages()
  {
    super.addPages();
    // Contributed pages follow any pages the superclass adds, and the help ID is attached to the
    // shell only after they are loaded.
    addExtensionPages();
    HelpUtils.setHelpID(getShell(), getHelpContextID());
  }

  /*
   * Load and add extension configuration pages
   */
  protected void addExtensionPages()
  {
    IExtension[] extensions = null;
    if(isTargetProject)
    {
      extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.TargetProjectInitializationWizardPage");
    }
    else
    {
      extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.ProjectInitializationWizardPage");
    }
    
    // Arrays.asList returns a list backed by the array, so the sort reorders the array in place;
    // the list cannot grow, but it is only read afterwards.
    List<IExtension> extensionList = Arrays.asList(extensions);
    Collections.sort(extensionList, new ExtensionSorter());
    for (IExtension extension : extensionList)
    {
      IProjectInitializationPage aPage = null;
      
      try
      {
        // The contribution must implement IProjectInitializationPage; a CoreException while
        // creating it is logged and that page is skipped, so later pages still load.
        aPage = (IProjectInitializationPage) ModelExtensionManager.getExecutableExtension(extension);
        // The page is given the shared data before it is added and recorded, so every page in
        // extensionPages holds the same object.
        aPage.setProjectInitializationData(initializationData);
        addPage(aPage);
        extensionPages.add(aPage);
      }
      catch (CoreException ex)
      {
        ZenlevikCoreUIPlugin.getDefault().logError("Could not load Zenlevik Project wizard page " + extension.toString(), ex);
      }
    }
  }

  protected void intitializeProject ( ) throws CoreException, InterruptedException
  {
    // Called from performFinish only after the initialization actions have been applied to the
    // data.
    InitializeProjectJob.run(initializationData);    
  }

  /*
   * Determine actions to augment the generator configuration for the project based
   * on wizard page configuration
   */
  private Set<WizardAction> getGlobalInitializationActions() throws CoreException
  {
    String location = null;
    
    // Each set collects the distinct folders the category pages chose for one group of types; two
    // pages choosing the same folder count once.
    Set<String> javaLocations = new HashSet<String>();
    Set<String> resourceLocations = new HashSet<String>();
    Set<String> webLocations = new HashSet<String>();

    Set<WizardAction> initializationActions = new HashSet<WizardAction>();
    // A classpath-container action is always included, whatever the pages chose.
    initializationActions.add(new AddClasspathContainersAction());
    
    for (IProjectInitializationPage page : extensionPages) {
      // Only category pages take part; a page returns null for a group it does not cover, and
      // nulls are not recorded.
      if (page instanceof ICategoryGenerationPage) {
        location = ((ICategoryGenerationPage) page).getTargetFolderSelectionForType("java");
        if (location != null)
        {
          javaLocations.add(location);
        }
      
        // Resource and config types are asked for together, so a page reports one folder for both.
        location = ((ICategoryGenerationPage) page).getTargetFolderSelectionForType("resource", "config");
        if (location != null)
        {
          resourceLocations.add(location);
        }
      
        location = ((ICategoryGenerationPage) page).getTargetFolderSelectionForType("web.application");
        if (location != null)
        {
          webLocations.add(location);
        }
      }
    }
    
    // With exactly one distinct Java folder that differs from the default, the whole java and
    // java.test types move there. Example: two pages both choose "gen", the set holds one entry,
    // and two SetArtifactLocationAction objects for "gen" are added. If the one folder is the
    // default, nothing is added.
    if (javaLocations.size() == 1 && !javaLocations.contains(GenerationExtension.DEFAULT_JAVA_LOC))
    {
      String loc = (String) javaLocations.toArray()[0];
      initializationActions.add( new SetArtifactLocationAction(loc, "java"));      
      initializationActions.add( new SetArtifactLocationAction(loc, "java.test"));
    }
    else if (javaLocations.size() > 1)
    {
      initializationActions.addAll(getOverridesForType(GenerationExtension.DEFAULT_JAVA_LOC, "java", "java.test"));
    }
    
    // Same rule for resources: one non-default folder moves resource, resource.test and config,
    // while several fall back to per-definition overrides.
    if (resourceLocations.size() == 1 && !resourceLocations.contains(GenerationExtension.DEFAULT_RESOURCE_LOC))
    {
      String loc = (String) resourceLocations.toArray()[0];
      initializationActions.add(new SetArtifactLocationAction(loc, "resource"));
      initializationActions.add(new SetArtifactLocationAction(loc, "resource.test"));
      initializationActions.add(new SetArtifactLocationAction(loc, "config"));
    }
    else if (resourceLocations.size() > 1)
    {
      initializationActions.addAll(getOverridesForType(GenerationExtension.DEFAULT_RESOURCE_LOC, "resource", "resource.test", "config"));
    }

    // Web folders have only the single non-default case; with several distinct web folders no
    // action is added.
    if (webLocations.size() == 1 && !webLocations.contains(GenerationExtension.DEFAULT_WEB_APPLICATION_LOC))
    {
      initializationActions.add(new SetArtifactLocationAction(
        (String) webLocations.toArray()[0], "web.application"));
    }
    return initializationActions;
  }
  
  /**
   * For each category page whose chosen folder differs from defaultLocation, builds override
   * actions for the definitions in that page's category whose type id is one of the given ids;
   * pages left at the default keep the type-wide folder.
   */
  private Set<WizardAction> getOverridesForType(String defaultLocation, String... type) throws CoreException {
    Set<WizardAction> actions = new HashSet<WizardAction>();
    List<String> typeList = Arrays.asList(type);
    String location = null;
    String category = null;
    
    IProject project = initializationData.getProject();
    ZenlevikGeneration generation = ZenlevikGeneration.getGeneration(project);
    // The generation context is pointed at this project before the definitions are read, and the
    // same context is handed to each override action.
    generation.getGenerationContext().setModelingProject(project);
    Collection<IArtifactDefinition> defs = generation.getArtifactSet().getAllArtifactDefinitions();
    
    for (IProjectInitializationPage page : extensionPages)
    {
      if (page instanceof ICategoryGenerationPage)
      {
        // The varargs ids are passed on, so the page reports one folder for the whole group.
        location = ((ICategoryGenerationPage) page).getTargetFolderSelectionForType(type);
        category = ((ICategoryGenerationPage) page).getCategoryId();
        
        if (location != null && !location.equals(defaultLocation))
        {
          for (IArtifactDefinition def : defs)
          {
            // Definitions are cast to CoreArtifactDefinition for their categories and raw path, so
            // the set must hold only that type.
            HashSet<String> s = new HashSet<String>(((CoreArtifactDefinition) def).getCategories());
            if (s.contains(category) && typeList.contains(def.getType(project).getId()))
            {
              // Only the first "${type}" in the raw path is replaced. Example: raw path
              // "${type}/dao/Foo.java" with folder "gen-src" gives "gen-src/dao/Foo.java"; a path
              // without the token is kept unchanged.
              String newPath = StringUtils.replaceOnce(((CoreArtifactDefinition) def).getRawPath(), "${type}", location); 
              actions.add(new ArtifactDefinitionOverrideAction(
                (CoreArtifactDefinition) def, 
                (ConfigurableGenerationContext) generation.getGenerationContext(), 
                newPath));
            }
          }
        }
      }
    }
   
    return actions;
  }

  /**
   * Get the initialization summary actions resulting from the wizard configuration
   */
  public Set <WizardAction> getWizardActions() throws CoreException
  {
    // A HashSet, so actions equal by their own equals, such as two SetLibraryFolderAction objects
    // for the same folder, appear once.
    Set <WizardAction> actions = new HashSet<WizardAction> ();

    actions.addAll(getGlobalInitializationActions());

    /*
     * Get the actions from all configuration pages which provide actions
     */
    for (IProjectInitializationPage page : extensionPages)
    {
      // Only pages that implement IWizardActionProvider add actions here; other category pages
      // still count through the global actions.
      if (page instanceof IWizardActionProvider)
      {
        actions.addAll(((IWizardActionProvider) page).getWizardActions());
      }
    }

    return actions;
  }

  /**
   * Get a list of all selected categories which were selected on the initialization pages
   */
  public List<ArtifactCategory> getSelectedCategories()
  {
    List<ArtifactCategory> categories = new ArrayList<ArtifactCategory>();
    
    // The "model" category is always first; the categories chosen on the pages follow in page
    // order, and nulls are skipped.
    categories.add(new ArtifactCategory("model"));
    
    for (IProjectInitializationPage wizardPage : extensionPages)
    {
      if (wizardPage instanceof ICategoryGenerationPage) {
        ArtifactCategory category = ((ICategoryGenerationPage) wizardPage).getSelectedCategory();
        if (category != null)
        {
          categories.add(category);
        }
      }
    }

    return categories;
  }

  /**
   * Get a list of all unique project names configured on the initialization pages
   */
  public Set<String> getUniqueProjectNames() {
    // Pages naming the same target project collapse into one entry; null names are left out.
    Set<String> names = new HashSet<String>();
    
    for (IProjectInitializationPage wizardPage : extensionPages)
    {
      if (wizardPage instanceof ICategoryGenerationPage) {
        String name = ((ICategoryGenerationPage) wizardPage).getTargetProjectName();
        if (name != null)
        {
          names.add(name);
        }
      }
    }
   
    return names;
  }

  /**
   * Get a target project for the specified category selected on the initialization pages
   */
  public String getProjectForCategory(String categoryId) {
    // Returns the target name of the first category page whose id matches, or the empty string if
    // none matches; a matching page may still report null.
    String name = "";
    
    for (IProjectInitializationPage wizardPage : extensionPages)
    {
      if (wizardPage instanceof ICategoryGenerationPage
        && ((ICategoryGenerationPage) wizardPage).getCategoryId().equals(
          categoryId))
      {
        name = ((ICategoryGenerationPage) wizardPage).getTargetProjectName();
        break;
      }
    }
    return name;
  }

  /**
   * Finalize the wizard, and allow for initialization actions to be applied to the wizard model
   * before perfoming initialization.
   */
  @Override
  public boolean performFinish() {
    try
    {
      // Actions are applied in the set's iteration order, which a HashSet does not define; actions
      // that are not InitializationAction instances are not applied here.
      Set<WizardAction> actions = getWizardActions();
      for (WizardAction action : actions)
      {
        if (action instanceof InitializationAction)
        {
          ((InitializationAction) action).applyToModel(initializationData);
        }
      }
      // Runs only after all initialization actions have changed the data; a CoreException or
      // InterruptedException from either step goes to logAndAlertError with a message for its
      // kind.
      intitializeProject();
      return true;
    }
    catch (CoreException ex)
    {
      ZenlevikCoreUIPlugin.logAndAlertError(getShell(),
        org.zenlevik.designer.ui.project.Messages.NewZenlevikProjectWizard_projectCreationErrorMessage, 
        org.zenlevik.designer.ui.project.Messages.NewZenlevikProjectWizard_coreExceptionMessage, 
        ex);
    }
    catch (InterruptedException ex)
    {
      ZenlevikCoreUIPlugin.logAndAlertError(getShell(),
        org.zenlevik.designer.ui.project.Messages.NewZenlevikProjectWizard_projectCreationErrorMessage, 
        org.zenlevik.designer.ui.project.Messages.NewZenlevikProjectWizard_interruptedMessage, 
        ex);
    }
    return true;
  }
  
  public String getWindowTitle()
  {
    if (isTargetProject)
    {
      return org.zenlevik.designer.ui.project.Messages.InitializeProjectWizard_InitializeTargetProjectWizard_wizardTitle;
    }
    else
    {
      return org.zenlevik.designer.ui.project.Messages.InitializeProjectWizard_wizardTitle;
    }
  }
  
  public boolean isTargetProject()
  {
    return isTargetProject;
  }
}
