/*
 * Lists the Android permissions the app needs, each paired with a short Chinese description for
 * display.
 */
package app.util.core;

import org.jetbrains.annotations.NotNull;

/**
 * app项目中所需的权限
 */
public enum Permission {

    /**
     * Arguments are, in order, the Android permission string, the description and the summary.
     */
    WRITE_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE","文件存储权限","外部存储写入权限"),
    READ_STORAGE("android.permission.READ_EXTERNAL_STORAGE","文件读取权限","外部存储读取权限"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE","读取手机信息权限","读取手机信息权限"),
    CAMERA("android.permission.CAMERA","访问照相机权限","访问照相机权限"),
    INTERNET("android.permission.INTERNET","访问网络权限","访问网络权限");

    @NotNull
    public final String description;
    @NotNull
    public final String permission;

    private Permission(String permission, String description, String summary) {
        this.permission = permission;
        this.description = description;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    @NotNull
    public final String getPermission() {
        return this.permission;
    }
}
