/*
 * Supplies a JFace column label with fixed text, a fixed tooltip and the description icon, all the
 * same for every row; the element argument is never read.
 */
package org.zenlevik.designer.ui.providers;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.ui.images.ImageId;

/**
 * Label provider for description column.
 * 
 */
public class DescriptionColumnLabelProvider extends ColumnLabelProvider {

    /**
     * Loaded once when the class initializes, so the shared image registry must be usable before
     * this class is first touched; every instance returns this same image.
     */
    static final Image ICON = SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__DESCRIPTION);

    private String text;
    private String toolTip;

    /**
     * Constructor.
     * 
     * @param tooltip
     *            tooltip
     */
    public DescriptionColumnLabelProvider(String tooltip) {
        // Empty text leaves the cell showing just the icon, with the meaning carried by the
        // tooltip.
        this("", tooltip); //$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @param text
     *            text
     * @param tooltip
     *            tooltip
     */
    public DescriptionColumnLabelProvider(String text, String tooltip) {
        this.text = text;
        this.toolTip = tooltip;
    }

    @Override
    public Image getImage(Object element) {
        return ICON;
    }

    @Override
    public String getText(Object element) {
        return this.text;
    }

    @Override
    public String getToolTipText(Object element) {
        return this.toolTip;
    }

}
