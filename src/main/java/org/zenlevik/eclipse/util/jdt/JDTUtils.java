package org.zenlevik.eclipse.util.jdt;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * Helpers on the Java model: source folders and their packages, type lookup and the bean view of
 * methods (getters, property names, signatures).
 */
public class JDTUtils
{
	/**
	 * @return the source folders of the project
	 */
	public static IPackageFragmentRoot[] getSourceRoots(IJavaProject project) throws JavaModelException
	{
		List<IPackageFragmentRoot> roots = new ArrayList<IPackageFragmentRoot>();
		for (IPackageFragmentRoot root : project.getPackageFragmentRoots())
		{
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
				roots.add(root);
		}
		return roots.toArray(new IPackageFragmentRoot[roots.size()]);
	}

	/**
	 * @return the packages of the source folder, the default package only when asked for
	 */
	public static List<IPackageFragment> getPackageFragments(IPackageFragmentRoot root, boolean includeDefaultPackage)
			throws JavaModelException
	{
		List<IPackageFragment> result = new ArrayList<IPackageFragment>();
		for (IJavaElement child : root.getChildren())
		{
			IPackageFragment fragment = (IPackageFragment) child;
			if (includeDefaultPackage || !fragment.isDefaultPackage())
				result.add(fragment);
		}
		return result;
	}

	/**
	 * Lists the packages of all source folders of the project.
	 * 
	 * @param includeDefaultPackage whether the default package is listed
	 * @param includeEmptyPackages whether packages without compilation units are listed
	 * @return the packages; empty when the project cannot be read
	 */
	public static Object[] getPackages(IJavaProject project, boolean includeDefaultPackage, boolean includeEmptyPackages)
	{
		List<IPackageFragment> result = new ArrayList<IPackageFragment>();
		try
		{
			for (IPackageFragmentRoot root : getSourceRoots(project))
			{
				for (IPackageFragment fragment : getPackageFragments(root, includeDefaultPackage))
				{
					if (includeEmptyPackages || fragment.containsJavaResources())
						result.add(fragment);
				}
			}
		} catch (JavaModelException e)
		{
			// an unreadable project shows no packages
		}
		return result.toArray();
	}

	/**
	 * @return the project-relative path of the source folder, e.g. "src/main/java"
	 */
	public static String getPackageFragmentRootPath(IPackageFragmentRoot root)
	{
		return root.getPath().removeFirstSegments(1).toString();
	}

	/**
	 * Finds a type on the build path of the Java project named projectName.
	 * 
	 * @param sourceOnly when true, a type found only in a library is not returned
	 * @return the type, or null
	 */
	public static IType getType(String projectName, String className, boolean sourceOnly) throws JavaModelException
	{
		IJavaProject project = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName));
		IType type = project.findType(className);
		return type != null && sourceOnly && type.isBinary() ? null : type;
	}

	/**
	 * @return whether the method is a public getter: getX() or isX() without parameters that
	 *         returns a value
	 */
	public static boolean isGetter(IMethod method) throws JavaModelException
	{
		String name = method.getElementName();
		String returnType = method.getReturnType();
		if (method.getNumberOfParameters() != 0 || !Flags.isPublic(method.getFlags())
				|| Signature.SIG_VOID.equals(returnType))
			return false;
		return name.length() > 3 && name.startsWith("get") //$NON-NLS-1$
				|| name.length() > 2 && name.startsWith("is") && Signature.SIG_BOOLEAN.equals(returnType); //$NON-NLS-1$
	}

	/**
	 * @return the bean property of a getter, e.g. "firstName" for getFirstName()
	 */
	public static String getPropertyName(IMethod getter)
	{
		String name = getter.getElementName();
		return Introspector.decapitalize(name.substring(name.startsWith("is") ? 2 : 3)); //$NON-NLS-1$
	}

	/**
	 * @return the readable return type of the method, e.g. "java.util.List<String>"
	 */
	public static String getReturnType(IMethod method) throws JavaModelException
	{
		return Signature.toString(method.getReturnType());
	}

	/**
	 * Gives the method as name(parameter types), e.g. "validate(Object, Errors)".
	 * 
	 * @param qualified whether the parameter types keep their package names as written
	 */
	public static String normalizeSignature(IMethod method, boolean qualified) throws JavaModelException
	{
		StringBuilder sb = new StringBuilder(method.getElementName()).append('(');
		String[] types = method.getParameterTypes();
		for (int i = 0; i < types.length; i++)
		{
			if (i > 0)
				sb.append(", "); //$NON-NLS-1$
			String type = Signature.toString(types[i]);
			sb.append(qualified ? type : Signature.getSimpleName(type));
		}
		return sb.append(')').toString();
	}
}
