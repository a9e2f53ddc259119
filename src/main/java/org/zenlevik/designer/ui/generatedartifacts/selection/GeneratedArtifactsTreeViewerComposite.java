/*
 * A composite holding one TreeViewer driven by the given label and content providers. The
 * constructor stores the providers and size hints, then builds the viewer with the content
 * provider's current root list as input. updateView reads the root list again after initTree has
 * changed it and expands every node.
 */
package org.zenlevik.designer.ui.generatedartifacts.selection;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class GeneratedArtifactsTreeViewerComposite extends Composite{

	private TreeViewer treeViewer;
	
	private ILabelProvider labelProvider; 
	private GeneratedArtifactsTreeContentProvider contentProvider;
		
	private int width; 		
	private int height;
	
	
	public GeneratedArtifactsTreeViewerComposite(Composite parent, int style, ILabelProvider labelProvider, GeneratedArtifactsTreeContentProvider contentProvider){
		// The default preferred size is 500 by 450.
		this(parent,style,labelProvider,contentProvider,500,450);
	}
	
	public GeneratedArtifactsTreeViewerComposite(Composite parent, int style, ILabelProvider labelProvider, GeneratedArtifactsTreeContentProvider contentProvider, int width, int height) {
		super(parent, SWT.NONE);	
		
		this.labelProvider = labelProvider;
		this.contentProvider = contentProvider;
		
		this.width = width;
		this.height = height;
		
		// Fields are assigned before this call because createTreeViewer reads the providers, width
		// and height.
		createTreeViewer();
	}
	
	private void createTreeViewer(){		
		treeViewer = new TreeViewer(this);
		
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setLabelProvider(labelProvider);
		
		treeViewer.setInput(contentProvider.getRootList());
				
		GridLayout layout = new GridLayout(1, true);
		layout.horizontalSpacing=0;
		layout.verticalSpacing=0;
		layout.marginLeft=0;
		layout.marginRight=0;
		setLayout(layout);
				
		// Width and height become preferred size hints, while the tree still grabs any extra space
		// in both directions.
		GridData data = new GridData(SWT.LEFT,SWT.TOP,true,true);
		data.widthHint = width;
		data.heightHint = height;
		
		
		Tree treeWidget = treeViewer.getTree();		
		
		treeWidget.setLayoutData(data);
		// The tree takes its parent's font and not this composite's font.
		treeWidget.setFont(getParent().getFont());
		treeWidget.setVisible(true);
	}
	
	public Tree getTree(){
		return treeViewer.getTree();
	}
	
	public TreeViewer getViewer(){
		return treeViewer;
	}
	
	public boolean isEmpty(){
		return contentProvider.isEmpty();
	}
	
	public void updateView(){
		// Passing the content provider's current root list as input makes the viewer show the list
		// from the latest initTree, which getElements accepts only by identity.
		treeViewer.setInput(contentProvider.getRootList());		
		treeViewer.expandAll();
	}
}
