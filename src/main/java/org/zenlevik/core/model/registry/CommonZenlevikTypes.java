package org.zenlevik.core.model.registry;

import java.util.HashMap;
import java.util.Map;

import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The types of the model, with their descriptors.
 * <p>
 * On disk (see the persistence layer): a core is one file {@code <name>.<extension>}; a container
 * (project, folder, service, web controller, operation) also has a folder of its own; a folder (model
 * package) is a plain workspace folder. An action file lies in the folder of its operation. A core
 * extension (extended type) is a file named after the core it extends, beside it. DATAOBJECT and DATATYPE
 * are one type.
 */
public final class CommonZenlevikTypes {

	private static final String M = "org.zenlevik.core.model."; //$NON-NLS-1$

	private static final Map<String, ZenlevikType> BY_EXTENSION = new HashMap<String, ZenlevikType>();

	private static final Map<String, ZenlevikType> BY_INTERFACE = new HashMap<String, ZenlevikType>();

	public static final ZenlevikType PROJECT = core("PROJECT", "project", true, M + "Project"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType FOLDER = core("FOLDER", "folder", true, M + "Folder"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType MODELPACKAGE = core("MODELPACKAGE", null, true, null); //$NON-NLS-1$
	public static final ZenlevikType DATATYPE = core("DATATYPE", "datatype", false, M + "data.DataType"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType DATAOBJECT = DATATYPE;
	public static final ZenlevikType DATASTORE = core("DATASTORE", "datastore", false, M + "data.DataStore"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType NAMEDQUERY = core("NAMEDQUERY", "query", false, M + "data.NamedQuery"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType EXCEPTION = core("EXCEPTION", "exception", false, M + "service.Exception"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType SERVICE = core("SERVICE", "service", true, M + "service.Service"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType WEBCONTROLLER = core("WEBCONTROLLER", "controller", true, M + "web.WebController"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType SWOPERATION = core("SWOPERATION", "operation", true, M + "service.zenlevik.ZenlevikServiceOperation"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType CONVERSATION = core("CONVERSATION", "conversation", false, M + "web.Conversation"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ZenlevikType ACTION = core("ACTION", "action", false, M + "action.Action"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Extension of a project: its web settings. */
	public static final ZenlevikType WEBAPPLICATION = extension("WEBAPPLICATION", "webapp", M + "web.WebApplication"); //$NON-NLS-1$ //$NON-NLS-2$
	/** Extension of a project: its code generation settings. */
	public static final ZenlevikType GENERATIONSPECIFICATIONS = extension("GENERATIONSPECIFICATIONS", "genspecs", //$NON-NLS-1$ //$NON-NLS-2$
			"org.zenlevik.integration.java.generation.specs.GenerationSpecifications"); //$NON-NLS-1$

	public static final ZenlevikType ACTIONMAPPING = element("ACTIONMAPPING", M + "web.ActionMapping"); //$NON-NLS-1$
	public static final ZenlevikType VIEWALIAS = element("VIEWALIAS", M + "web.ViewAlias"); //$NON-NLS-1$
	public static final ZenlevikType WEBACTION = element("WEBACTION", null); //$NON-NLS-1$
	public static final ZenlevikType WEBEVENT = element("WEBEVENT", null); //$NON-NLS-1$
	public static final ZenlevikType FIELD = element("FIELD", M + "data.Field"); //$NON-NLS-1$
	public static final ZenlevikType RELATIONSHIP = element("RELATIONSHIP", M + "data.Relationship"); //$NON-NLS-1$
	public static final ZenlevikType CONSTANT = element("CONSTANT", M + "variable.Constant"); //$NON-NLS-1$
	public static final ZenlevikType OUTPUT = element("OUTPUT", M + "variable.Output"); //$NON-NLS-1$
	public static final ZenlevikType VARIABLEDECLARATION = element("VARIABLEDECLARATION", M + "variable.VariableDeclaration"); //$NON-NLS-1$
	public static final ZenlevikType WEBVARIABLEDECLARATION = element("WEBVARIABLEDECLARATION", M + "variable.WebVariableDeclaration"); //$NON-NLS-1$
	public static final ZenlevikType VARIABLEPATH = element("VARIABLEPATH", M + "variable.VariablePath"); //$NON-NLS-1$
	public static final ZenlevikType VARIABLETEXT = element("VARIABLETEXT", M + "variable.VariableText"); //$NON-NLS-1$
	public static final ZenlevikType STATEMENTBLOCK = element("STATEMENTBLOCK", M + "variable.StatementBlock"); //$NON-NLS-1$
	public static final ZenlevikType ITYPE = element("ITYPE", null); //$NON-NLS-1$
	public static final ZenlevikType PRIMITIVETYPE = element("PRIMITIVETYPE", M + "type.PrimitiveDataType"); //$NON-NLS-1$

	static {
		// the model's EMF packages are known as soon as its types are, before any model file is read
		ZenlevikEPackage.registerPackages();
		parents(WEBAPPLICATION, PROJECT);
		parents(GENERATIONSPECIFICATIONS, PROJECT);
		parents(FOLDER, PROJECT, FOLDER);
		parents(MODELPACKAGE, PROJECT, FOLDER);
		parents(DATATYPE, PROJECT, FOLDER);
		parents(DATASTORE, PROJECT, FOLDER);
		parents(NAMEDQUERY, PROJECT, FOLDER);
		parents(EXCEPTION, PROJECT, FOLDER);
		parents(SERVICE, PROJECT, FOLDER);
		parents(WEBCONTROLLER, PROJECT, FOLDER);
		parents(CONVERSATION, PROJECT, FOLDER);
		parents(SWOPERATION, SERVICE, WEBCONTROLLER);
		parents(ACTION, SWOPERATION);
	}

	private CommonZenlevikTypes() {
	}

	/** @return the core type whose files have the given extension, or null */
	public static ZenlevikType getTypeByFileExtension(String extension) {
		return BY_EXTENSION.get(extension);
	}

	/** @return the type of the elements of the model interface with the given qualified name, or null */
	public static ZenlevikType getTypeByInterface(String interfaceName) {
		return BY_INTERFACE.get(interfaceName);
	}

	private static ZenlevikType core(String name, String extension, boolean container, String interfaceName) {
		ZenlevikType type = create(name, new ZenlevikTypeDescriptor(extension, true, container, false, interfaceName));
		if (extension != null) {
			BY_EXTENSION.put(extension, type);
		}
		return type;
	}

	private static ZenlevikType extension(String name, String extension, String interfaceName) {
		ZenlevikType type = create(name, new ZenlevikTypeDescriptor(extension, true, false, true, interfaceName));
		BY_EXTENSION.put(extension, type);
		return type;
	}

	private static ZenlevikType element(String name, String interfaceName) {
		return create(name, new ZenlevikTypeDescriptor(null, false, false, false, interfaceName));
	}

	private static ZenlevikType create(String name, ZenlevikTypeDescriptor descriptor) {
		ZenlevikType type = new ZenlevikType("ZENLEVIK.TYPE." + name, descriptor); //$NON-NLS-1$
		if (descriptor.getInterfaceName() != null) {
			BY_INTERFACE.put(descriptor.getInterfaceName(), type);
		}
		return type;
	}

	private static void parents(ZenlevikType type, ZenlevikType... parents) {
		for (ZenlevikType parent : parents) {
			type.getDescriptor().getParentConstraints().getAcceptableParents().add(parent);
		}
	}
}
