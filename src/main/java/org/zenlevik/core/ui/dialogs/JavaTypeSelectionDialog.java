/*
 * Lists Java type matches from a JavaTypeNameMatchRequestor inside the standard JDT filtered types
 * dialog. The requestor is built from an optional project name and a base class or interface name.
 * The dialog's own filtering is switched off, because its filter accepts every item. The typed
 * pattern goes to the requestor instead, and fillContentProvider loads the matches it returns. An
 * empty pattern becomes "*", so an empty text box still queries every type.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.search.TypeNameMatch;
import org.eclipse.jdt.internal.ui.dialogs.FilteredTypesSelectionDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.SearchPattern;
import org.zenlevik.eclipse.util.JavaTypeNameMatchRequestor;

public class JavaTypeSelectionDialog  extends FilteredTypesSelectionDialog {
	private JavaTypeNameMatchRequestor requestor; 
	
	public JavaTypeSelectionDialog(Shell shell, boolean isMultiSelect, String baseClassOrInterfaceName) {
		this(shell, isMultiSelect, null, baseClassOrInterfaceName);
	}
	
	public JavaTypeSelectionDialog(Shell shell, boolean isMultiSelect, String projectName, String baseClassOrInterfaceName) {
		this(shell, isMultiSelect, new JavaTypeNameMatchRequestor(projectName, baseClassOrInterfaceName));
	}
	
	public JavaTypeSelectionDialog(Shell shell, boolean isMultiSelect, JavaTypeNameMatchRequestor requestor) {
		// The runnable context and search scope are null and the element kinds are zero, because
		// the requestor performs the search. The selection history is then cleared.
		super(shell, isMultiSelect, null, null, 0);
		this.requestor = requestor;
		super.setSelectionHistory(null);
	}

	@Override
	protected FilteredItemsSelectionDialog.ItemsFilter createFilter() {
		// Filtering is done by the requestor, so every item is accepted here
		return new FilteredItemsSelectionDialog.ItemsFilter(new ZenlevikSearchPattern()) {
			public boolean matchItem(Object item) {
				return true;
			}
			public boolean isConsistentItem(Object item) {
				return true;
			}
		};
	}

	public class ZenlevikSearchPattern extends SearchPattern {
		@Override
		public void setPattern(String stringPattern) {
			if (stringPattern == null || stringPattern.equals(""))
				stringPattern = "*";
			super.setPattern(stringPattern);
		}
	}
	
	@Override
	protected void fillContentProvider(FilteredItemsSelectionDialog.AbstractContentProvider contentProvider,
			FilteredItemsSelectionDialog.ItemsFilter itemsFilter, IProgressMonitor progressMonitor) {
		// The total is IProgressMonitor.UNKNOWN, because the number of matches is not known in
		// advance. Each added item reports one unit of work.
		progressMonitor.beginTask(Messages.ZenlevikObjectSelectionDialog_FilteringTask_label, IProgressMonitor.UNKNOWN);
		for(Object anItem : getItems(contentProvider, itemsFilter, progressMonitor)) {
			contentProvider.add(anItem, itemsFilter);
			progressMonitor.worked(1);
		}
		progressMonitor.done();
		
	}

	protected List<?> getItems(FilteredItemsSelectionDialog.AbstractContentProvider contentProvider,
			FilteredItemsSelectionDialog.ItemsFilter itemsFilter, IProgressMonitor progressMonitor) {
		List<TypeNameMatch> results = new ArrayList<TypeNameMatch>();
		// The pattern string has already passed through ZenlevikSearchPattern, so it is "*" rather
		// than empty when nothing has been typed.
		results.addAll(requestor.getTypeNameMatches(itemsFilter.getPattern(), progressMonitor));
		return results;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public int open() {
		return super.open();
	}
}
