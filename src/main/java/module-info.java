/**
 * Module for the app manager web application. It lists the libraries and platform modules it
 * reads; those marked transitive are also readable by any module that reads this one. It opens its
 * controller, converter, DTO and internal packages for runtime reflection by Spring, Jackson, the
 * i18n module and the lifecycle module. Its common packages and one internal validation package
 * are exported only to com.e1c.g5rt.server.ans.appmanager.webapp.
 */
module com.e1c.g5rt.server.appmanager.webapp {
    requires com.google.common;
    // Transitive because the protected Logger field of AbstractAppManagerController exposes an
    // slf4j type to subclasses in other modules.
    requires transitive org.slf4j;
    requires com.fasterxml.jackson.annotation;
    requires transitive com.fasterxml.jackson.databind;
    requires transitive com.fasterxml.jackson.core;
    // Mono and Scheduler appear in the protected and public signatures of the controller base and
    // the scheduler, so reactor.core must be readable by subclass modules.
    requires transitive reactor.core;
    requires transitive org.reactivestreams;
    requires transitive spring.beans;
    requires transitive spring.context;
    requires transitive spring.core;
    // ServerWebExchange, HttpHeaders and ResponseStatusException, used in the controller base,
    // come from spring.web, which is why it is transitive while spring.webflux is not.
    requires transitive spring.web;
    requires spring.webflux;
    requires spring.boot.autoconfigure;
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.jcip.annotations;

    requires com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.utils.crypto;
    requires com.e1c.g5rt.bytes;
    requires com.e1c.g5i18n;
    requires g5rt.http;
    // Supplies the Activate, Deactivate and LifecycleGroup annotations that drive initialize and
    // destroy in the scheduler.
    requires com.e1c.chassis.app.lifecycle.api;
    requires transitive com.e1c.chassis.app.instance.api;
    requires com.e1c.chassis.config;
    requires com.e1c.chassis.app.security.auth.api;

    requires com.e1c.g5rt.app.manager.domain;
    requires com.e1c.g5rt.server.auth.oidc;
    // Supplies OperationContext, whose operation id the scheduler carries across threads.
    requires com.e1c.g5rt.server.operations;
    // Transitive because the protected Validator field and the validate helper use types from this
    // module.
    requires transitive com.e1c.g5rt.server.validation;
    requires com.e1c.g5rt.server.authmanager.domain;
    requires com.e1c.g5rt.server.http.server;
    // Transitive because SystemAuthManager is the type of a protected field in the controller
    // base.
    requires transitive com.e1c.g5rt.server.authmanager.system;
    requires transitive com.e1c.g5rt.server.appmanager.app.api;
    requires com.e1c.g5rt.server.instance.lifecycle;
    requires transitive com.e1c.g5rt.server.webflux.support;
    requires com.e1c.g5rt.server.appmanager.auth;
    requires com.e1c.g5rt.server.validation.webapp;
    requires com.e1c.g5rt.server.service.objectstore.api;
    requires com.e1c.g5rt.server.config;
    // Transitive for the protected IUserManagerFacade field.
    requires transitive com.e1c.g5rt.usermanager.api;
    requires com.e1c.g5rt.tempstorage.app.api;
    // Transitive because IPrincipal is the result type of authenticate.
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    requires com.e1c.chassis.app.security.auth.config;
    requires com.e1c.g5rt.appengine.core.pult.rapi;

    // Spring needs deep reflection here to set the protected Autowired fields. The lifecycle
    // module needs it to call the package-private initialize and destroy methods.
    opens com.e1c.g5rt.server.appmanager.webapp.common.controller to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux, com.e1c.chassis.app.lifecycle;
    // An opens clause grants runtime reflection only; compile-time access to these packages comes
    // from the matching exports further down.
    opens com.e1c.g5rt.server.appmanager.webapp.common.converter to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.common.failures to
            spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto to
            com.e1c.g5i18n;
    // DTO packages are opened to jackson.databind so it can read and write non-public members by
    // reflection during (de)serialization.
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.application to
            spring.context, spring.beans, spring.core, com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation to
            spring.context, spring.beans, spring.core, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.client to com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.subscriptions to
            com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage to
            com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage to
            com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.projectinfo to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.pult to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;
    opens com.e1c.g5rt.server.appmanager.webapp.common.serialization to
            com.fasterxml.jackson.databind, spring.context, spring.beans, spring.core;

    // Internal packages are opened for reflection but, with one exception, not exported, so no
    // other module can compile against them.
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.application to
            spring.context, spring.beans, spring.core, spring.webflux, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.application.exception to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux, com.e1c.chassis.app.lifecycle;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.subscriptions to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation to
            spring.context, spring.beans, spring.core, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.operation to
            spring.context, spring.beans, spring.core, spring.webflux, com.e1c.chassis.app.lifecycle, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage to
            spring.context, spring.beans, spring.core, spring.webflux, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.storage to
            spring.context, spring.beans, spring.core, spring.webflux, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.projectinfo to
            spring.context, spring.beans, spring.core, spring.webflux;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.pult to
            spring.context, spring.beans, spring.core, spring.webflux;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v2.application to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.controller.v2.application.validation to
            spring.context, spring.beans, spring.core, com.e1c.g5i18n;
    opens com.e1c.g5rt.server.appmanager.webapp.internal.webapp to
            spring.context, spring.beans, spring.core, spring.web, spring.webflux, com.e1c.chassis.app.lifecycle,
            com.e1c.g5i18n;

    // Qualified exports: only the named module can compile against these packages, and no other
    // module can.
    exports com.e1c.g5rt.server.appmanager.webapp.common.controller to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.converter to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.failures to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    // Session is exported but not opened, so the receiving module gets only its public types and
    // no deep reflection.
    exports com.e1c.g5rt.server.appmanager.webapp.common.session to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.application to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.client to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.tempstorage to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.projectinfo to
            com.e1c.g5rt.server.ans.appmanager.webapp;
    exports com.e1c.g5rt.server.appmanager.webapp.common.dto.v2.application to
            com.e1c.g5rt.server.ans.appmanager.webapp;

    // The only internal package exported, giving the same single module compile-time access to its
    // validation types.
    exports com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation to
            com.e1c.g5rt.server.ans.appmanager.webapp;

}
