package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.IntStream;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.designer.ui.controls.FlowViewer;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;

/** Widget factories: a bound text control shows the model, writes through EMF commands, and undo restores both; the flow viewer. */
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

	@Test
	void flowViewerShowsTheImagesOfItsElementsAndScrollsToTheRowsTheyTake() {
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
			Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
			try {
				FlowViewer viewer = new FlowViewer(shell);
				viewer.setContentProvider(ArrayContentProvider.getInstance());
				viewer.setLabelProvider(new LabelProvider() {
					@Override
					public Image getImage(Object element) {
						return ((Integer) element) % 2 == 0 ? image : null;
					}
				});
				shell.setSize(200, 100);
				shell.layout();
				viewer.setInput(IntStream.range(0, 40).boxed().toList());
				assertEquals(20, Ui.all(shell, Label.class).stream().filter(label -> label.getImage() == image).count());
				assertTrue(Ui.all(shell, ScrolledComposite.class).get(0).getMinHeight() > 100);
			} finally {
				shell.dispose();
			}
			return null;
		});
	}
}
