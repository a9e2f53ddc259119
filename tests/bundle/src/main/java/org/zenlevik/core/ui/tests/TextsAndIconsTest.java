package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.zenlevik.core.ui.images.ImageFolder;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImageRepository;

/**
 * Every NLS Messages class compiled into the bundle has a text for each of its fields, and every
 * icon that the image registries load is a file in the bundle.
 */
class TextsAndIconsTest {

	@Test
	void everyMessagesFieldHasAText() throws Exception {
		Bundle bundle = Platform.getBundle(BundleTest.PLUGIN_ID);
		List<URL> entries = Collections.list(bundle.findEntries("/", "Messages.class", true));
		List<String> missing = new ArrayList<>();
		int checked = 0;
		for (URL entry : entries) {
			String path = entry.getPath();
			Class<?> messages = bundle.loadClass(path.substring(1, path.length() - ".class".length()).replace('/', '.'));
			if (!NLS.class.isAssignableFrom(messages))
				continue;
			for (Field field : messages.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (field.getType() != String.class || !Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers))
					continue;
				field.setAccessible(true);
				String text = (String) field.get(null);
				checked++;
				if (text == null || text.startsWith("NLS missing message")) //$NON-NLS-1$
					missing.add(messages.getName() + "." + field.getName()); //$NON-NLS-1$
			}
		}
		assertTrue(checked > 0, "no Messages field found");
		assertEquals(List.of(), missing);
	}

	@Test
	void everyLoadedIconIsInTheBundle() throws Exception {
		List<String> missing = new ArrayList<>();
		for (ImageId id : ImageId.values()) {
			if (id.getImageDeclaration().getFolderId() == ImageFolder.WORKBENCH)
				continue;
			ImageDescriptor descriptor = SharedImageRepository.getImageDescriptor(id);
			if (descriptor == null || descriptor == ImageDescriptor.getMissingImageDescriptor())
				missing.add(id.name());
		}
		Bundle bundle = Platform.getBundle(BundleTest.PLUGIN_ID);
		for (Object id : bundle.loadClass("org.zenlevik.ui.images.ImageId").getEnumConstants()) { //$NON-NLS-1$
			String path = (String) id.getClass().getMethod("getPath").invoke(id); //$NON-NLS-1$
			if (bundle.getEntry(path) == null)
				missing.add(path);
		}
		assertEquals(List.of(), missing);
	}
}
