package org.zenlevik.core.ui.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Runs test code on the UI thread of the running workbench and hands back its result or its failure. */
final class Ui {

	private Ui() {
	}

	static <T> T call(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(code.call());
			} catch (Throwable t) {
				error.set(t);
			}
		});
		if (error.get() instanceof Error e) {
			throw e;
		}
		if (error.get() instanceof RuntimeException e) {
			throw e;
		}
		if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return result.get();
	}

	static void run(Callable<?> code) {
		call(code);
	}

	/** The first widget of the given type under a control whose text (getText(), where it has one) is the given text. */
	static <W extends Control> W find(Control root, Class<W> type, String text) {
		if (type.isInstance(root)) {
			try {
				if (text.equals(root.getClass().getMethod("getText").invoke(root))) {
					return type.cast(root);
				}
			} catch (ReflectiveOperationException e) {
				// no text: look further
			}
		}
		if (root instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				W found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The widgets of the given type under a control (itself included), in tree order. */
	static <W extends Control> List<W> all(Control root, Class<W> type) {
		List<W> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}
}
