package org.zenlevik.eclipse.util.jdt;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

/**
 * A .java file of the workspace seen through the Java model.
 */
public class JavaSourceFile
{
	private final IFile file;

	public JavaSourceFile(IFile file)
	{
		this.file = file;
	}

	public IFile getFile()
	{
		return file;
	}

	public ICompilationUnit getICompilationUnit()
	{
		return JavaCore.createCompilationUnitFrom(file);
	}

	/**
	 * @return the type named like the file, or null
	 */
	public IType getPrimaryType()
	{
		return getICompilationUnit().findPrimaryType();
	}
}
