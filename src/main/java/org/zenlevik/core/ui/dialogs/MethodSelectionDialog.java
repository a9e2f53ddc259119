/*
 * Lists the public, non-constructor methods of a Java type and of its direct superclasses. The
 * list can be limited to static methods, or to methods whose normalized signature equals a given
 * string. The type is the viewer input: the inner content provider captures it in inputChanged,
 * and when the viewer asks for elements it gathers the methods through the type hierarchy, filters
 * them and returns an array. The filter settings are read at that moment, so setShowStaticOnly
 * must be called before the dialog opens. Java model errors are logged and give an empty list.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.util.jdt.JDTUtils;

/**
 * Standard workbench dialog to select a method within a java class
 * or an interface.
 */
public class MethodSelectionDialog extends ListDialog {
	/**
	 * Read by filterMethods each time elements are fetched, not when the dialog is built.
	 */
	private boolean showStaticOnly = false;
	/**
	 * Null means every method matches. Otherwise each method's normalized signature must be
	 * exactly equal to this string.
	 */
	private String signature;
	
	public MethodSelectionDialog(Shell parent, IType type) {
		this(parent, type, null);
	}
	
	public MethodSelectionDialog(Shell parent, IType type, String signature) {
		super(parent);
		this.signature = signature;
		
		setContentProvider(new MethodContentProvider());
		setLabelProvider(new JavaElementLabelProvider(
				JavaElementLabelProvider.SHOW_PARAMETERS 
				| JavaElementLabelProvider.SHOW_POST_QUALIFIED 
				| JavaElementLabelProvider.SHOW_RETURN_TYPE));
		// The viewer passes this type to inputChanged and then to getElements once the list
		// control exists.
		setInput(type);
		setTitle(Messages.MethodSelectionDialog_title);
		setMessage(Messages.MethodSelectionDialog_message);
	}
	
	private class MethodContentProvider implements IStructuredContentProvider {
		private IType type;
		
		
		public void dispose() {
		}

		public Object[] getElements(Object inputElement) {
			// Identity check: elements are produced only for the exact IType captured in
			// inputChanged, and any other input gives an empty array.
			if (type != null && type == inputElement) {
                try {
                    return filterMethods();
                } catch (JavaModelException x) {
                    ZenlevikCoreUIPlugin.getDefault().logError("Error getting Java element children of " + inputElement, x);
                }
            }

            return new Object[0];
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// only a Java type can be used as input
			if (newInput instanceof IType) {
				// Any other input, including null, clears the type so that getElements returns
				// nothing.
				type = (IType)newInput;
			} else {
				type = null;
			}
		}

	    /**
	     * @return a list of the methods of this type and of its direct superclass.
	     * @throws JavaModelException
	     */
	    public List<IMethod> getAllAccessibleMethods() throws JavaModelException {
	        List<IMethod> methods = new ArrayList<IMethod>();
             
	        // Get the methods in the type and in those of its direct
	        // supertypes that are classes.
	        ITypeHierarchy hierarchy = null;
	        
        	// Methods declared on the type itself come first. They are followed by the methods of
        	// each supertype that passes isClass, in hierarchy order; interfaces are skipped.
        	methods.addAll(Arrays.asList(type.getMethods()));
        	
            // A new supertype hierarchy is built on every call, with a NullProgressMonitor, so no
            // progress is shown.
            hierarchy = getTypeHierarchy(type);
            IType[] superTypes = hierarchy.getSupertypes(type);
            if (superTypes != null) {
	            for (int i = 0; i < superTypes.length; i++) {
	            	if (superTypes[i].isClass())
	            		methods.addAll(Arrays.asList(superTypes[i].getMethods()));
	            }

	            return methods;
            }
	        
	        return methods;
	    }
	    
	    ITypeHierarchy getTypeHierarchy(IType type) throws JavaModelException {
	        return type.newSupertypeHierarchy(new NullProgressMonitor());
        }
	    /**
	     * @return an Array of the public, non-constructor methods which match the signature
	     * and, if requested, are static.
	     * @throws JavaModelException
	     */
	    public Object[] filterMethods() throws JavaModelException {
	    	List<IMethod> filteredMethods = new ArrayList<IMethod>();
	        
	        List<IMethod> allMethods = getAllAccessibleMethods();
	        
	        // Get all the public methods
	        for (IMethod method : allMethods) {
	            // Only public non-constructor methods pass. For example, with showStaticOnly set,
	            // a public static valueOf(String) is kept and a public instance toString is
	            // dropped.
	            if (!method.isConstructor() && Flags.isPublic(method.getFlags())) {
	            	if (showStaticOnly) {
	            		if (Flags.isStatic(method.getFlags()) && matchesSignature(method))
	            			filteredMethods.add(method);
	            	} else {
	            		if (matchesSignature(method))
	            			filteredMethods.add(method);

	            	}
	            }
	        }
	
	        return filteredMethods.toArray();
	    }
	    
	    public boolean matchesSignature(IMethod method) throws JavaModelException {
	    	boolean matches = true;
	    	
	    	if (signature != null) {
				// The comparison is plain String equality, so the caller's signature must be in
				// the same normalized form that JDTUtils produces here.
				String methodSignature = JDTUtils.normalizeSignature(method, false);
				matches = methodSignature.equals(signature);
	    	}
	    	
	    	return matches;
	    }
	}

	/**
	 * If you want the display the static methods only
	 * @return boolean
	 */
	public boolean isShowStaticOnly() {
		return showStaticOnly;
	}

	/**
	 * Sets whether the dialogs should show the static methods only
	 * @param showStaticOnly
	 */
	public void setShowStaticOnly(boolean showStaticOnly) {
		this.showStaticOnly = showStaticOnly;
	}
	
}
