package org.zenlevik.core.step.generation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Generates a file of a project from one of the bundle's templates (templates/stepdescriptor/*.jet)
 * and a descriptor. Templates are plain text with these marks:
 * <ul>
 * <li><code>${path}</code>: the value of a variable ({@link #addVariable}), a loop variable or a
 * property of the descriptor, followed by properties of that value (<code>${a.b.c}</code>), then
 * by filters: <code>?cap</code> capitalizes, <code>?simple</code> keeps what follows the last
 * dot of a qualified name and <code>?package</code> what precedes it; null gives "".</li>
 * <li><code>&lt;@for x in path@&gt; ... &lt;@end@&gt;</code>: the body once per element of a list,
 * with x set to the element.</li>
 * <li><code>&lt;@if path@&gt; ... &lt;@end@&gt;</code>: the body when the value is neither null, "" nor
 * false.</li>
 * </ul>
 * A line break right after a &lt;@...@&gt; mark is dropped.
 */
public class JetGenerator {
	private static final String END = "<@end@>";
	private final IProject project;
	private final String sourceFolder;
	private final StepJavaCodeBeautifier beautifier;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	/**
	 * A generator that writes its files at the given project-relative paths, as generated.
	 */
	public JetGenerator(IProject project) {
		this(project, null, null);
	}

	/**
	 * A generator that writes its files under the source folder, formatted by the beautifier.
	 */
	public JetGenerator(IProject project, String sourceFolder, StepJavaCodeBeautifier beautifier) {
		this.project = project;
		this.sourceFolder = sourceFolder;
		this.beautifier = beautifier;
	}

	/**
	 * Sets a variable for every later generation.
	 */
	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}

	/**
	 * Expands the template for the descriptor (which may be null) and writes the result, creating
	 * or replacing the file and the folders it needs.
	 *
	 * @param templatePath the template's path in this bundle
	 * @param outputPath the file's path in the source folder, or in the project
	 */
	public IFile generate(Object descriptor, String templatePath, String outputPath) throws CoreException {
		String text = expand(readTemplate(templatePath), new HashMap<String, Object>(), descriptor);
		if (beautifier != null) {
			text = beautifier.beautify(text);
		}
		IPath path = sourceFolder == null ? new Path(outputPath) : new Path(sourceFolder).append(outputPath);
		IFile file = project.getFile(path);
		createFolders(file.getParent());
		InputStream contents = new ByteArrayInputStream(text.getBytes(Charset.forName(project.getDefaultCharset())));
		if (file.exists()) {
			file.setContents(contents, true, true, null);
		} else {
			file.create(contents, true, null);
		}
		return file;
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	private String readTemplate(String templatePath) throws CoreException {
		try (InputStream in = JetGenerator.class.getClassLoader().getResourceAsStream(templatePath)) {
			if (in == null) throw new IOException("No template " + templatePath); //$NON-NLS-1$
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.zenlevik.core.ui", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	private String expand(String template, Map<String, Object> scope, Object descriptor) {
		StringBuilder out = new StringBuilder();
		int index = 0;
		while (index < template.length()) {
			int mark = template.indexOf("<@", index); //$NON-NLS-1$
			int value = template.indexOf("${", index); //$NON-NLS-1$
			if (mark < 0 && value < 0) {
				out.append(template.substring(index));
				break;
			}
			if (value >= 0 && (mark < 0 || value < mark)) {
				int close = template.indexOf('}', value);
				Object result = evaluate(template.substring(value + 2, close), scope, descriptor);
				out.append(template, index, value).append(result == null ? "" : result); //$NON-NLS-1$
				index = close + 1;
				continue;
			}
			out.append(template, index, mark);
			int bodyStart = skipLineBreak(template, template.indexOf("@>", mark) + 2); //$NON-NLS-1$
			String[] words = template.substring(mark + 2, template.indexOf("@>", mark)).trim().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$
			int end = findEnd(template, bodyStart);
			String body = template.substring(bodyStart, end);
			if ("for".equals(words[0])) { //$NON-NLS-1$
				Object items = evaluate(words[3], scope, descriptor);
				if (items != null) {
					for (Object item : (Iterable<?>) items) {
						Map<String, Object> itemScope = new HashMap<String, Object>(scope);
						itemScope.put(words[1], item);
						out.append(expand(body, itemScope, descriptor));
					}
				}
			} else {
				Object condition = evaluate(words[1], scope, descriptor);
				if (condition != null && !"".equals(condition) && !Boolean.FALSE.equals(condition)) { //$NON-NLS-1$
					out.append(expand(body, scope, descriptor));
				}
			}
			index = skipLineBreak(template, end + END.length());
		}
		return out.toString();
	}

	private static int skipLineBreak(String template, int index) {
		if (template.startsWith("\r\n", index)) return index + 2; //$NON-NLS-1$
		return template.startsWith("\n", index) ? index + 1 : index; //$NON-NLS-1$
	}

	/**
	 * @return the start of the <@end@> that closes the body beginning at index
	 */
	private static int findEnd(String template, int index) {
		int depth = 1;
		for (int mark = template.indexOf("<@", index); mark >= 0; mark = template.indexOf("<@", mark + 2)) { //$NON-NLS-1$ //$NON-NLS-2$
			if (template.startsWith(END, mark)) {
				if (--depth == 0) return mark;
			} else {
				depth++;
			}
		}
		throw new IllegalArgumentException("Missing " + END); //$NON-NLS-1$
	}

	private Object evaluate(String expression, Map<String, Object> scope, Object descriptor) {
		String[] filters = expression.trim().split("\\?"); //$NON-NLS-1$
		String[] names = filters[0].split("\\."); //$NON-NLS-1$
		Object value;
		if (scope.containsKey(names[0])) {
			value = scope.get(names[0]);
		} else if (variables.containsKey(names[0])) {
			value = variables.get(names[0]);
		} else {
			value = getProperty(descriptor, names[0]);
		}
		for (int index = 1; index < names.length; index++) {
			value = getProperty(value, names[index]);
		}
		for (int index = 1; index < filters.length && value != null; index++) {
			String text = value.toString();
			int dot = text.lastIndexOf('.');
			if ("cap".equals(filters[index])) { //$NON-NLS-1$
				value = text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
			} else if ("simple".equals(filters[index])) { //$NON-NLS-1$
				value = text.substring(dot + 1);
			} else if ("package".equals(filters[index])) { //$NON-NLS-1$
				value = dot < 0 ? "" : text.substring(0, dot); //$NON-NLS-1$
			}
		}
		return value;
	}

	private static Object getProperty(Object bean, String name) {
		if (bean == null) return null;
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				if (property.getName().equals(name) && property.getReadMethod() != null) {
					return property.getReadMethod().invoke(bean);
				}
			}
		} catch (IntrospectionException | ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("No property " + name + " in " + bean.getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
