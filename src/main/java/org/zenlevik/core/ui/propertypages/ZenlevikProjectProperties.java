/*
 * Project property page that lets the user add or remove contributed builders and toggle DSL
 * visibility. initialize adapts the page element to the project and wraps each extension-point
 * builder in a ContributedBuilder. Each one records whether its builder was installed and listens
 * to its own checkbox to track the user's choice. performOk turns each difference between choice
 * and state into a builder addition or removal under a busy cursor, then saves the hide.dsl
 * project setting. Any failure is shown in an error dialog and keeps the page open.
 */
package org.zenlevik.core.ui.propertypages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.progress.IProgressService;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.builder.UserConfigurableProjectBuilder;
import org.zenlevik.core.builder.UserConfigurableProjectBuilderExtensionPoint;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.eclipse.util.BuilderInsertionPoint;
import org.zenlevik.ui.util.EclipseUIUtils;

public class ZenlevikProjectProperties extends PropertyPage {

	/**
	 * Set by initialize; every ContributedBuilder reads it to check installation, so it must be
	 * assigned before the builder list is built.
	 */
	private IProject project;
	private List<ContributedBuilder> contributedBuilders;

	/**
	 * Pairs one extension-point builder with the user's checkbox state; selected starts equal to
	 * installed and then follows widgetSelected events.
	 */
	private class ContributedBuilder implements SelectionListener {

		private String builderId;
		private String displayName;
		private String anchoredToBuilder;
		private boolean insertBeforeAnchor;
		/**
		 * Snapshot taken at construction; performOk uses it to decide whether an addition is
		 * needed.
		 */
		private boolean installed;
		private boolean selected;

		/**
		 * Calls setInstalled, which queries the enclosing page's project, so construction requires
		 * project to be set first.
		 */
		private ContributedBuilder(String id, String name,String anchorToBuilder, boolean insertBeforeAnchor) {
			this.builderId = id;
			this.displayName = name;
			this.setAnchoredToBuilder(anchorToBuilder);
			this.setInsertBeforeAnchor(insertBeforeAnchor);
			setInstalled();
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getBuilderId() {
			return builderId;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		private void setInstalled() {
			this.installed = isBuilderInstalled();
			this.selected = this.installed;
		}

		/**
		 * Asks NatureUtils afresh on each call, unlike the cached installed flag.
		 */
		private boolean isBuilderInstalled() {
			return NatureUtils.hasBuilder(project, getBuilderId());
		}

		public void setAnchoredToBuilder(String anchoredToBuilder) {
			this.anchoredToBuilder = anchoredToBuilder;
		}

		public void setInsertBeforeAnchor(boolean insertBeforeAnchor) {
			this.insertBeforeAnchor = insertBeforeAnchor;
		}

		/**
		 * Tells the add step where to place the builder: before or after its anchor builder, as
		 * insertBeforeAnchor says.
		 */
		public BuilderInsertionPoint getInsertionPoint() {
			return new BuilderInsertionPoint(this.anchoredToBuilder, this.insertBeforeAnchor);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			// no-op
		}

		/**
		 * Only Button sources update the choice; each builder is registered as the listener of its
		 * own checkbox.
		 */
		@Override
		public void widgetSelected(SelectionEvent e) {
			Object o = e.getSource();
			if (o instanceof Button) {
				this.setSelected(((Button) o).getSelection());
			}
		}
	}

	private Button showDSLButton;

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		// initialize below must run before the checkboxes are added, since it sets project and
		// builds the contributedBuilders list they iterate.
		Composite composite = new Composite(parent, SWT.NONE);

		// Initialize the project
		initialize();

		// Add a blank label
		new Label(composite, SWT.NONE);

		// Add a header
		Label header = new Label(composite, SWT.NONE);
		header.setText(Messages.ZenlevikProjectProperties_builderListHeader); 
		EclipseUIUtils.makeBold(header);

		// Add the buttons
		this.addContributedBuilderCheckboxes(composite);

		// The DSL option reads project settings, so it also depends on initialize having set
		// project.
		this.addShowSpringDSLOption(composite);
		

		// Set the default font
		applyDialogFont(composite);

		// Computes the grid layout from the children, so it must run after all controls exist.
		GridLayoutFactory.fillDefaults().generateLayout(composite);

		return composite;
	}

	public String getDescription() {
		return Messages.ZenlevikProjectProperties_pageDescription; 
	}

	/**
	 * Creates one checkbox per contributed builder in list order; each starts from a fresh
	 * installation query and reports toggles to its builder.
	 */
	private Button[] addContributedBuilderCheckboxes(Composite buttonComposite) {
		Button[] contributedBuilderCheckboxes = new Button[contributedBuilders.size()];
		int i = 0;
		for (ContributedBuilder builder : this.contributedBuilders) {

			contributedBuilderCheckboxes[i] = new Button(buttonComposite, SWT.CHECK);

			contributedBuilderCheckboxes[i].setText(builder.getDisplayName());

			contributedBuilderCheckboxes[i].setSelection(builder.isBuilderInstalled());

			contributedBuilderCheckboxes[i].addSelectionListener(builder);

			i++;
		}

		return contributedBuilderCheckboxes;
	}

