/*
 * Finds the generated Java method behind a Zenlevik element and exposes it for Java content assist.
 * For a step it uses the reference of the parent action's operation; otherwise it uses the
 * element's own reference. It asks the generated-artifacts extension for "primary" locations and
 * takes the first location with a marker. That location is cached once found. Its element, if a
 * method, is resolved again in its compilation unit, and the editing position is the method's last
 * source character.
 */
package org.zenlevik.core.ui.contentassist;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.action.step.Step;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;

/**
 * Compilation unit provider for an element and its operation
 * 
 */
public class ZenlevikElementCompilationUnitProvider implements ICompilationUnitProvider {

    private IZenlevikElement element;

    /**
     * Cached result of getArtifactLocation; while it is null, the location is derived again on
     * each call.
     */
    private ArtifactLocation artifactLocation;

    public ZenlevikElementCompilationUnitProvider(IZenlevikElement element) {
        this.element = element;
    }

    public ICompilationUnit getCompilationUnit() {

        IMethod method = getEditingMethod();
        return method == null ? null : method.getCompilationUnit();
    }

    public int getEditingPosition() {
        // -1 is returned if the source range cannot be read.
        int position = -1;
        try {
            ISourceRange methodRange = getEditingMethod().getSourceRange();
            // Points at the method's last character; for example, offset 120 and length 30 give
            // 149, so inserted text goes just before that character.
            position = methodRange.getOffset() + methodRange.getLength() - 1;
        } catch (JavaModelException e) {
            e.printStackTrace();
        }

        return position;
    }

    public IMethod getEditingMethod() {
        IMethod meth = null;
        ArtifactLocation location = getArtifactLocation();
        if (location != null && location.getElement() instanceof IMethod) {
            meth = (IMethod) location.getElement();
            // Resolves the handle again in its own compilation unit and takes the first match; the
            // result is null when the location's element is not a method or no match is found.
            IJavaElement[] found = meth.getCompilationUnit().findElements(meth);
            meth = found == null || found.length == 0 ? null : (IMethod) found[0];
        }

        return meth;
    }

    public IReference getParentOperation(Step step) {
        try {
            // If the parent action or its operation cannot be loaded, the result is null.
            return step.getParentAction().getOperation().getReference();
        } catch (PersistenceException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArtifactLocation getArtifactLocation() {
    	IReference reference = null;
    	
        if (artifactLocation != null) {
            return artifactLocation;
        }
        
        if(element instanceof Step){
        	reference = getParentOperation((Step) element);
        } else {
        	reference = element.getReference(); 
        }
        
        

        List<ArtifactLocation> locations;
        try {
            locations = UIGeneratedArtifactsExtension.getUIInstance().
            		deriveGeneratedArtifactLocations(reference, "primary");

            // find the first location that has a marker.
            artifactLocation = getMarkerLocation(locations);
        } catch (CoreException e) {
            e.printStackTrace();
        }

        return artifactLocation;
    }

    // Expects depth first traversal.
    protected ArtifactLocation getMarkerLocation(List<ArtifactLocation> location) {
        // Returns the first location that has a marker. At a location with no marker but with
        // children, the search goes into those children first and continues with later siblings
        // if none is found there.
        for (ArtifactLocation current : location) {
            if (current.getMarker() != null) {
                return current;
            } else if (current.getChildren() != null) {
                ArtifactLocation found = getMarkerLocation(current.getChildren());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
