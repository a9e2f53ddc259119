package org.zenlevik.core.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the root of the model (/model/model.ecore): cores, containers, projects and
 * folders. Feature ids: Core 0 name, 1 description, 2 internalId, 3 derived, 4 extrinsics, 5 extensions
 * (transient: the loaded core extensions); Project 6-9 reserved (transient, unused) so that 10 is the
 * default action-mapping extension, where the project editor binds it.
 */
public class ModelPackage extends ZenlevikEPackage {

	public static final ModelPackage eINSTANCE = new ModelPackage();

	private ModelPackage() {
		super("model.ecore"); //$NON-NLS-1$
	}

	public EClass getCore() {
		return eClass("Core"); //$NON-NLS-1$
	}

	public EAttribute getCore_Name() {
		return attribute("Core", 0); //$NON-NLS-1$
	}

	public EClass getProject() {
		return eClass("Project"); //$NON-NLS-1$
	}

	public EClass getFolder() {
		return eClass("Folder"); //$NON-NLS-1$
	}
}
