package org.zenlevik.common.constants;

/**
 * Constants shared by every Zenlevik plug-in; InternationalizationConstants extends it with the
 * tokens of translated strings.
 */
public interface CommonConstants {
}
