/*
 * Shared entry point that launches a refactoring: it wraps the provider in a processor and a
 * processor-based refactoring, then opens the provider's wizard over a shell, by default the
 * active workbench window's.
 */
package org.zenlevik.core.ui.refactoring.core;

import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RefactoringManager {

	private static RefactoringManager instance =
		new RefactoringManager();
	
	private RefactoringManager() {
		
	}
	
	public static RefactoringManager getInstance() {
		return instance;
	}
	
	public void performRefactoring(RefactoringProvider provider,
			boolean showWizard, Shell shell) {
		
		RefactoringProcessor processor = new ZenlevikRefactoringProcessor(provider);
		// The variable is never read, but it must be built before the wizard is requested: the LTK
		// refactoring attaches itself to the processor, which is how the provider's getRefactoring
		// finds it.
		@SuppressWarnings({ "unused", "restriction" })
		ZenlevikRefactoring refactoring = new ZenlevikRefactoring(processor);
        RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(
                provider.getRefactoringWizard());
        
        try {
			// Opens the wizard over the given shell with an empty title.
			op.run(shell, "");
		} catch (InterruptedException e) {
		}
	}	

	public void performRefactoring(RefactoringProvider provider,
			boolean showWizard) {
		performRefactoring(provider, showWizard, getShell());
	}
	
	private Shell getShell() {
		return PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell();		
	}
}
