package org.zenlevik.ui.emf;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.OverrideableCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * An editing domain that hands every call to another one; subclasses override single calls, e.g.
 * createCommand to add to the commands that a control creates.
 */
public class DelegatingEditingDomain implements EditingDomain
{
	private final EditingDomain delegate;

	public DelegatingEditingDomain(EditingDomain delegate)
	{
		this.delegate = delegate;
	}

	public EditingDomain getDelegate()
	{
		return delegate;
	}

	public Resource createResource(String fileNameURI)
	{
		return delegate.createResource(fileNameURI);
	}

	public Resource loadResource(String fileNameURI)
	{
		return delegate.loadResource(fileNameURI);
	}

	public ResourceSet getResourceSet()
	{
		return delegate.getResourceSet();
	}

	public Command createCommand(Class<? extends Command> commandClass, CommandParameter commandParameter)
	{
		return delegate.createCommand(commandClass, commandParameter);
	}

	public Command createOverrideCommand(OverrideableCommand command)
	{
		return delegate.createOverrideCommand(command);
	}

	public CommandStack getCommandStack()
	{
		return delegate.getCommandStack();
	}

	public Collection<?> getChildren(Object object)
	{
		return delegate.getChildren(object);
	}

	public Object getParent(Object object)
	{
		return delegate.getParent(object);
	}

	public Object getRoot(Object object)
	{
		return delegate.getRoot(object);
	}

	public Collection<?> getNewChildDescriptors(Object object, Object sibling)
	{
		return delegate.getNewChildDescriptors(object, sibling);
	}

	public TreeIterator<?> treeIterator(Object object)
	{
		return delegate.treeIterator(object);
	}

	public List<?> getTreePath(Object object)
	{
		return delegate.getTreePath(object);
	}

	public Collection<Object> getClipboard()
	{
		return delegate.getClipboard();
	}

	public void setClipboard(Collection<Object> clipboard)
	{
		delegate.setClipboard(clipboard);
	}

	public boolean getOptimizeCopy()
	{
		return delegate.getOptimizeCopy();
	}

	public boolean isReadOnly(Resource resource)
	{
		return delegate.isReadOnly(resource);
	}

	public boolean isControllable(Object object)
	{
		return delegate.isControllable(object);
	}
}
