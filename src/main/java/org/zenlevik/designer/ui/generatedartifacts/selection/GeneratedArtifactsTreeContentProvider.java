/*
 * Feeds a JFace tree viewer from a flat list of ArtifactLocation roots held in rootList. initTree
 * sorts the list in place by file extension and stores it. The viewer must be given that same list
 * object as its input. Children come from each ArtifactLocation itself, and getParent always
 * answers null.
 */
package org.zenlevik.designer.ui.generatedartifacts.selection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.generation.ArtifactLocation;

public class GeneratedArtifactsTreeContentProvider implements ITreeContentProvider{
	
	protected List<? extends ArtifactLocation> rootList;	
	private Object[] EMPTY_ARRAY = new Object[0];
	
	private Comparator<ArtifactLocation> comparator = new GeneratedArtifactTreeComparator();

	@Override
	public Object getParent(Object element) {
		return null;
	}

	
	@Override
	public boolean hasChildren(Object element) {		
		ArtifactLocation l = get(element);
		
		if (l != null)
			return l.hasChildren();
		
		return false;
	}

	@Override
	public Object[] getChildren(Object element) {
		ArtifactLocation l =get(element);
		
		if (l !=null)
			return l.getChildren().toArray(new ArtifactLocation[0]);
		
		return EMPTY_ARRAY;	
	}

	@Override
	public Object[] getElements(Object element) {
		
		// Identity check: an input that is merely equal to rootList, but not the same object,
		// shows no elements.
		if (element == rootList)
			return rootList.toArray();
		
		return EMPTY_ARRAY;
	}

	@Override
	public void dispose() {		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	
	}			
		
	public Object getRootList(){
		return rootList;
	}
	
	public boolean isEmpty(){
		// Needs initTree to have been called first, because rootList starts out unset.
		if (rootList.size() == 0)
			return true;
		else 
			return false;
	}
	
	public void initTree(List<? extends ArtifactLocation> elements){
		// Sorting changes the caller's list in place; lists of zero or one element are left
		// untouched.
		if (elements.size()>1)
			Collections.sort(elements,comparator);
		
		rootList = elements;
	}
	
	/**
	 * Null or a non-ArtifactLocation gives null, so hasChildren answers false and getChildren
	 * answers the empty array.
	 */
	protected static ArtifactLocation get(Object element){
		if (element != null && element instanceof ArtifactLocation){
			return (ArtifactLocation)element;
		}
		
		return null;
		
	}
	
	
}
