/*
 * Marker type for the application manager's validation problem code mapper; it adds no methods.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.failures;

import com.e1c.g5rt.server.validation.webapp.ValidationProblemCodeMapper;

public interface AppManagerProblemCodeMapper extends ValidationProblemCodeMapper {

}
