package configdata;

/**
 * The type key under which CustomConfigProvider registers its config deserializers; it has no
 * members.
 */
public final class ConfigKey {
}
