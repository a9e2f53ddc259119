package org.zenlevik.core.step.descriptor;

/**
 * The SWT GridData of a generated control. Alignments are Java expressions (e.g. SWT.FILL); the
 * defaults are GridData's own.
 */
public class GridDataDescriptor extends LayoutDataDescriptor {
	private static final String DEFAULT_HORIZONTAL_ALIGNMENT = "SWT.BEGINNING";
	private static final String DEFAULT_VERTICAL_ALIGNMENT = "SWT.CENTER";
	private boolean grabExcessHorizontalSpace;
	private boolean grabExcessVerticalSpace;
	private String horizontalAlignment = DEFAULT_HORIZONTAL_ALIGNMENT;
	private String verticalAlignment = DEFAULT_VERTICAL_ALIGNMENT;

	public boolean isGrabExcessHorizontalSpace() {
		return grabExcessHorizontalSpace;
	}

	public void setGrabExcessHorizontalSpace(boolean grabExcessHorizontalSpace) {
		this.grabExcessHorizontalSpace = set("grabExcessHorizontalSpace", this.grabExcessHorizontalSpace, grabExcessHorizontalSpace);
	}

	public boolean isGrabExcessVerticalSpace() {
		return grabExcessVerticalSpace;
	}

	public void setGrabExcessVerticalSpace(boolean grabExcessVerticalSpace) {
		this.grabExcessVerticalSpace = set("grabExcessVerticalSpace", this.grabExcessVerticalSpace, grabExcessVerticalSpace);
	}

	public String getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(String horizontalAlignment) {
		this.horizontalAlignment = set("horizontalAlignment", this.horizontalAlignment, horizontalAlignment);
	}

	public String getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(String verticalAlignment) {
		this.verticalAlignment = set("verticalAlignment", this.verticalAlignment, verticalAlignment);
	}

	/**
	 * @return true when every value is GridData's default, so no layout data need be generated
	 */
	public boolean isDefault() {
		return !grabExcessHorizontalSpace && !grabExcessVerticalSpace
				&& DEFAULT_HORIZONTAL_ALIGNMENT.equals(horizontalAlignment) && DEFAULT_VERTICAL_ALIGNMENT.equals(verticalAlignment);
	}
}
