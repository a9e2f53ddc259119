package org.zenlevik.ui.tables;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.ui.dialogs.ModelDialog;

/**
 * Cell editor whose button opens a model dialog on a copy of the edited row; on OK the edited
 * copy becomes the new value, so the editing support can copy it back with a command.
 */
public class ModelDialogButtonCellEditor extends DialogButtonCellEditor {

	private final TableViewer viewer;
	@SuppressWarnings("rawtypes")
	private final ModelDialog dialog;

	public ModelDialogButtonCellEditor(TableViewer viewer, ModelDialog<?> dialog) {
		super(viewer, new LabelProvider());
		this.viewer = viewer;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Object row = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (!(row instanceof EObject)) {
			return null;
		}
		dialog.setModel(EcoreUtil.copy((EObject) row));
		if (dialog.open() == Window.OK) {
			return dialog.getModel();
		}
		return null;
	}
}
