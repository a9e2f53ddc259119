package org.zenlevik.core.generation.jet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.specs.ArtifactType;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The definition of a file generated for every core of a type, as read from the bundle's
 * /generation/artifacts.txt. Its path, namespace and file name are patterns: ${type} stands for the
 * folder of its artifact type, ${model.package} for the model package of the core (its folders
 * below the models folder, dot separated) and ${model.name} for the core's name. The file is
 * &lt;target project&gt;/&lt;path&gt;/&lt;namespace as folders&gt;/&lt;file name&gt;, where the
 * target project is the one the category is mapped to. The {@link ArtifactDefinitionOverride}s
 * with the type id and alias of the definition, of the core and of its project (nearest first),
 * replace its path, namespace, file name and categories field by field where they are not blank;
 * the nearest one decides whether the file is generated.
 */
public class CoreArtifactDefinition implements IArtifactDefinition {

	private final ZenlevikType zenlevikType;

	private final String alias;

	private final String friendlyName;

	private final String typeId;

	private final List<String> categories;

	private final String rawPath;

	private final String rawNamespace;

	private final String rawFilename;

	private ConfigurableGenerationContext context;

	/**
	 * @param definition the fields of a line of artifacts.txt: type, alias, friendly name, artifact
	 *            type, categories (comma separated), path, namespace, file name
	 */
	CoreArtifactDefinition(String[] definition, ConfigurableGenerationContext context) throws ReflectiveOperationException {
		this.zenlevikType = (ZenlevikType) CommonZenlevikTypes.class.getField(definition[0]).get(null);
		this.alias = definition[1];
		this.friendlyName = definition[2];
		this.typeId = definition[3];
		this.categories = Arrays.asList(definition[4].split(",")); //$NON-NLS-1$
		this.rawPath = definition[5];
		this.rawNamespace = definition[6];
		this.rawFilename = definition[7];
		this.context = context;
	}

	public void setContext(ConfigurableGenerationContext context) {
		this.context = context;
	}

	public String getAlias() {
		return alias;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getRawFilename() {
		return rawFilename;
	}

	public String getRawNamespace() {
		return rawNamespace;
	}

	public String getRawPath() {
		return rawPath;
	}

	public ZenlevikType getZenlevikType() {
		return zenlevikType;
	}

	public ArtifactType getType(Core core) {
		return new ArtifactType(typeId);
	}

	public ArtifactType getType(IProject project) {
		return new ArtifactType(typeId);
	}

	/** @return the categories of the definition as shipped */
	public List<String> getCategories() {
		return categories;
	}

	/** @return the categories of the definition for the core, as overridden for it */
	public List<String> getCategories(Core core) {
		return Arrays.asList(StringUtils.split(value(core, ArtifactDefinitionOverride::getCategories, StringUtils.join(categories, ',')), ','));
	}

	public List<String> getCategories(IReference reference) {
		return getCategories(load(reference));
	}

	/** @return whether the definition writes a file (rather than only contributing to others) */
	public boolean generatesFile(Core core) {
		return !StringUtils.isBlank(rawFilename);
	}

	/** @return whether the file is generated for the core, i.e. the nearest override does not switch it off */
	public boolean isGenerated(Core core) {
		List<ArtifactDefinitionOverride> overrides = getOverrides(core);
		return overrides.isEmpty() || overrides.get(0).isGenerate();
	}

	/** @return the interfaces that the nearest override with interfaces adds to the generated type */
	public List<String> getInterfaces(Core core) {
		for (ArtifactDefinitionOverride override : getOverrides(core)) {
			if (!override.getInterfaces().isEmpty()) {
				return override.getInterfaces();
			}
		}
		return Collections.emptyList();
	}

	public IFile getDestination(IReference reference, String categoryId) {
		Core core = load(reference);
		String path = resolve(value(core, ArtifactDefinitionOverride::getPath, rawPath), reference);
		String namespace = resolve(value(core, ArtifactDefinitionOverride::getNamespace, rawNamespace), reference);
		String filename = resolve(value(core, ArtifactDefinitionOverride::getFilename, rawFilename), reference);
		IProject project = context.getTargetProject(categoryId);
		return project.getFile(new Path(path).append(namespace.replace('.', '/')).append(filename));
	}

	/** @return the namespace (package) of the file generated for the element */
	public String getNamespace(IReference reference) {
		return resolve(value(load(reference), ArtifactDefinitionOverride::getNamespace, rawNamespace), reference);
	}

	/** @return the first non-blank value among the core's override, the project's override and the default */
	private String value(Core core, Function<ArtifactDefinitionOverride, String> field, String defaultValue) {
		for (ArtifactDefinitionOverride override : getOverrides(core)) {
			if (!StringUtils.isBlank(field.apply(override))) {
				return field.apply(override);
			}
		}
		return defaultValue;
	}

	/** @return the overrides of the definition for the core and for its project, nearest first */
	private List<ArtifactDefinitionOverride> getOverrides(Core core) {
		List<ArtifactDefinitionOverride> overrides = new ArrayList<ArtifactDefinitionOverride>();
		for (Core owner : new Core[] { core, context.getProjectCore() }) {
			CoreGenerationModel model = owner == null ? null : owner.getExtrinsic(CoreGenerationModel.class);
			ArtifactDefinitionOverride override = model == null ? null : model.getOverride(zenlevikType.getId(), alias);
			if (override != null && !overrides.contains(override)) {
				overrides.add(override);
			}
		}
		return overrides;
	}

	private String resolve(String pattern, IReference reference) {
		String name = reference instanceof ICoreReference ? ((ICoreReference) reference).getName() : reference.getId();
		String s = StringUtils.replace(StringUtils.defaultString(pattern), "${model.name}", name); //$NON-NLS-1$
		s = StringUtils.replace(s, "${model.package}", getPackage(reference)); //$NON-NLS-1$
		String typePath = context.getPathForType(new ArtifactType(typeId)).toPortableString();
		return StringUtils.replace(s, "${type}", StringUtils.removeStart(typePath, "/")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the model package of the element: the names of the folders holding it, dot separated */
	public static String getPackage(IReference reference) {
		String name = ""; //$NON-NLS-1$
		for (IReference parent = reference.getParent(); parent != null
				&& parent.getType() == CommonZenlevikTypes.FOLDER; parent = parent.getParent()) {
			name = ((ICoreReference) parent).getName() + (name.length() == 0 ? "" : "." + name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return name;
	}

	private static Core load(IReference reference) {
		if (reference instanceof ICoreReference && ((ICoreReference) reference).resourceExists()) {
			try {
				return ((ICoreReference) reference).dereference();
			} catch (PersistenceException e) {
				return null;
			}
		}
		return null;
	}
}
