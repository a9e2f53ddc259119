/*
 * Builds an editor page that lists artifact definition overrides for a model object and writes the
 * user's edits back onto that object. When bindings are set up, a fresh defaults model is built
 * from the project's generation context and the object's stored generation model is merged into
 * it. The table then edits that combined copy, not the stored model. On save, a snapshot of the
 * table is merged into the stored model inside a ChangeCommand, and clearDefaults is applied
 * against freshly built defaults. In project editor mode the page adds a collection-type section
 * and uses every artifact definition, not only those for the object's build item.
 */
package org.zenlevik.designer.ui.artifactdefinitions;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreArtifactBuildItem;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.GenerationPackage;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.impl.ArtifactDefinitionOverrideImpl;
import org.zenlevik.core.generation.impl.CoreGenerationModelImpl;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.specs.ArtifactType;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.designer.ui.controls.CollectionTypeComposite;
import org.zenlevik.designer.ui.variables.DataValuesFormPage;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Presents a page that displays the artifact definitions table
 * 
 * 
 */
public class ArtifactDefinitionsFormPage extends DataValuesFormPage {

	/**
	 * Chosen at construction. It switches on the extra collection section, the wider definition
	 * lookup, the section description and EE data binding.
	 */
	private boolean isProjectEditor=false;

	public static final String TABLE_WIDGET_ID = "DefinitionsTable"; //$NON-NLS-1$
	/**
	 * Created only for an EE project editor; selectProject relies on it.
	 */
	private DataBindingContext bindingContext;
	/**
	 * The stored generation model of the edited object, or a new unattached one; filled lazily by
	 * getGenerationModel.
	 */
	private CoreGenerationModel generationModel;
	/**
	 * True when getGenerationModel had to create the model, which tells the save command to add
	 * that model to the object's extrinsics.
	 */
	private boolean createdGenerationModel=false;
	/**
	 * Created in createFormContent and null until then; initDataBindings and setWidgetIDs assume
	 * it already exists.
	 */
	private ArtifactDefinitionsTable table;
	private Section section;
	/**
	 * Generation context of the edited file's project, looked up once and then reused by every
	 * getContext call.
	 */
	private transient ConfigurableGenerationContext context;

    /**
     * Exists only in project editor mode, where createPersistentCollectionsSection creates it.
     */
    private CollectionTypeComposite<IZenlevikElement> persistentCollectionComposite;

	/**
	 * Construct an ArtifactDefinitionsFormPage with the given parameters, and set the page
	 * title to be the given text.
	 * 
	 * @param editor the form editor
	 * @param id the id of this page
	 * @param title the title of this page
	 * @param text the page title to display
	 */
	public ArtifactDefinitionsFormPage( FormEditor editor, String id, String title,
			String text ) {
		super( editor, id, title );
		pageTitle = text;
	}
	
	public ArtifactDefinitionsFormPage( FormEditor editor, String id, String title,
			String text, boolean isProjectEditor ) {
		this(editor, id, title, text);
		this.isProjectEditor=isProjectEditor;
	}

	/*
	 * @see org.zenlevik.ui.util.ModelFormPage#initialize(org.eclipse.ui.forms.editor.FormEditor)
	 */
	public void initialize( FormEditor editor ) {
		super.initialize( editor );
		// Overrides live in the CoreGenerationModel overrides feature, and initDataBindings hands
		// this same feature to the table as its row container.
		setItemsContainerFeature(GenerationPackage.eINSTANCE.getCoreGenerationModel_Overrides());
	}
	
	private CoreGenerationModel getGenerationModel()
	{
		if(generationModel==null)
		{
			Core core=(Core)getModel();
			generationModel=(CoreGenerationModel)core.getExtrinsic(CoreGenerationModel.class);
			if(generationModel==null)
			{
				// With no stored model yet, a blank one is used; it is attached to the object only
				// when a save command runs.
				generationModel=new CoreGenerationModelImpl();
				this.createdGenerationModel=true;
			}
		}		
		return generationModel;
	}

	/*
	 * @see org.zenlevik.ui.util.ModelFormPage#initDataBindings()
	 */
	protected DataBindingContext initDataBindings(EditingDomain editDomain) 
	{			
		// The container feature must be set before init and setModel, because the table reads its
		// rows through it.
		table.setItemsContainerFeature(getItemsContainerFeature());
		
		table.init(editDomain);				
		
		CoreGenerationModel defaults=getDefaults();
		// The stored overrides are merged into the freshly built defaults, which are the merge
		// target; the table then edits this merged copy.
		CoreGenerationModelSyncUtility sync=new CoreGenerationModelSyncUtility(defaults, null);
		sync.merge(getGenerationModel(), false);
		
		table.setModel(defaults);
				
		// The collection composite exists only in project editor mode, so it is bound only then.
		if(this.isProjectEditor){
    	  this.persistentCollectionComposite.setModel((IZenlevikElement)getModel());        
		}

		// Only allow project selection in EE!
		if (isEE() && isProjectEditor) {			
			bindingContext = new DataBindingContext();			
			return bindingContext;
		} 
		
		// Outside the EE project editor the page returns no data binding context.
		return null;
	}
	
