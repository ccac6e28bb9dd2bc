// Stand-in for Minecraft's PermissionSet: what a command source may do, by its operator level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public static final PermissionSet NO_PERMISSIONS = new PermissionSet(0);
    public static final PermissionSet ALL_PERMISSIONS = new PermissionSet(4);

    public boolean hasPermission(Permission permission) {
        return this.level >= permission.level();
    }
}
