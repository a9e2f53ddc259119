package org.zenlevik.eclipse.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.TypeNameMatch;
import org.eclipse.jdt.core.search.TypeNameMatchRequestor;

/**
 * Searches types by name pattern, within one Java project (or the workspace when no project is
 * named) and, when a base class or interface is named, among its subtypes only.
 */
public class JavaTypeNameMatchRequestor extends TypeNameMatchRequestor
{
	private final String projectName;

	private final String baseTypeName;

	private final List<TypeNameMatch> matches = new ArrayList<TypeNameMatch>();

	public JavaTypeNameMatchRequestor(String projectName, String baseClassOrInterfaceName)
	{
		this.projectName = projectName;
		this.baseTypeName = baseClassOrInterfaceName;
	}

	@Override
	public void acceptTypeNameMatch(TypeNameMatch match)
	{
		matches.add(match);
	}

	/**
	 * @param pattern a type name pattern with * and ? wildcards, or camel case
	 * @return the types found; empty when the search fails
	 */
	public List<TypeNameMatch> getTypeNameMatches(String pattern, IProgressMonitor monitor)
	{
		matches.clear();
		try
		{
			new SearchEngine().searchAllTypeNames(null, SearchPattern.R_PATTERN_MATCH, pattern.toCharArray(),
					SearchPattern.R_PATTERN_MATCH | SearchPattern.R_CAMELCASE_MATCH, IJavaSearchConstants.TYPE,
					getScope(), this, IJavaSearchConstants.WAIT_UNTIL_READY_TO_SEARCH, monitor);
		} catch (JavaModelException e)
		{
			matches.clear();
		}
		return new ArrayList<TypeNameMatch>(matches);
	}

	private IJavaSearchScope getScope() throws JavaModelException
	{
		IJavaProject project = projectName == null ? null
				: JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName));
		IType base = project == null || baseTypeName == null ? null : project.findType(baseTypeName);
		if (base != null)
			return SearchEngine.createStrictHierarchyScope(project, base, true, false, null);
		if (project != null)
			return SearchEngine.createJavaSearchScope(new IJavaElement[] { project });
		return SearchEngine.createWorkspaceScope();
	}
}
