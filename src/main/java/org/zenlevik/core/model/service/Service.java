package org.zenlevik.core.model.service;

import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.bean.Bean;

/**
 * A service: a container of operations, with variables of its own.
 */
public interface Service extends Bean, Container {
}
