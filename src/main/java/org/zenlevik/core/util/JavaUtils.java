package org.zenlevik.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.zenlevik.core.model.type.PrimitiveType;

/**
 * Helpers on Java names, class paths and primitive types.
 */
public class JavaUtils {

	/** Groups of primitive types whose Java types cast to each other. */
	private static final PrimitiveType[][] CASTABLE = {
			{ PrimitiveType.INTEGER, PrimitiveType.DECIMAL, PrimitiveType.IDENTIFIER },
			{ PrimitiveType.DATE, PrimitiveType.DATETIME, PrimitiveType.TIME },
			{ PrimitiveType.TEXT, PrimitiveType.LARGETEXT } };

	/**
	 * Adds the entries that the project's class path lacks, at its end.
	 */
	public static void addClasspathEntries(IJavaProject project, List<IClasspathEntry> entries) throws JavaModelException {
		List<IClasspathEntry> classpath = new ArrayList<IClasspathEntry>(Arrays.asList(project.getRawClasspath()));
		for (IClasspathEntry entry : entries) {
			if (!classpath.contains(entry)) {
				classpath.add(entry);
			}
		}
		project.setRawClasspath(classpath.toArray(new IClasspathEntry[classpath.size()]), null);
	}

	/**
	 * @return true when values of the first primitive type cast to the second in Java (the same type,
	 *         numbers among numbers, dates among dates, texts among texts)
	 */
	public static boolean isCastableTo(Enumerator type, Enumerator toType) {
		if (type == toType) {
			return true;
		}
		for (PrimitiveType[] group : CASTABLE) {
			List<PrimitiveType> members = Arrays.asList(group);
			if (members.contains(type) && members.contains(toType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the status of the package name under the Java 17 rules
	 */
	public static IStatus validatePackageName(String name) {
		return JavaConventions.validatePackageName(name, JavaCore.VERSION_17, JavaCore.VERSION_17);
	}

	/**
	 * @return true when the package name is no error under the Java 17 rules
	 */
	public static boolean isValidPackage(String name) {
		return validatePackageName(name).getSeverity() != IStatus.ERROR;
	}
}
