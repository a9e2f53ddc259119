/*
 * Provides the filtered selection dialog shared by the event and exception dialogs. It takes its
 * items from an IModelContext, titles itself after the context's first element type, and matches
 * the typed pattern against each item's list label. fillContentProvider pulls items through the
 * overridable getItems and feeds them to the content provider. The default filter never reports
 * itself equal to or narrower than the previous one, so every change fetches items again. Dialog
 * settings live in a section named after the concrete class, and selection history is neither
 * saved nor restored.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.SearchPattern;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.providers.ZenlevikModelPathLabelProvider;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Filtered selection dialog listing the model elements of a search context.
 */
public class ZenlevikObjectSelectionDialog extends FilteredItemsSelectionDialog
{
	private String helpContextID;
	private IModelContext searchContext;
	/**
	 * Kept beside the base dialog's copy so filters can read item labels; set only through
	 * setListLabelProvider.
	 */
	protected ILabelProvider listLabelProvider;
	
	
	public ZenlevikObjectSelectionDialog(Shell shell, ZenlevikType elementType,
			boolean allowMultiSelect) { 
		// Searches the whole workspace for elements of the given type.
		this(shell, ContextFactory.createWorkspaceContext(elementType), allowMultiSelect);
	}	

	public ZenlevikObjectSelectionDialog(Shell shell, IModelContext searchContext,
            boolean allowMultiSelect) {
        super(shell, allowMultiSelect);
        
        this.searchContext = searchContext;
        // The context must report at least one element type; only the first is used for the title.
        setTitle(buildTitle(searchContext.getElementType()[0]));
        setMessage(Messages.ZenlevikObjectSelectionDialog_patternMessage);
        setSelectionHistory(new CoreObjectSelectionHistory());
        setListLabelProvider(ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
        setDetailsLabelProvider(ZenlevikModelPathLabelProvider.NO_IMAGES_INSTANCE);
        
    }
	
	public IModelContext getSearchContext () {
		return searchContext;
	}
	
    protected String buildTitle(ZenlevikType elementType) {
        String friendlyName = ModelMessages.getString(elementType);
        return NLS.bind(Messages.ZenlevikObjectSelectionDialog_title, friendlyName);      
    }	
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.dialogs.FilteredItemsSelectionDialog#setListLabelProvider(org.eclipse.jface.viewers.ILabelProvider)
     */
    public void setListLabelProvider(ILabelProvider labelProvider) {
        listLabelProvider = labelProvider;
    	super.setListLabelProvider(labelProvider);
    }
    
    /**
     * Returns only the first chosen item even when multiple selection is allowed.
     */
    public Object getSelectedObject() {
    	return super.getFirstResult();
    }
	

	public void setHelpContextID(String id) {
		this.helpContextID = id;

		// Before the dialog area exists the ID is only stored; createDialogArea applies it once
		// the area is built.
		if (getDialogArea() != null) {
			HelpUtils.setHelpID(getDialogArea(), helpContextID);
		}
	}

	protected String getHelpContextID() {
		return helpContextID;
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.FilteredItemsSelectionDialog#createExtendedContentArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createExtendedContentArea(Composite parent) {
		// No extra area is added below the list.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.FilteredItemsSelectionDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		HelpUtils.setHelpID(control, getHelpContextID());

		return control;
	}
	protected ItemsFilter createFilter() {
		return new ItemsFilter(new ZenlevikSearchPattern()) {       	
			@Override
			public boolean matchItem(Object item) {
				// The pattern is tested against the list label text, so it applies to what the
				// user sees in the list.
				return matches(listLabelProvider.getText(item));
			}

			public boolean isConsistentItem(Object item) {
				return true;
			}
			
			@Override
			public boolean equalsFilter(ItemsFilter filter) {
				// Always false, so the dialog never reuses earlier results and calls
				// fillContentProvider on every filter change.
				return false;
			}			
			
			@Override
			public boolean isSubFilter(ItemsFilter filter) {
				return false;
			}
		};
	}	
	
	
	@Override
	protected void fillContentProvider(AbstractContentProvider contentProvider,
				ItemsFilter itemsFilter, IProgressMonitor progressMonitor) {
		// The total is unknown, so the task starts with IProgressMonitor.UNKNOWN and each added item
		// reports one unit of work.
		progressMonitor.beginTask(Messages.ZenlevikObjectSelectionDialog_FilteringTask_label, IProgressMonitor.UNKNOWN);
		
		for (Object anItem : getItems(contentProvider, itemsFilter, progressMonitor)) {
			contentProvider.add(anItem, itemsFilter);
			progressMonitor.worked(1);
		}	
			
		progressMonitor.done();
	}
	
	protected List<?> getItems(AbstractContentProvider contentProvider, ItemsFilter itemsFilter,
			IProgressMonitor progressMonitor) {
		// Default item source; the provider-based subclasses replace it.
		return searchContext.getElements();
	}
	
	@Override
	protected IDialogSettings getDialogSettings() {
	    // The section is named after the runtime class, so each subclass keeps its own settings
	    // even though both store under the same EnabledProviders key.
	    IDialogSettings settings = ZenlevikCoreUIPlugin.getDefault().getDialogSettingsSection(this.getClass().getName());
		return settings;
	}
	
    public class ZenlevikSearchPattern extends SearchPattern {
        public static final String DEFAULT_PATTERN = "*"; //$NON-NLS-1$

        /* (non-Javadoc)
         * @see org.eclipse.ui.dialogs.SearchPattern#setPattern(java.lang.String)
         */
        public void setPattern(String stringPattern) {
            // A null or empty pattern becomes "*", so an empty text field lists every item.
            if((stringPattern == null) || (stringPattern.equals("")))
                stringPattern = DEFAULT_PATTERN;
            
            super.setPattern(stringPattern);
        }	
    	
        /* (non-Javadoc)
         * @see org.eclipse.ui.dialogs.SearchPattern#isSubPattern(org.eclipse.ui.dialogs.SearchPattern)
         */
        public boolean isSubPattern(SearchPattern pattern) {
        	// Never a sub-pattern, in line with the filter's refusal to narrow cached results.
        	return false;
        } 
    }	    
	
    
    public String getElementName(Object item) {
        // Uses the default label provider, not listLabelProvider, so replacing the list label
        // provider does not change the names reported here.
        return ZenlevikElementLabelProvider.DEFAULT_INSTANCE.getText(item);
    }	
    
    protected Comparator getItemsComparator() {
    	// Sorting likewise uses the default label provider as its comparator.
    	return ZenlevikElementLabelProvider.DEFAULT_INSTANCE;
    }	
   
    protected IStatus validateItem(Object item) {
    	// Every item is accepted as a valid selection.
    	return Status.OK_STATUS;
    }
    
    
    protected class CoreObjectSelectionHistory extends  SelectionHistory {

    	/**
    	 * Returning null here and storing nothing below keep no history across openings.
    	 */
    	protected Object restoreItemFromMemento(IMemento memento) {
    		// History items are not restored
    		return null;
    	}

    	protected void storeItemToMemento(Object item, IMemento memento) {
    		// History items are not stored
    	}
     	
    }	
}
