package org.zenlevik.core.model.context;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebApplication;
import org.zenlevik.core.model.web.WebController;

/**
 * Makes the model contexts used by the choosers and selection dialogs.
 */
public class ContextFactory {

	/** The types a variable may have among the model's cores. */
	private static final ZenlevikType[] BEAN_TYPES = { CommonZenlevikTypes.DATATYPE, CommonZenlevikTypes.CONVERSATION,
			CommonZenlevikTypes.SERVICE, CommonZenlevikTypes.WEBCONTROLLER };

	/** @return the cores of the type in the whole workspace */
	public static IModelContext createWorkspaceContext(ZenlevikType type) {
		return new ContainerContext(null, new ZenlevikType[] { type });
	}

	/** @return the cores of the type in the project of the element (the workspace for null) */
	public static IModelContext createProjectContext(IZenlevikElement element, ZenlevikType type) {
		return new ModelAndJavaContext(element, new ZenlevikType[] { type });
	}

	/** @return the cores of the type inside the container */
	public static IModelContext createContainerContext(Container container, ZenlevikType type) {
		return new ContainerContext(container, new ZenlevikType[] { type });
	}

	/** @return the model and Java types of the element's project (the workspace for null) */
	public static IModelAndJavaContext createModelAndJavaContext(IZenlevikElement element, ZenlevikType type) {
		return new ModelAndJavaContext(element, new ZenlevikType[] { type });
	}

	/** @return the types a variable of the element's project may have: beans and Java types */
	public static IModelAndJavaContext createBeanContext(IZenlevikElement element) {
		return new ModelAndJavaContext(element, BEAN_TYPES);
	}

	/** @return the view aliases of the project's web application */
	public static IModelContext createViewAliasContext(final Project project) {
		return new ContainerContext(project, new ZenlevikType[] { CommonZenlevikTypes.VIEWALIAS }) {
			@Override
			public List<IZenlevikElement> getElements() {
				List<IZenlevikElement> elements = new ArrayList<IZenlevikElement>();
				WebApplication application = project == null ? null : ModelExtensionFactory.getModelExtensionManager()
						.getCoreExtensionByType(project, WebApplication.class);
				if (application != null)
					elements.addAll(application.getViewAliases());
				return elements;
			}
		};
	}

	/** @return the URL mappings of the web controllers of the element's project (the workspace for null) */
	public static IModelContext createActionMappingSearchContext(IZenlevikElement element) {
		return new ModelAndJavaContext(element, new ZenlevikType[] { CommonZenlevikTypes.ACTIONMAPPING }) {
			@Override
			public List<IZenlevikElement> getElements() {
				List<IZenlevikElement> elements = new ArrayList<IZenlevikElement>();
				for (Core controller : getCores(new ZenlevikType[] { CommonZenlevikTypes.WEBCONTROLLER }))
					elements.addAll(((WebController) controller).getActionMappings());
				return elements;
			}
		};
	}

	/**
	 * @return the variables that the views of the URL mapping given by the provider may use: those of
	 *         its web controller and of its operation
	 */
	public static IModelContext createURLMappingDesignContext(IZenlevikElementProvider mappingProvider) {
		return new URLMappingDesignContext(mappingProvider);
	}

	/**
	 * The variables visible in a URL mapping.
	 */
	private static class URLMappingDesignContext extends VariablesContext implements IWebModelContext {

		private static final ZenlevikType[] TYPES = { CommonZenlevikTypes.VARIABLEPATH };

		private final IZenlevikElementProvider mappingProvider;

		URLMappingDesignContext(IZenlevikElementProvider mappingProvider) {
			this.mappingProvider = mappingProvider;
		}

		@Override
		public ZenlevikType[] getElementType() {
			return TYPES;
		}

		@Override
		public List<IZenlevikElement> getElements() {
			return getElements((ActionMapping) mappingProvider.getElement());
		}

		public List<IZenlevikElement> getElements(ActionMapping mapping) {
			List<IZenlevikElement> elements = new ArrayList<IZenlevikElement>();
			if (mapping != null) {
				addVariables(mapping.getRootCore(), elements);
				addVariables(mapping.getOperation(), elements);
			}
			return elements;
		}
	}
}
