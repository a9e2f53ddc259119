package org.zenlevik.core.step.generation;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats the Java source that {@link JetGenerator} generates for a step with the workspace's
 * Java formatter settings.
 */
public class StepJavaCodeBeautifier {

	/**
	 * @return the formatted source, or the source unchanged when it does not parse
	 */
	public String beautify(String source) {
		CodeFormatter formatter = ToolFactory.createCodeFormatter(JavaCore.getOptions());
		TextEdit edit = formatter.format(CodeFormatter.K_COMPILATION_UNIT | CodeFormatter.F_INCLUDE_COMMENTS, source, 0, source.length(), 0, System.lineSeparator());
		if (edit == null) return source;
		IDocument document = new Document(source);
		try {
			edit.apply(document);
		} catch (BadLocationException e) {
			return source;
		}
		return document.get();
	}
}
