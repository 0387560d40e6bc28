// Stand-in for com.e1c.g5rt.server.appmanager.app.api: what an application is running now.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.read.ApplicationExecutionInfo;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/** Reports what an application is running now; an unknown id throws ApplicationNotFoundException. */
public interface ApplicationExecutionInfoService {
    ApplicationExecutionInfo getExecutionInfo(G5ApplicationId id);
}
