package org.zenlevik.core.ui.forms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.SWTResourceManager;
import org.zenlevik.ui.controls.ModelEditorListener;
import org.zenlevik.ui.dialogs.MessageHoverPopup;
import org.zenlevik.ui.forms.BaseFormPage;

/**
 * Base form page bound to one model object. It rebuilds data bindings whenever the model is set
 * and caches extension-contributed activity link providers per section.
 */
public abstract class ModelObjectFormPage extends BaseFormPage implements ModelProvider
{
  /**
   * This maps section IDs to the list of contributing {@link IActivityLinkProvider}s.
   */
  private final Map<String, List<IActivityLinkProvider>> activityLinkContributors = new HashMap<String, List<IActivityLinkProvider>>();
  private EObject model;
  private DataBindingContext dataBindingContext;
  private Set<ModelEditorListener> modelListeners = new HashSet<ModelEditorListener>();

  public ModelObjectFormPage(FormEditor editor, String id, String title)
  {
    super(editor, id, title);
  }

  public void addModelEditorListener(ModelEditorListener aListener)
  {
    modelListeners.add(aListener);
  }

  /**
   * Create the data binding context and bind all data.
   * 
   * @param editingDomain
   * @return
   */
  protected abstract DataBindingContext initDataBindings(EditingDomain editingDomain);

  /**
   * This implementation sets the model data on the page by executing
   * {@link #getPageModelFromEditor()}.
   */
  @Override
  public void createPartControl(Composite parent)
  {
    super.createPartControl(parent);
    // Runs after the base controls exist, so initDataBindings and listeners see a created page.
    setModel(getPageModelFromEditor());

  }

  @Override
  protected void createFormContent(IManagedForm managedForm)
  {
    super.createFormContent(managedForm);

    Core editorModel = getCoreObjectEditor().getModel();
    // The red warning link in the header appears only for derived models; a null editor model
    // shows no alert.
    if (editorModel != null && editorModel.isDerived())
    {
      createDerivedAlert(managedForm);
    }
  }

  protected void createDerivedAlert(IManagedForm managedForm)
  {

    final ScrolledForm form = managedForm.getForm();
    final Hyperlink label = new Hyperlink(form.getForm().getHead(), 0);
    label.setText(Messages.ModelObjectFormPage_derivedModelLabel);
    label.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
    label.setUnderlined(true);
    form.setHeadClient(label);

    label.addHyperlinkListener(new HyperlinkAdapter()
    {

      @Override
      public void linkActivated(HyperlinkEvent event)
      {

        MessageHoverPopup details = new MessageHoverPopup(form.getShell(),
          Messages.ModelObjectFormPage_derivedModelDetails, 300);
        details.open();

      }

    });
  }

  /**
   * This method is invoked by {@link #createPartControl(Composite)} to get the model data. The
   * returned data is set on the page through {@link #setModel(EObject)}.
   * The default implementation returns the result from {@link CoreObjectEditor#getModel()}.
   * 
   * @return
   */
  protected Core getPageModelFromEditor()
  {
    return getCoreObjectEditor().getModel();
  }

  protected CoreObjectEditor getCoreObjectEditor()
  {
    return (CoreObjectEditor) super.getEditor();
  }

  /**
   * Each call replaces the binding context and notifies every listener, even when the same model
   * is set again. Listeners added later are not told of earlier models.
   */
  public void setModel(EObject modelObject)
  {
    this.model = modelObject;
    // The previous context is disposed before a new one is created; the last one is disposed in
    // dispose().
    if (dataBindingContext != null)
    {
      dataBindingContext.dispose();
    }
    dataBindingContext = initDataBindings(getCoreObjectEditor().getEditingDomain());
    for (ModelEditorListener aListener : modelListeners)
    {
      aListener.modelSet(model);
    }
  }

  public IFile getFile()
  {
    return getCoreObjectEditor().getInputFile();
  }

  public EObject getModel()
  {
    return model;
  }

  @Override
  public void dispose()
  {
    if (dataBindingContext != null)
    {
      dataBindingContext.dispose();
    }
    super.dispose();
  }

  /**
   * This method is implemented to add extension point contributors. In addition to static links,
   * clients can add custom action links provided as extensions in the plugin xml's.
   * 
   * @param toolkit
   *          the toolkit used to create new visual controls for the activity
   * @param parent
   *          the parent of this link.
   * @param sectionID
   *          the ID of the section
   * @return the possible empty list of extension contributed links.
   */
  public List<Hyperlink> getLinksFromExtensions(FormToolkit toolkit, Composite parent, String sectionID)
  {
    List<Hyperlink> eLinks = new ArrayList<Hyperlink>();
    List<IActivityLinkProvider> linkContributors = activityLinkContributors.get(sectionID);
    // A missing key means the section was never scanned. An empty list is cached too, so sections
    // without contributors are not rescanned.
    if (linkContributors == null)
    {
      linkContributors = new ArrayList<IActivityLinkProvider>();
      final String extensionExtPtID = "org.zenlevik.ui.activity.link.IActivityLinkProvider";
      IExtension[] extensions = ModelExtensionManager.getExtensionDefinitions(extensionExtPtID);
      if (extensions != null)
      {
        for (IExtension extension : extensions)
        {
          String bundleID = extension.getContributor().getName();
          // Contributions from bundles that cannot load are skipped without logging.
          if (!ModelExtensionManager.canBundleLoad(bundleID))
          {
            continue;
          }
          String coreClass = ModelExtensionManager.getTopLevelAttribute(extension, "sectionID");
          // A null sectionID matches extensions with no sectionID attribute, since
          // StringUtils.equals treats two nulls as equal.
          if (StringUtils.equals(coreClass, sectionID))
          {
            IActivityLinkProvider activityLinkContributor;

            try
            {
              activityLinkContributor = (IActivityLinkProvider) ModelExtensionManager.getExecutableExtension(extension);
            } catch (CoreException ce)
            {
              ZenlevikCoreUIPlugin.getDefault().logError(
                "Could not load model extension form page " + extension.toString(), ce);
              // A provider that fails to instantiate is logged and skipped, so one bad
              // contribution does not hide the others.
              continue;
            }
            linkContributors.add(activityLinkContributor);
          }

        }
      }

      // put the key always to avoid doing this search again next time
      activityLinkContributors.put(sectionID, linkContributors);
    }

    // Providers are cached, but links are created anew on every call with the given toolkit and
    // parent.
    for (IActivityLinkProvider pProvider : linkContributors)
    {
      eLinks.addAll(pProvider.getLinks(toolkit, parent, this));
    }

    return eLinks;
  }
}
