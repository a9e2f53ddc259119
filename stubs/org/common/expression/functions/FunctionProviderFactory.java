package org.common.expression.functions;

/**
 * Stand-in for the expression functions library (no registry serves it): a function provider,
 * a class whose public static methods are the functions it offers.
 */
public class FunctionProviderFactory {
	private final String id;
	private final String name;
	private final Class<?> providerClass;

	FunctionProviderFactory(String id, String name, Class<?> providerClass) {
		this.id = id;
		this.name = name;
		this.providerClass = providerClass;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the provider's display name
	 */
	public String getName() {
		return name;
	}

	Class<?> getProviderClass() {
		return providerClass;
	}
}
