package org.zenlevik.ui;

/**
 * Marker of the Zenlevik UI classes; the constants they share are declared here.
 */
public interface ZenlevikUIConstants
{
}
