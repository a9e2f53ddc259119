/*
 * Connects a ZenlevikElementTextControl to data binding. Text edits and focus loss read the
 * control's parsed selection and fire a value change only when it differs from the last value kept
 * in oldValue. Programmatic sets go through doSetValue, which raises the updating flag so the
 * listener events its own changes cause are ignored, and then fires a single change itself.
 * doGetValue also refreshes oldValue, and dispose detaches both listeners.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.ui.databinding.AbstractSWTObservableValue;

/**
 * Observable value for DataBinding to ZenlevikElementTextControl.
 * Programmatic setting of value to widget doesn't trigger modify listeners, but triggers valueChanged().
 */
public class ZenlevikElementTextObservableValue extends AbstractSWTObservableValue {

	/**
	 * Set only inside doSetValue, so handleEvent skips the events that the programmatic set
	 * causes.
	 */
	private boolean updating = false;
	private IZenlevikElement oldValue;
	
	public ZenlevikElementTextObservableValue(ZenlevikElementTextControl zenlevikField) {
		super(zenlevikField);
		zenlevikField.setDataBound(true);
		// Seeded from the widget so the first edit is compared against the control's starting
		// content.
		oldValue = zenlevikField.getSelectedObject();
		// Field initializers run before the constructor body, so both listeners already exist here
		// even though they are declared further down.
		zenlevikField.addModifyListener(modifyListener);
		zenlevikField.addFocusListener(focusListener);
	}

	@Override
	public ZenlevikElementTextControl getWidget() {
		return (ZenlevikElementTextControl) super.getWidget();
	}

	private ModifyListener modifyListener  = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e){
			handleEvent();
		}
	};
	
	private FocusListener focusListener  = new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			handleEvent();
		}
	};

	protected void handleEvent() {

		if (!updating ){
			IZenlevikElement newValue = getWidget().getSelectedObject();

			// An edit that yields an equivalent element, such as retyping the same text, fires
			// nothing.
			if (ModelUtils.representSameObject(newValue, oldValue)) { // no change
				return;
			}

			fireValueChange(Diffs.createValueDiff(oldValue, newValue));
			oldValue = newValue;
		}
	}


	public void doSetValue(Object value) {
		IZenlevikElement previousValue = oldValue;
		try {
			updating  = true;
			getWidget().setSelection((IZenlevikElement) value);
			// Stores what the widget reports after the set rather than the passed value, so later
			// edits are compared against the widget's own reading of its text.
			oldValue = getWidget().getSelectedObject();
			// Collapses the text selection to the start, leaving no text highlighted after the
			// value is set.
			getWidget().getTextControl().setSelection(0, 0); 
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
					"Unable to set selection <" + value + "> on widget <" + getWidget() + ">", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		} finally {
			// Reset in finally so a failed set does not leave user edits ignored.
			updating = false;
		}		

		// Fired even when setting failed, from the value held before this call to the widget's
		// current value.
		fireValueChange(Diffs.createValueDiff(previousValue, getWidget().getSelectedObject()));
	}

	public IZenlevikElement doGetValue() {
		oldValue = getWidget().getSelectedObject(); 
		return oldValue;
	}

	public Object getValueType() {
		return ZenlevikModelFactory.getInterfaceForZenlevikType(getWidget().getZenlevikElementType());
	}

	public synchronized void dispose() {
	  ZenlevikElementTextControl widget = getWidget();
	  // The listeners are removed only from a live widget; a disposed one is left alone.
	  if (!widget.isDisposed()) {
	  	widget.removeFocusListener(focusListener);
	  	widget.removeModifyListener(modifyListener);
	  }
	  super.dispose();
	}

  
  
}
