package org.zenlevik.core.generation.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.extension.ZenlevikGeneration;
import org.zenlevik.core.generation.impl.ArtifactDefinitionOverrideImpl;
import org.zenlevik.core.generation.impl.CoreGenerationModelImpl;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.eclipse.util.jdt.JDTUtils;
import org.zenlevik.eclipse.util.jdt.JavaSourceFile;

/**
 * Helpers for the generation settings of cores and for the Java types that generated code uses.
 */
public class GenerationSpecificationUtils {

	public static ConfigurableGenerationContext getGenerationContext(IProject project) {
		return ZenlevikGeneration.getGeneration(project).getGenerationContext();
	}

	/** @return the generation model of the core, attached to it first when it has none */
	public static CoreGenerationModel getGenerationModel(Core core) {
		CoreGenerationModel model = core.getExtrinsic(CoreGenerationModel.class);
		if (model == null) {
			model = new CoreGenerationModelImpl();
			core.getExtrinsics().add(model);
		}
		return model;
	}

	/**
	 * @return an override of the definition (type id and alias) that pins the generated file of the
	 *         core to the existing source file: its name, the package of its primary type and its
	 *         source folder
	 */
	public static ArtifactDefinitionOverride createDefinitionOverride(JavaSourceFile sourceFile, Core core,
			String zenlevikTypeId, String alias, IType primaryType, boolean generate) throws JavaModelException {
		IFile file = sourceFile.getFile();
		ArtifactDefinitionOverride override = new ArtifactDefinitionOverrideImpl();
		override.setZenlevikTypeId(zenlevikTypeId);
		override.setAlias(alias);
		override.setGenerate(generate);
		override.setFilename(file.getName());
		if (primaryType != null) {
			override.setNamespace(primaryType.getPackageFragment().getElementName());
			IJavaElement root = primaryType.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
			override.setPath(root.getResource().getProjectRelativePath().toPortableString());
		}
		return override;
	}

	/** @return the type of the name in the Java project of the element, or null when there is none */
	public static IType getTypeForClassName(ZenlevikElement element, String className, boolean sourceOnly) {
		try {
			return JDTUtils.getType(element.getReference().getIProject().getName(), className, sourceOnly);
		} catch (JavaModelException e) {
			return null;
		}
	}

	/** @return the scope of the Java project of the element (with its libraries) */
	public static IJavaSearchScope getSearchScope(IZenlevikElement element) {
		return SearchEngine.createJavaSearchScope(new IJavaElement[] { JavaCore.create(element.getReference().getIProject()) });
	}
}
