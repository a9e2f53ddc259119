package org.zenlevik.ui.text;

import java.util.regex.Pattern;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Verify listener that accepts an edit only when every typed character matches a character
 * pattern and the text that would result matches a whole-text pattern.
 */
public class PatternTextVerifier implements VerifyListener {

	/** Accepts any input. */
	public static final PatternTextVerifier AllowAll = new PatternTextVerifier("(?s).", "(?s).*"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Accepts letters, digits and underscores only, as in the names that the tables give new rows. */
	public static final PatternTextVerifier AlphanumericOnly = new PatternTextVerifier("[a-zA-Z0-9_]", "[a-zA-Z0-9_]*"); //$NON-NLS-1$ //$NON-NLS-2$

	private final Pattern charPattern;
	private final Pattern textPattern;

	/**
	 * @param charPattern the regular expression each typed character must match
	 * @param textPattern the regular expression the resulting text must match
	 */
	public PatternTextVerifier(String charPattern, String textPattern) {
		this.charPattern = Pattern.compile(charPattern);
		this.textPattern = Pattern.compile(textPattern);
	}

	public void verifyText(VerifyEvent e) {
		for (int i = 0; i < e.text.length(); i++) {
			if (!charPattern.matcher(e.text.substring(i, i + 1)).matches()) {
				e.doit = false;
				return;
			}
		}
		if (e.widget instanceof Text) {
			String old = ((Text) e.widget).getText();
			String result = old.substring(0, e.start) + e.text + old.substring(e.end);
			e.doit = textPattern.matcher(result).matches();
		}
	}
}
