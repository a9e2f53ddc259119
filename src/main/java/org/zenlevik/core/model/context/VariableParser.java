package org.zenlevik.core.model.context;

import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.variable.IVariablePathRoot;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.model.variable.impl.VariablePathImpl;
import org.zenlevik.core.model.variable.impl.VariableTextImpl;

/**
 * Reads variable paths and variable texts typed by the user. A variable path is a variable name
 * followed by property names, separated by dots ("customer.address.city"); a variable text is free
 * text holding variable paths written as "${path}".
 */
public class VariableParser {

	/** A variable path written in a text: "${" path "}". */
	private static final Pattern PATH_IN_TEXT = Pattern.compile("\\$\\{([^}]*)\\}"); //$NON-NLS-1$

	/**
	 * @param provider the variables that may be named
	 * @param text the path, possibly written as "${path}"
	 * @return the variable path the text names, or null when it names none
	 */
	public static IZenlevikElement parseVariablePath(VariableProvider provider, String text) {
		text = text.trim();
		Matcher matcher = PATH_IN_TEXT.matcher(text);
		if (matcher.matches())
			text = matcher.group(1).trim();
		StringTokenizer tokens = new StringTokenizer(text, "."); //$NON-NLS-1$
		if (!tokens.hasMoreTokens())
			return null;
		VariablePath path = new VariablePathImpl();
		String name = tokens.nextToken().trim();
		for (IZenlevikElement element : provider.getElements()) {
			if (name.equals(element.getDisplayString())) {
				if (element instanceof IVariablePathRoot) {
					path.setRoot((IVariablePathRoot) element);
				} else if (element instanceof VariablePath) {
					path.setRoot(((VariablePath) element).getRoot());
					path.getOrderedRelationships().addAll(((VariablePath) element).getOrderedRelationships());
				}
				break;
			}
		}
		if (path.getRoot() == null)
			return null;
		while (tokens.hasMoreTokens()) {
			Bean bean = getEndBean(path);
			if (bean == null || path.isSetLeaf() || !addProperty(path, bean, tokens.nextToken().trim()))
				return null;
		}
		return path;
	}

	/**
	 * @param provider the variables that may be named
	 * @param text the text
	 * @return a new variable text holding the text and the variable paths written in it that name
	 *         variables of the provider (held in its containment feature "variablePaths")
	 */
	@SuppressWarnings("unchecked")
	public static VariableText parseVariableText(VariableProvider provider, String text) {
		VariableText variableText = new VariableTextImpl();
		variableText.setText(text);
		List<Object> paths = (List<Object>) variableText.eGet(variableText.eClass().getEStructuralFeature("variablePaths")); //$NON-NLS-1$
		Matcher matcher = PATH_IN_TEXT.matcher(text);
		while (matcher.find()) {
			IZenlevikElement path = parseVariablePath(provider, matcher.group(1));
			if (path != null)
				paths.add(path);
		}
		return variableText;
	}

	/**
	 * Renames a variable in the variable paths written in a text ("${oldName.x}" becomes
	 * "${newName.x}"); other text is left as it is.
	 */
	public static String replaceVariableName(String text, String oldName, String newName) {
		Pattern name = Pattern.compile("(?<![\\w.$])" + Pattern.quote(oldName) + "(?!\\w)"); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher matcher = PATH_IN_TEXT.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String path = name.matcher(matcher.group(1)).replaceAll(Matcher.quoteReplacement(newName));
			matcher.appendReplacement(result, Matcher.quoteReplacement("${" + path + "}")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/** @return the bean at the end of the path's relationships, or null when it ends in no bean */
	private static Bean getEndBean(VariablePath path) {
		List<Property> relationships = path.getOrderedRelationships();
		if (!relationships.isEmpty()) {
			Property last = relationships.get(relationships.size() - 1);
			return last.getBeanType() == null ? null : last.getBeanType().getType();
		}
		if (path.getRoot() instanceof VariableDeclaration) {
			VariableDeclaration variable = (VariableDeclaration) path.getRoot();
			return variable.getBeanType() == null ? null : variable.getBeanType().getType();
		}
		return null;
	}

	/**
	 * Adds the bean's property of the given name to the path: as a relationship when it is a bean,
	 * else as the leaf.
	 * 
	 * @return false when the bean has no such property
	 */
	private static boolean addProperty(VariablePath path, Bean bean, String name) {
		for (Property property : bean.getProperties()) {
			if (property.getName().equals(name)) {
				if (property.getBeanType() != null)
					path.getOrderedRelationships().add(property);
				else
					path.setLeaf(property);
				return true;
			}
		}
		return false;
	}
}
