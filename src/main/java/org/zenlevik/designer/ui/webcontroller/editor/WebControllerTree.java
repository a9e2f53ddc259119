/*
 * Tree control that shows a WebController as a single root with its operations beneath, using
 * WebControllerContentProvider. observeList wraps the model in a one-element array that the
 * provider treats as the root. Double-clicking an element derives its "primary" generated artifact
 * locations and opens the deepest first-child location. The list-editing hooks inherited from
 * EMFDataBoundListComposite are stubbed out to null or left empty, so this composite only displays
 * and navigates.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * Custom list composite that lists the operations of a WebController.
 */
public class WebControllerTree extends EMFDataBoundListComposite implements IDoubleClickListener {

    private TreeViewer tree;
    
    private WebControllerContentProvider contentProvider;

	public WebControllerTree(Composite parent, int style) {
		super(parent, style, SWT.NONE);
	}
	
	/**
	 * Each call creates a new content provider, and that provider registers itself as a workspace
	 * listener in its constructor; it deregisters in dispose, which JFace calls when the viewer is
	 * disposed or its provider is replaced.
	 */
	protected StructuredViewer createViewer() {
		tree = new TreeViewer(this, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		this.contentProvider = new WebControllerContentProvider();
		tree.setContentProvider(this.contentProvider);
		tree.setLabelProvider(createLabelProvider());
		tree.addDoubleClickListener(this);
		return tree;
	}

	@Override
	protected IBaseLabelProvider createLabelProvider() {
		return ZenlevikElementLabelProvider.DEFAULT_INSTANCE;
	}

	/**
	 * Sets the given model as the single root of the tree.
	 */
	protected void observeList(EObject model) {
		// The one-element array is returned as is by getElements as the root list, and
		// inputChanged takes its first element as the provider's input.
		this.tree.setInput(new Object[] {model});
	}

	protected void bindRemoveButtonEnablement(Button theRemoveButton) {
		
	}
	
	@Override
	public WebController getModel() {
		return (WebController)super.getModel();
	}

	@Override
	public Object addItem() {
		return null;
	}

	@Override
	protected Object createNewItem() {
		return null;
	}

	protected EStructuralFeature getItemsContainerFeature() {
		return null;
	}

	/**
	 * Only the first selected element is used, and only if it is an IZenlevikElement. Of the
	 * derived "primary" locations, only the first is opened. Any exception is printed rather than
	 * shown to the user.
	 */
	public void doubleClick(DoubleClickEvent event) {
		Object selected = SelectionUtils.getFirstItem(tree.getSelection());
		if (selected instanceof IZenlevikElement) {
			try {
				List<ArtifactLocation> locations = UIGeneratedArtifactsExtension.getUIInstance().deriveGeneratedArtifactLocations(((IZenlevikElement) selected).getReference(), "primary"); //$NON-NLS-1$
				if (locations != null && locations.size() > 0) {
					openLowestLocation(locations.get(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Descends through the first child at each level until it reaches a location with no children,
	 * then opens that one. For example, A with children [B, C], where B has child [D], opens D. A
	 * null location opens nothing.
	 */
	protected void openLowestLocation(ArtifactLocation location) throws Exception {
		if (location == null) {
			return;
		}
		while (location.hasChildren()) {
			location = location.getChildren().get(0);
		}
		location.open();
	}
}
