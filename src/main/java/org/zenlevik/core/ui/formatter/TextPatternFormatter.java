package org.zenlevik.core.ui.formatter;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.zenlevik.core.model.IZenlevikElement;

public class TextPatternFormatter implements ZenlevikElementFormatter {

	private MessageFormat format;
	
	/**
	 * TextPatternFormatter where output is {prefix text}{element display string}
	 * 
	 * @param prefix Static text that should occur before the element string when being formatted
	 * @return TextPatternFormatter created to use selected text value as pattern when formatting
	 */
	public static TextPatternFormatter getPrefixingInstance(String prefix) {
		// Rejects null or empty text before it becomes part of a pattern.
		Assert.isLegal(StringUtils.isNotEmpty(prefix), "prefix can't be empty");
		// Escaped so quotes and braces in the prefix stay literal and aren't read as pattern
		// syntax.
		prefix = org.zenlevik.core.util.StringUtils.escapeMessageFormat(prefix);
		return new TextPatternFormatter(prefix + "{0}");
	}

	/**
	 * TextPatternFormatter where output is {prefix text}
	 * so element is ignored
	 * 
	 * @param prefix Static text that should be returned regardless of element contents
	 * @return TextPatternFormatter created to use selected text value as pattern when formatting
	 */
	public static TextPatternFormatter getPrefixOnlyInstance(String prefix) {
		Assert.isLegal(StringUtils.isNotEmpty(prefix), "prefix can't be empty");
		prefix = org.zenlevik.core.util.StringUtils.escapeMessageFormat(prefix);
		// With no {0} placeholder the argument is ignored, so every element gives the same text.
		return new TextPatternFormatter(prefix);
	}
	
	public TextPatternFormatter(String formatPattern) {
		this(new MessageFormat(formatPattern));
	}
	
	public TextPatternFormatter(MessageFormat formatPattern) {
		Assert.isNotNull(formatPattern, "formatPattern");
		this.format = formatPattern;
	}

	@Override
	public String format(IZenlevikElement element) {
		// Throws on a null element; the display string fills placeholder {0}.
		return format.format(new Object[] { element.getDisplayString() });
	}

}
