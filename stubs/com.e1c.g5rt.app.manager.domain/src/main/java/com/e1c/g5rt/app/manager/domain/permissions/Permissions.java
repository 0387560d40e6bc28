// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's sandbox permissions.
package com.e1c.g5rt.app.manager.domain.permissions;

import com.e1c.annotations.Nullable;

import java.util.List;

/** The sandbox permissions of an application; by default everything is denied and no list is set. */
public final class Permissions {
    private boolean envVarRead;
    private boolean deploymentInfoRead;
    private boolean processesAllPermissions;
    private NetworkPermissions httpPermissions;
    private NetworkPermissions sshPermissions;
    private List<FsPermission> fsPermissions;
    private SqlPermissions sqlPermissions;

    private Permissions() {
    }

    public static Permissions createDefault() {
        return new Permissions();
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isEnvVarReadAllowed() {
        return envVarRead;
    }

    public boolean isDeploymentInfoReadAllowed() {
        return deploymentInfoRead;
    }

    public boolean isAllAccessToProcessesAllowed() {
        return processesAllPermissions;
    }

    @Nullable
    public NetworkPermissions getHttpPermissions() {
        return httpPermissions;
    }

    @Nullable
    public NetworkPermissions getSshPermissions() {
        return sshPermissions;
    }

    @Nullable
    public List<FsPermission> getFsPermissions() {
        return fsPermissions;
    }

    @Nullable
    public SqlPermissions getSqlPermissions() {
        return sqlPermissions;
    }

    /** Sets the permissions one by one. */
    public static final class Builder {
        private final Permissions target = new Permissions();

        private Builder() {
        }

        public Builder setEnvVarRead(boolean allowed) {
            target.envVarRead = allowed;
            return this;
        }

        public Builder setDeploymentInfoRead(boolean allowed) {
            target.deploymentInfoRead = allowed;
            return this;
        }

        public Builder setProcessesAllPermissions(boolean allowed) {
            target.processesAllPermissions = allowed;
            return this;
        }

        public Builder setHttpPermissions(@Nullable NetworkPermissions permissions) {
            target.httpPermissions = permissions;
            return this;
        }

        public Builder setSshPermissions(@Nullable NetworkPermissions permissions) {
            target.sshPermissions = permissions;
            return this;
        }

        public Builder setFsPermissions(@Nullable List<FsPermission> permissions) {
            target.fsPermissions = permissions;
            return this;
        }

        public Builder setSqlPermissions(@Nullable SqlPermissions permissions) {
            target.sqlPermissions = permissions;
            return this;
        }

        public Permissions build() {
            return target;
        }
    }
}
