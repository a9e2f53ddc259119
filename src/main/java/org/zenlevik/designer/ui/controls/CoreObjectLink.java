/*
 * Underlined hyperlink that opens the editor of an element supplied on demand. The constructor
 * registers a listener that calls openEditor when the link is activated. openEditor asks the
 * LinkTargetProvider for its target on every click, so the link always follows what the provider
 * currently returns. With no provider or a null target the click does nothing. A failure while
 * opening is logged and also shown in an information dialog. The widget ID is stored and read
 * through WidgetIdentifier.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.ui.IdentifiableWidget;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * Hyperlink control that can be used to open an SVM object's editor.  After creating, the link
 * target is supplied by calling {@code setLinkTargetProvider()}.  When no target is available,
 * activating the link does nothing.
 * 
 *
 */
public class CoreObjectLink extends Hyperlink implements IdentifiableWidget {
	private LinkTargetProvider linkTargetProvider;
	
	/**
	 * Initialised with the instance, before the constructor body runs, so it exists when the
	 * constructor registers it.
	 */
	private IHyperlinkListener hyperlinkListener = new HyperlinkAdapter() {
		@Override
		public void linkActivated(HyperlinkEvent e) {
			openEditor();
		}
	};
	
	public CoreObjectLink(Composite parent, int style) {
		super(parent, style);
		
		setUnderlined(true);
		
		addHyperlinkListener(hyperlinkListener);
	}
	
	/**
	 * Adapt this control with a {@link FormToolkit}.  This will use
	 * {@link FormToolkit#adapt(Control, boolean, boolean)}.
	 * @param aToolkit
	 */
	public void adaptWith(FormToolkit aToolkit) {
		// The two true flags ask the toolkit to track focus and keyboard events for this control.
		aToolkit.adapt(this, true, true);
	}
	
	/**
	 * Sets the link target provider for this hyperlink. The provider is responsible for resolving to
	 * the Core Object that should be opened when the link is activated.
	 */
	public void setLinkTargetProvider(LinkTargetProvider linkTargetProvider){
		this.linkTargetProvider=linkTargetProvider;
	}
		
	protected void openEditor() {
		if(linkTargetProvider!=null){
			IZenlevikElement target=linkTargetProvider.getLinkTarget();
			if (target != null) {
				try {
					ZenlevikEditorUtils.openEditor(target.getReference(), true);
				} catch (Exception exc) {
					ZenlevikCoreUIPlugin.getDefault().logError(Messages.CoreObjectLink_OpenFailedErrorMessage, exc);
					MessageDialog.openInformation(getShell(), Messages.CoreObjectLink_ErrorDialogTitle, Messages.CoreObjectLink_OpenFailedErrorMessage);
				}
			}
		}
	}
	
	@Override
	public void setID(String id) {
		WidgetIdentifier.setID(this, id);
	}

	@Override
	public String getID() {
		return WidgetIdentifier.getID(this);
	}
}
