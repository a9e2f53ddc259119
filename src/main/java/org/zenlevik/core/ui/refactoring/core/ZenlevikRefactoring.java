/*
 * Processor-based LTK refactoring that also keeps its own reference to the processor it was built
 * with, returned by getProcessor as the generic processor type.
 */
package org.zenlevik.core.ui.refactoring.core;

import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/**
 * Class which represents a Zenlevik-based refactoring operation
 */
@SuppressWarnings("restriction")
public class ZenlevikRefactoring extends ProcessorBasedRefactoring {

	private RefactoringProcessor processor;
	
	public ZenlevikRefactoring(RefactoringProcessor processor) {
		super(processor);
		this.processor = processor;
	}
	
	public RefactoringProcessor getProcessor() {
		return processor;
	}
}
