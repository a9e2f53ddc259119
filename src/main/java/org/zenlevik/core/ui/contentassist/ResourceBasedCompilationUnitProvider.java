/*
 * Resolves the compilation unit from source files that a subclass supplies. Only the first file is
 * used, and null is returned when the list is null or empty. The editing position and method are
 * left to subclasses.
 */
package org.zenlevik.core.ui.contentassist;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;

/**
 * Base class that enables a compilation unit to be resolved from a resource provider.
 * 
 */
public abstract class ResourceBasedCompilationUnitProvider implements ICompilationUnitProvider {

    public ICompilationUnit getCompilationUnit() {
        List<IFile> javaSourceFiles = getJavaSourceFiles();
        if (javaSourceFiles != null && javaSourceFiles.size() > 0) {
            // JavaCore.create on a file returns a general Java element; the cast requires the
            // first file to be a Java source file.
            return (ICompilationUnit) JavaCore.create(javaSourceFiles.get(0));
        }
        return null;
    }

    /**
     * Returns a list of the files that back the java compilation unit. Some objects may be backed
     * by more than one java file that have been merged by the generator. This object should be used
     * when the java file has pre-existing code that you want content assist to work on.
     * 
     * @return
     */
    protected abstract List<IFile> getJavaSourceFiles();
}
