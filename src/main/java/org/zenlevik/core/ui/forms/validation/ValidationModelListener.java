/*
 * Watches every change in an EMF model tree and, on the UI thread, turns each change into a
 * composite validation command run through the ValidationFormDecorator against the form page's
 * file. The command starts by regenerating markers for the changed object and ends by validating
 * its consumers. In between, key attribute changes remove markers under the object's old URI.
 * Containment changes regenerate markers for added children and remove orphan markers for removed
 * ones. Touch notifications, changes to container-less non-Core objects, changes on other threads
 * and pages without a file produce no command.
 */
package org.zenlevik.core.ui.forms.validation;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IMessageManager;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;

public class ValidationModelListener extends EContentAdapter
{
	private ValidationFormDecorator validationDecorator;
	private IFile file;
	
	public ValidationModelListener(ModelObjectFormPage formPage, ValidationFormDecorator decorator)
	{
		validationDecorator = decorator;
		file = formPage.getFile();
	}
	
	@Override
	public void notifyChanged(Notification notification)
	{  
		// The superclass call must come first: EContentAdapter uses it to attach this adapter to
		// newly added contents, so the whole tree stays observed.
		super.notifyChanged(notification);
		
		if (notification.isTouch())
			return;
		
		EObject eObject = (EObject)notification.getNotifier();
		
		// Core objects pass even without a container; any other object without one is detached, so
		// its changes are ignored.
		if (!(eObject instanceof Core) && eObject.eContainer() == null)
			return;
		
		// Changes made on other threads are dropped, not queued.
		Thread uiThread = PlatformUI.getWorkbench().getDisplay().getThread();
		Thread thisThread = Thread.currentThread();
		
		if (uiThread.equals(thisThread))
		{
			regenerateMarkersAndMessagesForEObjectChange(notification);
		}
	}
	
	protected void regenerateMarkersAndMessagesForEObjectChange(Notification notification)
	{
		if (file == null)
		{
			return;
		}
		
		EObject eObject = (EObject)notification.getNotifier();
		
		IMessageManager messageManager = validationDecorator.getMessageManager();
		CompositeValidationCommand notificationValidationCommand = CompositeValidationCommand.create(messageManager, file,
			RegenerateMarkersCommand.create(messageManager, file, eObject, false));
		
		Object feature = notification.getFeature();
		
		if (feature instanceof EAttribute)
		{
			EAttribute attribute = (EAttribute)feature;
			
			if (eObject instanceof Core)
			{
				if (attribute.getName().equals("name"))
				{
				}
			}
			else
			{
				if (eObject.eContainingFeature() instanceof EReference)
				{
					EReference reference = (EReference)eObject.eContainingFeature();
					// Only key attributes of the containing reference matter here, since their
					// values appear in the object's URI fragment and a change gives the object a
					// new URI.
					EList<EAttribute> keys = reference.getEKeys();
					
					if (keys.contains(attribute))
					{
						Object oldKeyValue = notification.getOldValue();
						Object newKeyValue = notification.getNewValue();

						// Rebuild the URI the object had before its key attribute changed
						String newUri = EcoreUtil.getURI(eObject).toString();
						// Puts the old key back in place of the new one in the entry for the
						// changed key; for example, ...[name='b'] becomes ...[name='a'] when the
						// name changes from a to b.
						String newKeyText = attribute.getName() + "=" + (newKeyValue == null ? "null" : "'" + newKeyValue + "'");
						String oldKeyText = attribute.getName() + "=" + (oldKeyValue == null ? "null" : "'" + oldKeyValue + "'");
						// Splitting at the last occurrence targets the object's own segment, which
						// ends the URI, leaving any ancestor segment with the same text alone. If
						// the new text is absent, the result is the whole URI with oldKeyText
						// appended.
						String oldUri =
							StringUtils.substringBeforeLast(newUri, newKeyText) + oldKeyText +
							StringUtils.substringAfterLast(newUri, newKeyText);

						notificationValidationCommand.add(RemoveMarkersCommand.create(oldUri, false));
					}
				}
			}
		}
		else if (feature instanceof EReference)
		{
			EReference reference = (EReference)feature;
			
			// Non-containment reference changes get only the base regeneration and the consumer
			// check.
			if (reference.isContainment())
			{
				switch (notification.getEventType())
				{
					case Notification.ADD:
					{
						EObject newValue = (EObject)notification.getNewValue();
						
						notificationValidationCommand.add(RegenerateMarkersCommand.create(newValue, true));
						break;
					}
					
					case Notification.ADD_MANY:
					{
						@SuppressWarnings("unchecked")
						Collection<EObject> newValueCollection = (Collection<EObject>)notification.getNewValue();
						
						for (EObject newValue : newValueCollection)
						{
							notificationValidationCommand.add(RegenerateMarkersCommand.create(newValue, true));
						}
						
						break;
					}
					
					case Notification.REMOVE:
					{
						EObject oldValue = (EObject)notification.getOldValue();
						
						notificationValidationCommand.add(RemoveOrphanMarkersCommand.create(eObject, reference, oldValue, notification.getPosition(), true));
						break;
					}
					
					case Notification.REMOVE_MANY:
					{
						@SuppressWarnings("unchecked")
						Collection<EObject> oldValueCollection = (Collection<EObject>)notification.getOldValue();
						// The indexes the children were removed from; none are given when all were removed.
						int[] positions = (int[])notification.getNewValue();
						// The index walks the removed objects in order. Clearing a three-element
						// list gives null positions, so the objects get 0, 1 and 2. Removing
						// elements 1 and 4 gives positions {1, 4}.
						int index = 0;
						
						for (EObject oldValue : oldValueCollection)
						{
							notificationValidationCommand.add(RemoveOrphanMarkersCommand.create(eObject, reference, oldValue, positions == null ? index : positions[index], true));
							index++;
						}
						
						break;
					}
				
					case Notification.SET:
					case Notification.UNSET:
					{
						EObject oldValue = (EObject)notification.getOldValue();
						EObject newValue = (EObject)notification.getNewValue();
						
						// Setting an equal object is skipped. Otherwise the old child loses its
						// markers and the new child gets fresh ones, and a null on either side, as
						// in UNSET, skips that half.
						if (oldValue != null && newValue != null && oldValue.equals(newValue))
						{
							// ignore, no real changes
						}
						else
						{
							if (oldValue != null)
							{
								notificationValidationCommand.add(RemoveOrphanMarkersCommand.create(eObject, reference, oldValue, true));
							}
							
							if (newValue != null)
							{
								notificationValidationCommand.add(RegenerateMarkersCommand.create(newValue, true));
							}
						}
						
						break;
					}
					
					default:
						break;
				}
			}
		}
		
		// Consumer validation is appended after every marker step for this notification, then the
		// whole composite is handed to the decorator.
		notificationValidationCommand.add(ValidateConsumersCommand.create(messageManager, file, eObject));
		validationDecorator.executeCommand(notificationValidationCommand);
	}
}
