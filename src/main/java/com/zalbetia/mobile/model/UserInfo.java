package com.zalbetia.mobile.model;

import com.zalbetia.mobile.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's data as returned by the "getUserInfoFn" MAPI script. Persisted as JSON under the
 * "user-info" store key and posted on the bus whenever it changes.
 */
public class UserInfo {

    /**
     * The user info of nobody (logged out). Its JSON form is "{}".
     */
    public static final UserInfo EMPTY = new UserInfo();

    private String userName;
    private String firstName;
    private String lastName;
    private String displayName;
    private String companyName;
    private String roleName;
    private String verticalName;
    private List<Workspace> workspaces;
    private Workspace primaryWorkspace;
    private List<String> availableModules;
    private String defaultModule;
    private Map<String, String> moduleTitles;
    private boolean notificationsSettingsAvailable;
    private boolean socialMediaEnabled;
    private boolean screenshotsDisabled;

    /**
     * Only for Gson
     */
    public UserInfo() {
    }

    /**
     * True for null and for a user info equal to {@link #EMPTY}.
     */
    public static boolean isEmpty(UserInfo userInfo) {
        return userInfo == null || EMPTY.equals(userInfo);
    }

    /**
     * Returns null for null input.
     */
    public static UserInfo fromString(String userInfoJson) {
        return userInfoJson == null ? null : GsonUtil.fromJson(userInfoJson, UserInfo.class);
    }

    /**
     * Lets a cached MAPI result be rebuilt from its stored text.
     */
    public static UserInfo fromJson(String userInfoJson) {
        return fromString(userInfoJson);
    }

    public String toJsonString() {
        return GsonUtil.toJson(this);
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * "name,title", as the navigation drawer splits it; the role is the title when the name has
     * none. Blank parts are a space, so an empty (signed-out) user still splits into two.
     */
    public String getDisplayName() {
        String name = displayName == null || displayName.isEmpty() ? " " : displayName;
        return name.contains(",") ? name : name + "," + (roleName == null || roleName.isEmpty() ? " " : roleName);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public List<Workspace> getWorkspaces() {
        return workspaces;
    }

    public Workspace getPrimaryWorkspace() {
        return primaryWorkspace;
    }

    /**
     * The workspace with the given id, or null when the user has none such.
     */
    public Workspace getWorkspace(String workspaceId) {
        if (workspaces != null && workspaceId != null) {
            for (Workspace workspace : workspaces) {
                if (workspaceId.equals(workspace.getId())) {
                    return workspace;
                }
            }
        }
        return null;
    }

    /**
     * The modules named by the server, in the server's order. A name the app does not know gives
     * a null entry.
     */
    public List<ExpressModule> getAvailableModules() {
        List<ExpressModule> modules = new ArrayList<>();
        if (availableModules != null) {
            for (String name : availableModules) {
                modules.add(toModule(name));
            }
        }
        return modules;
    }

    /**
     * The module to open after login, or null if unknown.
     */
    public ExpressModule getDefaultModule() {
        return toModule(defaultModule);
    }

    /**
     * The server's title for the module, else the module's own title.
     */
    public String getModuleTitle(ExpressModule module) {
        if (moduleTitles != null) {
            for (Map.Entry<String, String> entry : moduleTitles.entrySet()) {
                if (module.name().equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                    return entry.getValue();
                }
            }
        }
        return module.title();
    }

    public boolean isNotificationsSettingsAvailable() {
        return notificationsSettingsAvailable;
    }

    public boolean isSocialMediaEnabled() {
        return socialMediaEnabled;
    }

    public boolean isScreenshotsDisabled() {
        return screenshotsDisabled;
    }

    private static ExpressModule toModule(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        try {
            return ExpressModule.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object object) {
        // Two user infos are equal when they serialize alike.
        return object instanceof UserInfo && toJsonString().equals(((UserInfo) object).toJsonString());
    }

    @Override
    public int hashCode() {
        return toJsonString().hashCode();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
