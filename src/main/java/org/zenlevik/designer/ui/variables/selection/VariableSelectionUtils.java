/*
 * Static helpers that test tree elements against a list of filters and turn a selected tree item
 * into a VariablePath. getVariablePath first requires every filter to accept the item exactly. It
 * then walks from that item up through its parent items, adding properties to the front of the
 * path until a root-like element sets the root and ends the walk.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.variable.IVariablePathRoot;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.designer.ui.variables.CommandObject;
import org.zenlevik.designer.ui.variables.CurrentIterationObject;
import org.zenlevik.designer.ui.variables.VariablePathHolder;

public class VariableSelectionUtils {
	
	public static boolean filterExact(TreeItem item,List<VariableTreeViewerFilter> filters) {
		Object element = item.getData();
		return filterExact(element, filters);
	}
	
	/**
	 * Uses AND logic, the opposite of VariableInclusiveFilter: any rejecting filter fails the
	 * element. A null or empty list accepts everything.
	 */
	public static boolean filterExact(Object element, List<VariableTreeViewerFilter> filters) {
		
		if (filters != null) {
			for(VariableTreeViewerFilter viewerFilter : filters) {
				if (!viewerFilter.selectExact(element)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns null when the filters reject the item; otherwise it returns a new holder whose path
	 * was built from the item upward.
	 */
	public static VariablePathHolder getVariablePath(TreeItem selectedItem, List<VariableTreeViewerFilter> filters) {
		if (filterExact(selectedItem, filters)) {
			VariablePathHolder holder = new VariablePathHolder();
			buildPathToTreeItem(holder, selectedItem);
			return holder;
		}
		
		return null;
	}	
	
	  /**
	   * Only ancestors are tested, not the item itself. The result is true at the first ancestor
	   * holding an IVariablePathRoot or CommandObject, and false on reaching a top-level item.
	   */
	  protected static boolean hasVariablePathRootParent(TreeItem treeItem) {
	    TreeItem ti = treeItem;
	    do {
	      TreeItem parentItem = ti.getParentItem();
	      if(parentItem==null) {
	        return false;
	      } else {
	        ti = parentItem;
	      }
	
	    } while (!((ti.getData() instanceof IVariablePathRoot) || (ti.getData() instanceof CommandObject)));
	
	    return true;
	  }
	
	  /**
	   * Returns the nearest ancestor, excluding the item itself, whose data is a CommandObject, or
	   * null if none exists.
	   */
	  protected static TreeItem getCommandObjectInPath(TreeItem treeItem) {
	    TreeItem ti = treeItem;
	    do {
	      ti = ti.getParentItem();
	      if(ti==null) {
	        return null;
	      }
	    } while (!(ti.getData() instanceof CommandObject));
	    return ti;
	  }

	
	/**
	 * Recursive method to build a variable path from the tree items 
	 * @param holder
	 * @param ti
	 */
	private static void buildPathToTreeItem(VariablePathHolder holder, TreeItem ti) {
		Object element = ti.getData();
	  // A root ends the walk only when no ancestor is a root or command object. A nested root
	  // falls through to the later branches and the walk keeps climbing.
	  if(element instanceof IVariablePathRoot && !hasVariablePathRootParent(ti)) {
	    // first tree item - no variable path yet and is a variable path root
	    holder.getVariablePath().setRoot((IVariablePathRoot)element);
	    return;
	  } else if(element instanceof CommandObject) {
	    CommandObject co = (CommandObject) element;
	    holder.getVariablePath().setRoot(co.getRoot());
	    return;
	  } else  if (element instanceof CurrentIterationObject) {
	    // The holder's path is swapped for a copy of the iteration object that carries the leaf
	    // and relationships gathered so far. With no return here, the walk goes on upward and adds
	    // to the copy.
	    CurrentIterationObject iterationObjectPath = (CurrentIterationObject) element;
	    CurrentIterationObject copy = new CurrentIterationObject(iterationObjectPath, iterationObjectPath.getDisplayString());
	    VariablePath p = holder.getVariablePath();
	    if(p.isSetLeaf()) {
	      copy.setLeaf(p.getLeaf());
	    }
	    for(Iterator iter = p.getOrderedRelationships().iterator();iter.hasNext();) {
	      copy.getOrderedRelationships().add((Relationship) iter.next());
	    }
	    holder.setVariablePath(copy);
	  } else if(element instanceof VariablePath) {
	    mergeIntoPath((VariablePath)element, holder.getVariablePath());
	    return;
	  }
	
	  // Properties without a bean type become the leaf, and bean-typed ones are inserted at the
	  // front. Because the walk runs leaf to root, the order comes out root first. Example: for
	  // root > a > b > c, where only c has no bean type, c becomes the leaf, b gives [b], then a
	  // gives [a, b].
	  if (element instanceof Property) {
	    Property p = (Property) element;
	    if(p.getBeanType()==null) {
	      holder.getVariablePath().setLeaf(p);
	    } else {
	      holder.getVariablePath().getOrderedRelationships().add(0, p);
	    }
	  }
	    TreeItem parent = ti.getParentItem();
	    // The recursion ends at a top-level item even if no root was found, leaving the path
	    // without a root.
	    if(parent!=null) {
	      buildPathToTreeItem(holder, parent);
	    } 
	}
	
	  /**
	   * Joins paths: the root of rootPath becomes the root of newPath, and the
	   * ordered relationships of rootPath are inserted at the front of newPath.
	   * 
	   * @param rootPath
	   * @param newPath
	   */
	  private static void mergeIntoPath(VariablePath rootPath, VariablePath newPath) {
	    newPath.setRoot(rootPath.getRoot());
	    // Inserting each item at the next front index keeps rootPath's order. Relationships [x, y] end up as
	    // [x, y, ...existing].
	    int index = 0;
	    for(Property r : rootPath.getOrderedRelationships()) {
	      newPath.getOrderedRelationships().add(index++,r);
	    }
	  }
		
}
