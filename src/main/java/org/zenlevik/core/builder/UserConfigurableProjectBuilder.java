package org.zenlevik.core.builder;

/**
 * A builder that users may turn on and off for a project (on its property page), contributed through
 * {@link UserConfigurableProjectBuilderExtensionPoint}.
 */
public class UserConfigurableProjectBuilder {

	private final String builderId;

	private final String name;

	private final String anchorToBuilder;

	private final boolean insertBeforeAnchor;

	public UserConfigurableProjectBuilder(String builderId, String name, String anchorToBuilder,
			boolean insertBeforeAnchor) {
		this.builderId = builderId;
		this.name = name;
		this.anchorToBuilder = anchorToBuilder;
		this.insertBeforeAnchor = insertBeforeAnchor;
	}

	public String getBuilderId() {
		return builderId;
	}

	public String getName() {
		return name;
	}

	/** @return the id of the builder next to which this one goes, or null for the end */
	public String getAnchorToBuilder() {
		return anchorToBuilder;
	}

	public boolean isInsertBeforeAnchor() {
		return insertBeforeAnchor;
	}
}