	private void addShowSpringDSLOption(Composite composite) {
		Label space = new Label(composite, SWT.NONE);
		space.setText(" "); //$NON-NLS-1$

		Label header = new Label(composite, SWT.NONE);
		header.setText(Messages.ZenlevikProjectProperties_dslVisibilityHeader); 
		EclipseUIUtils.makeBold(header);

		String isHidden = ZenlevikSettings.getInstance().getProperty(project, "hide.dsl"); //$NON-NLS-1$
		boolean showDSLCBState = true;
		// Example: an unset value or "true" leaves the checkbox unchecked, while any other stored
		// value, such as "false", checks it.
		if (isHidden == null) {
			showDSLCBState = false;
		} else {
			showDSLCBState = ! "true".equals(isHidden); //$NON-NLS-1$
		}
		showDSLButton = new Button(composite, SWT.CHECK);
		showDSLButton.setText(Messages.ZenlevikProjectProperties_showDSLCheckboxLabel); 
		showDSLButton.setSelection(showDSLCBState);
	}
	
	/**
	 * Initialize the properties
	 */
	private void initialize() {
		// The adapted resource is cast to IProject, so the page requires its element to adapt to a
		// project; hiding Default and Apply leaves OK as the only way to commit.
		IResource resource = (IResource) getElement().getAdapter(IResource.class);
		project = (IProject) resource;
		contributedBuilders = getContributedBuilders();
		noDefaultAndApplyButton();
	}

	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {

		// Captured in a local for the runnable below, which walks every builder and acts only
		// where choice and state differ.
		List<ContributedBuilder> builders = this.contributedBuilders;

		// add or remove builders according to the checkbox selections
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				for (ContributedBuilder builder : builders) {
					// Addition is judged against the installed snapshot and removal against a live
					// query; a builder that is checked and already installed is left alone.
					if (builder.isSelected() && !builder.installed) {
						try {
							NatureUtils.addBuilder(project, builder.getBuilderId(), builder.getInsertionPoint(), monitor);
						} catch (CoreException e) {
							// CoreException cannot leave run directly, so it is wrapped here and
							// unwrapped in handle; the first failure ends the loop and leaves
							// later builders unprocessed.
							throw new InvocationTargetException(e);
						}
					} else if (!builder.isSelected() && builder.isBuilderInstalled()) {
						try {
							NatureUtils.removeBuilder(project, builder.getBuilderId(), monitor);
						} catch (CoreException e) {
							throw new InvocationTargetException(e);
						}
					} 
				}
			}
		};
		IProgressService service = PlatformUI.getWorkbench().getProgressService();	
		try {
			// Runs the builder changes with a busy cursor and waits for them to finish.
			service.busyCursorWhile(runnable);
		} catch (InterruptedException e) {
			// Interruption cancels OK without saving the DSL setting.
			return false;
		} catch (InvocationTargetException e) {
			// Returning false keeps the page open; the DSL setting is not saved either.
			handle(e);
			return false;
		}
		
		// Stores the inverse of the checkbox as text: checked saves "false" and unchecked saves
		// "true", which the read above maps back to the same checkbox state.
		ZenlevikSettings.getInstance().setProperty(project, "hide.dsl", "" + !showDSLButton.getSelection()); //$NON-NLS-1$

		return true;
	}

	/**
	 * One ContributedBuilder per registered extension, in the order the extension point returns
	 * them; each construction queries the project's current builders.
	 */
	private List<ContributedBuilder> getContributedBuilders() {
		ArrayList<ContributedBuilder> builders = new ArrayList<ContributedBuilder>();
		List<UserConfigurableProjectBuilder> extensions = UserConfigurableProjectBuilderExtensionPoint.getBuilders();
		for (UserConfigurableProjectBuilder extension : extensions) {
			ContributedBuilder builder = new ContributedBuilder(extension.getBuilderId(), extension.getName(),extension.getAnchorToBuilder(),extension.isInsertBeforeAnchor());
			builders.add(builder);
		}
		return builders;
	}

	/**
	 * A CoreException keeps its own status; any other throwable gets a new ERROR status with code
	 * 1 and its message, or the internal-error text when the message is null.
	 */
	protected void handle(InvocationTargetException e) {
		Throwable target = e.getTargetException();
		IStatus error;
		if (target instanceof CoreException) {
			error = ((CoreException)target).getStatus();
		} else {
			String msg = target.getMessage();
			if (msg == null) {
				msg = Messages.ZenlevikProjectProperties_internalError; 
			}
			error = new Status(IStatus.ERROR, Messages.ZenlevikProjectProperties_error, 1, msg, target); 
		}
		// With a null title and message, the dialog uses its default title and the status message.
		ErrorDialog.openError(getControl().getShell(), null, null, error);
	}
}
