package org.a.a.a;

/** Base of the module's configuration holders. */
public class BaseConfig {
}
