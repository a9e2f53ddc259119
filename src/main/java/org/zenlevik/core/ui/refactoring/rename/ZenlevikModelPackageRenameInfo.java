/*
 * Rename info for a model package. The base class is built from the package's leaf reference,
 * while the old name given is the package's display string.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.refactoring.ZenlevikRefactoringInfo;

public class ZenlevikModelPackageRenameInfo extends ZenlevikRenameInfo implements ZenlevikRefactoringInfo {

	private ModelPackage modelPackage;

	public ZenlevikModelPackageRenameInfo(ModelPackage modelPackage) {
		super(modelPackage.getLeaf().getReference());
		this.modelPackage = modelPackage;
	}


	@Override
	public String getOldName() {
		return modelPackage.getDisplayString(); 
	}
	
	public ModelPackage getModelPackage() {
		return modelPackage;
	}
}
