package org.zenlevik.core.generation.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.TextEdit;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The Java source generated for a core: a public class named after it, tagged
 * {@link Generator#CORE_TAG} with its reference (an exception extends java.lang.Exception). A
 * bean's properties become private fields tagged {@link Generator#ELEMENT_TAG} with their reference,
 * with a getter and a setter each unless an operation of the core has that name (as Generate Getters
 * and Setters makes for a variable); the operations held by the core become public methods tagged
 * with the operation's reference, taking its inputs and returning its first output. A method body
 * is taken over from the previous source (found by its tag) when there is one; a new one is the
 * accessor's body where the operation has an accessor's signature, else it throws
 * UnsupportedOperationException until it is written.
 */
class JavaSource {

	/** The Java types of the primitive types of the model, by literal. */
	private static final Map<String, String> PRIMITIVES = new HashMap<String, String>();

	static {
		String[] types = { "BOOLEAN", "Boolean", "DATE", "java.util.Date", "DATETIME", "java.util.Date", "DECIMAL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				"java.math.BigDecimal", "IDENTIFIER", "Long", "INTEGER", "Integer", "LARGEDATA", "byte[]", "LARGETEXT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				"String", "MAP", "java.util.Map<String, Object>", "PICTURE", "byte[]", "TEXT", "String", "TIME", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				"java.util.Date" }; //$NON-NLS-1$
		for (int i = 0; i < types.length; i += 2) {
			PRIMITIVES.put(types[i], types[i + 1]);
		}
	}

	private final StringBuilder out = new StringBuilder();

	/** The bodies of the methods of the previous source, by the tag in their javadoc. */
	private final Map<String, String> bodies = new HashMap<String, String>();

	/** The bodies of the getters and setters of the bean's properties, by signature. */
	private final Map<String, String> accessors = new HashMap<String, String>();

	JavaSource(Core core, String namespace, List<String> interfaces, String previous) throws PersistenceException {
		if (previous != null) {
			readBodies(previous);
		}
		if (namespace.length() > 0) {
			out.append("package ").append(namespace).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		javadoc("", core.getDescription(), Generator.tag(Generator.CORE_TAG, core.getReference())); //$NON-NLS-1$
		out.append("public class ").append(core.getName()); //$NON-NLS-1$
		if (core.getZenlevikType() == CommonZenlevikTypes.EXCEPTION) {
			out.append(" extends Exception"); //$NON-NLS-1$
		}
		if (!interfaces.isEmpty()) {
			out.append(" implements ").append(StringUtils.join(interfaces, ", ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		out.append(" {\n"); //$NON-NLS-1$
		List<Method> operations = new ArrayList<Method>();
		if (core.getZenlevikType() != CommonZenlevikTypes.DATATYPE) {
			for (ICoreReference operation : core.getReference().getChildren(false, new ZenlevikType[] { CommonZenlevikTypes.SWOPERATION })) {
				operations.add((Method) operation.dereference());
			}
		}
		Set<String> names = operations.stream().map(Method::getName).collect(Collectors.toSet());
		if (core instanceof Bean) {
			for (Property property : ((Bean) core).getProperties()) {
				field(property, names);
			}
		}
		for (Method operation : operations) {
			method(operation);
		}
		out.append("}\n"); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return out.toString();
	}

	/** @return the source formatted with the project's Java formatter settings (unchanged when it cannot be) */
	static String format(String source, IProject project) {
		Map<String, String> options = JavaCore.create(project).getOptions(true);
		TextEdit edit = ToolFactory.createCodeFormatter(options).format(CodeFormatter.K_COMPILATION_UNIT, source, 0,
				source.length(), 0, "\n"); //$NON-NLS-1$
		if (edit == null) {
			return source;
		}
		Document document = new Document(source);
		try {
			edit.apply(document);
		} catch (BadLocationException e) {
			return source;
		}
		return document.get();
	}

	private void readBodies(final String previous) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(previous.toCharArray());
		((CompilationUnit) parser.createAST(null)).accept(new ASTVisitor() {

			@Override
			public boolean visit(MethodDeclaration method) {
				if (method.getJavadoc() != null && method.getBody() != null) {
					String javadoc = previous.substring(method.getJavadoc().getStartPosition(),
							method.getJavadoc().getStartPosition() + method.getJavadoc().getLength());
					int start = javadoc.indexOf(Generator.ELEMENT_TAG);
					if (start >= 0 && javadoc.indexOf(']', start) > 0) {
						bodies.put(javadoc.substring(start, javadoc.indexOf(']', start) + 1), previous.substring(
								method.getBody().getStartPosition(), method.getBody().getStartPosition() + method.getBody().getLength()));
					}
				}
				return false;
			}
		});
	}

	private void javadoc(String indent, String description, String tag) {
		out.append(indent).append("/**\n"); //$NON-NLS-1$
		if (!StringUtils.isBlank(description)) {
			out.append(indent).append(" * ").append(description.trim().replace("\n", "\n" + indent + " * ")).append("\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					.append(indent).append(" *\n"); //$NON-NLS-1$
		}
		out.append(indent).append(" * ").append(tag).append("\n").append(indent).append(" */\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Writes the field of the property, with the getter and setter that no operation of the given names stands
	 * for; the bodies of both are kept for the operations that do.
	 */
	private void field(Property property, Set<String> operations) {
		String type = typeName(property);
		String name = property.getName();
		String accessor = StringUtils.capitalize(name);
		out.append("\n"); //$NON-NLS-1$
		javadoc("\t", null, Generator.tag(Generator.ELEMENT_TAG, property.getReference())); //$NON-NLS-1$
		out.append("\tprivate ").append(type).append(' ').append(name).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		String getter = "public " + type + " get" + accessor + "()"; //$NON-NLS-1$ //$NON-NLS-2$
		String setter = "public void set" + accessor + "(" + type + " " + name + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		accessors.put(getter, "{\n\t\treturn " + name + ";\n\t}"); //$NON-NLS-1$ //$NON-NLS-2$
		accessors.put(setter, "{\n\t\tthis." + name + " = " + name + ";\n\t}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!operations.contains("get" + accessor)) { //$NON-NLS-1$
			out.append('\t').append(getter).append(' ').append(accessors.get(getter)).append("\n\n"); //$NON-NLS-1$
		}
		if (!operations.contains("set" + accessor)) { //$NON-NLS-1$
			out.append('\t').append(setter).append(' ').append(accessors.get(setter)).append('\n');
		}
	}

	private void method(Method operation) {
		String tag = Generator.tag(Generator.ELEMENT_TAG, operation.getReference());
		List<? extends Property> outputs = operation.getOutputs();
		out.append("\n"); //$NON-NLS-1$
		javadoc("\t", operation.getDescription(), tag); //$NON-NLS-1$
		StringBuilder signature = new StringBuilder("public ").append(outputs.isEmpty() ? "void" : typeName(outputs.get(0))) //$NON-NLS-1$ //$NON-NLS-2$
				.append(' ').append(operation.getName()).append('(');
		String separator = ""; //$NON-NLS-1$
		for (Property input : operation.getInputs()) {
			signature.append(separator).append(typeName(input)).append(' ').append(input.getName());
			separator = ", "; //$NON-NLS-1$
		}
		signature.append(')');
		out.append('\t').append(signature).append(' ');
		String body = bodies.getOrDefault(tag, accessors.get(signature.toString()));
		out.append(body != null ? body : "{\n\t\tthrow new UnsupportedOperationException(\"" + operation.getName() //$NON-NLS-1$
				+ "\");\n\t}").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the Java type of the property: the Java type of its primitive type, or the class
	 *         generated for its bean (in the bean's model package), or a collection (or array) of it
	 */
	private static String typeName(Property property) {
		Object raw = property.getType() == null ? null : property.getType().getRawType();
		String type = "Object"; //$NON-NLS-1$
		if (raw instanceof Core) {
			String namespace = CoreArtifactDefinition.getPackage(((Core) raw).getReference());
			type = (namespace.length() > 0 ? namespace + "." : "") + ((Core) raw).getName(); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (raw != null) {
			type = PRIMITIVES.get(raw.toString());
		}
		if (!property.isCollection()) {
			return type;
		}
		String collection = CollectionTypeUtils.getInterfaceType(property);
		return collection == null ? type + "[]" : collection + "<" + type + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
