/*
 * Shows the generated artifacts of the single element the user selects in another part of the
 * workbench window. createPartControl builds a header row (fixed text, icon, element name) above a
 * GeneratedArtifactsTree and registers a selection listener with the window's selection service;
 * dispose removes that listener. Each selection from another part goes to
 * handleNewWorkbenchSelection, which resolves it to an ICoreReference, dereferences it to a Core
 * and pushes that Core into the header labels and the tree. Selecting a closed project clears
 * both.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;

public class GeneratedArtifactsView extends ViewPart{
	
	private GeneratedArtifactsTree artifactsTree;
	private Composite labelComposite;
	private Label generatedForTextLabel;
	private Label generatedForImageLabel;
	
	private ZenlevikElementLabelProvider labelProvider = ZenlevikElementLabelProvider.DEFAULT_INSTANCE;
	
	
	/**
	 * Selections raised by this view itself are ignored, and only structured selections are
	 * handled, so any other kind of selection leaves the view as it is.
	 */
	private ISelectionListener mylistener = new ISelectionListener(){
			@Override
			public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
				if (sourcepart != GeneratedArtifactsView.this && selection instanceof IStructuredSelection)
					handleNewWorkbenchSelection(((IStructuredSelection)selection).toList());									
			}
	};
	
	/**
	 * A single column with zero spacing and side margins keeps the header row and the tree flush
	 * with each other.
	 */
	public void createPartControl(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.horizontalSpacing=0;
		layout.verticalSpacing=0;
		layout.marginLeft=0;
		layout.marginRight=0;
		parent.setLayout(layout);

		
		labelComposite = new Composite(parent,SWT.NONE);
		// Three columns put the fixed text, the icon and the name in one row, in the order the
		// labels are created below.
		labelComposite.setLayout(new GridLayout(3,false));
		
		Label l = new Label(labelComposite,SWT.NONE);
		l.setText(Messages.GeneratedArtifactsView_GENERATED_FROM);
		l.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,false,false));
		
		
		generatedForImageLabel = new Label(labelComposite,SWT.NONE);
		generatedForImageLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,false,false));
		
		generatedForTextLabel = new Label(labelComposite,SWT.NONE);				
		// Only the name label grabs extra width, so a long element name stretches its own cell and
		// not the text or icon cells.
		generatedForTextLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false));
		
		
		artifactsTree = new GeneratedArtifactsTree(parent,SWT.NONE);
		artifactsTree.setLayoutData(new GridData(SWT.LEFT,SWT.TOP,true,true));
		
		
		// The header takes extra width but no extra height, while the tree grabs both, so the tree
		// fills the rest of the view.
		labelComposite.setLayoutData(new GridData(SWT.LEFT,SWT.TOP,true,false));
		
		// The listener is added last because handleNewWorkbenchSelection writes to the widgets
		// created above.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(mylistener);
	}

	@Override
	public void setFocus() {		
	}
	
	private void handleNewWorkbenchSelection(List<IStructuredSelection> selections){
		// An empty or multi-element selection is ignored, and the previous content stays on
		// screen.
		if (selections.size()==1){
			Object singleSelection = selections.get(0);
			ICoreReference reference = null;
			
			// A closed project clears the view, so nothing stale is left showing.
			if (singleSelection instanceof IProject && !((IProject)singleSelection).isOpen()){
				clearView();
				return;
			}
			
			// A reference is used as it is, and a resource is mapped to one through
			// ReferenceAdapterUtils.getKey; any other object leaves reference null, so nothing
			// changes.
			if (singleSelection instanceof ICoreReference)
				reference = (ICoreReference)singleSelection;
			else if (singleSelection instanceof IResource)
				reference = ReferenceAdapterUtils.getKey((IResource)singleSelection);
						
			// A reference whose resource no longer exists is skipped, and the view keeps its
			// previous content.
			if (reference!=null && reference.resourceExists()){							
				Core core=null;
				try {
					core = reference.dereference();
					generatedForImageLabel.setImage(labelProvider.getImage(core));
					generatedForTextLabel.setText(labelProvider.getText(core));
					artifactsTree.setModel(core);
					// The parent is laid out again because the new icon and name can change the
					// header row's size.
					labelComposite.getParent().layout();					
				} catch (PersistenceException e) {
					// If dereferencing fails, the warning is logged before any widget is updated,
					// so the old content stays.
					ZenlevikCorePlugin.logger().warn(e);
				}																											
			}			
		}
	}
	
	/**
	 * Empties the icon, the name and the tree model, then lays out the parent again so the header
	 * shrinks.
	 */
	private void clearView(){
		generatedForImageLabel.setImage(null);
		generatedForTextLabel.setText(""); //$NON-NLS-1$
		artifactsTree.setModel(null);
		labelComposite.getParent().layout();
	}
	
	@Override
	public void dispose() {
		// The listener is removed before super.dispose so that later selections no longer reach
		// this view's widgets.
		ISelectionService s = getSite().getWorkbenchWindow().getSelectionService();
		s.removeSelectionListener(mylistener);		
		super.dispose();
	}
	
	
	
}
