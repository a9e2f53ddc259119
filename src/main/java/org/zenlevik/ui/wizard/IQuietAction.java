/*
 * Marker: actions implementing it get no section title in ActionContentProvider's summary.
 */
package org.zenlevik.ui.wizard;

public interface IQuietAction {
}
