package org.zenlevik.core.model.variable.impl;

import org.zenlevik.core.model.bean.impl.PropertyImpl;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.VariablePackage;

/**
 * A constant.
 */
public class ConstantImpl extends PropertyImpl implements Constant {

	public ConstantImpl() {
		super(VariablePackage.eINSTANCE.getConstant());
	}
}
