// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a storage's backend settings.
package com.e1c.g5rt.app.manager.domain.storage;

/** The backend settings of a binary-data storage: a folder or an S3 bucket. */
public interface IObjectStorageSettings {
}
