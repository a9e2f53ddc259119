package org.zenlevik.ui.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Reads the elements of selections: the first one, all of them, or one adapted to a type.
 */
public class SelectionUtils
{
	public static boolean hasStructuredContent(ISelection selection)
	{
		return selection instanceof IStructuredSelection && !selection.isEmpty();
	}

	/**
	 * @return the first selected element, or null when the selection is empty or not structured
	 */
	public static Object getFirstItem(ISelection selection)
	{
		return hasStructuredContent(selection) ? ((IStructuredSelection) selection).getFirstElement() : null;
	}

	/**
	 * @return the selected elements; empty when the selection is not structured
	 */
	public static Object[] getSelectedObjects(ISelection selection)
	{
		return selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).toArray() : new Object[0];
	}

	/**
	 * @return the first selected element adapted to the type, or null
	 */
	public static <T> T getSelectedObjectAdapted(Class<T> type, ISelection selection)
	{
		Object item = getFirstItem(selection);
		return item == null ? null : Platform.getAdapterManager().getAdapter(item, type);
	}

	/**
	 * Works as getSelectedObjectAdapted on the selection of the active workbench window.
	 */
	public static <T> T getFirstSelectedObjectAdapted(Class<T> type)
	{
		IWorkbenchWindow window = EclipseUIUtils.getActiveWorkbenchWindow();
		ISelectionService service = window == null ? null : window.getSelectionService();
		return service == null ? null : getSelectedObjectAdapted(type, service.getSelection());
	}
}
