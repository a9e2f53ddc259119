package org.zenlevik.ui.providers;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.zenlevik.ui.tables.CellEditablePolicy;

/**
 * Draws a check box showing a boolean feature of the row. When an editable policy is given, the
 * box is drawn greyed for rows that the policy does not let edit.
 */
public class EMFCheckboxLabelProvider extends OwnerDrawLabelProvider implements ILabelProvider {

	private static final int SIZE = 11;

	private final EStructuralFeature feature;
	private final CellEditablePolicy policy;
	private final CellEditor editor;

	public EMFCheckboxLabelProvider(EStructuralFeature feature) {
		this(feature, null, null);
	}

	/**
	 * @param policy decides which rows are drawn as editable; null for all
	 * @param editor the cell editor passed to the policy
	 */
	public EMFCheckboxLabelProvider(EStructuralFeature feature, CellEditablePolicy policy, CellEditor editor) {
		this.feature = feature;
		this.policy = policy;
		this.editor = editor;
	}

	private boolean isChecked(Object element) {
		return element instanceof EObject && Boolean.TRUE.equals(((EObject) element).eGet(feature));
	}

	public String getText(Object element) {
		return ""; //$NON-NLS-1$
	}

	public Image getImage(Object element) {
		return null;
	}

	@Override
	protected void measure(Event event, Object element) {
		event.width = SIZE + 4;
		event.height = Math.max(event.height, SIZE + 4);
	}

	@Override
	protected void paint(Event event, Object element) {
		if (!(event.item instanceof TableItem)) {
			return;
		}
		Rectangle bounds = ((TableItem) event.item).getBounds(event.index);
		GC gc = event.gc;
		int x = bounds.x + (bounds.width - SIZE) / 2;
		int y = bounds.y + (bounds.height - SIZE) / 2;
		boolean enabled = policy == null || policy.isEditable(editor, element);
		gc.setForeground(event.display.getSystemColor(enabled ? SWT.COLOR_WIDGET_DARK_SHADOW : SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.setBackground(event.display.getSystemColor(enabled ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(x, y, SIZE, SIZE);
		gc.drawRectangle(x, y, SIZE, SIZE);
		if (isChecked(element)) {
			gc.setLineWidth(2);
			gc.drawPolyline(new int[] { x + 2, y + 5, x + 4, y + 8, x + 9, y + 2 });
			gc.setLineWidth(1);
		}
	}
}
