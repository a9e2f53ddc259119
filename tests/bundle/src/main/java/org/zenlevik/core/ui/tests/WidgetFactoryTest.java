package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;

/** Widget factories: a bound text control shows the model, writes through EMF commands, and undo restores both. */
class WidgetFactoryTest {

	@Test
	void boundTextWritesThroughTheCommandStackAndUndoes() throws Exception {
		Core customer = Models.create(Models.project("widgetFactory"), "", CommonZenlevikTypes.DATATYPE, "Customer");
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
			try {
				AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
						new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
				EMFDataBindingProvider provider = new EMFDataBindingProvider();
				provider.setEditingDomain(domain);
				DataBindingWidgetFactory factory = new DataBindingWidgetFactory(provider);
				Text name = factory.createTextControl(shell, "name");
				factory.bind(customer);
				assertEquals("Customer", name.getText());
				name.setText("Client");
				assertEquals("Client", customer.getName());
				assertEquals(true, domain.getCommandStack().canUndo());
				domain.getCommandStack().undo();
				assertEquals("Customer", customer.getName());
				assertEquals("Customer", name.getText());
			} finally {
				shell.dispose();
			}
			return null;
		});
	}
}
