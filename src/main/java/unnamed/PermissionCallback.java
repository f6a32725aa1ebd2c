package unnamed;

/**
 * Told when all the asked permissions are granted.
 */
public interface PermissionCallback {
    void grant();
}
