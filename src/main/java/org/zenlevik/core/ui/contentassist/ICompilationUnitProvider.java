package org.zenlevik.core.ui.contentassist;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;

/**
 * Provides a compilation unit to be used to determine whats available and provide Java content
 * assist for the attribute field. The compilation unit ideally should be returned by interrogating
 * the model, or by deriving a java artifact from the model.
 * 
 */
public interface ICompilationUnitProvider {
    /**
     * Returns the compilation unit that will be used to determine what is available at the proposal
     * generation
     * 
     * @return
     */
    public ICompilationUnit getCompilationUnit();

    /**
     * Returns the position within the method where the editing occurs.
     * 
     * @return
     */
    public int getEditingPosition();

    /**
     * Returns the method where the editing occurs.
     * 
     * @return the method that editing would occur.
     */
    public IMethod getEditingMethod();
}
