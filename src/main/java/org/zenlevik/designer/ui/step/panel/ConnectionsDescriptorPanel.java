/*
 * Builds a two-column form for a node's connection limits: text fields for the maximum incoming
 * and outgoing connections, and a class control for the connection provider class, all bound by
 * property name through the widget factory. After the controls are built, an extra binding on
 * connectionProviderClass is registered with a never-update policy; no other property in this
 * panel gets one.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ConnectionsDescriptorPanel extends AbstractPanel
{
	public ConnectionsDescriptorPanel(final Composite parent)
	{
		super(parent);
	}
	
	@Override
	public Composite create()
	{
		// Get the composite
		final Composite panel = super.getComposite();

		// Create the layout for the container
		panel.setLayout(new GridLayout(2, false));
		
		// Maximum Incoming Connections
		getWidgetFactory().createLabelControl(panel, Messages.ConnectionsDescriptorPanel_LABEL_MAX_INCOMING_CONNECTIONS);
		Control control = getWidgetFactory().createTextControl(panel, "maxIncomingConnections");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Maximum Outgoing Connections
		getWidgetFactory().createLabelControl(panel, Messages.ConnectionsDescriptorPanel_LABEL_MAX_OUTGOING_CONNECTIONS);
		control = getWidgetFactory().createTextControl(panel, "maxOutgoingConnections");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Connection Provider
		getWidgetFactory().createLabelControl(panel, Messages.ConnectionsDescriptorPanel_LABEL_CONNECTION_PROVIDER);
		// The provider is chosen with a class control rather than free text, and its property is
		// also the one given the never-updating binding below.
		control = getWidgetFactory().createClassControl(panel, "connectionProviderClass");
		control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Add a never-updating binding for the connection provider
		getWidgetFactory().addBinding(this, "connectionProviderClass", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Return the container
		return panel;
	}
}
