package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections element of a step's diagram: how many connections a node takes in and out,
 * the class providing them, the incoming and outgoing filters and the named connections.
 */
public class ConnectionsDescriptor extends ExtensionDescriptor {
	private String maxIncomingConnections;
	private String maxOutgoingConnections;
	private String connectionProviderClass;
	private final FilterDescriptor incomingFilter;
	private final FilterDescriptor outgoingFilter;
	private final List<ConnectionDescriptor> connections = new ArrayList<ConnectionDescriptor>();

	public ConnectionsDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		incomingFilter = new FilterDescriptor(this, bundleName, FilterDescriptor.INCOMING);
		outgoingFilter = new FilterDescriptor(this, bundleName, FilterDescriptor.OUTGOING);
	}

	public String getMaxIncomingConnections() {
		return maxIncomingConnections;
	}

	public void setMaxIncomingConnections(String maxIncomingConnections) {
		this.maxIncomingConnections = set("maxIncomingConnections", this.maxIncomingConnections, maxIncomingConnections);
	}

	public String getMaxOutgoingConnections() {
		return maxOutgoingConnections;
	}

	public void setMaxOutgoingConnections(String maxOutgoingConnections) {
		this.maxOutgoingConnections = set("maxOutgoingConnections", this.maxOutgoingConnections, maxOutgoingConnections);
	}

	public String getConnectionProviderClass() {
		return connectionProviderClass;
	}

	public void setConnectionProviderClass(String connectionProviderClass) {
		this.connectionProviderClass = set("connectionProviderClass", this.connectionProviderClass, connectionProviderClass);
	}

	public FilterDescriptor getIncomingFilter() {
		return incomingFilter;
	}

	public FilterDescriptor getOutgoingFilter() {
		return outgoingFilter;
	}

	public List<ConnectionDescriptor> getConnections() {
		return connections;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(incomingFilter, outgoingFilter, connections);
	}

	@Override
	protected void read(RegistryElement element) {
		setMaxIncomingConnections(element.getAttribute("maxIncomingConnections"));
		setMaxOutgoingConnections(element.getAttribute("maxOutgoingConnections"));
		setConnectionProviderClass(element.getAttribute("connectionProviderClass"));
		for (RegistryElement child : children(element, "filter")) {
			(FilterDescriptor.OUTGOING.equalsIgnoreCase(child.getAttribute("type")) ? outgoingFilter : incomingFilter).load(child);
		}
		for (RegistryElement child : children(element, "connection")) {
			ConnectionDescriptor connection = new ConnectionDescriptor(this, getBundleName());
			connection.load(child);
			connections.add(connection);
		}
	}
}