	private ConfigurableGenerationContext getContext()
	{
		if(context==null)
		{
			IProject project=super.getFile().getProject();
			context=GenerationSpecificationUtils.getGenerationContext(project);
		}
		return context;
	}
	
	private CoreGenerationModel getDefaults()
	{		
	    CoreGenerationModel defaults = new CoreGenerationModelImpl();
		Core core=(Core)getModel();
		Collection<IArtifactDefinition> definitions = null;
		// The project editor lists every definition in the artifact set; other objects get only
		// the definitions for a build item that wraps this object.
		if(isProjectEditor){
			definitions=getContext().getArtifactSet().getAllArtifactDefinitions();			
		}else{
			definitions=getContext().getArtifactSet().getAllArtifactDefinitions(new CoreArtifactBuildItem(core));
		}
		
		for(IArtifactDefinition d : definitions)
		{
		  CoreArtifactDefinition definition = (CoreArtifactDefinition)d;
		  // A definition that generates no file for this object, or that has a blank alias, gets
		  // no row.
		  if(definition.generatesFile(core)){	  
		    String alias=definition.getAlias();		    
		    if(!StringUtils.isBlank(alias)){
		      
		      // Maven-specific artifacts are skipped for non-Maven projects
	          boolean mavenArtifact=alias.equals("parent-pom") || alias.equals("child-pom"); //$NON-NLS-1$ //$NON-NLS-2$ 
	          boolean maven=getContext().getSpecifications().isMaven();
	          // For example, alias parent-pom in a project whose specification is not Maven gives
	          // skip true and no row; in a Maven project the row is kept.
	          boolean skip=!maven && mavenArtifact;
		      if(skip){continue;}
		    
		      // Each row starts with generate on and the definition's raw values, so it represents
		      // the unmodified default.
		      ArtifactDefinitionOverride override=new ArtifactDefinitionOverrideImpl();
		      override.setZenlevikTypeId(definition.getZenlevikType().getId());
		      override.setAlias(definition.getAlias());
		      override.setGenerate(true);
		      override.setFriendlyName(definition.getFriendlyName());
		      override.setFilename(definition.getRawFilename());		    
		      override.setNamespace(definition.getRawNamespace());
		      String s=definition.getRawPath();
		      ArtifactType type=definition.getType(core);
		      // Replaces every ${type} placeholder with the type's portable path minus one leading
		      // slash; raw path src/${type} with type path /java becomes src/java.
		      s=s.replaceAll("\\$\\{type\\}",  //$NON-NLS-1$
		        getContext().getPathForType(type).toPortableString().replaceFirst("^/", ""));		     //$NON-NLS-1$ //$NON-NLS-2$
		      List<String> categories=definition.getCategories(core);
		      // Categories are stored as one comma-separated string, so the list web, jpa becomes
		      // web,jpa.
		      override.setCategories(StringUtils.join(categories, ','));
		      override.setPath(s);
		      defaults.getOverrides().add(override);
		    }
		  }
		}
		
		// For objects other than the project, merge in the project's artifact definitions
		if(!CommonZenlevikTypes.PROJECT.equals(core.getZenlevikType()))
		{
		  try {
            Project project=core.getProject();
            CoreGenerationModel genModel=(CoreGenerationModel)project.getExtrinsic(CoreGenerationModel.class);
            // A project with no stored generation model leaves the defaults as they were built.
            if(genModel!=null){
              new CoreGenerationModelSyncUtility(defaults, null).merge(genModel, false);
            }
          } catch (PersistenceException e) {
            // A failure to reach the project is rethrown unchecked, which aborts the page setup or
            // the save that asked for defaults.
            throw new RuntimeException(e);
          }
		}
				
		return defaults;
	}	
	

	/**
	 * Create the table widget for the form
	 * 
	 * @param section a Section to use as a container for the table
	 * @return an ArtifactDefinitionsTable instance
	 */
	protected ArtifactDefinitionsTable createVariablesTable( Section section ) {
		return new ArtifactDefinitionsTable(section, SWT.NONE);
	}

