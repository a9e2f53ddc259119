package org.zenlevik.core.ui.tests;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/** Runs code that opens a modal dialog on the UI thread, answers the dialog and waits for the code to end. */
final class Dialogs {

	private Dialogs() {
	}

	/** Runs the code asynchronously, hands each dialog it opens to the next answer, and waits until the code has returned. */
	@SafeVarargs
	static void answer(Runnable code, Consumer<Shell>... answers) throws InterruptedException {
		Set<Shell> before = Ui.call(() -> new HashSet<>(Arrays.asList(Display.getDefault().getShells())));
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<RuntimeException> failure = new AtomicReference<>();
		Display.getDefault().asyncExec(() -> {
			try {
				code.run();
			} catch (RuntimeException e) {
				failure.set(e);
			} finally {
				done.set(true);
			}
		});
		Set<Shell> answered = new HashSet<>(before);
		try {
			for (Consumer<Shell> answer : answers) {
				Shell dialog = null;
				for (int i = 0; i < 300 && dialog == null && !done.get(); i++) {
					Thread.sleep(100);
					dialog = Ui.call(() -> Arrays.stream(Display.getDefault().getShells())
							.filter(s -> s.isVisible() && !answered.contains(s)).findFirst().orElse(null));
				}
				if (dialog == null) {
					throw new AssertionError("no dialog opened", failure.get());
				}
				Shell shell = dialog;
				answered.add(shell);
				Ui.run(() -> {
					answer.accept(shell);
					return null;
				});
			}
		} finally {
			for (int i = 0; i < 200 && !done.get(); i++) {
				Thread.sleep(100);
			}
			// a dialog left open would block the workbench for the tests that follow
			while (!done.get()) {
				Ui.run(() -> {
					for (Shell s : Display.getDefault().getShells()) {
						if (!before.contains(s) && !s.isDisposed()) {
							s.close();
						}
					}
					return null;
				});
				Thread.sleep(500);
			}
		}
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	/** Presses the button of the given label. */
	static void press(Shell shell, String label) {
		Button button = Ui.find(shell, Button.class, label);
		if (button == null) {
			throw new AssertionError("no button " + label);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses "OK" (or "Finish") until the wizard closes (a refactoring wizard may show its problems first). */
	static void finish(Shell shell) {
		for (int i = 0; i < 3 && !shell.isDisposed(); i++) {
			press(shell, Ui.find(shell, Button.class, IDialogConstants.OK_LABEL) != null ? IDialogConstants.OK_LABEL
					: IDialogConstants.FINISH_LABEL);
		}
	}
}
