package org.common.expression.functions;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the expression functions library, which no registry serves: a small working
 * replacement whose functions are the public static methods of its own function providers
 * ({@link StringFunctions}, {@link MathFunctions}), with their real signatures.
 */
public final class ExpressionFunctions {
	private static final List<FunctionProviderFactory> FACTORIES = Arrays.asList(
			new FunctionProviderFactory("string", "String Functions", StringFunctions.class), //$NON-NLS-1$ //$NON-NLS-2$
			new FunctionProviderFactory("math", "Math Functions", MathFunctions.class)); //$NON-NLS-1$ //$NON-NLS-2$

	private ExpressionFunctions() {
	}

	/**
	 * @return a new list of the functions of every provider
	 */
	public static List<IMethod> getMethods() throws ExpressionFunctionsException {
		List<IMethod> methods = new ArrayList<IMethod>();
		try {
			for (FunctionProviderFactory factory : FACTORIES) {
				for (Method method : factory.getProviderClass().getDeclaredMethods()) {
					if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
						methods.add(new FunctionMethod(factory.getId(), method));
					}
				}
			}
		} catch (SecurityException e) {
			throw new ExpressionFunctionsException(e.getMessage(), e);
		}
		return methods;
	}

	/**
	 * @return the provider of that id, or null
	 */
	public static FunctionProviderFactory getFunctionProviderFactoryById(String id) {
		for (FunctionProviderFactory factory : FACTORIES) {
			if (factory.getId().equals(id)) return factory;
		}
		return null;
	}

	/**
	 * A public static method of a provider class as a function.
	 */
	private static class FunctionMethod implements IMethod {
		private final String functionProviderId;
		private final Method method;

		FunctionMethod(String functionProviderId, Method method) {
			this.functionProviderId = functionProviderId;
			this.method = method;
		}

		public boolean isVisibleInUI() {
			return true;
		}

		public String getFunctionProviderId() {
			return functionProviderId;
		}

		public String getGroup() {
			return ""; //$NON-NLS-1$
		}

		public String getName() {
			return method.getName();
		}

		public String getSignature() {
			return method.getReturnType().getSimpleName() + " " + getSignatureWithoutReturnType(); //$NON-NLS-1$
		}

		public String getSignatureWithoutReturnType() {
			StringBuilder signature = new StringBuilder(method.getName()).append('(');
			Class<?>[] types = method.getParameterTypes();
			for (int index = 0; index < types.length; index++) {
				signature.append(index > 0 ? ", " : "").append(types[index].getSimpleName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return signature.append(')').toString();
		}
	}
}