	/*
	 * @see org.zenlevik.ui.util.ModelFormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent( IManagedForm managedForm ) {

		super.createFormContent( managedForm );
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		scrolledForm.setText( pageTitle );

		// Write the form contents
		Composite body = scrolledForm.getBody();
		// One column of equal width, with 20 pixels between the stacked sections.
		GridLayout mainLayout = new GridLayout( 1, true ); 
		mainLayout.verticalSpacing = 20;
		body.setLayout(mainLayout);
		toolkit.paintBordersFor(body);		

		setPageTitle();

		// The collection-type section is created before the definitions section, so it appears
		// above it.
		if (isProjectEditor)
		  createPersistentCollectionsSection(toolkit, body);		  
		
		section = toolkit.createSection( body, Section.DESCRIPTION | Section.TITLE_BAR);
		section.setText(Messages.ArtifactDefinitionsFormPage_TITLE);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));

        if(isProjectEditor)
          section.setDescription( Messages.ArtifactDefinitionsFormPage_DESCRIPTION_FOR_PROJECT );        
        else
          section.setDescription( Messages.ArtifactDefinitionsFormPage_DESCRIPTION );        

		table = createVariablesTable(section);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.adaptWith(toolkit);
		section.setClient(table);	
	}
	
    /**
     * Builds the expanded, collapsible section that holds the collection-type composite, and gives
     * that composite the same editing domain the editor uses.
     */
    protected void createPersistentCollectionsSection(FormToolkit toolkit, Composite body) {
      Section persistentCollectionSection = toolkit.createSection(body,
          Section.TWISTIE | Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED);
      persistentCollectionSection.setText(Messages.ArtifactDefinitionsFormPage_PERSISTENT_COLLECITON_TYPE);
      persistentCollectionSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
      persistentCollectionSection.setDescription(Messages.ArtifactDefinitionsFormPage_SET_COLLECTION_TYPE);
      

      Composite mainPersistentCollectionComposite = toolkit.createComposite(persistentCollectionSection);
      mainPersistentCollectionComposite.setLayout(new GridLayout(1, false));
      persistentCollectionSection.setClient(mainPersistentCollectionComposite);
      

      this.persistentCollectionComposite = new CollectionTypeComposite<IZenlevikElement>(mainPersistentCollectionComposite, //
          SWT.NONE, false);

      toolkit.adapt(this.persistentCollectionComposite);
      EclipseUIUtils.adaptAllChildren(this.persistentCollectionComposite, toolkit);

      this.persistentCollectionComposite.setEditingDomain(getCoreObjectEditor().getEditingDomain());
    }
	   

	/**
	 * Opens the project selection dialog. On OK with a project chosen, it pushes binding targets
	 * into the model, which needs the binding context that exists only for an EE project editor.
	 */
	protected void selectProject() {
		JETProjectSelectionDialog dialog = new JETProjectSelectionDialog(section
				.getShell());

		if ((dialog.open() == Window.OK))
		{
			
			IProject selectedProject = dialog.getSelectedProject();			
			
            if (selectedProject != null) {				
				bindingContext.updateModels();
			}
		}
	}

	private boolean isEE() {
		return ZenlevikCoreUIPlugin.getDefault().isEE();
	}
	
	protected void setWidgetIDs()
	{
		table.setID(TABLE_WIDGET_ID);		
	}
	
	public void doSave(IProgressMonitor monitor)
	{								
		super.doSave(monitor);
	}
	
	/**
	 * Called before save; a page whose content was never created has no table and contributes
	 * nothing.
	 */
	public void prepareToSave(EditingDomain editDomain)
	{
		super.prepareToSave(editDomain);
		
		if(table==null)
		{
			return;
		}
		
		// The table model is copied so the command merges a fixed snapshot rather than the live
		// table model.
		final CoreGenerationModel fromTable=(CoreGenerationModel)EcoreUtil.copy(table.getModel());
		// Running through the command stack makes the merge and any extrinsic attachment a single
		// undoable change recorded against the model.
		editDomain.getCommandStack().execute(new ChangeCommand(getModel())
		{
			protected void doExecute()
			{
				// The generationModel field is read directly, so getGenerationModel must already
				// have run, as it does in initDataBindings.
				if(createdGenerationModel)
				{
					Core model=(Core)getModel();
					model.getExtrinsics().add(generationModel);
				}
			  CoreGenerationModelSyncUtility sync=new CoreGenerationModelSyncUtility(generationModel, editDomain);
			  sync.merge(fromTable, true);
			  // getDefaults rebuilds the defaults at this point, including the project's merged
			  // overrides for non-project objects, so the comparison uses current values.
			  sync.clearDefaults(getDefaults());			  
			}
		});		
	}	

}
