package org.zenlevik.core.expr.design;

import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.context.VariableProvider;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.variable.StatementBlock;
import org.zenlevik.core.model.variable.VariableFactory;

/**
 * Reads statement blocks typed by the user and rewrites their text when a name they use changes.
 * A statement is Java-like expression text in which variables are named directly and their
 * properties are reached with dots ("order.total * rate"); text between quotes is literal and never
 * rewritten.
 */
public class StatementParser {

	/**
	 * @param provider the variables the statement may name
	 * @param text the statement text
	 * @return a new statement block holding the trimmed text, or null for a blank text
	 */
	public static IZenlevikElement parseNew(VariableProvider provider, String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		StatementBlock block = VariableFactory.eINSTANCE.createStatementBlock();
		block.setText(text.trim());
		return block;
	}

	/**
	 * @return the existing block when the text is still its text, else a new block for the text
	 */
	public static IZenlevikElement parseExisting(VariableProvider provider, String text, StatementBlock existing) {
		if (text != null && text.trim().equals(existing.getText())) {
			return existing;
		}
		return parseNew(provider, text);
	}

	/**
	 * Renames a variable where it begins a path.
	 * 
	 * @param context the element declaring the variable
	 * @return the rewritten text of the block
	 */
	public static String replaceVariable(StatementBlock block, String oldName, String newName, EObject context) {
		return replace(block.getText(), oldName, newName, false);
	}

	/** Renames the field where a path reaches it (after a dot). */
	public static String replaceField(StatementBlock block, Field field, String newName) {
		return replaceProperty(block, field, newName);
	}

	/** Renames the relationship where a path reaches it (after a dot). */
	public static String replaceRelationship(StatementBlock block, Relationship relationship, String newName) {
		return replaceProperty(block, relationship, newName);
	}

	private static String replaceProperty(StatementBlock block, Property property, String newName) {
		return replace(block.getText(), property.getName(), newName, true);
	}

	/**
	 * Replaces the identifiers equal to oldName outside quotes: those following a dot when member
	 * is true, those not following a dot otherwise.
	 */
	private static String replace(String text, String oldName, String newName, boolean member) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int start = i;
			if (c == '"' || c == '\'') {
				// literal: copied up to the closing quote, escapes included
				for (i++; i < text.length() && text.charAt(i) != c; i++) {
					if (text.charAt(i) == '\\') {
						i++;
					}
				}
				i = Math.min(i + 1, text.length());
				result.append(text, start, i);
			} else if (Character.isJavaIdentifierStart(c)) {
				while (i < text.length() && Character.isJavaIdentifierPart(text.charAt(i))) {
					i++;
				}
				String identifier = text.substring(start, i);
				boolean afterDot = previousNonBlank(text, start) == '.';
				result.append(identifier.equals(oldName) && afterDot == member ? newName : identifier);
			} else {
				result.append(c);
				i++;
			}
		}
		return result.toString();
	}

	private static char previousNonBlank(String text, int index) {
		for (int i = index - 1; i >= 0; i--) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return text.charAt(i);
			}
		}
		return 0;
	}
}
