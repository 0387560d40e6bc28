// Stand-in for com.e1c.g5rt.server.appmanager.app.api: describes project archives.
package com.e1c.g5rt.server.appmanager.app.api.projectinfo;

import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.server.operations.Operation;

/** Describes the project archive uploaded as a temp file. */
public interface ProjectInfoService {
    /** An operation of area "project-info" whose result describes the archive of the token. */
    Operation<ProjectInfo> computeProjectInfo(String projectArchiveFileToken);
}
