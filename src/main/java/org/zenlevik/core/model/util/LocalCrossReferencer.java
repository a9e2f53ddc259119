package org.zenlevik.core.model.util;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;

/**
 * Finds the references, inside one core, to an element of that core.
 */
public class LocalCrossReferencer extends EcoreUtil.UsageCrossReferencer {

	private static final long serialVersionUID = 1L;

	protected LocalCrossReferencer(Core core) {
		super(core);
	}

	@Override
	protected boolean resolve() {
		return false;
	}

	/**
	 * @return the element mapped to the settings of the core's elements that refer to it (empty when
	 *         none does)
	 */
	public static Map<EObject, Collection<Setting>> find(Core core, IZenlevikElement element) {
		LocalCrossReferencer referencer = new LocalCrossReferencer(core);
		referencer.findUsage((EObject) element);
		return referencer;
	}
}
