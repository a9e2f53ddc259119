/*
 * Provides a hyperlink that opens the Java class named by one feature of a model element. The link
 * registers itself as its own listener. When the link is activated, it reads the class name from
 * the model feature, looks up the IType, and opens it in a Java editor. If no type is found, it
 * runs the new class wizard and writes the fully qualified name of the created type back into the
 * feature through a SetCommand on the editing domain's command stack. setModel and
 * setClassNameFeature must be called before activation. Without an editing domain, the created
 * class is not recorded in the model.
 */
package org.zenlevik.designer.ui.controls;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.actions.OpenNewClassWizardAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.ui.IdentifiableWidget;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * JavaTypeLink is a Hyperlink control that will open a Java editor for a
 * particular java class when it is selected.
 * 
 * It is also associated with a model (ZenlevikElement).  If the class
 * does not exist, it will open the new class wizard to create the 
 * class and update the appropriate model feature.
 */
public class JavaTypeLink extends Hyperlink implements IHyperlinkListener, IdentifiableWidget {
    /**
     * The model with which the JavaTypeLink is associated.
     */
    private ZenlevikElement model;

    /**
     * The model feature that contains the current class to be edited.
     * This must be set in order to ensure the update
     * has the correct value.
     */
    private EStructuralFeature modelFeature;

    /**
     * The EditingDomain with which the JavaTypeLink is associated.
     */
    private EditingDomain editingDomain;

    
    /**
     * JavaTypeLink constructor is simply following the Hyperlink API.
     * 
     * @param parent
     * @param style
     */
    public JavaTypeLink(Composite parent, int style) {
        // Underlining is turned on, and the link listens to itself so that activation reaches
        // linkActivated.
        super(parent, style);
        setUnderlined( true );
        addHyperlinkListener( this );
    }
    
    /**
     * Adapts this JavaTypeLink with the toolkit given
     * 
     * @param aToolkit
     */
    public void adaptWith(FormToolkit aToolkit) {
        // The two true flags ask the toolkit to track focus and keyboard events on this link.
        aToolkit.adapt( this, true, true );
    }

    /**
     * Sets the attribute for the classname field
     * 
     * @param aFeature
     */
    public void setClassNameFeature( EStructuralFeature aFeature ) {
        this.modelFeature = aFeature;
    }

    /**
     * Saves the editing domain
     * 
     * @param domain
     */
    public void setEditingDomain( EditingDomain domain ) {
        this.editingDomain = domain; 
    }
    
    /**
     * Saves the model being edited.
     * 
     * @param aModel
     */
    public void setModel( ZenlevikElement aModel ) {
        this.model = aModel;
    }

    /**
     * Sets the ID for this Widget
     * 
     * @param id the Id to associate with this Widget
     */
    public void setID( String id ) {
        WidgetIdentifier.setID(this, id);
    }
    
    /**
     * Gets the Id for this Widget
     * 
     * @return id the Id associated with this Widget
     */
    public String getID( ) {
        return WidgetIdentifier.getID(this);
    }

    /**
     * When a link is activated, an attempt to open the
     * appropriate Java source in the editor is initiated.
     * 
     * Note that this method opens the new class wizard
     * if the Java source does not exist so that a creation can occur.
     * 
     * @param e
     */
    public void linkActivated(HyperlinkEvent e) {
        // Eclipse's Assert throws an AssertionFailedException when either value is missing, which
        // stops activation before any lookup.
        Assert.isNotNull(model, "model");
        Assert.isNotNull(modelFeature, " classNameFeature has not been set");    

        IType type = null;
        try {
            // A null type means the named class was not found, so the wizard is offered to create
            // it.
            type = getType( model );            
            if ( type != null ) {
                JavaUI.openInEditor( type );
            }
            else {
                createClass();
            }
        }
        catch ( CoreException ex ) {
            // A CoreException from the lookup or from opening the editor is logged along with the
            // class name.
            ZenlevikCoreUIPlugin.getDefault( ).logError( "Could not open Java editor for class " + getClassName( model ), ex );
        }
    }

    /**
     * Returns the class name on the modelFeature 
     * from the given model.
     *
     * @return String
     */
    protected String getClassName( ZenlevikElement model ) {
        // The feature value is turned into a string with ObjectUtils.toString.
        return ObjectUtils.toString( model.eGet(modelFeature) );
    }


    /**
     * Returns the type for the classname on the modelFeature 
     * from the given model.
     * 
     * @param model
     * @return IType
     */
    protected IType getType( ZenlevikElement model ) {
        String className = getClassName( model );
        IType type = null;
        // A null result is what sends linkActivated into createClass.
        type = GenerationSpecificationUtils.getTypeForClassName( model, className, false );
        return type;
    }

    /**
     * Opens the new class wizard to create the class
     */
    protected void createClass() {
        OpenNewClassWizardAction action = getOpenNewClassWizardAction();
        // run shows the wizard. getCreatedElement is null when the user cancels, and in that case
        // the model is left unchanged.
        action.run();
        IJavaElement createdElement = action.getCreatedElement();
        if ( createdElement != null ) {
            // The element created by the new class wizard is cast to an IType.
            applySelectionToModel( (IType) createdElement );
        }
    }

    /**
     * Updates the model apply the new type
     * 
     * @param type
     */
    protected void applySelectionToModel( IType type ) {
        if ( editingDomain != null ) {
            String typeName = type.getFullyQualifiedName();
            // The change runs as a SetCommand on the command stack, so it can be undone along with
            // other model edits.
            Command command = SetCommand.create( editingDomain, model, modelFeature, typeName );
            editingDomain.getCommandStack().execute( command );
        }
    }

    /**
     * Nothing happens here
     * 
     * @param e
     */
    public void linkEntered(HyperlinkEvent e) {
        // Nothing must happen here
    }

    /**
     * Nothing happens here
     * 
     * @param e
     */
    public void linkExited(HyperlinkEvent e) {
        // Nothing must happen here
    }

    /**
     * Returns an OpenNewClassWizard Action
     * 
     * @return OpenNewClassWizardAction
     */
    protected OpenNewClassWizardAction getOpenNewClassWizardAction() {
        // Each call returns a new action. The method is protected, so a subclass can supply
        // another one.
        return new OpenNewClassWizardAction();
    }
}
