/*
 * Supplies a JFace column label with one fixed text, one tooltip and the collection-type icon for
 * every row; the element passed in is never read.
 */
package org.zenlevik.designer.ui.providers;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.ui.images.ImageId;

/**
 * Label provider for collection type column.
 * 
 */
public class CollectionTypeColumnLabelProvider extends ColumnLabelProvider {
    private String text;
    private String toolTip;

    /**
     * Constructor.
     * 
     * @param tooltip
     *            tooltip
     */
    public CollectionTypeColumnLabelProvider(String tooltip) {
        // The single-argument form leaves the cell text empty, so the cell shows only the icon and
        // the tooltip carries the label.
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
    public CollectionTypeColumnLabelProvider(String text, String tooltip) {
        this.text = text;
        this.toolTip = tooltip;
    }

    @Override
    public Image getImage(Object element) {
        // The image is looked up in the shared image registry on every call instead of being held
        // in a field.
        return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__COLLECTIONTYPE);
    }

    @Override
    public String getText(Object element) {
        return text;
    }

    @Override
    public String getToolTipText(Object element) {
        return toolTip;
    }

}
